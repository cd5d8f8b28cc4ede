package stubs;

import com.cyrato.guandan.gamescene.assist.GameLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the game's room server: one table of four chairs, the virtual players
 * seated beside a user, and a plain hand (deal, tribute, plays and passes, conclude). A hand
 * ends when one player has played his last card; the others rank by the cards they hold.
 * No rule checking: the client checks its own plays, the virtual players use GameLogic hints.
 */
public class RoomTable {
	private static final int INVALID = RoomUser.INVALID;
	//发牌动画之后才进贡
	private static final int DEAL_TIME = 1500;

	final Room m_Room;
	final int m_nTableID;
	final RoomUser[] m_Seat = new RoomUser[4];
	String m_szPassword = "";
	int m_nStatus;
	private final GameLogic m_Logic = new GameLogic();
	//两队级数 (椅子 0/2, 1/3), 本局主牌
	private final int[] m_nLevel = { 2, 2 };
	private int m_nMainValue = 2;
	private final int[][] m_cbHand = new int[4][28];
	private final int[] m_nCount = new int[4];
	//上局名次 (null = 第一局)
	private int[] m_nOrder;
	private int m_nCurrent = INVALID, m_nTurnWiner = INVALID, m_nPassCount;
	private int[] m_cbTurn = new int[0];
	//进贡: 人数, 已扔, 已回
	private int m_nTribute, m_nThrown, m_nReturned;
	private final int[] m_nThrowUser = new int[2], m_nInceptUser = new int[2];
	private final int[] m_cbThrowCard = new int[2], m_cbInceptCard = new int[2];
	//局号: 过期的延时动作不执行
	private int m_nGen;

	RoomTable(Room room, int id) {
		m_Room = room;
		m_nTableID = id;
	}

	int lock() {
		return m_szPassword.isEmpty() ? 0 : 1;
	}

	int play() {
		return m_nStatus == 100 ? 1 : 0;
	}

	//桌子状态 (4,101)
	Packet status() {
		return new Packet().u16(m_nTableID).u8(lock()).u8(play()).u32(m_Room.lCellScore);
	}

	private boolean hasClient() {
		for (RoomUser u : m_Seat)
			if (u != null && u.m_Conn != null)
				return true;
		return false;
	}

	public boolean isEmpty() {
		for (RoomUser u : m_Seat)
			if (u != null)
				return false;
		return true;
	}

	private void later(Runnable r, int ms) {
		int gen = m_nGen;
		m_Room.later(() -> {
			if (gen == m_nGen)
				r.run();
		}, ms);
	}

	//发给本桌的用户
	public void send(int main, int sub, Packet p) {
		byte[] body = p.toBytes();
		for (RoomUser u : m_Seat)
			if (u != null && u.m_Conn != null)
				u.m_Conn.send(main, sub, body);
	}

	//用户坐下, 空椅子依次坐上电脑玩家
	public void sitDown(RoomUser u, int chair) {
		m_Seat[chair] = u;
		u.nTableID = m_nTableID;
		u.nChairID = chair;
		u.nStatus = 2;
		m_Room.status(u);
		if (m_szPassword.isEmpty() && !u.szRulePass.isEmpty()) {
			m_szPassword = u.szRulePass;
			m_Room.tableStatus(this);
		}
		for (int i = 0, n = 1; i < 4; i++)
			if (m_Seat[i] == null) {
				int c = i;
				later(() -> addVirtual(c), Room.DELAY * n++);
			}
	}

	private void addVirtual(int chair) {
		if (m_Seat[chair] != null || !hasClient())
			return;
		long id = 900000 + m_nTableID * 4 + chair;
		RoomUser v = new RoomUser(id, "电脑玩家" + (m_nTableID * 4 + chair + 1), (int) (id % 16));
		m_Seat[chair] = v;
		v.nTableID = m_nTableID;
		v.nChairID = chair;
		v.nStatus = 2;
		m_Room.enter(v);
		later(() -> ready(v), Room.DELAY);
	}

	public void standUp(RoomUser u) {
		if (m_nStatus == 100) {
			m_nGen++;
			m_nStatus = 0;
			m_nOrder = null;
			m_Room.tableStatus(this);
		}
		m_Seat[u.nChairID] = null;
		u.nTableID = u.nChairID = INVALID;
		u.nStatus = 1;
		m_Room.status(u);
		if (!hasClient()) {
			//新来的玩家从第一局开始 (无进贡)
			m_nGen++;
			m_nOrder = null;
			//电脑玩家也起立 (状态 1) 再离开房间
			for (RoomUser s : m_Seat)
				if (s != null)
					m_Room.leave(s);
		}
	}

	public void ready(RoomUser u) {
		if (m_nStatus != 0 || u.nTableID != m_nTableID || u.nStatus != 2)
			return;
		u.nStatus = 3;
		m_Room.status(u);
		for (RoomUser s : m_Seat)
			if (s == null || s.nStatus != 3)
				return;
		startHand();
	}

	//发牌: 两副牌, 每人 27 张; 上局末游一方进贡
	private void startHand() {
		m_nGen++;
		m_nStatus = 100;
		for (RoomUser s : m_Seat) {
			s.nStatus = 5;
			m_Room.status(s);
		}
		m_Room.tableStatus(this);
		m_nMainValue = m_nLevel[m_nOrder == null ? 0 : m_nOrder[0] % 2];
		m_Logic.setMainValue(m_nMainValue);
		List<Integer> cards = new ArrayList<Integer>();
		for (int deck = 0; deck < 2; deck++) {
			for (int color = 0; color < 4; color++)
				for (int value = 1; value <= 13; value++)
					cards.add(color << 4 | value);
			cards.add(0x4E);
			cards.add(0x4F);
		}
		Collections.shuffle(cards);
		for (int i = 0; i < 4; i++) {
			Arrays.fill(m_cbHand[i], 0);
			for (int j = 0; j < 27; j++)
				m_cbHand[i][j] = cards.get(i * 27 + j);
			m_nCount[i] = 27;
		}
		m_nThrown = m_nReturned = 0;
		Arrays.fill(m_cbThrowCard, 0);
		Arrays.fill(m_cbInceptCard, 0);
		m_nTribute = m_nOrder == null ? 0 : m_nOrder[1] == (m_nOrder[0] + 2) % 4 ? 2 : 1;
		for (int k = 0; k < m_nTribute; k++) {
			m_nThrowUser[k] = m_nOrder[3 - k];
			m_nInceptUser[k] = m_nOrder[k];
		}
		m_cbTurn = new int[0];
		m_nTurnWiner = INVALID;
		m_nPassCount = 0;
		m_nCurrent = m_nTribute > 0 ? INVALID : m_nOrder != null ? m_nOrder[0] : firstClient();
		for (int i = 0; i < 4; i++) {
			if (m_Seat[i].m_Conn == null)
				continue;
			Packet p = new Packet().u8(m_nMainValue);
			for (int k = 0; k < 4; k++)
				p.u8(m_nLevel[k % 2]);
			p.skip(16).u8(thrower(i) >= 0 ? 1 : 0).u16(m_nCurrent);
			for (int j = 0; j < 27; j++)
				p.u8(m_cbHand[i][j]);
			m_Seat[i].m_Conn.send(100, 100, new Packet().u8(100).u8(0));
			m_Seat[i].m_Conn.send(200, 100, p);
		}
		for (int k = 0; k < m_nTribute; k++) {
			int c = m_nThrowUser[k];
			if (m_Seat[c].m_Conn == null)
				later(() -> throwCard(c, pick(c, true)), DEAL_TIME + Room.DELAY * k);
		}
		next();
	}

	private int firstClient() {
		for (int i = 0; i < 4; i++)
			if (m_Seat[i].m_Conn != null)
				return i;
		return 0;
	}

	private int thrower(int chair) {
		for (int k = 0; k < m_nTribute; k++)
			if (m_nThrowUser[k] == chair && m_cbThrowCard[k] == 0)
				return k;
		return -1;
	}

	//电脑玩家进贡最大的牌 (红桃主牌除外), 回贡最小的牌
	private int pick(int chair, boolean high) {
		int card = 0, best = 0;
		for (int j = 0; j < m_nCount[chair]; j++) {
			int c = m_cbHand[chair][j], v = m_Logic.GetCardLogicValue(c);
			if (high && c == m_nMainValue + 0x20)
				continue;
			if (card == 0 || (high ? v > best : v < best)) {
				card = c;
				best = v;
			}
		}
		return card;
	}

	private void remove(int chair, int[] cards) {
		GameLogic.RemoveCard(cards, cards.length, m_cbHand[chair], m_nCount[chair]);
		m_nCount[chair] -= cards.length;
	}

	public void throwCard(int chair, int card) {
		int k = thrower(chair);
		if (m_nStatus != 100 || k < 0)
			return;
		remove(chair, new int[] { card });
		m_cbThrowCard[k] = card;
		send(200, 101, new Packet().u16(chair).u8(card));
		if (++m_nThrown < m_nTribute)
			return;
		Packet p = new Packet().u8(m_nTribute);
		for (int i = 0; i < 2; i++)
			p.u16(i < m_nTribute ? m_nInceptUser[i] : INVALID);
		p.u8(m_cbThrowCard[0]).u8(m_cbThrowCard[1]);
		for (int i = 0; i < m_nTribute; i++)
			m_cbHand[m_nInceptUser[i]][m_nCount[m_nInceptUser[i]]++] = m_cbThrowCard[i];
		send(200, 102, p);
		for (int i = 0; i < m_nTribute; i++) {
			int c = m_nInceptUser[i];
			if (m_Seat[c].m_Conn == null)
				later(() -> returnCard(c, pick(c, false)), Room.DELAY * (i + 1));
		}
	}

	public void returnCard(int chair, int card) {
		int k = m_nInceptUser[0] == chair ? 0 : m_nInceptUser[1] == chair ? 1 : -1;
		if (m_nStatus != 100 || m_nThrown < m_nTribute || k < 0 || k >= m_nTribute || m_cbInceptCard[k] != 0)
			return;
		remove(chair, new int[] { card });
		int to = m_nThrowUser[k];
		m_cbHand[to][m_nCount[to]++] = card;
		m_cbInceptCard[k] = card;
		//回贡完成: 进贡的末游先出
		m_nCurrent = ++m_nReturned == m_nTribute ? m_nThrowUser[0] : INVALID;
		send(200, 103, new Packet().u16(chair).u16(to).u8(card).u16(m_nCurrent));
		next();
	}

	//电脑玩家: 首出用提示, 跟牌时对家最大则不要, 否则用提示或不要
	private void next() {
		int c = m_nCurrent;
		if (c != INVALID && m_Seat[c].m_Conn == null)
			later(() -> {
				if (m_nCurrent != c)
					return;
				int[] hand = Arrays.copyOf(m_cbHand[c], m_nCount[c]);
				m_Logic.SortCardList(hand, hand.length, GameLogic.ST_ORDER);
				GameLogic.OutCardResult r = null;
				if (m_cbTurn.length == 0)
					r = m_Logic.SearchOutCardResult(hand, hand.length);
				else if (m_nTurnWiner != (c + 2) % 4)
					r = m_Logic.SearchOutCardResult(hand, hand.length, m_cbTurn, m_cbTurn.length);
				if (r == null || r.count == 0)
					passCard(c);
				else
					outCard(c, Arrays.copyOf(r.data, r.count));
			}, Room.DELAY);
	}

	public void outCard(int chair, int[] cards) {
		if (m_nStatus != 100 || chair != m_nCurrent || cards.length == 0)
			return;
		remove(chair, cards);
		m_Logic.SortCardList(cards, cards.length, GameLogic.ST_ORDER);
		m_cbTurn = cards;
		m_nTurnWiner = chair;
		m_nPassCount = 0;
		m_nCurrent = m_nCount[chair] == 0 ? INVALID : (chair + 1) % 4;
		Packet p = new Packet().u8(cards.length).u16(m_nCurrent).u16(chair);
		for (int c : cards)
			p.u8(c);
		send(200, 104, p);
		if (m_nCount[chair] == 0)
			conclude(chair);
		else
			next();
	}

	public void passCard(int chair) {
		if (m_nStatus != 100 || chair != m_nCurrent || m_cbTurn.length == 0)
			return;
		boolean over = ++m_nPassCount == 3;
		m_nCurrent = over ? m_nTurnWiner : (chair + 1) % 4;
		if (over) {
			m_cbTurn = new int[0];
			m_nPassCount = 0;
		}
		send(200, 105, new Packet().u8(over ? 1 : 0).u16(m_nCurrent).u16(chair));
		next();
	}

	//结束: 头游之后按余牌张数排名; 对家名次定升级数与得分
	private void conclude(int first) {
		List<Integer> rest = new ArrayList<Integer>();
		for (int i = 1; i < 4; i++)
			rest.add((first + i) % 4);
		rest.sort((a, b) -> m_nCount[a] - m_nCount[b]);
		m_nOrder = new int[] { first, rest.get(0), rest.get(1), rest.get(2) };
		int up = 3 - rest.indexOf((first + 2) % 4), team = first % 2;
		m_nLevel[team] = Math.min(13, m_nLevel[team] + up);
		long[] score = new long[4];
		Packet p = new Packet();
		for (int i = 0; i < 4; i++) {
			score[i] = (i % 2 == team ? up : -up) * m_Room.lCellScore;
			p.u32(score[i]);
		}
		p.skip(16);
		for (int i = 0; i < 4; i++)
			p.u8(m_nCount[i]);
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 28; j++)
				p.u8(j < m_nCount[i] ? m_cbHand[i][j] : 0);
		send(200, 107, p);
		m_nStatus = 0;
		m_nCurrent = INVALID;
		for (int i = 0; i < 4; i++) {
			RoomUser u = m_Seat[i];
			boolean win = score[i] > 0;
			if (u.m_User != null)
				u.m_User.onGameEnd(win, m_Room.bGold ? score[i] : 0);
			else if (win)
				u.lWinCount++;
			else
				u.lLostCount++;
			if (u.m_User == null || !m_Room.bGold)
				u.lScore += score[i];
			m_Room.score(u);
			u.nStatus = 2;
			m_Room.status(u);
			if (u.m_Conn == null)
				later(() -> ready(u), Room.DELAY * (i + 1));
		}
		m_Room.tableStatus(this);
	}

	//场景 (100,101): 空闲 CMD_S_StatusFree, 游戏中 CMD_S_StatusPlay
	public Packet scene(int chair) {
		Packet p = new Packet().u32(m_Room.lCellScore);
		if (m_nStatus != 100)
			return p.u32(0);
		p.u16(m_nCurrent).skip(16).u8(m_nMainValue);
		for (int k = 0; k < 4; k++)
			p.u8(m_nLevel[k % 2]);
		p.u16(0).skip(8).u8(m_nTribute);
		p.u16(m_nThrowUser[0]).u16(m_nThrowUser[1]).u16(m_nInceptUser[0]).u16(m_nInceptUser[1]);
		p.u8(m_cbThrowCard[0]).u8(m_cbThrowCard[1]).u8(m_cbInceptCard[0]).u8(m_cbInceptCard[1]);
		int n = m_cbTurn.length;
		int[] magic = m_Logic.magicCardData(m_cbTurn, n);
		p.u16(m_nTurnWiner).u8(m_Logic.GetCardType(magic, n).getType()).u8(n);
		for (int j = 0; j < 28; j++)
			p.u8(j < n ? m_cbTurn[j] : 0);
		for (int j = 0; j < 28; j++)
			p.u8(m_cbHand[chair][j]);
		for (int j = 0; j < 28; j++)
			p.u8(j < n ? magic[j] : 0);
		for (int i = 0; i < 4; i++)
			p.u8(m_nCount[i]);
		return p.u32(0);
	}
}
