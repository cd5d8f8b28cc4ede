/*
 * Runs the lobby and its bank popup against the stubs server: each test adds a user with a chosen
 * score, deposit and bank password, logs in and waits for the lobby. Shown state is read from
 * views, from private static popups and dialogs through ReflectionHelpers, and from Robolectric's
 * toast shadow. After each bank operation the server-side User fields are checked too. The app
 * counts as busy while AppMain's static custom dialog is showing, and every wait also requires
 * that dialog to be closed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.UserConfig_Scene;
import com.cyrato.guandan.scene.popwindow.BankView;

import host.Host;
import kernel.AppMain;
import stubs.User;
import util.view.TipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lobby (jobs C1, C4, C5) and the lobby's bank (D1-D6) against the plaza stand-in, one fresh user a test. */
@RunWith(RobolectricTestRunner.class)
public class LobbyBankJobsTest {
	/**
	 * OK is the tip text every successful bank operation shows.
	 */
	private static final String BANK_PASS = "888888", OK = "保险柜操作成功，请查验您的账户信息！";
	private static int s_nUser;

	/** The program keeps these in statics for its life; each test starts it anew. */
	private static User user(long score, long insure, boolean bank) {
		// Fields are set under the lock so a server thread never sees a half-made user.
		synchronized (User.USERS) {
			int n = ++s_nUser;
			User u = User.add("tbank" + n, "银行用户" + n, User.md5("123456"));
			u.lScore = score;
			u.lInsure = insure;
			// A null bank password means the user has no bank yet, which is what brings up the
			// bank's opening form.
			u.szInsurePass = bank ? User.md5(BANK_PASS) : null;
			return u;
		}
	}

	/** Logs the user in and runs until the lobby shows the level the stand-in answered. */
	private static void lobby(User u) {
		Host.login(u.szAccounts, "123456");
		// Example: 250 experience at level 3 is shown as "250/300"; waiting for that text means
		// the level answer has arrived.
		Host.runUntil("the lobby's level", () -> Host.scene() instanceof RoomList_Scene && !waiting()
				&& text(Host.scene().findViewById(R.id.experience_txt)).equals(u.lExperience + "/" + u.wLevel * 100));
	}

	private static boolean waiting() {
		// AppMain's private static progress dialog, showing while a request is pending.
		Dialog d = ReflectionHelpers.getStaticField(AppMain.class, "m_Customdialog");
		return d != null && d.isShowing();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static PopupWindow popup(Class<?> c) {
		// Each popup class keeps its window in a static field with this name.
		return ReflectionHelpers.getStaticField(c, "m_PopupWindow");
	}

	private static View bank(int id) {
		return popup(BankView.class).getContentView().findViewById(id);
	}

	private static void set(int id, String s) {
		((EditText) bank(id)).setText(s);
	}

	private static void openBank() {
		Host.scene().findViewById(R.id.roomlist_bt_bank).performClick();
		Host.runUntil("the bank's balances", () -> BankView.isDisplay() && !waiting());
	}

	/** Clicks and runs until the tip popup shows the answer; returns its text. */
	private static String tipAfter(View button) {
		// An earlier tip is closed first so the wait below cannot see a stale one.
		TipView.dismiss();
		button.performClick();
		Host.runUntil("the tip", () -> popup(TipView.class) != null && popup(TipView.class).isShowing() && !waiting());
		return text(popup(TipView.class).getContentView().findViewById(com.qp.lib_6603s.R.id.gametip_txt));
	}

	private static String toastAfter(View button) {
		// Reset so a click that raises no toast returns null rather than an older text.
		ShadowToast.reset();
		button.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Reads the number drawn into the image view from the digit strip, by the colour of each cell. */
	private static String digits(int view, int strip, int cells) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) Host.scene().findViewById(view)).getDrawable()).getBitmap();
		Bitmap digit = BitmapFactory.decodeResource(Host.scene().getResources(), strip);
		// Example: an 11-cell strip 110 px wide gives w = 10; the shown bitmap is read at x = 5,
		// 15, 25 and onward, each centre pixel compared with every cell's centre, and cell 10 is
		// the decimal point.
		int w = digit.getWidth() / cells, h = digit.getHeight();
		StringBuilder s = new StringBuilder();
		for (int x = 0; x < shown.getWidth(); x += w)
			for (int d = 0; d < cells; d++)
				if (shown.getPixel(x + w / 2, h / 2) == digit.getPixel(d * w + w / 2, h / 2))
					s.append(d == 10 ? '.' : (char) ('0' + d));
		return s.toString();
	}

	@Test
	public void lobbyShowsBalancesLevelAndExperience() throws Exception {
		User u = user(9000, 0, false);
		u.lExperience = 250; // two levels due: the stand-in sends the upgrade (302) before the level (301)
		lobby(u);
		System.out.println("saved " + Host.screenshot(Host.scene().getWindow().getDecorView(), "scene_roomlist"));
		assertEquals("恭喜升到3级!", ShadowToast.getTextOfLatestToast());
		assertEquals("11000", digits(R.id.jinbi, R.drawable.jinbi_num, 11));
		assertEquals("100", digits(R.id.jindou, R.drawable.jinbi_num, 11));
		assertEquals("3", digits(R.id.level, R.drawable.level_num, 10));
		// 250 of 300 is 83.3 per cent, and the bar holds 83.
		assertEquals(83, ((ProgressBar) Host.scene().findViewById(R.id.experience_pro)).getProgress());
		assertEquals(u.szNickName, text(Host.scene().findViewById(R.id.roomlist_txt_nickname)));
		assertEquals(2, ((GridView) Host.scene().findViewById(R.id.roomlist_gridview)).getAdapter().getCount());
		AppMain.sendUIMessage(GDefine.MSG_ROOM_NOTICE); // the room notice opens its area
		// The notice area opens only in answer to the notice message.
		Host.runUntil("the notice area", () -> Host.scene().findViewById(R.id.roomlist_area_web).getVisibility() == View.VISIBLE);
	}

	@Test
	public void backReturnsToLogin() {
		lobby(user(10000, 0, false));
		Host.scene().findViewById(R.id.roomlist_back).performClick();
		Host.runUntil("the menu", () -> Host.scene() instanceof Menu_Scene);
	}

	@Test
	public void faceOpensProfile() {
		User u = user(10000, 0, false);
		lobby(u);
		Host.scene().findViewById(R.id.roomlist_user_face).performClick();
		Host.runUntil("the profile", () -> Host.scene() instanceof UserConfig_Scene
				&& text(Host.scene().findViewById(R.id.userconfig_name)).equals(u.szNickName));
		assertEquals("" + u.lGameID, text(Host.scene().findViewById(R.id.userconfig_id)));
	}

	@Test
	public void bankOpensAnAccountWithABankPassword() throws Exception {
		User u = user(10000, 0, false);
		lobby(u);
		openBank();
		assertEquals(View.VISIBLE, bank(R.id.bank_init_layout).getVisibility());
		set(R.id.set_bank_edit, BANK_PASS);
		set(R.id.set_bank_edit_confirm, "888889");
		// A mismatched confirmation is refused on the device with a toast, so the toast is there
		// right after the click.
		assertEquals("确认密码有误", toastAfter(bank(R.id.set_pass_btn)));
		set(R.id.set_bank_edit_confirm, BANK_PASS);
		toastAfter(bank(R.id.set_pass_btn));
		// The matching pair goes to the server; success shows as a later toast.
		Host.runUntil("the bank opened", () -> "银行开通成功!".equals(ShadowToast.getTextOfLatestToast()) && !waiting());
		assertEquals(View.VISIBLE, bank(R.id.bank_oper_layout).getVisibility());
		// The server stored the hash of the new bank password.
		assertEquals(User.md5(BANK_PASS), u.szInsurePass);
		assertEquals("$:10,000", text(bank(R.id.cq_money)));
		System.out.println("saved " + Host.screenshot(popup(BankView.class).getContentView(), "popup_bank"));
	}

	@Test
	public void bankSavesCoins() {
		User u = user(10000, 0, true);
		lobby(u);
		synchronized (User.USERS) {
			// The deposit changes after login, so the bank shows 3,000 only if it asks the server
			// again when opened.
			u.lInsure = 3000; // came in while in the lobby: opening the bank asks again
		}
		openBank();
		assertEquals("存款：3,000", text(bank(R.id.cq_insure)));
		set(R.id.bank_cq_money, "20000");
		// 20000 is more than the 10000 carried.
		assertEquals("携带的游戏币不足", tipAfter(bank(R.id.bank_cr_btn)));
		set(R.id.bank_cq_money, "4000");
		assertEquals(OK, tipAfter(bank(R.id.bank_cr_btn)));
		// 10000 - 4000 carried and 3000 + 4000 deposited.
		assertEquals("$:6,000", text(bank(R.id.cq_money)));
		assertEquals("存款：7,000", text(bank(R.id.cq_insure)));
		assertEquals(6000, u.lScore);
		assertEquals(7000, u.lInsure);
	}

	@Test
	public void bankTakesCoinsWithTheBankPassword() {
		User u = user(1000, 5000, true);
		lobby(u);
		openBank();
		set(R.id.bank_cq_money, "2000");
		set(R.id.bank_pass_cq, "999999");
		// The wrong bank password is refused by the server and nothing moves.
		assertEquals("银行密码错误", tipAfter(bank(R.id.bank_qc_btn)));
		set(R.id.bank_pass_cq, BANK_PASS);
		assertEquals(OK, tipAfter(bank(R.id.bank_qc_btn)));
		assertEquals("$:3,000", text(bank(R.id.cq_money)));
		assertEquals("存款：3,000", text(bank(R.id.cq_insure)));
		assertEquals(3000, u.lScore);
		assertEquals(3000, u.lInsure);
	}

	@Test
	public void bankTransfersByNickname() {
		User to = user(0, 0, false), u = user(1000, 5000, true);
		lobby(u);
		openBank();
		bank(R.id.zs_mode).performClick();
		bank(R.id.accord_niakname).performClick();
		set(R.id.bank_zs_receiver, to.szNickName);
		set(R.id.give_money, "500");
		set(R.id.bank_pass_zs, BANK_PASS);
		// 500 is below User.TRANSFER_MIN, refused on the device with a toast.
		assertEquals("最低赠送:" + User.TRANSFER_MIN, toastAfter(bank(R.id.bank_zs_btn)));
		set(R.id.give_money, "2000");
		assertEquals(OK, tipAfter(bank(R.id.bank_zs_btn)));
		assertTrue(text(bank(R.id.zs_bank_money)).startsWith("当前存款：3,000"));
		assertEquals(3000, u.lInsure);
		assertEquals(1980, to.lInsure); // less the stand-in's 1% fee
	}

	@Test
	public void bankTransfersByGameIdAfterConfirming() {
		User to = user(0, 0, false), u = user(1000, 5000, true);
		lobby(u);
		openBank();
		bank(R.id.zs_mode).performClick();
		set(R.id.bank_zs_receiver, "1");
		set(R.id.give_money, "2000");
		set(R.id.bank_pass_zs, BANK_PASS);
		// Game id 1 belongs to no user, so the server refuses it.
		assertEquals("目标用户不存在", tipAfter(bank(R.id.bank_zs_btn)));
		set(R.id.bank_zs_receiver, "" + to.lGameID);
		// The earlier alert is closed so the confirm dialog found below is a new one.
		AppMain.onDismissAlertDialog();
		bank(R.id.bank_zs_btn).performClick();
		Host.runUntil("the confirm dialog", () -> confirm() != null && confirm().isShowing());
		String ask = text(confirm().findViewById(com.qp.lib_6603s.R.id.tip_msg));
		assertTrue(ask, ask.contains(to.szNickName) && ask.contains("" + to.lGameID) && ask.contains("2000"));
		assertEquals(OK, tipAfter(confirm().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok)));
		assertEquals(3000, u.lInsure);
		assertEquals(1980, to.lInsure);
	}

	private static Dialog confirm() {
		// AppMain's private static dialog that holds the transfer confirmation.
		return ReflectionHelpers.getStaticField(AppMain.class, "Tip_Dialog");
	}
}
