package host;

import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.Welcome_Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start (README): the stand-in servers, then ClientApp under Robolectric until the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
	@Test
	public void start() throws Exception {
		Host.start();
		Host.runUntil("the welcome scene", () -> Host.scene() instanceof Welcome_Scene);
		System.out.println("saved " + Host.screenshot(Host.scene().getWindow().getDecorView(), "scene_welcome"));
		Host.runUntil("the menu scene", () -> Host.scene() instanceof Menu_Scene);
		System.out.println("saved " + Host.screenshot(Host.scene().getWindow().getDecorView(), "scene_menu"));
	}
}
