/*
 * Robolectric tests drive the game client from launch through its local controls: start-up music,
 * the hall hand-off, the back-key exit prompt, the settings, help, level and recharge popups, and
 * the login and register forms with their saved accounts. Each test starts the client through
 * Host, either from launch, at the menu or logged into the room list. It then acts through views,
 * the app's key dispatch or Kernel's config, and reads results from views, Kernel and
 * Robolectric's shadows of dialogs, toasts, popups and the process. Server-side users are added
 * under the User.USERS lock before logging in, and the media hooks set before each test capture
 * the music player so its source, volume and play state can be checked.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.Welcome_Scene;
import com.cyrato.guandan.scene.popwindow.HelpView;

import host.Host;
import kernel.Config;
import kernel.Kernel;
import stubs.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs A1-A12 of the start and the local controls (settings, help, level, recharge, login forms, saved accounts). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The last MediaPlayer the client created, set by the create listener; tests read the
	 * background music through it.
	 */
	private static MediaPlayer s_Music;

	/** The program keeps its dialogs, popups and help text in statics for its life; each test starts it anew. */
	@Before
	public void freshStart() {
		// Clearing the cached help text makes the help popup fill it again, which the help test
		// waits for.
		ReflectionHelpers.setStaticField(HelpView.class, "szHelp", null);
		// Robolectric decodes no media: every file plays as a one-minute clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Each newly made player overwrites s_Music, so it always holds the one made last.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> s_Music = player);
		// Cleared so a test that makes no player sees null rather than a player from an earlier
		// test.
		s_Music = null;
	}

	@Test
	public void startShowsWelcomeThenMenuWithMusic() {
		// Start shows the welcome scene first; the menu follows only after the looper has run, so
		// runUntil comes before the music checks.
		Host.start();
		assertTrue(Host.scene() instanceof Welcome_Scene);
		Host.runUntil("the menu scene", () -> Host.scene() instanceof Menu_Scene);
		assertEquals(R.raw.background, Shadows.shadowOf(s_Music).getSourceResId());
		assertTrue(s_Music.isPlaying());
	}

	@Test
	public void hallHandOffLogsInWithItsAccount() {
		// Platform 1 with an account and password in the launch intent logs straight in without
		// the form; the nickname checked afterwards comes from that login.
		Host.start(new Intent().putExtra("platform", 1).putExtra("account", "guandan01").putExtra("password", "123456"));
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		assertEquals("掼蛋高手", Kernel.getKernel().GetMeUserItem().GetNickName());
	}

	@Test
	public void backOnLoginViewAsksThenExitsAndSavesSettings() {
		Host.menu();
		// Set before exiting so the later restart can show the setting was written out on exit and
		// read back.
		Kernel.getKernel().getConfig().setShake(true);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("是否退出游戏?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg)).getText().toString());
		// Cancel closes the prompt and the process stays alive; a second back key asks again.
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_bt_cancel).performClick();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		key(KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_bt_ok).performClick();
		// Confirming kills the process through android.os.Process, which Robolectric records
		// rather than carries out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Restarting to the menu reloads the config, so the shake flag must have been saved.
		Host.menu();
		assertTrue(Kernel.getKernel().getConfig().isShake());
	}

	@Test
	public void settingsPopupSetsSoundMusicMuteAndShake() throws Exception {
		Host.menu();
		// The menu key opens the settings popup, fetched as the application's latest popup window.
		key(KeyEvent.KEYCODE_MENU);
		PopupWindow popup = popup();
		View v = popup.getContentView();
		Config config = Kernel.getKernel().getConfig();
		// Six presses of the sound step are expected to end at 100, the same value the seek bar
		// shows.
		for (int i = 0; i < 6; i++)
			v.findViewById(R.id.sound_add).performClick();
		// One music step down is expected to leave 40, which the player receives as a volume of 40
		// / 100 = 0.4.
		v.findViewById(R.id.music_decrease).performClick();
		v.findViewById(R.id.shake_open).performClick();
		assertEquals(100, config.getSoundVolume());
		assertEquals(100, ((SeekBar) v.findViewById(R.id.soundseekbar)).getProgress());
		assertEquals(40, config.getMusicVolume());
		assertEquals(0.4f, Shadows.shadowOf(s_Music).getLeftVolume(), 0.001f);
		assertTrue(config.isShake());
		Host.screenshot(v, "popup_settings");
		// The sound switch turns playing off: the config reports not playing, the music stops and
		// the music seek bar is disabled.
		v.findViewById(R.id.sound_switch).performClick();
		assertFalse(config.IsPlaying());
		assertFalse(s_Music.isPlaying());
		assertFalse(v.findViewById(R.id.musicseekbar).isEnabled());
		popup.dismiss();
	}

	@Test
	public void volumeKeysStepMediaVolumeOnlyWhileSoundIsOn() {
		Host.menu();
		AudioManager audio = (AudioManager) ClientApp.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// Starting at 7, up, up, down leaves 8: each key moves the music stream by one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// With sound off the volume keys no longer move the stream, so up leaves it at 8.
		Kernel.getKernel().getConfig().setVolume(false);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void helpShowsTheHelpText() throws Exception {
		// roomList makes a user, logs in and returns the room list scene, where help is opened.
		roomList("start_help");
		Host.scene().findViewById(R.id.roomlist_bt_help).performClick();
		PopupWindow popup = popup();
		TextView text = popup.getContentView().findViewById(R.id.help_txt);
		// The help text arrives after the popup is shown, so the test waits for its first line
		// before the screenshot.
		Host.runUntil("the help text", () -> text.getText().toString().startsWith("掼蛋游戏规则\n"));
		Host.screenshot(popup.getContentView(), "popup_help");
		// The back button inside the help view dismisses the popup.
		popup.getContentView().findViewById(R.id.menu_reg_bt_back).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void levelPopupShowsWhileTheLevelIsTouched() throws Exception {
		// The popup needs the level info (250 of 300, set by newUser), so the test first waits for
		// the room list's experience label to show it.
		View level = roomList("start_level").findViewById(R.id.level_layout);
		Host.runUntil("the level info", () -> "250/300".equals(((TextView) Host.scene().findViewById(R.id.experience_txt)).getText().toString()));
		// Touch down shows the popup and touch up hides it; no click is involved.
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		PopupWindow popup = popup();
		View v = popup.getContentView();
		assertEquals("*当前经验/升级经验：250/300", ((TextView) v.findViewById(R.id.experience_txt)).getText().toString());
		// Level 3 with 250 of 300 experience needs 300 - 250 = 50 more.
		assertEquals("*您现在是等级 3 ,升级还需 50 经验值", ((TextView) v.findViewById(R.id.rest_exp_txt)).getText().toString());
		assertEquals("1000 游戏币+ 10 元宝", ((TextView) v.findViewById(R.id.level_reward)).getText().toString());
		Host.screenshot(v, "popup_level");
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(popup.isShowing());
	}

	@Test
	public void rechargeIsNotYetOffered() {
		// Recharge only shows a toast.
		roomList("start_recharge").findViewById(R.id.add_jindou).performClick();
		assertEquals("充值尚未实现，敬请期待!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAndRegisterFormsSwitchByButtonsAndBackKey() {
		Menu_Scene menu = Host.menu();
		View login = menu.findViewById(R.id.login_layout), register = menu.findViewById(R.id.register_layout);
		// The register button hides the login form and shows the register form; its back button
		// reverses this.
		menu.findViewById(R.id.toregister_btn).performClick();
		assertEquals(View.GONE, login.getVisibility());
		assertEquals(View.VISIBLE, register.getVisibility());
		menu.findViewById(R.id.menu_reg_bt_back).performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.GONE, register.getVisibility());
		menu.findViewById(R.id.toregister_btn).performClick();
		// The back key on the register form also returns to login, and unlike back on the login
		// form it opens no exit dialog.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void savedAccountIsChosenAndDeletedFromTheList() throws Exception {
		// The user must exist on the server before the form login.
		newUser("start_saved");
		Menu_Scene menu = Host.menu();
		EditText account = menu.findViewById(R.id.logininfo_edit_account), pass = menu.findViewById(R.id.logininfo_edit_password);
		account.setText("start_saved");
		pass.setText("123456");
		((CheckBox) menu.findViewById(R.id.remember_pass)).setChecked(true);
		// With remember checked, a successful login stores the account and password, which the
		// account list offers after returning to the menu.
		menu.findViewById(R.id.login_btn).performClick();
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		Host.scene().findViewById(R.id.roomlist_back).performClick();
		Host.runUntil("the menu", () -> Host.scene() == menu);
		// Emptying the field shows that choosing from the list, not the earlier typing, fills it.
		account.setText("");
		menu.findViewById(R.id.logininfo_bt_more).performClick();
		ListView list = popup().getContentView().findViewById(R.id.accounts_listview);
		Host.screenshot(popup().getContentView(), "popup_accounts");
		// Choosing row 0 fills both the account and the password fields.
		list.performItemClick(null, 0, 0);
		Host.runUntil("the chosen account", () -> account.getText().toString().equals("start_saved"));
		assertEquals("123456", pass.getText().toString());
		menu.findViewById(R.id.logininfo_bt_more).performClick();
		list = popup().getContentView().findViewById(R.id.accounts_listview);
		// The delete button is reached through the adapter's row view, then confirmed in the tip
		// dialog; deleting clears the account field, Kernel's account list and the saved
		// preference entry.
		list.getAdapter().getView(0, null, list).findViewById(R.id.account_item_delet).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_bt_ok).performClick();
		Host.runUntil("the account deleted", () -> account.getText().toString().isEmpty());
		assertTrue(Kernel.getKernel().getAccountsList().isEmpty());
		assertEquals("", menu.getSharedPreferences("accountsrecord", Context.MODE_PRIVATE).getString("accounts0", ""));
	}

	@Test
	public void loginChecksLengthsInGb2312Bytes() {
		Menu_Scene menu = Host.menu();
		EditText account = menu.findViewById(R.id.logininfo_edit_account), pass = menu.findViewById(R.id.logininfo_edit_password);
		// Five bytes, under the six required, so the account is refused.
		account.setText("abcde");
		pass.setText("123456");
		menu.findViewById(R.id.login_btn).performClick();
		assertEquals("帐号不能为空且长度不能小于六位", ShadowToast.getTextOfLatestToast());
		// Three Chinese characters pass the account check only if each counts as two GB2312 bytes;
		// the password has seven characters with its spaces yet is refused, so the spaces are not
		// counted, leaving five.
		account.setText("掼蛋高");
		pass.setText(" 12345 ");
		menu.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空且长度不能小于六位", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a login, so no dialog has been shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static void newUser(String account) {
		// User.USERS is the lock shared with the server side; experience 250 and level 3 are what
		// the level popup test reads.
		synchronized (User.USERS) {
			User u = User.add(account, account, User.md5("123456"));
			u.lExperience = 250;
			u.wLevel = 3;
		}
	}

	private static RoomList_Scene roomList(String account) {
		// Makes the user, logs in with the shared password and waits for the room list before
		// returning it.
		newUser(account);
		Host.login(account, "123456");
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		return (RoomList_Scene) Host.scene();
	}

	private static PopupWindow popup() {
		// Only the latest popup window is returned, so this must be called after the popup in
		// question is opened.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void key(int code) {
		ClientApp app = (ClientApp) ClientApp.getInstance();
		// Down and up are both dispatched through the app as a real key press would be, then
		// Host.runUntil lets handling posted by the key run before the test checks.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Host.runUntil("the key handled", () -> true);
	}
}
