/*
 * Checks the card rules of a game at level 2 through GameLogic: how plays are classified, how
 * level cards and the heart wild change values, which play beats which, what the hint search
 * proposes, and how the four card sorts order a hand. Each helper sorts a copy of its cards with
 * ST_ORDER before asking GameLogic, so the rules always get sorted input. Two more tests cover how
 * Kernel maps chairs to view positions and how GameClock queues its countdown messages on the
 * Robolectric main looper. Each of those two puts the shared state it touches back in a finally
 * block.
 */
package rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import com.cyrato.guandan.assist.GameClock;
import com.cyrato.guandan.gamescene.assist.CardType;
import com.cyrato.guandan.gamescene.assist.GameLogic;

import host.Host;
import kernel.Kernel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Cards: suit in the high nibble (0x20 hearts, 0x40 jokers 0x4E/0x4F), rank 1 (ace) to 13 in the low one; the level is 2. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private static final int W = 0x22; // heart level card, the wild
	private final GameLogic logic = new GameLogic(2);

	private int[] sorted(int... cards) {
		// Cloned so the caller's array is not reordered, since some arrays, such as the straight
		// and the bomb, are reused across several asserts.
		int[] a = cards.clone();
		logic.SortCardList(a, a.length, GameLogic.ST_ORDER);
		return a;
	}

	/** "type/value" of a play as the game judges it: sorted, wilds resolved. */
	private String type(int... cards) {
		int[] a = sorted(cards);
		// magicCardData runs on the sorted copy before GetCardType, and the result reads as
		// getType()/getValue(); for example, 0x01 alone gives "1/14" because the ace ranks above
		// the king.
		CardType t = logic.GetCardType(logic.magicCardData(a, a.length), a.length);
		return t.getType() + "/" + t.getValue();
	}

	private boolean beats(int[] turn, int... next) {
		int[] f = sorted(turn), n = sorted(next);
		// True when next beats turn: against the straight 3-7 below, a straight to 8 gives true
		// and the ace-low straight gives false.
		return logic.CompareCard(f, f.length, n, n.length);
	}

	@Test
	public void cardTypesFollowTheShapesOfThePlays() {
		assertEquals("1/14", type(0x01));
		assertEquals("2/5", type(0x05, 0x15));
		assertEquals("3/5", type(0x05, 0x15, 0x25));
		// The five cards are three fives and two kings, and the value is the triple's rank 5, not
		// the pair's 13.
		assertEquals("7/5", type(0x3D, 0x05, 0x15, 0x0D, 0x25));
		assertEquals("4/7", type(0x03, 0x14, 0x25, 0x06, 0x07));
		// 10 to ace counts the ace high as 14, while in the next play, A-2-3-4-5, the ace is low
		// and the value is 5; the non-heart 2 plays there as a plain 2.
		assertEquals("4/14", type(0x0A, 0x1B, 0x0C, 0x0D, 0x11));
		assertEquals("4/5", type(0x01, 0x12, 0x03, 0x34, 0x05));
		assertEquals("5/5", type(0x03, 0x13, 0x04, 0x14, 0x05, 0x15));
		assertEquals("6/4", type(0x03, 0x13, 0x23, 0x04, 0x14, 0x24));
		assertEquals("8/7", type(0x07, 0x17, 0x27, 0x37));
		assertEquals("9/7", type(0x07, 0x17, 0x27, 0x37, 0x07));
		assertEquals("13/7", type(0x07, 0x17, 0x27, 0x37, 0x07, 0x17, 0x27, 0x37));
		// All five cards share the suit nibble 0x30, so the same kind of run becomes type 10
		// instead of a straight.
		assertEquals("10/7", type(0x33, 0x34, 0x35, 0x36, 0x37));
		assertEquals("16/17", type(0x4E, 0x4F, 0x4E, 0x4F));
		// Rejected in order: a gap at 5, a run wrapping from the king past the ace, two different
		// jokers, a pair with a single, only two consecutive pairs, a six-card run, and a joker
		// filling a straight.
		int[][] bad = { { 0x03, 0x04, 0x16, 0x07, 0x08 }, { 0x0C, 0x1D, 0x01, 0x12, 0x03 }, { 0x4E, 0x4F }, { 0x03, 0x13, 0x04 },
				{ 0x03, 0x13, 0x04, 0x14 }, { 0x03, 0x14, 0x05, 0x06, 0x07, 0x08 }, { 0x0A, 0x1B, 0x0C, 0x0D, 0x4E } };
		for (int[] cards : bad)
			assertEquals(Arrays.toString(cards), "0/0", type(cards));
	}

	@Test
	public void levelCardRanksAboveTheAceAndItsHeartIsWild() {
		// 0x12 is a 2 outside hearts, so as the level card it scores 15, one above the ace; the
		// next line shows that a joker scores 16.
		assertEquals("1/15", type(0x12));
		assertEquals("1/16", type(0x4E));
		// With level 9, the 9 takes logic value 15 and the 2 falls back to its face value 2.
		assertEquals(15, new GameLogic(9).GetCardLogicValue(0x39));
		assertEquals(2, new GameLogic(9).GetCardLogicValue(0x02));
		assertEquals("2/7", type(0x07, W));
		assertEquals("8/7", type(0x07, 0x17, 0x27, W));
		// The wild stands in for the missing 5 of the run.
		assertEquals("4/7", type(0x03, 0x14, W, 0x26, 0x07));
		assertEquals("10/7", type(0x33, 0x34, W, 0x36, 0x37));
		// The wild joins the kings rather than the fives, so the full house takes value 13.
		assertEquals("7/13", type(0x0D, 0x1D, W, 0x05, 0x15));
		// Here the wild becomes the second 4, which gives three consecutive pairs topped by 5.
		assertEquals("5/5", type(0x03, 0x13, 0x04, W, 0x05, 0x15));
		// A wild cannot pair with a joker, so the play is rejected.
		assertEquals("0/0", type(0x4F, W));
	}

	@Test
	public void playsBeatOnlyTheSameShapeHigherOrABiggerBomb() {
		int[] straight = { 0x03, 0x14, 0x25, 0x06, 0x07 };
		assertTrue(beats(straight, 0x04, 0x15, 0x26, 0x07, 0x08));
		// Six cards make no straight, so they cannot answer one.
		assertFalse(beats(straight, 0x13, 0x04, 0x15, 0x26, 0x07));
		// The ace-low straight has value 5, below the 7 of the turn.
		assertFalse(beats(straight, 0x01, 0x12, 0x03, 0x34, 0x05));
		assertTrue(beats(new int[] { 0x01 }, 0x12));
		assertFalse(beats(new int[] { 0x03 }, 0x05, 0x15));
		// A triple with a pair does not answer a bare triple, even at a higher rank.
		assertFalse(beats(new int[] { 0x05, 0x15, 0x25 }, 0x09, 0x19, 0x29, 0x03, 0x13));
		int[] bomb = { 0x0D, 0x1D, 0x2D, 0x3D };
		assertTrue(beats(straight, bomb));
		assertFalse(beats(bomb, straight));
		// Among four-card bombs the rank decides, and a five-card bomb beats four kings even when
		// made of threes.
		assertTrue(beats(bomb, 0x01, 0x11, 0x21, 0x31));
		assertFalse(beats(bomb, 0x09, 0x19, 0x29, 0x39));
		assertTrue(beats(bomb, 0x03, 0x13, 0x23, 0x33, 0x03));
		int[] flush = { 0x33, 0x34, 0x35, 0x36, 0x37 };
		// The bomb order these asserts show: a straight flush beats five aces, six threes beat the
		// straight flush, and four jokers beat eight sevens.
		assertTrue(beats(new int[] { 0x01, 0x11, 0x21, 0x31, 0x01 }, flush));
		assertTrue(beats(flush, 0x03, 0x13, 0x23, 0x33, 0x03, 0x13));
		assertTrue(beats(new int[] { 0x07, 0x17, 0x27, 0x37, 0x07, 0x17, 0x27, 0x37 }, 0x4E, 0x4E, 0x4F, 0x4F));
		// two wilds read 55 66 WW as 555 666 against a plate, but the plate cannot beat them read as pairs
		int[] plate = { 0x03, 0x13, 0x23, 0x04, 0x14, 0x24 }, wildPairs = { 0x05, 0x15, 0x06, 0x16, W, W };
		assertTrue(beats(plate, wildPairs));
		assertFalse(beats(wildPairs, plate));
	}

	@Test
	public void hintFindsTheLowestPlayThatBeatsTheTurn() {
		// The hand holds 0x4F, the wild, four kings, three queens, a pair of nines, the run 3-7 in
		// suit 0x30, a 10 and a 5, and it has no card of rank 8.
		int[] hand = sorted(0x4F, W, 0x0D, 0x1D, 0x2D, 0x3D, 0x0C, 0x1C, 0x2C, 0x09, 0x19, 0x33, 0x34, 0x35, 0x36, 0x37, 0x0A, 0x05);
		int[][] turns = { { 0x08 }, { 0x06, 0x16 }, { 0x05, 0x15, 0x25 }, { 0x05, 0x15, 0x25, 0x08, 0x18 }, { 0x03, 0x14, 0x25, 0x06, 0x07 },
				{ 0x07, 0x17, 0x27, 0x37 }, { 0x13, 0x14, 0x15, 0x16, 0x17 } };
		// Expected answers in order: the lone 10 rather than a 9 from the pair, the nines, three
		// queens, queens with a pair, a straight to 8 that needs the wild as its 8, four queens
		// made with the wild, and a same-suit run to 8 that also needs the wild.
		String[] want = { "1/10", "2/9", "3/12", "7/12", "4/8", "8/12", "10/8" };
		for (int i = 0; i < turns.length; i++) {
			int[] turn = sorted(turns[i]);
			GameLogic.OutCardResult r = logic.SearchOutCardResult(hand, hand.length, turn, turn.length);
			assertEquals(Arrays.toString(turns[i]), want[i], r.type + "/" + r.value);
			int[] play = sorted(Arrays.copyOf(r.data, r.count));
			// The proposed cards must also pass CompareCard against the turn, so a hint with the
			// right type and value that does not beat the turn still fails.
			assertTrue(Arrays.toString(turns[i]), logic.CompareCard(turn, turn.length, play, play.length));
		}
		int[] jokers = { 0x4F, 0x4F, 0x4E, 0x4E };
		// Nothing in the hand beats four jokers, so the search returns no cards.
		assertEquals(0, logic.SearchOutCardResult(hand, hand.length, jokers, 4).count);
		// a straight flush answers a pair or a five-card bomb of any rank
		int[] flushHand = sorted(0x33, 0x34, 0x35, 0x36, 0x37, 0x09);
		for (int[] turn : new int[][] { sorted(0x1D, 0x0D), sorted(0x0D, 0x0D, 0x1D, 0x2D, 0x3D) })
			assertEquals(10, logic.SearchOutCardResult(flushHand, 6, turn, turn.length).type);
		// leading: the whole hand when it is one play, else the lowest single
		assertEquals(5, logic.SearchOutCardResult(sorted(0x03, 0x14, 0x25, 0x06, 0x07), 5).count);
		GameLogic.OutCardResult lead = logic.SearchOutCardResult(sorted(0x09, 0x19, 0x05, 0x1D, 0x3D, 0x2D), 6);
		// Leading from 9 9 5 K K K, the answer is the single 5, not the pair or the triple.
		assertEquals("1/5", lead.type + "/" + lead.value);
		// a hand of bombs only leads the smallest; six equal cards are a six-card bomb
		int[] bombs = sorted(0x07, 0x17, 0x27, 0x37, 0x07, 0x17, 0x09, 0x19, 0x29, 0x39, 0x09, 0x19);
		assertEquals(11, logic.SearchOutCardResult(bombs, bombs.length).type);
	}

	@Test
	public void sortingOrdersByRankCountOrSuit() {
		int[] cards = { 0x05, 0x4E, 0x01, 0x12, W, 0x0D, 0x35, 0x4F };
		logic.SortCardList(cards, cards.length, GameLogic.ST_ORDER);
		// ST_ORDER gives the 0x4F joker, the 0x4E joker, the heart level card, the other level
		// card, then the ace and the king, and among the fives the higher suit nibble comes first.
		assertArrayEquals(new int[] { 0x4F, 0x4E, W, 0x12, 0x01, 0x0D, 0x35, 0x05 }, cards);
		cards = new int[] { 0x05, 0x09, 0x19, 0x01, 0x29, 0x15, 0x0D };
		logic.SortCardList(cards, cards.length, GameLogic.ST_COUNT);
		// ST_COUNT puts the triple of nines first, then the pair of fives, then the singles with
		// the ace above the king.
		assertArrayEquals(new int[] { 0x29, 0x19, 0x09, 0x15, 0x05, 0x01, 0x0D }, cards);
		cards = new int[] { 0x05, 0x4E, 0x01, 0x12, 0x0D };
		logic.SortCardList(cards, cards.length, GameLogic.ST_VALUE);
		// ST_VALUE goes by the low nibble alone: the joker's E sorts above the king's D, and the
		// level card and the ace sort last as 2 and 1.
		assertArrayEquals(new int[] { 0x4E, 0x0D, 0x05, 0x12, 0x01 }, cards);
		cards = new int[] { 0x05, 0x21, 0x3D, 0x12, 0x0D };
		logic.SortCardList(cards, cards.length, GameLogic.ST_COLOR);
		// ST_COLOR orders by suit nibble, highest first.
		assertArrayEquals(new int[] { 0x3D, 0x21, 0x12, 0x0D, 0x05 }, cards);
	}

	@Test
	public void ownSeatShowsAtTheBottomAndThePartnerOpposite() {
		Kernel before = Kernel.getKernel();
		try {
			Kernel kernel = new Kernel();
			kernel.setCurChairID(1);
			int[] views = new int[4];
			for (int chair = 0; chair < 4; chair++)
				views[chair] = kernel.SwitchViewChairID(chair);
			// With chair 1 as the own seat, chair c maps to view (c + 1) mod 4, so chair 1 itself
			// shows at view 2.
			assertArrayEquals(new int[] { 1, 2, 3, 0 }, views);
			// A chair outside 0..3, including 65535 itself, maps to 65535.
			assertEquals(65535, kernel.SwitchViewChairID(4));
			assertEquals(65535, kernel.SwitchViewChairID(65535));
		} finally {
			// Writes the kernel read before the test back into the static field instance, so later
			// tests see the same one.
			ReflectionHelpers.setStaticField(Kernel.class, "instance", before);
		}
	}

	@Test
	public void gameClockTicksTheSecondsDownThenStops() throws Exception {
		Host.start();
		GameClock clock = new GameClock();
		clock.onInit();
		try {
			clock.setGameClock(1, 3, 301, 2);
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to ten seconds until user 3's clock reads -1.
			while (clock.getUserClock(3) != -1 && System.currentTimeMillis() < end)
				Thread.sleep(20);
			// The extra 1.5 s would let one more tick arrive if the clock kept running after
			// reaching -1.
			Thread.sleep(1500);
			assertEquals(-1, clock.getUserClock(3));
			assertEquals(0, clock.getUserClock(2));
			List<String> ticks = new ArrayList<>();
			// The ticks stay pending on the main looper, and queued() returns them in queue order.
			for (Message m : queued())
				ticks.add(m.arg1 + "/" + m.arg2 + "/" + m.obj);
			assertEquals(Arrays.asList("301/1/2", "301/1/1", "301/1/0"), ticks);
			// After killGameClock(301), no clock message is left in the queue and user 3's clock
			// reads 0.
			clock.killGameClock(301);
			assertEquals(0, queued().size());
			assertEquals(0, clock.getUserClock(3));
		} finally {
			clock.onDestory();
		}
	}

	/** The clock messages (1003) waiting on the main looper. */
	private static List<Message> queued() {
		List<Message> list = new ArrayList<>();
		// Walks the MessageQueue's private linked list from mMessages through each message's next
		// field by reflection, because the public Looper API has no way to list pending messages.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.what == 1003)
				list.add(m);
		return list;
	}
}
