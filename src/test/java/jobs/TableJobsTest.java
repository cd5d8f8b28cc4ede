/*
 * Robolectric tests drive the client's room and its table list against the server stubs, whose
 * rooms live in Room.ROOMS. A test makes a fresh user with enter, which logs in and enters a room,
 * then changes the server side directly (seating others, readying, leaving, sending scores or
 * system messages) under the User.USERS lock. Host.runUntil then waits until the client's views or
 * Kernel show the change. Helpers find a seat's view on the paged table list, read popups and
 * dialogs kept in static fields by reflection, and click a button then wait for a new tip, alert
 * or toast. The bank, task and exchange tests check both the popup's text and the server's user
 * record.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmd.user.CMD_GR_S_SendTrumpet;

import com.cyrato.guandan.R;
import com.cyrato.guandan.gamescene.GameFrameEngine;
import com.cyrato.guandan.gamescene.GameRoomTables;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.popwindow.BankView;
import com.cyrato.guandan.scene.popwindow.EnterSetView;
import com.cyrato.guandan.scene.popwindow.EnterView;
import com.cyrato.guandan.scene.popwindow.ExchangeView;
import com.cyrato.guandan.scene.popwindow.TaskView;

import host.Host;
import java.util.ArrayList;
import java.util.List;
import kernel.AppMain;
import kernel.Kernel;
import struct.tagMemberParameter;
import stubs.PlazaServer;
import stubs.Room;
import stubs.RoomUser;
import stubs.User;
import util.CustomFaceManage;
import util.view.TipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The room and its table list (G1-G6), the gold room's bank, tasks and exchange over the room server (D, E), the trumpet and the room's events (1I). */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {
	/**
	 * GOLD and POINT are indexes into the lobby grid passed to Host.enterRoom; GOLD also indexes
	 * Room.ROOMS.
	 */
	private static final int GOLD = 0, POINT = 1;
	/**
	 * BANK_PASS is the bank password every enter user gets; OK is the tip text of a successful
	 * bank operation.
	 */
	private static final String BANK_PASS = "888888", OK = "保险柜操作成功";
	// per table of a page: the first seat's view (seat views are three ids apart) and the lock
	private static final int[] HEAD = { R.id.table1_head_img1, R.id.table2_head_img1, R.id.table3_head_img1, R.id.table4_head_img1 };
	/**
	 * Nicknames and ready marks follow the same per-table layout as the heads.
	 */
	private static final int[] NICK = { R.id.table1_nickname1, R.id.table2_nickname1, R.id.table3_nickname1, R.id.table4_nickname1 };
	private static final int[] READY = { R.id.table1_ready1, R.id.table2_ready1, R.id.table3_ready1, R.id.table4_ready1 };
	private static final int[] LOCK = { R.id.table1_lock, R.id.table2_lock, R.id.table3_lock, R.id.table4_lock };
	/**
	 * Counts users made across tests in the run, so each enter gives a new account name and no
	 * test reuses another's user.
	 */
	private static int s_nUser;

	/** A fresh user, his bank opened, logs in and enters the room at the lobby grid's index. */
	private static User enter(int room) {
		User u;
		synchronized (User.USERS) {
			int n = ++s_nUser;
			u = User.add("ttable" + n, "桌边人" + n, User.md5("123456"));
			// The bank password is stored hashed, as the login password is.
			u.szInsurePass = User.md5(BANK_PASS);
		}
		Host.login(u.szAccounts, "123456");
		Host.enterRoom(room);
		return u;
	}

	private static Room gold() {
		return Room.ROOMS.get(GOLD);
	}

	/** Another user in the gold room, seated before he is announced, as the stand-in seats its virtual players. */
	private static RoomUser other(long id, String nickname, int table, int chair, String lock) {
		RoomUser o = new RoomUser(id, nickname, 3);
		synchronized (User.USERS) {
			// An empty lock leaves the table open; a non-empty one locks it with that password.
			o.szRulePass = lock;
			gold().m_Tables[table].sitDown(o, chair);
			gold().enter(o);
		}
		return o;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The seat's view (ids[] per table) in the table list, its page shown by tapping the page's index dot. */
	private static View seat(int table, int chair, int[] ids) {
		Gallery pages = Host.scene().findViewById(R.id.roomtable_gallery);
		// Four tables per page: table 9 is on page 9 / 4 = 2, the third, at position 9 % 4 = 1
		// within it.
		if (pages.getSelectedItemPosition() != table / 4) {
			((RadioGroup) Host.scene().findViewById(R.id.index_radio)).getChildAt(table / 4).performClick();
			// The Gallery holds views only for items on screen, so the test waits until the new
			// page's view exists.
			Host.runUntil("the page", () -> pages.getChildAt(table / 4 - pages.getFirstVisiblePosition()) != null);
		}
		// Child indexes are relative to the first visible page; the seat's id is the table's base
		// id plus three per chair, so chair 2 adds 6.
		return pages.getChildAt(table / 4 - pages.getFirstVisiblePosition()).findViewById(ids[table % 4] + chair * 3);
	}

	/** A head view shows a face (an empty seat's head has a drawable of no bitmap). */
	private static boolean face(View head) {
		Drawable d = ((ImageView) head).getDrawable();
		return d != null && !(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null);
	}

	private static void sitAt(int table, int chair) {
		// Sitting changes the scene to the game, and the kernel's table and chair must match the
		// seat asked for.
		Host.runUntil("seated at " + table + "/" + chair, () -> Host.scene() instanceof GameFrameEngine
				&& Kernel.getKernel().getCurTableID() == table && Kernel.getKernel().getCurChairID() == chair);
	}

	private static View popup(Class<?> c) {
		// Each popup class keeps its window in a static m_PopupWindow, read by reflection; the
		// assertion message names the class that failed to show.
		PopupWindow w = ReflectionHelpers.getStaticField(c, "m_PopupWindow");
		assertTrue(c.getSimpleName() + " shown", w != null && w.isShowing());
		return w.getContentView();
	}

	/** A picture of the popup at its window's size. */
	private static void shot(Class<?> c, String name) throws Exception {
		PopupWindow w = ReflectionHelpers.getStaticField(c, "m_PopupWindow");
		// The window's width and height are passed so the picture has the popup's shown size.
		Host.screenshot(w.getContentView(), name, w.getWidth(), w.getHeight());
	}

	private static boolean waiting() {
		// AppMain's custom dialog shows while a request is pending; the tests wait for it to go
		// before reading results.
		Dialog d = ReflectionHelpers.getStaticField(AppMain.class, "m_Customdialog");
		return d != null && d.isShowing();
	}

	private static Dialog alert() {
		Dialog d = ReflectionHelpers.getStaticField(AppMain.class, "Tip_Dialog");
		// Only a showing tip dialog counts, so a dismissed one reads as none.
		return d != null && d.isShowing() ? d : null;
	}

	private static String alertAfter(Runnable r) {
		// An alert left from before is dismissed first, so the wait finds the one this action
		// raises.
		AppMain.onDismissAlertDialog();
		r.run();
		Host.runUntil("an alert", () -> alert() != null);
		return text(alert().findViewById(com.qp.lib_6603s.R.id.tip_msg));
	}

	private static String tipAfter(View button) {
		// Same reason as for alerts: an old tip would otherwise satisfy the wait at once.
		TipView.dismiss();
		button.performClick();
		Host.runUntil("the tip", () -> {
			PopupWindow w = ReflectionHelpers.getStaticField(TipView.class, "m_PopupWindow");
			// The waiting dialog must also be gone, so the tip read is the final answer.
			return w != null && w.isShowing() && !waiting();
		});
		return text(popup(TipView.class).findViewById(com.qp.lib_6603s.R.id.gametip_txt));
	}

	private static String toastAfter(View v) {
		// Counting shown toasts before the click lets the wait tell a new toast from one already
		// shown.
		int n = ShadowToast.shownToastCount();
		v.performClick();
		Host.runUntil("a toast", () -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void tableListShowsOthersSittingReadyingAndLeaving() throws Exception {
		// two are seated before the user comes in: the room lists them in its logon
		stubs.Servers.start();
		// Table 8 chair 2 and table 9 chair 0, both without a lock.
		RoomUser stay = other(990101, "常坐的人", 8, 2, ""), away = other(990102, "要走的人", 9, 0, "");
		enter(GOLD);
		Host.runUntil("both on the third page", () -> text(seat(8, 2, NICK)).equals("常坐的人") && text(seat(9, 0, NICK)).equals("要走的人"));
		// The table label counts from one: index 9 shows 10.
		assertEquals("10", text(seat(9, 0, new int[] { R.id.table1_table_id, R.id.table2_table_id, R.id.table3_table_id, R.id.table4_table_id })));
		assertTrue(face(seat(8, 2, HEAD)));
		// Chair 1 at table 8 is empty, so its head has no face.
		assertFalse(face(seat(8, 1, HEAD)));
		assertEquals(View.GONE, seat(8, 2, READY).getVisibility());
		// No password, so the lock on table 10 stays hidden.
		assertEquals(View.GONE, seat(9, 0, LOCK).getVisibility());
		Host.screenshot(Host.scene().getWindow().getDecorView(), "tTable_tables");

		synchronized (User.USERS) {
			// Readying on the server makes the client show that seat's ready mark.
			gold().m_Tables[8].ready(stay);
		}
		Host.runUntil("the ready mark", () -> seat(8, 2, READY).getVisibility() == View.VISIBLE);
		synchronized (User.USERS) {
			gold().leave(away);
		}
		// one who comes in later is shown after the leaver's last word
		RoomUser late = other(990103, "后来的人", 11, 1, "");
		Host.runUntil("the late comer", () -> text(seat(11, 1, NICK)).equals("后来的人"));
		// The leaver's seat is cleared: no nickname, no face and a head tag of 0.
		assertEquals("", text(seat(9, 0, NICK)));
		assertFalse(face(seat(9, 0, HEAD)));
		assertEquals(0, seat(9, 0, HEAD).getTag());
		// All three leave, so later tests find the shared gold room without them.
		synchronized (User.USERS) {
			gold().leave(stay);
			gold().leave(late);
		}
	}

	@Test
	public void faceOfOneWhoHasLeftComesAfterHim() {
		enter(GOLD);
		User x;
		synchronized (User.USERS) {
			x = User.add("tface" + ++s_nUser, "换头像的人", User.md5("123456"));
			// Custom face 4, with 48 * 48 * 4 = 9216 bytes of face data.
			x.lCustomID = 4;
			x.customFace = new byte[48 * 48 * 4];
			RoomUser o = new RoomUser(x, null);
			gold().m_Tables[2].sitDown(o, 1);
			gold().enter(o);
			// the web stand-in answers for his face only once this lock is let go: he leaves first
			Host.runUntil("him at table 3", () -> text(seat(2, 1, NICK)).equals("换头像的人"));
			gold().leave(o);
			Host.runUntil("him gone", () -> Kernel.getKernel().searchUserByUserId(x.lUserID) == null);
		}
		// Only after the lock is released does the face reach the client's face cache, looked up
		// by user id and custom face 4.
		Host.runUntil("his face", () -> CustomFaceManage.getInstance().getBitmap(x.lUserID, 4) != null);
	}

	@Test
	public void sitAtAChosenSeatNotATakenOne() {
		User u = enter(GOLD);
		other(990201, "先来的人", 10, 0, "");
		Host.runUntil("the taken seat", () -> text(seat(10, 0, NICK)).equals("先来的人"));
		// Tapping a taken seat only toasts; tapping an empty chair at the same table sits there.
		assertEquals("该座位已有人", toastAfter(seat(10, 0, HEAD)));
		seat(10, 3, HEAD).performClick();
		sitAt(10, 3);
		synchronized (User.USERS) {
			// The server's table records this user at table 10, chair 3.
			assertEquals(u.lUserID, gold().at(10, 3).lUserID);
		}
	}

	@Test
	public void lockedTableAsksItsPassword() throws Exception {
		enter(GOLD);
		// Table index 13, shown as 14, locked with a password.
		other(990301, "锁桌的人", 13, 0, "lock88");
		Host.runUntil("the lock on table 14", () -> seat(13, 0, LOCK).getVisibility() == View.VISIBLE);
		// Tapping a free chair at a locked table opens the password popup instead of sitting.
		seat(13, 2, HEAD).performClick();
		shot(EnterView.class, "tTable_enter");
		((EditText) popup(EnterView.class).findViewById(R.id.enter_enter_edit)).setText("wrong1");
		assertEquals("桌子密码错误", alertAfter(() -> popup(EnterView.class).findViewById(R.id.enter_enter_bt).performClick()));
		// After a wrong password, confirming the alert takes the client back to the room list, so
		// the room is entered again for the second try.
		alert().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);

		Host.enterRoom(GOLD);
		seat(13, 2, HEAD).performClick();
		((EditText) popup(EnterView.class).findViewById(R.id.enter_enter_edit)).setText("lock88");
		// The right password sits the user at the chosen chair.
		popup(EnterView.class).findViewById(R.id.enter_enter_bt).performClick();
		sitAt(13, 2);
	}

	@Test
	public void lockMyTableThenSitThere() throws Exception {
		User u = enter(GOLD);
		// The set-password popup starts empty for a new user.
		Host.scene().findViewById(R.id.setpsd_btn).performClick();
		View set = popup(EnterSetView.class);
		shot(EnterSetView.class, "tTable_enterset");
		assertEquals("", text(set.findViewById(R.id.enter_set_edit)));
		((EditText) set.findViewById(R.id.enter_set_edit)).setText("lock66");
		set.findViewById(R.id.enter_set_bt).performClick();
		// Setting the password sends it to the room server, which keeps it as the user's rule
		// password.
		Host.runUntil("the rule on the room server", () -> {
			synchronized (User.USERS) {
				return gold().find(u.lUserID).szRulePass.equals("lock66");
			}
		});
		// kept for this room: shown again
		Host.scene().findViewById(R.id.setpsd_btn).performClick();
		assertEquals("lock66", text(popup(EnterSetView.class).findViewById(R.id.enter_set_edit)));
		popup(EnterSetView.class).findViewById(R.id.enter_1_close).performClick();

		// Sitting at an empty table gives it the user's password, read back from the server's
		// table.
		seat(14, 1, HEAD).performClick();
		sitAt(14, 1);
		synchronized (User.USERS) {
			assertEquals("lock66", ReflectionHelpers.getField(gold().m_Tables[14], "m_szPassword"));
		}
	}

	@Test
	public void quickJoinSitsAtAFreeTable() {
		User u = enter(GOLD);
		Host.scene().findViewById(R.id.quickin_btn).performClick();
		// Any table id other than 65535 is taken as seated; the server record then confirms the
		// user is at that table and chair.
		Host.runUntil("seated", () -> Host.scene() instanceof GameFrameEngine && Kernel.getKernel().getCurTableID() != 65535);
		synchronized (User.USERS) {
			assertEquals(u.lUserID, gold().at(Kernel.getKernel().getCurTableID(), Kernel.getKernel().getCurChairID()).lUserID);
		}
	}

	@Test
	public void backLeavesTheRoom() {
		User u = enter(GOLD);
		// Back leaves the room: the server no longer lists the user, and the client's room socket
		// stops serving.
		Host.scene().findViewById(R.id.roomlist_back).performClick();
		Host.runUntil("the room left", () -> {
			synchronized (User.USERS) {
				return Host.scene() instanceof RoomList_Scene && gold().find(u.lUserID) == null;
			}
		});
		assertFalse(Kernel.getKernel().getRoomSocket().isServe());
	}

	@Test
	public void matchRoomIsRefused() {
		synchronized (User.USERS) {
			User.add("ttablematch", "比赛迷", User.md5("123456"));
		}
		stubs.Servers.start(); // the rooms' servers are made from the list before it changes
		PlazaServer.ROOMS[1][1] = 4;
		try {
			Host.login("ttablematch", "123456");
			Host.runUntil("the lobby", () -> Host.scene() instanceof RoomList_Scene && !waiting());
			// Reset so the latest toast can only come from the tap.
			ShadowToast.reset();
			((GridView) Host.scene().findViewById(R.id.roomlist_gridview)).performItemClick(null, 1, 1);
			assertEquals("暂不支持比赛场!", ShadowToast.getTextOfLatestToast());
			assertFalse(waiting()); // no logon started
		} finally {
			// Restored in finally so the changed room kind cannot reach later tests even if an
			// assertion fails.
			PlazaServer.ROOMS[1][1] = 2;
		}
	}

	@Test
	public void bankSavesAndTakesThroughTheRoom() {
		User u = enter(GOLD);
		ImageView coins = Host.scene().findViewById(R.id.jinbi);
		Drawable shown = coins.getDrawable();
		synchronized (User.USERS) {
			u.lScore = 8000; // lost elsewhere: the room tells its score
			// score sends the server's new score to the client, which also redraws the coin image.
			gold().score(gold().find(u.lUserID));
		}
		Host.runUntil("the new score", () -> Kernel.getKernel().GetMeUserItem().GetUserInfo().lScore == 8000 && coins.getDrawable() != shown);

		Host.scene().findViewById(R.id.roomlist_bt_bank).performClick();
		Host.runUntil("the bank", () -> BankView.isDisplay() && !waiting());
		View bank = popup(BankView.class);
		assertEquals("$:8,000", text(bank.findViewById(R.id.cq_money)));
		((EditText) bank.findViewById(R.id.bank_cq_money)).setText("3000");
		// Saving 3000 needs no bank password: 8000 - 3000 leaves 5000 in hand and 3000 saved.
		assertEquals(OK, tipAfter(bank.findViewById(R.id.bank_cr_btn)));
		((EditText) bank.findViewById(R.id.bank_cq_money)).setText("1000");
		((EditText) bank.findViewById(R.id.bank_pass_cq)).setText(BANK_PASS);
		// Taking 1000 back with the password gives 5000 + 1000 = 6000 in hand and 3000 - 1000 =
		// 2000 saved, shown with thousands separators and matching the server record.
		assertEquals(OK, tipAfter(bank.findViewById(R.id.bank_qc_btn)));
		assertEquals("$:6,000", text(bank.findViewById(R.id.cq_money)));
		assertEquals("存款：2,000", text(bank.findViewById(R.id.cq_insure)));
		assertEquals(6000, u.lScore);
		assertEquals(2000, u.lInsure);
	}

	@Test
	public void bankTransfersByGameIdThroughTheRoom() {
		User u = enter(GOLD), to;
		synchronized (User.USERS) {
			// Savings set on the server before the bank popup reads them.
			u.lInsure = 5000;
			to = User.add("ttableto", "收钱的人", null);
		}
		Host.scene().findViewById(R.id.roomlist_bt_bank).performClick();
		Host.runUntil("the bank", () -> BankView.isDisplay() && !waiting());
		View bank = popup(BankView.class);
		// Switches the bank popup to its transfer mode.
		bank.findViewById(R.id.zs_mode).performClick();
		((EditText) bank.findViewById(R.id.bank_zs_receiver)).setText("1");
		((EditText) bank.findViewById(R.id.give_money)).setText("2000");
		((EditText) bank.findViewById(R.id.bank_pass_zs)).setText(BANK_PASS);
		// Game id 1 names no user, so the server refuses before any confirmation.
		assertEquals("目标用户不存在", tipAfter(bank.findViewById(R.id.bank_zs_btn)));
		((EditText) bank.findViewById(R.id.bank_zs_receiver)).setText("" + to.lGameID);
		// A real receiver brings a confirmation alert naming him and his game id.
		String ask = alertAfter(() -> bank.findViewById(R.id.bank_zs_btn).performClick());
		assertTrue(ask, ask.contains(to.szNickName) && ask.contains("" + to.lGameID));
		// Confirming sends the transfer: 5000 - 2000 = 3000 left, and the receiver gets 1980, 20
		// (one percent) less than sent.
		assertEquals(OK, tipAfter(alert().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok)));
		assertEquals(3000, u.lInsure);
		assertEquals(1980, to.lInsure);
	}

	@Test
	public void tasksThroughTheRoom() throws Exception {
		User u = enter(GOLD);
		Host.scene().findViewById(R.id.roomlist_bt_task).performClick();
		ListView list = popup(TaskView.class).findViewById(R.id.task_listview1);
		// Waits for three tasks listed and no request pending.
		Host.runUntil("the task list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && !waiting());
		// A ListView makes row views only on layout, so it is measured and laid out at a fixed
		// size before row 2 is read.
		list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1600, 960);
		assertEquals("领取任务成功", toastAfter(list.getChildAt(2).findViewById(R.id.task_bt)));
		synchronized (User.USERS) {
			// Taking the third row's task records task 3 for the user on the server.
			assertTrue(u.tasks.containsKey(3));
			// a task list the client cannot read comes to the table list as (6,101), and must not bring it down
			gold().find(u.lUserID).m_Conn.send(6, 6, (byte[]) null);
		}
		// Host.posted(6, 101) gets the message the client posted as that pair; afterwards the
		// scene must still be the table list.
		Host.posted(6, 101);
		Host.runUntil("the failure handled", () -> true);
		assertTrue(Host.scene() instanceof GameRoomTables);
	}

	@Test
	public void exchangeThroughTheRoom() throws Exception {
		User u = enter(GOLD);
		ImageView coins = Host.scene().findViewById(R.id.jinbi);
		Host.scene().findViewById(R.id.add_jinbi).performClick();
		// The member list posted as (7, 401) is read through its MemberParameter field; its fourth
		// entry's name is checked.
		tagMemberParameter[] members = ReflectionHelpers.getField(Host.posted(7, 401), "MemberParameter");
		assertEquals("会员4", members[3].szMemberName);
		View view = popup(ExchangeView.class);
		// Waits for the rates and for no request pending before exchanging.
		Host.runUntil("the exchange rates", () -> text(view.findViewById(R.id.yxb1)).equals("x1000") && !waiting());
		Drawable shown = coins.getDrawable();
		// Exchanging from the first row updates the count in yb_have and the server score, and the
		// table list's coin image is redrawn.
		assertEquals("兑换成功", toastAfter(view.findViewById(R.id.exchange_dh1)));
		assertEquals("90", text(view.findViewById(R.id.yb_have)));
		assertEquals(11000, u.lScore);
		assertNotSame("table list coins redrawn", shown, coins.getDrawable());
	}

	@Test
	public void moreEnteringAtOnceThanOneReadHoldsAreAllListed() {
		enter(GOLD);
		List<RoomUser> many = new ArrayList<RoomUser>();
		// the UI queue held, the first message waits while the rest (29 KB, more than the 16 KB receive buffer) pile up
		synchronized (Looper.getMainLooper().getQueue()) {
			synchronized (User.USERS) {
				for (int i = 0; i < 200; i++) {
					many.add(new RoomUser(990300 + i, "过客" + i, 3));
					gold().enter(many.get(i));
					gold().status(many.get(i));
				}
			}
		}
		// Ids run from 990300 to 990300 + 199 = 990499, so finding the last one shows none was
		// lost.
		Host.runUntil("the last one listed", () -> Kernel.getKernel().searchUserByUserId(990499) != null);
		synchronized (User.USERS) {
			// All 200 leave so later tests see the room as before.
			many.forEach(gold()::leave);
		}
	}

	@Test
	public void guestInTheRoomSendsItsIdInTheOnlineCheck() {
		// The visitor choice in the platform popup logs in as a guest without the form.
		Host.menu().findViewById(R.id.other_login).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.platformchoose_visitor).performClick();
		// a heartbeat each 20 ms, so the check (due each ten heartbeats' time) comes at once
		ReflectionHelpers.setField(ReflectionHelpers.getField(Kernel.getKernel().getRoomSocket(), "m_Socket"), "m_SendHeatTimes", 20);
		// a guest's lobby has no level info to wait for
		Host.runUntil("the lobby", () -> Host.scene() instanceof RoomList_Scene && !waiting());
		((GridView) Host.scene().findViewById(R.id.roomlist_gridview)).performItemClick(null, GOLD, GOLD);
		Host.runUntil("the table list", () -> Host.scene() instanceof GameRoomTables);
		// The guest's user id is known only from the kernel after entering.
		long id = Kernel.getKernel().GetMeUserItem().GetUserID();
		Host.runUntil("the online check", () -> {
			synchronized (User.USERS) {
				// The server records the id sent in the online check; it must equal the guest's
				// own id.
				return gold().find(id).lOnLineCheck == id;
			}
		});
		Host.scene().findViewById(R.id.roomlist_back).performClick();
		// Waits for the room socket to stop serving before the test ends.
		Host.runUntil("the room left", () -> !Kernel.getKernel().getRoomSocket().isServe());
	}

	@Test
	public void trumpetInTheGoldRoomOnly() throws Exception {
		enter(GOLD);
		// In the gold room the trumpet message is posted as (3, 305), a CMD_GR_S_SendTrumpet.
		Kernel.getKernel().sendTrumpetMessage("大家好");
		assertTrue(Host.posted(3, 305) instanceof CMD_GR_S_SendTrumpet);
		Host.scene().findViewById(R.id.roomlist_back).performClick();
		Host.enterRoom(POINT);
		ShadowToast.reset();
		// In the point room the same call only toasts a refusal.
		Kernel.getKernel().sendTrumpetMessage("大家好");
		assertEquals("当前房间不能发送喇叭！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemMessagesFromTheRoom() {
		User u = enter(GOLD);
		// Type 1000 with no flags shows the text as an alert and keeps the table list.
		assertEquals("今晚十点维护", alertAfter(() -> Room.sendSystemMessage(u.lUserID, 1000, 0, "今晚十点维护")));
		alert().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		Host.runUntil("the alert closed", () -> alert() == null);
		assertTrue(Host.scene() instanceof GameRoomTables);

		// a message that closes the room: the table list goes at once, with a toast
		ShadowToast.reset();
		// Flag 0x200 closes the room: the client returns to the room list and toasts the text with
		// a prefix.
		Room.sendSystemMessage(u.lUserID, 100, 0x200, "房间关闭");
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		assertEquals("系统消息:房间关闭", ShadowToast.getTextOfLatestToast());

		Host.enterRoom(GOLD);
		// Flag 0x400 shows the text as an alert with the room socket already stopped; confirming
		// returns to the menu.
		assertEquals("服务器关闭", alertAfter(() -> Room.sendSystemMessage(u.lUserID, 1000, 0x400, "服务器关闭")));
		assertFalse(Kernel.getKernel().getRoomSocket().isServe());
		alert().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		Host.runUntil("the menu", () -> Host.scene() instanceof Menu_Scene);
	}
}
