/*
 * Tests the lobby's reward features: tasks that are taken, played and claimed; exchanges of ingots
 * and beans for coins; the daily check-in and allowance; and level-up with its level popup.
 * lobby() adds a user, lets the test adjust it, logs in and waits until the experience text is
 * filled. Each test then clicks views, waits for toasts through toastAfter or for view states
 * through Host.runUntil, and changes the server-side record from user() under the User.USERS lock
 * to act out actions made elsewhere. Popups are reached through each view class's static
 * m_PopupWindow.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.popwindow.AwardView;
import com.cyrato.guandan.scene.popwindow.ExchangeView;
import com.cyrato.guandan.scene.popwindow.TaskView;

import host.Host;
import kernel.Kernel;
import struct.tagMemberParameter;
import stubs.User;
import util.view.LevelMesView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lobby jobs E1-E10: tasks, exchange, check-in and allowance, level. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
	/**
	 * A counter that gives each lobby account a distinct name; the first one is trw100001.
	 */
	private static int s_nAccount;

	/** Adds a user on the plaza stand-in, logs in, and waits for the lobby's level info (C1). */
	private static Activity lobby(Consumer<User> setup) {
		String account = "trw" + (100000 + ++s_nAccount);
		synchronized (User.USERS) {
			// The setup runs on the new record under the table lock before login, so the login
			// already sees the score or experience it sets.
			setup.accept(User.add(account, account, User.md5("123456")));
		}
		Host.login(account, "123456");
		Host.runUntil("the lobby's level info", () -> Host.scene() instanceof RoomList_Scene
				&& text(Host.scene().findViewById(R.id.experience_txt)).length() > 0);
		return Host.scene();
	}

	private static User user() {
		// Looks up the server-side record by the logged-in user's ID, for changes the client is
		// not told about.
		return User.get(Kernel.getKernel().GetMeUserItem().GetUserID());
	}

	private static long coins() {
		// The client's own copy of the coin balance, as opposed to the server's.
		return Kernel.getKernel().GetMeUserItem().GetUserInfo().lScore;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static View popup(Class<?> c) {
		PopupWindow w = ReflectionHelpers.getStaticField(c, "m_PopupWindow");
		// Fails at once if the popup was never created or is hidden.
		assertTrue(c.getSimpleName() + " shown", w != null && w.isShowing());
		return w.getContentView();
	}

	/** Clicks and returns the text of the toast that follows. */
	private static String toastAfter(View v) {
		// Counting toasts before the click lets the wait see a new toast even when its text equals
		// the previous one.
		int n = ShadowToast.shownToastCount();
		v.performClick();
		Host.runUntil("a toast", () -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The task popup's row for the task at index i, laid out as the list shows it. */
	private static View row(int i) {
		ListView list = popup(TaskView.class).findViewById(R.id.task_listview1);
		// Rows exist only after the list is measured and laid out, here at 1600x960. getChildAt
		// counts laid-out rows, so index i is task i as long as the list starts at its first row.
		list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1600, 960);
		return list.getChildAt(i);
	}

	private static boolean rowShows(int i, int viewId, String progress) {
		View r = row(i);
		// Returns false while the row is not laid out yet, so it can serve as a wait condition.
		return r != null && r.findViewById(viewId).getVisibility() == View.VISIBLE && text(r.findViewById(R.id.bar_num)).equals(progress);
	}

	@Test
	public void takeTaskPlayItThenClaimTheReward() throws Exception {
		Activity lobby = lobby(u -> {});
		lobby.findViewById(R.id.roomlist_bt_task).performClick();
		// Row 2 holds the one-win task; before it is taken, it shows its button and 0/1.
		Host.runUntil("the task list", () -> rowShows(2, R.id.task_bt, "0/1"));
		assertEquals("赢得第1局游戏", text(row(2).findViewById(R.id.task_msg_name)));
		Host.screenshot(popup(TaskView.class), "tReward_task");

		assertEquals("领取任务成功", toastAfter(row(2).findViewById(R.id.task_bt)));
		// taken, not done: progress shown and no claim button
		Host.runUntil("the task in progress", () -> rowShows(2, R.id.task_ing, "0/1"));
		assertEquals(View.GONE, row(2).findViewById(R.id.task_bt).getVisibility());

		synchronized (User.USERS) {
			// A win recorded on the server moves the task to 1/1 without playing a game.
			user().onGameEnd(true, 0);
		}
		// The popup is closed and opened again, so the list is loaded anew with the new progress.
		popup(TaskView.class).findViewById(R.id.task_bt_back).performClick();
		lobby.findViewById(R.id.roomlist_bt_task).performClick();
		Host.runUntil("the reward to claim", () -> rowShows(2, R.id.task_bt, "1/1"));
		assertNotNull("task button flashes", lobby.findViewById(R.id.roomlist_bt_task).getAnimation());

		long before = coins();
		assertEquals("领取奖励成功", toastAfter(row(2).findViewById(R.id.task_bt)));
		// Claiming this task pays 300 coins.
		assertEquals(before + 300, coins());
		// In the done state the progress view stays, the jd view is hidden and the button is gone.
		Host.runUntil("the task done", () -> row(2).findViewById(R.id.task_ing).getVisibility() == View.VISIBLE && row(2).findViewById(R.id.jd).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(2).findViewById(R.id.task_bt).getVisibility());
		assertNull("flashing stops", lobby.findViewById(R.id.roomlist_bt_task).getAnimation());

		// taken, and the window closed before the answer comes
		row(0).findViewById(R.id.task_bt).performClick();
		popup(TaskView.class).findViewById(R.id.task_bt_back).performClick();
		Host.runUntil("the answer", () -> "领取任务成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void exchangeIngotsAndBeansForCoins() throws Exception {
		Activity lobby = lobby(u -> {});
		lobby.findViewById(R.id.add_jinbi).performClick();
		// the parameters list four member levels: all four are read
		tagMemberParameter[] members = ReflectionHelpers.getField(Host.posted(1003, 321), "MemberParameter");
		assertEquals("会员4", members[3].szMemberName);
		View view = popup(ExchangeView.class);
		Host.runUntil("the exchange rates", () -> text(view.findViewById(R.id.yxb1)).equals("x1000"));
		assertEquals("x300", text(view.findViewById(R.id.yxb6)));
		Host.screenshot(view, "tReward_exchange");

		ImageView lobbyCoins = lobby.findViewById(R.id.jinbi);
		Drawable shown = lobbyCoins.getDrawable();
		// The first exchange, at the x1000 rate, takes coins to 11000, and the ingots then show
		// 90.
		assertEquals("兑换成功", toastAfter(view.findViewById(R.id.exchange_dh1)));
		assertNotSame("lobby coins redrawn", shown, lobbyCoins.getDrawable());
		assertEquals("90", text(view.findViewById(R.id.yb_have)));
		assertEquals("11000", text(view.findViewById(R.id.yxb_have)));

		((RadioGroup) view.findViewById(R.id.exchange_radio)).check(R.id.yxddh_mode);
		assertEquals(View.VISIBLE, view.findViewById(R.id.yxddh_layout).getVisibility());
		assertEquals("兑换成功", toastAfter(view.findViewById(R.id.exchange_dh6)));
		assertEquals("70", text(view.findViewById(R.id.yxd_have)));
		// Beans at the x300 rate take coins from 11000 to 11300, and the beans then show 70.
		assertEquals("11300", text(view.findViewById(R.id.yxb_have1)));

		// spent elsewhere: the stand-in refuses and the balances stay
		synchronized (User.USERS) {
			// The server's ingots drop to 5 while the popup still shows 90. The next exchange is
			// therefore refused by the server, and neither the shown nor the client balances
			// change.
			user().lIngot = 5;
		}
		assertEquals("兑换失败元宝不足", toastAfter(view.findViewById(R.id.exchange_dh1)));
		assertEquals("90", text(view.findViewById(R.id.yb_have)));
		assertEquals(11300, coins());
	}

	@Test
	public void checkInOnceAndNoAllowanceWhenRich() throws Exception {
		Activity lobby = lobby(u -> {});
		lobby.findViewById(R.id.roomlist_bt_jiangli).performClick();
		View view = popup(AwardView.class);
		Host.runUntil("the allowance terms", () -> text(view.findViewById(R.id.lj_condition)).length() > 0);
		assertEquals("今日还未签到！", text(view.findViewById(R.id.qd_top_mes)));
		assertEquals("1,000", text(view.findViewById(R.id.day_7_text)));
		assertEquals("金币低于1,000时可领取", text(view.findViewById(R.id.lj_condition)));

		view.findViewById(R.id.qd_btn).performClick();
		Host.runUntil("the check-in", () -> text(view.findViewById(R.id.qd_top_mes)).equals("今日已签到，明天再来吧！"));
		Host.screenshot(view, "tReward_award");
		// After the check-in the balance stands at 10100, the button is disabled and day 1 is
		// marked.
		assertEquals(10100, coins());
		assertFalse(view.findViewById(R.id.qd_btn).isEnabled());
		assertEquals(View.VISIBLE, view.findViewById(R.id.day_1_qd_flag).getVisibility());

		((RadioGroup) view.findViewById(R.id.qd_radio)).check(R.id.lj_);
		assertEquals(View.VISIBLE, view.findViewById(R.id.lj_layout).getVisibility());
		// At 10100 coins, not under 1,000, the allowance is refused and nothing is paid. The
		// button stays enabled.
		assertEquals("游戏币不少于1000，不能领取低保", toastAfter(view.findViewById(R.id.lj_btn)));
		assertEquals(10100, coins());
		assertTrue(view.findViewById(R.id.lj_btn).isEnabled());
	}

	@Test
	public void allowanceWhenPoorAndCheckInRefusedWhenDoneElsewhere() {
		// 500 coins is under the 1,000 threshold, so the allowance applies.
		Activity lobby = lobby(u -> u.lScore = 500);
		lobby.findViewById(R.id.roomlist_bt_jiangli).performClick();
		View view = popup(AwardView.class);
		Host.runUntil("the allowance terms", () -> text(view.findViewById(R.id.lj_condition)).length() > 0);

		assertEquals("领取低保成功", toastAfter(view.findViewById(R.id.lj_btn)));
		// 500 + 2000 = 2500, and the button is then disabled.
		assertEquals(2500, coins());
		assertFalse(view.findViewById(R.id.lj_btn).isEnabled());

		synchronized (User.USERS) {
			// This check-in happens on the server only. The client still shows no check-in, so its
			// click is refused by the server.
			user().checkIn();
		}
		assertEquals("今天已经签到过了", toastAfter(view.findViewById(R.id.qd_btn)));
		assertEquals("今日还未签到！", text(view.findViewById(R.id.qd_top_mes)));

		// opened again: the server's check-in state is shown
		view.findViewById(R.id.qd_close).performClick();
		lobby.findViewById(R.id.roomlist_bt_jiangli).performClick();
		// The same view object is checked after reopening, so the popup's content view is reused
		// and reloaded with the server's state.
		Host.runUntil("the checked-in state", () -> text(view.findViewById(R.id.qd_top_mes)).equals("今日已签到，明天再来吧！"));
		assertFalse(view.findViewById(R.id.qd_btn).isEnabled());
	}

	@Test
	public void levelUpOnEnteringTheLobbyAndLevelPopup() {
		// 250 experience on entry raises the account to level 3, which is announced by a toast.
		Activity lobby = lobby(u -> u.lExperience = 250);
		assertEquals("恭喜升到3级!", ShadowToast.getTextOfLatestToast());
		// Level 3 runs up to 300 experience, so 300 − 250 = 50 remain, as the popup text below
		// states.
		assertEquals("250/300", text(lobby.findViewById(R.id.experience_txt)));
		assertEquals(12000, coins());

		View level = lobby.findViewById(R.id.level_layout);
		long t = SystemClock.uptimeMillis();
		// A touch held down on the level area shows the level popup, and the matching up event 100
		// ms later hides it.
		level.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		PopupWindow w = ReflectionHelpers.getStaticField(LevelMesView.class, "m_PopupWindow");
		assertTrue(w.isShowing());
		assertEquals("*您现在是等级 3 ,升级还需 50 经验值", text(w.getContentView().findViewById(R.id.rest_exp_txt)));
		assertEquals("1000 游戏币+ 10 元宝", text(w.getContentView().findViewById(R.id.level_reward)));
		level.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(w.isShowing());
	}
}
