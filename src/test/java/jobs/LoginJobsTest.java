/*
 * Drives the game client's login paths end to end under Robolectric: account login, registration,
 * guest and other-platform logins, login by game ID, and refusals from the server or from the
 * client's own checks. Each test acts through Host and the views, then waits with Host.runUntil
 * until the room list or a toast appears. inRoomList and refused hold the shared checks of who is
 * logged in and that the login view stays. Private state of Kernel and of static dialogs is read
 * by reflection.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.widget.EditText;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.popwindow.DialogProgress;

import host.Host;

import java.util.function.Supplier;

import kernel.AppMain;
import kernel.Kernel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import struct.tagAccounts;
import stubs.User;
import util.otherplatform.OtherAccessToken;
import util.otherplatform.QQAccessToken;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/** The program keeps these popups in statics for its life; each test starts it anew. */
	/** Waits for the room list and checks who is logged in. */
	private static void inRoomList(Supplier<String> nickname, int platform) {
		// Waits first, so the supplied nickname is only evaluated once the user is logged in. The
		// guest's name needs its game ID and the platforms' names need their token, and neither is
		// known earlier.
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		assertEquals(nickname.get(), Kernel.getKernel().GetMeUserItem().GetNickName());
		// Platform numbers these tests expect: 0 game ID, 1 account and registration, 2 and 4 the
		// weibo and renren buttons, 3 QQ, 5 guest.
		assertEquals(platform, Kernel.getKernel().getLoginInfo().m_nPlatformID);
	}

	/** Waits for the toast and checks the login view stays. */
	private static void refused(String reason) {
		// Waits until the latest toast carries exactly this text. The scene check then shows that
		// the refusal kept the user on Menu_Scene instead of moving on.
		Host.runUntil("the toast " + reason, () -> reason.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.scene() instanceof Menu_Scene);
	}

	private static void fill(Menu_Scene menu, int accountView, String account, int passView, String password, int button) {
		((EditText) menu.findViewById(accountView)).setText(account);
		((EditText) menu.findViewById(passView)).setText(password);
		// Both texts are set before the click, so the button's handler reads the given account and
		// password.
		menu.findViewById(button).performClick();
	}

	private static void register(Menu_Scene menu, String account, String password) {
		menu.findViewById(R.id.toregister_btn).performClick();
		// The female choice is what the registration test later checks as gender 0.
		menu.findViewById(R.id.female).performClick();
		fill(menu, R.id.menu_reg_edit_account, account, R.id.menu_reg_edit_pass, password, R.id.menu_reg_bt_reg);
	}

	/** Clicks a button of the platform choice popup that other_login opens. */
	private static void choosePlatform(int button) {
		Host.menu().findViewById(R.id.other_login).performClick();
		// The application's latest popup is the choice popup that the click above just opened, so
		// the button is looked up in its content view.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** The activity the dialog in the static field was built on. */
	private static Context builtOn(Class<?> c, String field) {
		// The dialog's context wraps the activity in a ContextWrapper, so its base context is the
		// activity the dialog was built on.
		return ((ContextWrapper) ReflectionHelpers.<Dialog>getStaticField(c, field).getContext()).getBaseContext();
	}

	private static String signedIn(String field) {
		// Reads the Kernel's private token field by name; the nickname that token reports is what
		// the room list must show.
		return ReflectionHelpers.<OtherAccessToken>getField(Kernel.getKernel(), field).getNickName();
	}

	@Test
	public void accountLoginOpensTheRoomList() {
		Host.login("guandan01", "123456");
		inRoomList(() -> "掼蛋高手", 1);
	}

	@Test
	public void registerOpensTheRoomListAsTheNewUser() {
		// A clock remainder below 100000000 makes the new account unlikely to match one registered
		// in an earlier run.
		String account = "reg" + System.nanoTime() % 100000000;
		register(Host.menu(), account, "abc123");
		inRoomList(() -> account, 1);
		assertEquals(0, Kernel.getKernel().GetMeUserItem().GetGender());
	}

	@Test
	public void guestLogin() {
		choosePlatform(R.id.platformchoose_visitor);
		inRoomList(() -> "游客" + Kernel.getKernel().GetMeUserItem().GetGameID(), 5);
		// started anew in the same process, its statics kept: the choice and the wait dialogs are the new program's
		Robolectric.buildActivity(ClientApp.class).setup();
		Host.runUntil("the new menu", () -> Host.scene() instanceof Menu_Scene);
		Host.scene().findViewById(R.id.other_login).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.platformchoose_visitor).performClick();
		// After the relaunch, the wait dialog must be built on the new menu scene and the custom
		// dialog on the new ClientApp, not on the activities of the first run.
		assertSame(Host.scene(), builtOn(DialogProgress.class, "mDialogLoad"));
		assertSame(ClientApp.getInstance(), builtOn(AppMain.class, "m_Customdialog"));
		inRoomList(() -> "游客" + Kernel.getKernel().GetMeUserItem().GetGameID(), 5);
	}

	@Test
	public void weiboLogin() {
		choosePlatform(R.id.platformchoose_weibo);
		inRoomList(() -> signedIn("m_SinaAccessToken"), 2);
	}

	@Test
	public void renrenLogin() {
		choosePlatform(R.id.platformchoose_renren);
		inRoomList(() -> signedIn("m_RenRenAccessToken"), 4);
	}

	/** No control starts it: a caller gives the key and asks for platform 3. */
	@Test
	public void qqLoginAsTheSignedInAccount() {
		Host.menu();
		// Host.menu() runs first so the program is started, and the key is set before platform 3
		// is asked for.
		Kernel.getKernel().setQQKeyInfo("qq-key");
		Kernel.getKernel().onOtherLogin(3);
		inRoomList(() -> signedIn("m_QQAccessToken"), 3);
		QQAccessToken qq = ReflectionHelpers.getField(Kernel.getKernel(), "m_QQAccessToken");
		// The logon sends the QQ open ID as the UIN.
		assertEquals(qq.m_Tencent.getOpenId(), Kernel.getKernel().getLoginInfo().m_UIN);
	}

	/** No control starts it: a caller sets platform 0 with the game ID and password, as the login view does. */
	@Test
	public void gameIdLogin() {
		// The wait dialog is shown on the menu before loginPlaza is called.
		DialogProgress.createDialog(Host.menu()).show();
		tagAccounts info = Kernel.getKernel().getLoginInfo();
		info.set(null);
		info.m_nPlatformID = 0;
		// User.USERS is shared with the server side, so reads and writes of it are made under its
		// lock, here and in the other tests.
		synchronized (User.USERS) {
			info.m_lUserId = User.find(u -> u.szAccounts.equals("guandan01")).lGameID;
		}
		// The plain password, the same one that account login uses for guandan01.
		info.m_szPass = "123456";
		Kernel.getKernel().loginPlaza();
		inRoomList(() -> "掼蛋高手", 0);
	}

	@Test
	public void theServersReasonIsShown() {
		// A wrong password for an existing account: the toast must carry the server's reason.
		Host.login("guandan01", "654321");
		refused("密码错误");
		// Registering an account that already exists yields the server's other reason, and the
		// user stays on the menu.
		register(Host.menu(), "guandan01", "abc123");
		refused("帐号已存在");
	}

	@Test
	public void shortPasswordOrEmptyAccountIsNotSent() {
		Menu_Scene menu = Host.menu();
		// Five characters is below the six the client demands, so the client refuses it on its
		// own.
		fill(menu, R.id.logininfo_edit_account, "guandan01", R.id.logininfo_edit_password, "12345", R.id.login_btn);
		refused("密码不能为空且长度不能小于六位");
		fill(menu, R.id.logininfo_edit_account, "", R.id.logininfo_edit_password, "123456", R.id.login_btn);
		refused("帐号不能为空且长度不能小于六位");
		register(menu, "newuser01", "12345");
		refused("密码不能为空且长度不能小于六位");
		Handler main = ReflectionHelpers.getField(ClientApp.getInstance(), "m_MainHandler");
		// After the three refused attempts, no message 3 may be pending on the program's main
		// handler; the assertion treats such a message as a started logon.
		assertFalse("a logon was started", main.hasMessages(3));
	}
}
