/*
 * Drives the game scene end to end under Robolectric while the stubs Room plays the other three
 * seats. Each test adds a fresh user, logs in, quick-joins a table in room 0, then clicks, taps
 * and waits with Host.runUntil. ReflectionHelpers reaches private fields on both sides: the
 * client's hand, table view and clock constants, and the server table's hands, order, turn and
 * tribute state. The server table is touched only while holding the User.USERS lock. Before and
 * After shorten Room.DELAY and restore it, then return to the room list so each test starts from
 * the lobby. Screenshots lay the table view's hand-drawn frame under the view tree.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.gamescene.GameFrameEngine;
import com.cyrato.guandan.gamescene.GameRoomTables;
import com.cyrato.guandan.gamescene.HandCardControl;
import com.cyrato.guandan.gamescene.assist.CardView;
import com.cyrato.guandan.gamescene.assist.GameLogic;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;

import host.Host;
import kernel.Kernel;
import stubs.Room;
import stubs.RoomTable;
import stubs.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** In-game jobs (H1-H12, A8, the end popup) through the game scene against the gold room stand-in, one fresh user a test. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * NAMES and SCORES are indexed by chair in the end popup (chair i is checked against me()),
	 * while HEADS is indexed by view seat; the order of each array must match those indices.
	 */
	private static final int[] NAMES = { R.id.nickname1, R.id.nickname2, R.id.nickname3, R.id.nickname4 },
			SCORES = { R.id.score1, R.id.score2, R.id.score3, R.id.score4 },
			HEADS = { R.id.game_userinfo_head_00, R.id.game_userinfo_head_01, R.id.game_userinfo_head_02, R.id.game_userinfo_head_03 };
	/**
	 * Static so account names keep growing across tests in one run; headShowsThePlayersInfo reads
	 * it again to log the last user back in.
	 */
	private static int s_nUser;
	/**
	 * Holds the shared static delay so leaveRoom can put it back for the next test.
	 */
	private int m_nDelay;
	private String m_szNickName;

	@Before
	public void fasterPlayers() {
		// Room.DELAY is static and shared by every table, so the robots' 50 ms pace must be undone
		// in leaveRoom or it leaks into other tests.
		m_nDelay = Room.DELAY;
		Room.DELAY = 50;
	}

	/** Back to the room list, as the player would: the room socket closes and the game clock stops. */
	@After
	public void leaveRoom() {
		// The delay is restored before leaving, so it is back in place even when the test body
		// failed.
		Room.DELAY = m_nDelay;
		ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
	}

	/** Logs a new user in, taps the gold room and quick-joins a table; returns the game scene once it offers ready. */
	private GameFrameEngine sit() {
		User u;
		// User.add runs under the same lock as every other access to the server tables in this
		// class.
		synchronized (User.USERS) {
			// The password hash must match the plain "123456" passed to Host.login below.
			u = User.add("tgame" + ++s_nUser, "牌手" + s_nUser, User.md5("123456"));
		}
		// Kept for the tests that compare the player's shown name.
		m_szNickName = u.szNickName;
		Host.login(u.szAccounts, "123456");
		Host.enterRoom(0);
		view(R.id.quickin_btn).performClick();
		// Both conditions are needed: the scene class alone does not mean the ready button is
		// visible yet.
		Host.runUntil("the ready button", () -> Host.scene() instanceof GameFrameEngine && shown(R.id.game_bt_ready));
		return (GameFrameEngine) Host.scene();
	}

	private static View view(int id) {
		return Host.scene().findViewById(id);
	}

	private static boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static PopupWindow latest() {
		// Robolectric records the last PopupWindow the application showed, even one already
		// dismissed.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View popup() {
		// Null unless that popup is still showing, so waits can poll for it; each call reads the
		// latest popup again.
		return latest() != null && latest().isShowing() ? latest().getContentView() : null;
	}

	/** A picture of the latest popup at the size it is shown. */
	private static void screenshotPopup(String name) throws Exception {
		PopupWindow popup = latest();
		View content = popup.getContentView();
		int w = ClientApp.getWidth(), h = ClientApp.getHeight();
		// Measured with AT_MOST the display size; the popup's own width or height wins when
		// positive, so a WRAP_CONTENT size (-2) or 0 falls back to the measured one.
		content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
		Host.screenshot(content, name, popup.getWidth() > 0 ? popup.getWidth() : content.getMeasuredWidth(),
				popup.getHeight() > 0 ? popup.getHeight() : content.getMeasuredHeight());
	}

	private static HandCardControl hand(GameFrameEngine game) {
		// The hand control is private to the table view.
		return ReflectionHelpers.getField(game.m_GameClientView, "m_HandCardControl");
	}

	private static int me() {
		return Kernel.getKernel().getCurChairID();
	}

	/** Clicks ready and runs until the deal animation has put the hand in the player's control. */
	private static HandCardControl deal(GameFrameEngine game) {
		view(R.id.game_bt_ready).performClick();
		// ">= 27" also accepts 28, the count once a tribute card has come in.
		Host.runUntil("the dealt hand", () -> hand(game).getCount() >= 27 && hand(game).getPositively());
		return hand(game);
	}

	/** Taps card i of the hand, as a finger on the table view. */
	private static void tap(GameFrameEngine game, int i) {
		HandCardControl hand = hand(game);
		// x + 2 lands just inside card i's left edge, the part the next card leaves uncovered, and
		// y is mid-card, so the touch hits card i and not a neighbour.
		float x = hand.m_Card[i].x + 2, y = hand.m_Card[i].y + CardView.CARD_H / 2;
		// A down then an up at the same point make one tap; time 0 is enough for the view.
		game.m_GameClientView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.m_GameClientView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int[] raised(HandCardControl hand) {
		// 28 slots fit the largest hand (27 dealt plus one tribute card); getShootCardData returns
		// how many it wrote, and copyOf trims to that count.
		int[] cards = new int[28];
		return Arrays.copyOf(cards, hand.getShootCardData(cards));
	}

	private static GameLogic logic(GameFrameEngine game) {
		// Built from the client's current main value, so wild cards and logic values match what
		// the scene itself uses.
		return new GameLogic(ReflectionHelpers.<Integer>getField(game, "m_cbMainValue"));
	}

	/** The cards shown on the table at a seat's view. */
	private static int[] onTable(GameFrameEngine game, int view) {
		// Both arrays are indexed by view seat; view 2 is the player's own seat (see the head
		// test's chair formula). The fixed-size row is trimmed to the shown count.
		int[] count = ReflectionHelpers.getField(game.m_GameClientView, "nOutCardCount");
		int[][] cards = ReflectionHelpers.getField(game.m_GameClientView, "nOutCard");
		return Arrays.copyOf(cards[view], count[view]);
	}

	private static void menu(int button) {
		// The menu button toggles the layout, so it is clicked only when the layout is hidden;
		// otherwise it would close the menu before the button is pressed.
		if (!shown(R.id.gamemenu_layout))
			view(R.id.gameview_bt_menu).performClick();
		view(button).performClick();
	}

	/** The stand-in's table where the player sits (its state is guarded by User.USERS). */
	private static RoomTable table() {
		// Room 0 is the room every test joins through Host.enterRoom(0).
		return Room.ROOMS.get(0).m_Tables[Kernel.getKernel().getCurTableID()];
	}

	/** Sets the stand-in table's last hand order (first to last) so that the next hand has the tribute wanted. */
	private static void lastHand(int... order) {
		synchronized (User.USERS) {
			// Example: (me+1, me+2, me+3, me) makes the player last, so he owes the tribute; (me,
			// ...) makes him first, so he receives one.
			ReflectionHelpers.setField(table(), "m_nOrder", order);
		}
	}

	/** The table view's frame as its render thread draws it on a device (Robolectric has no surface). */
	private static Bitmap frame(GameFrameEngine game) {
		// Robolectric gives the view no surface, so the game drawing is called directly on a
		// display-sized ARGB bitmap.
		int w = ClientApp.getWidth(), h = ClientApp.getHeight();
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.callInstanceMethod(game.m_GameClientView, "onDrawGame", ClassParameter.from(Canvas.class, new Canvas(frame)),
				ClassParameter.from(int.class, w), ClassParameter.from(int.class, h));
		return frame;
	}

	/** A picture of the game scene at the display's size, the table view's frame under the controls. */
	private static void screenshot(GameFrameEngine game, String name) throws Exception {
		// The frame becomes the view's background, so drawing the decor view shows table and
		// controls together; it is cleared afterwards so a stale picture stays out of later
		// frames.
		game.m_GameClientView.setBackground(new BitmapDrawable(game.getResources(), frame(game)));
		Host.screenshot(game.getWindow().getDecorView(), name, ClientApp.getWidth(), ClientApp.getHeight());
		game.m_GameClientView.setBackground(null);
	}

	@Test
	public void dealtHandIsDrawnWithEveryCardToldApart() throws Exception {
		GameFrameEngine game = sit();
		// The menu is opened for the "game_ready" picture and closed again before the deal.
		view(R.id.gameview_bt_menu).performClick();
		screenshot(game, "game_ready");
		view(R.id.gameview_bt_menu).performClick();
		HandCardControl hand = deal(game);
		assertEquals(27, hand.getCount());
		Bitmap frame = frame(game);
		// each card's rank and suit marks, in the strip the next card leaves visible
		Map<Integer, Long> marks = new HashMap<Integer, Long>();
		for (int i = 0; i < hand.getCount(); i++) {
			int x = hand.m_Card[i].x, y = hand.m_Card[i].y, card = hand.m_Card[i].data;
			// The rank mark's pixel fills the high 32 bits and the suit mark's pixel the low 32;
			// the mask stops a negative ARGB int from sign-extending over the rank half.
			long mark = (long) frame.getPixel(x + CardView.NUM_X + CardView.NUM_W / 2, y + CardView.NUM_Y + CardView.NUM_H / 2) << 32
					| frame.getPixel(x + CardView.COLOR_X_S + CardView.COLOR_W_S / 2, y + CardView.COLOR_Y_S + CardView.COLOR_H_S / 2) & 0xffffffffL;
			// Equal card data, such as the two copies in a double deck, must look the same;
			// different data must never share a mark pair.
			if (marks.containsKey(card))
				assertEquals(marks.get(card), (Long) mark);
			else
				assertFalse("card " + card + " looks like another", marks.containsValue(mark));
			marks.put(card, mark);
		}
		screenshot(game, "game_scene");
		// Any failed resource lookup while drawing would have been logged.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("Unable to find resource"));
	}

	@Test
	public void endPopupShowsTheScoresAndAgainDealsTheNextHand() throws Exception {
		GameFrameEngine game = sit();
		HandCardControl hand = deal(game);
		// The seat after the player, wrapping: me = 3 gives next = 0.
		int next = (me() + 1) % 4;
		synchronized (User.USERS) {
			// The next player is left with one card, so his answer ends the hand at once.
			ReflectionHelpers.<int[][]>getField(table(), "m_cbHand")[next][0] = 0x4F;
			ReflectionHelpers.<int[]>getField(table(), "m_nCount")[next] = 1;
		}
		// the lowest single; the next player answers with his last card, the big joker
		tap(game, hand.getCount() - 1);
		view(R.id.game_bt_out).performClick();
		Host.runUntil("the end popup", () -> popup() != null && popup().findViewById(R.id.again_btn) != null);
		View end = popup();
		for (int i = 0; i < 4; i++) {
			TextView name = (TextView) end.findViewById(NAMES[i]), score = (TextView) end.findViewById(SCORES[i]);
			// Robots are named 电脑玩家 plus table*4 + chair + 1; table 2, chair 3 gives 电脑玩家12.
			assertEquals(i == me() ? m_szNickName : "电脑玩家" + (Kernel.getKernel().getCurTableID() * 4 + i + 1), text(name));
			// Partners share parity: with next = 2, chairs 0 and 2 show 10 and chairs 1 and 3 show
			// -10.
			assertEquals(i % 2 == next % 2 ? "10" : "-10", text(score).trim());
		}
		screenshotPopup("game_end");
		end.findViewById(R.id.again_btn).performClick();
		// "Again" closes the popup straight away, before any server answer.
		assertEquals(null, popup());
		// The same hand object is reused for the next deal.
		Host.runUntil("the next hand", () -> hand.getCount() >= 27 && hand.getPositively());
	}

	@Test
	public void playCardsSendsTheRaisedCardsAndRefusesAnInvalidChoice() {
		GameFrameEngine game = sit();
		HandCardControl hand = deal(game);
		GameLogic logic = logic(game);
		int i = 0;
		// two neighbouring ranks (no wild card, no joker) make no card type
		while (!plain(hand, logic, i) || !plain(hand, logic, i + 1) || logic.GetCardLogicValue(hand.m_Card[i].data) == logic.GetCardLogicValue(hand.m_Card[i + 1].data))
			i++;
		tap(game, i);
		tap(game, i + 1);
		// The pair is no valid type, so the out button is disabled; clicking it anyway only shows
		// the tips image and sends nothing.
		assertFalse(view(R.id.game_bt_out).isEnabled());
		view(R.id.game_bt_out).performClick();
		assertTrue(shown(R.id.game_img_tips));
		assertEquals(27, hand.getCount());
		// A second tap on i + 1 lowers it again, leaving the single card i raised, which is valid.
		tap(game, i + 1);
		assertTrue(view(R.id.game_bt_out).isEnabled());
		int card = hand.m_Card[i].data;
		view(R.id.game_bt_out).performClick();
		assertEquals(26, hand.getCount());
		// The card shows in view 2 only once the room has echoed the play back.
		Host.runUntil("the card back from the room", () -> Arrays.equals(new int[] { card }, onTable(game, 2)));
	}

	private static boolean plain(HandCardControl hand, GameLogic logic, int i) {
		int card = hand.m_Card[i].data;
		// Plain means below 0x4E (no joker) and not the wild card, which is the main value plus
		// 0x20.
		return card < 0x4E && card != logic.getMainValue() + 0x20;
	}

	@Test
	public void passShowsThePassMark() {
		GameFrameEngine game = sit();
		deal(game);
		// Leading the hinted play lets the round come back round to the player as a follower.
		view(R.id.game_bt_tip).performClick();
		view(R.id.game_bt_out).performClick();
		Host.runUntil("a turn to follow", () -> shown(R.id.game_bt_pass) && view(R.id.game_bt_pass).isEnabled());
		view(R.id.game_bt_pass).performClick();
		assertFalse(shown(R.id.game_bt_pass));
		// The pass mark appears in the player's own chat bubble.
		Host.runUntil("the pass mark", () -> shown(R.id.game_chatview_02));
	}

	@Test
	public void hintRaisesAValidPlay() {
		GameFrameEngine game = sit();
		HandCardControl hand = deal(game);
		view(R.id.game_bt_tip).performClick();
		int[] cards = raised(hand);
		GameLogic logic = logic(game);
		assertTrue(cards.length > 0);
		// Wild cards are resolved by magicCardData before GetCardType; any nonzero type counts as
		// valid.
		assertNotEquals(0, logic.GetCardType(logic.magicCardData(cards, cards.length), cards.length).getType());
		assertTrue(view(R.id.game_bt_out).isEnabled());
	}

	@Test
	public void trusteePlaysOnTheClockUntilADoubleTap() {
		GameFrameEngine game = sit();
		HandCardControl hand = deal(game);
		menu(R.id.gamemenu_bt_trustee);
		assertTrue(shown(R.id.game_img_trusteeflag));
		// The trustee plays for the player: one card fewer in hand, and cards in his own view.
		Host.runUntil("the robot's play", () -> hand.getCount() < 27 && onTable(game, 2).length > 0);
		// Two downs in a row count as the double tap that ends trustee.
		for (int i = 0; i < 2; i++)
			game.m_GameClientView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Host.runUntil("the robot gone", () -> !shown(R.id.game_img_trusteeflag));
	}

	@Test
	public void outClockExpiryPlaysForThePlayer() {
		GameFrameEngine game = sit();
		// Set before the deal so the first out clock already uses the short limit.
		ReflectionHelpers.setField(game, "TIME_OUT_CARD", 1);
		HandCardControl hand = deal(game);
		Host.runUntil("the clock's play", () -> hand.getCount() < 27 && onTable(game, 2).length > 0);
		// A play on the clock's expiry does not switch trustee on.
		assertFalse(shown(R.id.game_img_trusteeflag));
	}

	@Test
	public void payTributeWithTheHighestCard() {
		GameFrameEngine game = sit();
		int me = me();
		lastHand((me + 1) % 4, (me + 2) % 4, (me + 3) % 4, me);
		HandCardControl hand = deal(game);
		assertTrue(shown(R.id.game_bt_jingong));
		GameLogic logic = logic(game);
		int high = -1;
		// Picks the card with the highest logic value other than the wild card; on a tie the first
		// one found is kept.
		for (int i = 0; i < hand.getCount(); i++)
			if (hand.m_Card[i].data != logic.getMainValue() + 0x20
					&& (high < 0 || logic.GetCardLogicValue(hand.m_Card[i].data) > logic.GetCardLogicValue(hand.m_Card[high].data)))
				high = i;
		int card = hand.m_Card[high].data;
		// The lowest card is not allowed as the tribute, so the button stays disabled; the second
		// tap lowers it again.
		tap(game, hand.getCount() - 1);
		assertFalse(view(R.id.game_bt_jingong).isEnabled());
		tap(game, hand.getCount() - 1);
		tap(game, high);
		assertTrue(view(R.id.game_bt_jingong).isEnabled());
		view(R.id.game_bt_jingong).performClick();
		assertEquals(26, hand.getCount());
		// Getting the returned card brings the hand back to 27 and offers the out button.
		Host.runUntil("the returned card", () -> hand.getCount() == 27 && shown(R.id.game_bt_out));
		assertTrue(Arrays.equals(new int[] { card }, onTable(game, 2)));
		// the payer leads: his turn is the current one
		assertEquals(me, (int) ReflectionHelpers.<Integer>getField(game, "m_nCurrentUser"));
		assertFalse(view(R.id.game_bt_pass).isEnabled());
	}

	@Test
	public void returnTributeGivesBackTheChosenCard() {
		GameFrameEngine game = sit();
		int me = me();
		lastHand(me, (me + 1) % 4, (me + 2) % 4, (me + 3) % 4);
		HandCardControl hand = deal(game);
		Host.runUntil("the tribute", () -> shown(R.id.game_bt_huigong));
		// 27 dealt plus the tribute card received.
		assertEquals(28, hand.getCount());
		// the received card is raised (and its twin, if the hand has one)
		int got = raised(hand)[0];
		for (int c : raised(hand))
			assertEquals(got, c);
		assertFalse(view(R.id.game_bt_huigong).isEnabled());
		// The last index holds the lowest card, as the hand's order puts it last.
		int low = hand.getCount() - 1, card = hand.m_Card[low].data;
		// Every copy of the received card is tapped to lower it, leaving only the low card raised.
		for (int i = 0; i < hand.getCount(); i++)
			if (hand.m_Card[i].data == got)
				tap(game, i);
		tap(game, low);
		assertTrue(view(R.id.game_bt_huigong).isEnabled());
		// Copies are counted before and after, since the hand may hold two of the same card.
		long twins = count(hand, card);
		view(R.id.game_bt_huigong).performClick();
		assertEquals(27, hand.getCount());
		assertEquals(twins - 1, count(hand, card));
		// the payer (view 1) leads once he has the card back
		Host.runUntil("the payer's lead", () -> onTable(game, 1).length > 0);
		assertFalse(shown(R.id.game_bt_huigong));
	}

	private static long count(HandCardControl hand, int card) {
		return Arrays.stream(hand.m_Card, 0, hand.getCount()).filter(c -> c.data == card).count();
	}

	/**
	 * Read under the lock the server table's state is guarded by.
	 */
	private static boolean thrown() {
		synchronized (User.USERS) {
			return ReflectionHelpers.<Integer>getField(table(), "m_nThrown") > 0;
		}
	}

	@Test
	public void tributeReceivedDuringTheDealStaysInTheHand() throws Exception {
		GameFrameEngine game = sit();
		int me = me();
		lastHand(me, (me + 1) % 4, (me + 2) % 4, (me + 3) % 4);
		synchronized (User.USERS) { // a tribute of an earlier test counts no more
			ReflectionHelpers.setField(table(), "m_nThrown", 0);
		}
		view(R.id.game_bt_ready).performClick();
		// the main thread is busy while the deal and the tribute arrive
		for (long end = System.currentTimeMillis() + 10000; !thrown() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		Thread.sleep(200);
		Host.runUntil("the dealt hand", () -> hand(game).getPositively());
		// The tribute card must survive the deal handling that arrives with it.
		assertEquals(28, hand(game).getCount());
	}

	/** Back to the table list and, as the player is seated, straight into the game again: the room sends its play-status scene. */
	private static void rejoin(GameFrameEngine game, int button) {
		// The player stays seated, so showing the table list brings the room straight back to the
		// same game scene.
		ClientApp.showScene(Navigation.SCENE_ROOM_TABLE);
		Host.runUntil("the game again", () -> Host.scene() == game && shown(button));
	}

	@Test
	public void rejoinAtATributeKeepsTheTributeClock() {
		GameFrameEngine game = sit();
		// A short tribute clock; the test passes once it expires and the card is paid for the
		// player.
		ReflectionHelpers.setField(game, "TIME_THROW_CARD", 1);
		deal(game);
		int me = me();
		// the room has gone on to a tribute the player owes; no one holds the turn
		synchronized (User.USERS) {
			// 65535 is written as the turn holder, so the scene must offer the tribute button from
			// the tribute state alone.
			ReflectionHelpers.setField(table(), "m_nCurrent", 65535);
			ReflectionHelpers.setField(table(), "m_nTribute", 1);
			ReflectionHelpers.<int[]>getField(table(), "m_nThrowUser")[0] = me;
			ReflectionHelpers.<int[]>getField(table(), "m_nInceptUser")[0] = (me + 1) % 4;
		}
		rejoin(game, R.id.game_bt_jingong);
		Host.runUntil("the tribute paid on its clock", GameJobsTest::thrown);
	}

	@Test
	public void rejoinFollowsAPlateWithTwoWildCards() {
		GameFrameEngine game = sit();
		HandCardControl hand = deal(game);
		// w is the wild card's data, the main value plus 0x20.
		int me = me(), w = logic(game).getMainValue() + 0x20;
		// the player before him has played 777 888; he holds TT 99 and two wild cards
		synchronized (User.USERS) {
			// Only the first 7 slots of the player's server-side hand are overwritten, and his
			// count is set to match.
			System.arraycopy(new int[] { w, w, 0x1A, 0x0A, 0x19, 0x09, 0x03 }, 0, ReflectionHelpers.<int[][]>getField(table(), "m_cbHand")[me], 0, 7);
			ReflectionHelpers.<int[]>getField(table(), "m_nCount")[me] = 7;
			ReflectionHelpers.setField(table(), "m_cbTurn", new int[] { 0x28, 0x18, 0x08, 0x27, 0x17, 0x07 });
			// (me + 3) % 4 is the seat before the player, so his play is the one to follow.
			ReflectionHelpers.setField(table(), "m_nTurnWiner", (me + 3) % 4);
		}
		rejoin(game, R.id.game_bt_out);
		assertEquals(7, hand.getCount());
		// The hand keeps high cards first, so the first six are the two wild cards, TT and 99,
		// leaving the 0x03 last.
		for (int i = 0; i < 6; i++)
			tap(game, i);
		assertTrue(view(R.id.game_bt_out).isEnabled());
		view(R.id.game_bt_out).performClick();
		assertEquals(1, hand.getCount());
		assertEquals(0x03, hand.m_Card[0].data);
	}

	@Test
	public void chatWithAPhraseAndTypedText() throws Exception {
		GameFrameEngine game = sit();
		menu(R.id.gamemenu_bt_chat);
		((AdapterView<?>) popup().findViewById(R.id.chat_tx_select)).performItemClick(null, 2, 2);
		// Relies on the chat phrase string ids being consecutive from chatitem_00.
		String phrase = game.getString(R.string.chatitem_00 + 2);
		Host.runUntil("the phrase in my bubble", () -> shown(R.id.game_chatview_02) && phrase.equals(text(view(R.id.game_chatview_02))));
		menu(R.id.gamemenu_bt_chat);
		((EditText) popup().findViewById(R.id.chatcontrol_edit_msg)).setText("一起加油");
		screenshotPopup("game_chat");
		popup().findViewById(R.id.chatcontrol_bt_send).performClick();
		Host.runUntil("the typed text in my bubble", () -> "一起加油".equals(text(view(R.id.game_chatview_02))));
	}

	@Test
	public void expressionShowsInTheBubble() {
		sit();
		menu(R.id.gamemenu_bt_chat);
		popup().findViewById(R.id.chatcontrol_rbt_face).performClick();
		assertEquals(View.VISIBLE, popup().findViewById(R.id.chat_ex_select).getVisibility());
		((AdapterView<?>) popup().findViewById(R.id.chat_ex_select)).performItemClick(null, 5, 5);
		// The fifth expression is sent as the text 表情5 and shown as one image span.
		Host.runUntil("the expression in my bubble", () -> shown(R.id.game_chatview_02) && "表情5".equals(text(view(R.id.game_chatview_02))));
		Spanned bubble = (Spanned) ((TextView) view(R.id.game_chatview_02)).getText();
		assertEquals(1, bubble.getSpans(0, bubble.length(), ImageSpan.class).length);
	}

	@Test
	public void changeTableSeatsThePlayerAtAnother() {
		GameFrameEngine game = sit();
		int old = Kernel.getKernel().getCurTableID();
		menu(R.id.gamemenu_bt_desk);
		// Waits for a table id that differs from the old one and is not the 65535 value.
		Host.runUntil("the new table", () -> Kernel.getKernel().getCurTableID() != old && Kernel.getKernel().getCurTableID() != 65535);
		int table = Kernel.getKernel().getCurTableID(), me = me();
		// Each chair's nickname must match, the player's own and the robots' by the table*4 +
		// chair + 1 rule.
		Host.runUntil("the new table's players", () -> {
			for (int c = 0; c < 4; c++)
				if (!(c == me ? m_szNickName : "电脑玩家" + (table * 4 + c + 1)).equals(game.getClientUserItem(game.SwitchViewChairID(c)).GetNickName()))
					return false;
			return true;
		});
		assertTrue(shown(R.id.game_bt_ready));
	}

	@Test
	public void leaveWhilePlayingAsksFirst() {
		GameFrameEngine game = sit();
		deal(game);
		menu(R.id.gamemenu_bt_leave);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.game_exit_query), text(ask.findViewById(com.qp.lib_6603s.R.id.tip_msg)));
		// Cancel leaves the player in the same scene.
		ask.findViewById(com.qp.lib_6603s.R.id.tip_bt_cancel).performClick();
		assertSame(game, Host.scene());
		menu(R.id.gamemenu_bt_leave);
		ShadowDialog.getLatestDialog().findViewById(com.qp.lib_6603s.R.id.tip_bt_ok).performClick();
		// OK leaves the game: back on the table list with the 65535 table id.
		Host.runUntil("the tables", () -> Host.scene() instanceof GameRoomTables && Kernel.getKernel().GetMeUserItem().GetTableID() == 65535);
	}

	@Test
	public void headShowsThePlayersInfo() throws Exception {
		GameFrameEngine game = sit();
		int table = Kernel.getKernel().getCurTableID(), me = me();
		// Views 0, 1 and 3 are the other three seats; view 2 is the player's own.
		Host.runUntil("four players", () -> game.getClientUserItem(0).GetUserID() != 0 && game.getClientUserItem(1).GetUserID() != 0
				&& game.getClientUserItem(3).GetUserID() != 0);
		for (int v = 0; v < 4; v++) {
			view(HEADS[v]).performClick();
			// Chair from view: me = 1, v = 0 gives c = 3; robots' ids are 900000 + table*4 +
			// chair, so table 2 gives 900011.
			int c = (v + 2 + me) % 4, id = 900000 + table * 4 + c;
			assertEquals(c == me ? m_szNickName : "电脑玩家" + (id - 900000 + 1), text(popup().findViewById(R.id.pop_userinfo_txt_name)));
			if (c != me) {
				assertEquals("" + id, text(popup().findViewById(R.id.pop_userinfo_txt_id)));
				// The robots' fixed score and win record as formatted by the popup.
				assertEquals("10,000.00", text(popup().findViewById(R.id.pop_userinfo_txt_score)));
				assertEquals("0% 0胜 0负", text(popup().findViewById(R.id.pop_userinfo_txt_win)));
			}
		}
		screenshotPopup("game_userinfo");

		// started anew in the same process, its statics kept: the info is built on the new game scene
		ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
		Host.runUntil("the room list", () -> Host.scene() instanceof RoomList_Scene);
		// A fresh ClientApp activity in the same JVM, so the program's statics still hold the
		// earlier game.
		Robolectric.buildActivity(ClientApp.class).setup();
		Host.runUntil("the new menu", () -> Host.scene() instanceof Menu_Scene);
		((EditText) view(R.id.logininfo_edit_account)).setText("tgame" + s_nUser);
		((EditText) view(R.id.logininfo_edit_password)).setText("123456");
		view(R.id.login_btn).performClick();
		Host.enterRoom(0);
		view(R.id.quickin_btn).performClick();
		Host.runUntil("the new game", () -> Host.scene() instanceof GameFrameEngine && Host.scene() != game && shown(R.id.game_bt_ready));
		view(HEADS[2]).performClick(); // the player's own head: he is always there
		// The popup must be built on the new scene, not on the old game still held in statics.
		assertSame(Host.scene(), popup().getContext());
	}
}
