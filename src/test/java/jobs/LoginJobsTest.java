package jobs;

import static org.junit.Assert.assertEquals;

import com.cyrato.guandan.scene.RoomList_Scene;

import host.Host;
import kernel.Kernel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	@Test
	public void accountLoginOpensTheRoomList() {
		Host.login("guandan01", "123456");
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		assertEquals("掼蛋高手", Kernel.getKernel().GetMeUserItem().GetNickName());
	}
}
