/*
 * Tests the profile scene and other lobby services: nickname and gender edits, system and custom
 * faces, face download, login and bank password changes, the notice, the ranking list, feedback
 * posting and the update download. Each test makes a fresh account with user(), logs in through
 * roomList or profile, acts on views, and waits with Host.runUntil for the tip dialog (alert,
 * awaitAlert), a toast or a view state. Server-side effects are checked on the User record. Its
 * fields are changed under the User.USERS lock to act out changes made elsewhere.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.UserConfig_Scene;

import host.Host;
import kernel.AppMain;
import kernel.Kernel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import struct.tagRankingItem;
import stubs.PlazaServer;
import stubs.User;
import stubs.WebServer;

/** Profile (UserConfig_Scene), notice, custom face download, ranking, feedback and update (jobs F1-F6, J1-J5). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * One endpoint serves as the rank URL, given with a trailing '?', and as the feedback URL,
	 * given without one.
	 */
	static final String WS = "http://www.game-plaza.example/WS/MobileInterface.ashx";
	/**
	 * Opaque ARGB blue; read from the low byte up, its bytes are CC 66 33 FF, the order the
	 * uploaded face is checked in.
	 */
	static final int BLUE = 0xFF3366CC;
	/**
	 * A counter added to each new account name, so two accounts made in the same millisecond still
	 * differ.
	 */
	private static int s_nAccount;

	/** The program keeps these in statics for its life; each test starts it anew. */
	/** A new account on the plaza stand-in (password 123456, bank password 888888). */
	private static User user() {
		synchronized (User.USERS) {
			// Example: a clock remainder of 123456 and a counter value of 2 give pf123456x2.
			String account = "pf" + System.currentTimeMillis() % 1000000 + "x" + ++s_nAccount;
			// Passwords are stored as MD5 hashes of the plain ones the tests type.
			User u = User.add(account, "资料" + account, User.md5("123456"));
			// Platform 1 is the account login platform, as the login tests expect.
			u.nPlatformID = 1;
			u.szInsurePass = User.md5("888888");
			return u;
		}
	}

	private static RoomList_Scene roomList(String account) {
		Host.login(account, "123456");
		// The room list can show before the level info arrives. Waiting for a level above 0 keeps
		// later steps from running ahead of that load.
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene && Kernel.getKernel().GetMeUserItem().GetUserInfo().wCurrLevelID > 0);
		return (RoomList_Scene) Host.scene();
	}

	private static UserConfig_Scene profile(User u) {
		// Clicking the face in the room list opens the profile scene.
		roomList(u.szAccounts).findViewById(R.id.roomlist_user_face).performClick();
		Host.runUntil("the profile", () -> Host.scene() instanceof UserConfig_Scene);
		return (UserConfig_Scene) Host.scene();
	}

	/** Text of the showing tip dialog, or null. */
	private static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown, when the latest one is dismissed, or when it has
		// no tip_msg view, so a wait condition on it simply stays false.
		TextView msg = d == null || !d.isShowing() ? null : d.findViewById(com.qp.lib_6603s.R.id.tip_msg);
		return msg == null ? null : msg.getText().toString();
	}

	private static void awaitAlert(String text) {
		Host.runUntil("the alert " + text, () -> text.equals(alert()));
		// Dismissing lets a following awaitAlert with the same text wait for a new dialog instead
		// of matching this one.
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static PopupWindow popup() {
		// The latest popup the application has shown, which right after a click is the one that
		// click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A gallery record of one row whose file path column stands at column (-1: no such column). */
	private static BaseCursor galleryRow(int column, String path) {
		// moveToFirst always succeeds, every column name maps to the given index, and getString
		// returns the path whatever the index. Passing -1 therefore makes the path column look
		// missing.
		return new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String name) {
				return column;
			}

			@Override
			public String getString(int index) {
				return path;
			}

			@Override
			public void close() {
			}
		};
	}

	/** Taps the face, chooses a custom face and answers the gallery request with the picture. */
	private static void pickFromGallery(UserConfig_Scene scene, Uri picture) {
		scene.findViewById(R.id.userconfig_face).performClick();
		popup().getContentView().findViewById(R.id.uploadfacemode_custom).performClick();
		// Answers the gallery request that the click started with RESULT_OK and the picture's URI,
		// as the picker would.
		shadowOf(scene).receiveResult(shadowOf(scene).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	private static int pixel(Drawable d) {
		// Samples pixel (10,10), which lies inside both the 100x60 picture and the 48x48 face.
		// Anything that is not a bitmap counts as 0, which never equals BLUE.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(10, 10) : 0;
	}

	@Test
	public void nicknameAndGenderAreChangedThenBack() throws Exception {
		User u = user();
		String nick = "新" + u.szNickName;
		UserConfig_Scene scene = profile(u);
		Host.screenshot(scene.getWindow().getDecorView(), "scene_userconfig_info");
		scene.findViewById(R.id.userconfig_upload).performClick();
		type(scene, R.id.userconfig_edit_name, nick);
		scene.findViewById(R.id.userconfig_rbt_boy).performClick();
		scene.findViewById(R.id.userconfig_info_btn).performClick();
		awaitAlert("个人资料修改成功");
		// Name and gender are joined with a space so that one assertion checks both shown values.
		// The boy choice is stored as 1 on the server.
		assertEquals(nick + " 男", text(scene, R.id.userconfig_name) + " " + text(scene, R.id.userconfig_gender));
		assertEquals(1, u.cbGender);
		// 昵称已被使用: 服务器拒绝, 显示的昵称不变
		scene.findViewById(R.id.userconfig_upload).performClick();
		type(scene, R.id.userconfig_edit_name, "掼蛋高手");
		scene.findViewById(R.id.userconfig_info_btn).performClick();
		awaitAlert("昵称已被使用");
		// After the refusal, both the shown name and the Kernel's user item keep the nickname that
		// was accepted before.
		assertEquals(nick, text(scene, R.id.userconfig_name));
		assertEquals(nick, Kernel.getKernel().GetMeUserItem().GetNickName());
		// F6: 返回大厅, 显示新昵称
		scene.findViewById(R.id.userconfig_bt_back).performClick();
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		// The room list can still show the old name at first, so the test waits for the new one.
		Host.runUntil("the new nickname", () -> nick.equals(text(Host.scene(), R.id.roomlist_txt_nickname)));
	}

	@Test
	public void systemFaceIsChosenOrRefused() {
		User u = user();
		UserConfig_Scene scene = profile(u);
		scene.findViewById(R.id.userconfig_face).performClick();
		popup().getContentView().findViewById(R.id.uploadfacemode_system).performClick();
		GridView grid = popup().getContentView().findViewById(R.id.gridview_iconselect);
		// Grid position 3 gives face 11 here, while after choosing boy the same position gives
		// face 3 (next test), so the face ID depends on the gender.
		grid.performItemClick(null, 3, 3);
		awaitAlert("修改头像成功");
		assertEquals(11, Kernel.getKernel().GetMeUserItem().GetFaceID());
		assertEquals(11, u.nFaceID);
		// 密码已在别处修改: 服务器拒绝, 头像不变
		synchronized (User.USERS) {
			// Changing the hash on the server makes the password the client sends wrong, so the
			// next face change is refused.
			u.szPass = User.md5("654321");
		}
		scene.findViewById(R.id.userconfig_face).performClick();
		popup().getContentView().findViewById(R.id.uploadfacemode_system).performClick();
		((GridView) popup().getContentView().findViewById(R.id.gridview_iconselect)).performItemClick(null, 5, 5);
		awaitAlert("密码错误");
		assertEquals(11, Kernel.getKernel().GetMeUserItem().GetFaceID());
		assertEquals(11, u.nFaceID);
	}

	@Test
	public void systemFaceFollowsTheGenderNotYetSaved() {
		User u = user();
		UserConfig_Scene scene = profile(u);
		scene.findViewById(R.id.userconfig_upload).performClick();
		scene.findViewById(R.id.userconfig_rbt_boy).performClick();
		scene.findViewById(R.id.userconfig_face).performClick();
		popup().getContentView().findViewById(R.id.uploadfacemode_system).performClick();
		((GridView) popup().getContentView().findViewById(R.id.gridview_iconselect)).performItemClick(null, 3, 3);
		awaitAlert("修改头像成功");
		assertEquals(3, u.nFaceID);
	}

	@Test
	public void customFaceIsPickedFromTheGalleryAndUploaded() throws Exception {
		User u = user();
		UserConfig_Scene scene = profile(u);
		// A 100x60 PNG filled with BLUE is written to the cache and registered under a gallery URI
		// whose cursor gives its path in column 0.
		File picture = new File(scene.getCacheDir(), "picture.png");
		Bitmap bm = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		bm.eraseColor(BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://gallery.example/picture/7");
		shadowOf(scene.getContentResolver()).setCursor(uri, galleryRow(0, picture.getPath()));
		// 图库返回了非本地 (云端) 的图片
		scene.findViewById(R.id.userconfig_face).performClick();
		popup().getContentView().findViewById(R.id.uploadfacemode_custom).performClick();
		Intent pick = shadowOf(scene).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// No cursor is registered for this URI, so no local file is found and the toast is shown.
		shadowOf(scene).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.photos.example/picture/8")));
		assertEquals("图片不存在，请选取本地图片!", ShadowToast.getTextOfLatestToast());
		// 图库的记录里没有文件路径这一列
		Uri gone = Uri.parse("content://gallery.example/picture/9");
		shadowOf(scene.getContentResolver()).setCursor(gone, galleryRow(-1, null));
		// Both refusals show the same text, so clearing the toasts makes the next assertion see a
		// toast from this pick.
		ShadowToast.reset();
		pickFromGallery(scene, gone);
		assertEquals("图片不存在，请选取本地图片!", ShadowToast.getTextOfLatestToast());
		pickFromGallery(scene, uri);
		awaitAlert("修改头像成功");
		// The first custom face upload gives custom ID 1.
		assertEquals(1, Kernel.getKernel().GetMeUserItem().GetCustomID());
		// The first four bytes stored on the server are BLUE's bytes from the low byte up: CC, 66,
		// 33, FF.
		assertArrayEquals(new byte[] { (byte) 0xCC, 0x66, 0x33, (byte) 0xFF }, Arrays.copyOf(u.customFace, 4));
		assertEquals(BLUE, pixel(((ImageView) scene.findViewById(R.id.userconfig_face)).getDrawable()));
	}

	@Test
	public void customFaceUploadedElsewhereIsDownloaded() {
		User u = user();
		// 48x48 pixels of four bytes each. Each pixel gets CC 66 33 in its first three bytes and
		// keeps 0 in the fourth, and the shown face is still expected to read as BLUE.
		byte[] face = new byte[48 * 48 * 4];
		for (int i = 0; i < face.length; i += 4) {
			face[i] = (byte) 0xCC;
			face[i + 1] = 0x66;
			face[i + 2] = 0x33;
		}
		synchronized (User.USERS) {
			u.customFace = face;
			// Setting the custom ID together with the bytes gives the account a face uploaded
			// outside this client.
			u.lCustomID = 4;
		}
		roomList(u.szAccounts);
		Host.runUntil("the downloaded face", () -> pixel(((ImageView) Host.scene().findViewById(R.id.roomlist_user_face)).getDrawable()) == BLUE);
	}

	@Test
	public void loginPasswordIsChangedOrRefused() throws Exception {
		User u = user();
		UserConfig_Scene scene = profile(u);
		scene.findViewById(R.id.userconfig_rbt_safe).performClick();
		Host.screenshot(scene.getWindow().getDecorView(), "scene_userconfig_safe");
		type(scene, R.id.userconfig_edit_pass, "111111");
		type(scene, R.id.userconfig_edit_pass_ex, "abcdef");
		type(scene, R.id.userconfig_edit_pass_ex_confirm, "abcdef");
		scene.findViewById(R.id.userconfig_safe_bt_save).performClick();
		// The toast is read right after the click, with no wait, so this refusal comes from the
		// client itself.
		assertEquals("原登录密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(scene, R.id.userconfig_edit_pass, "123456");
		scene.findViewById(R.id.userconfig_safe_bt_save).performClick();
		awaitAlert("密码修改成功");
		// On success the server holds the new hash, the Kernel's login info holds the new plain
		// password, and the old-password field is cleared.
		assertEquals(User.md5("abcdef"), u.szPass);
		assertEquals("abcdef", Kernel.getKernel().getLoginInfo().m_szPass);
		assertEquals("", text(scene, R.id.userconfig_edit_pass));
	}

	@Test
	public void bankPasswordIsChangedOrRefused() {
		User u = user();
		UserConfig_Scene scene = profile(u);
		scene.findViewById(R.id.userconfig_rbt_safe).performClick();
		type(scene, R.id.userconfig_edit_insurepass, "777777");
		type(scene, R.id.userconfig_edit_insurepass_ex, "999999");
		type(scene, R.id.userconfig_edit_insurepass_ex_confirm, "999999");
		scene.findViewById(R.id.userconfig_safe_bt_save_ex).performClick();
		// A wrong old bank password, unlike the login password, is refused through the server's
		// tip dialog, and the stored hash stays.
		awaitAlert("原银行密码错误");
		assertEquals(User.md5("888888"), u.szInsurePass);
		type(scene, R.id.userconfig_edit_insurepass, "888888");
		scene.findViewById(R.id.userconfig_safe_bt_save_ex).performClick();
		awaitAlert("密码修改成功");
		assertEquals(User.md5("999999"), u.szInsurePass);
		// The new-password field is emptied after the change.
		assertEquals("", text(scene, R.id.userconfig_edit_insurepass_ex));
	}

	@Test
	public void noticeIsShownFromTheMenu() {
		Host.menu().findViewById(R.id.menu_notice).performClick();
		// Waits until the latest popup is showing and contains the notice text view.
		Host.runUntil("the notice", () -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.notice_msg) != null);
		assertEquals(WebServer.NOTICE, ((TextView) popup().getContentView().findViewById(R.id.notice_msg)).getText().toString());
	}

	@Test
	public void rankingIsLoaded() {
		User u = user();
		synchronized (User.USERS) {
			// A score above the int range (2^31 − 1) checks that it survives as a long, and it
			// puts this user at the top.
			u.lScore = 9000000000L;
		}
		roomList(u.szAccounts);
		Kernel.getKernel().getConfig().setRankUrl(WS + "?");
		int size;
		synchronized (User.USERS) {
			// Expected length: one entry ahead of the ranked users, who are capped at 20. Entry 0
			// has rank 1 and entry 1 is this user.
			size = 1 + Math.min(20, User.USERS.size());
		}
		Kernel.getKernel().loadRankingList();
		// The list is fetched once, before loading ends. The wait below relies on loadRankingList
		// filling this same list object.
		List<tagRankingItem> list = Kernel.getKernel().getRankingList();
		Host.runUntil("the ranking", () -> list.size() == size);
		assertEquals(1, list.get(0).nRank);
		assertEquals(u.szNickName + " 9000000000", list.get(1).szName + " " + list.get(1).szScore);
	}

	@Test
	public void feedbackIsPosted() {
		roomList("guandan01");
		Kernel.getKernel().getConfig().setFeedBackUrl(WS);
		// The clock value makes the message unique, so feedback left by earlier runs cannot
		// satisfy the wait.
		String msg = "出牌太慢了 " + System.nanoTime();
		Kernel.getKernel().onFeedBack(msg);
		Host.runUntil("the feedback", () -> {
			synchronized (WebServer.FEEDBACK) {
				// Each feedback entry holds the account at index 0 and the message at index 1.
				return WebServer.FEEDBACK.stream().anyMatch(f -> f[0].equals("guandan01") && f[1].equals(msg));
			}
		});
	}

	@Test
	public void updateIsDownloadedAndInstalled() {
		// The update download in this test needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Makes the server report 6 in the top byte and 8 in the next, which the login must answer
		// with the update notice. The finally block puts 0 back so no other test sees it.
		PlazaServer.s_lCurrentVersion = 6L << 24 | 8 << 16;
		try {
			Host.login("guandan01", "123456");
			Host.runUntil("the update notice", () -> Host.scene() != null && Host.scene().getString(R.string.update).equals(alert()));
		} finally {
			PlazaServer.s_lCurrentVersion = 0;
		}
		ShadowDialog.getLatestDialog().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		Host.runUntil("the install prompt", () -> "是否现在安装？".equals(alert()));
		ProgressDialog progress = ReflectionHelpers.getStaticField(AppMain.class, "m_ProgressDialog");
		// The progress dialog kept in AppMain's static field shows bytes done over total, 4096 of
		// 4096 when the download is finished.
		assertEquals("4096/4096", shadowOf(progress).getMessage().toString());
		ShadowDialog.getLatestDialog().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		// Confirming the install starts an activity whose intent has the APK MIME type and points
		// at the 4096-byte downloaded file.
		Intent install = shadowOf(AppMain.getInstance()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}
}
