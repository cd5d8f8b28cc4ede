package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for the game's room servers: one room of PlazaServer.ROOMS on 127.0.0.1 at its
 * port (users, tables, broadcasts, the virtual players' timer). All state is guarded by User.USERS.
 */
public class Room {
	public static final int TABLE_COUNT = 16;
	//电脑玩家动作间隔 (毫秒)
	public static int DELAY = 500;
	public static final List<Room> ROOMS = new ArrayList<Room>();

	public final int nServerType;
	public final boolean bGold;
	public final long lCellScore;
	public final List<RoomUser> m_Users = new ArrayList<RoomUser>();
	public final RoomTable[] m_Tables = new RoomTable[TABLE_COUNT];
	private final ScheduledExecutorService m_Timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "room-timer");
		t.setDaemon(true);
		return t;
	});

	Room(int type, long cell) {
		nServerType = type;
		bGold = (type & 1) != 0;
		lCellScore = cell;
		for (int i = 0; i < TABLE_COUNT; i++)
			m_Tables[i] = new RoomTable(this, i);
	}

	//房间列表中的每个房间一个服务 (重复调用无效)
	public static synchronized void start() throws IOException {
		if (!ROOMS.isEmpty())
			return;
		for (int[] r : PlazaServer.ROOMS) {
			Room room = new Room(r[1], r[4]);
			Connection.listen(r[3], s -> new RoomServer(s, room));
			ROOMS.add(room);
		}
	}

	//系统消息 (1000,1) 或游戏中的系统消息 (100,200), 发给房间里的这个用户
	public static void sendSystemMessage(long userID, int main, int type, String text) {
		synchronized (User.USERS) {
			for (Room r : ROOMS) {
				RoomUser u = r.find(userID);
				if (u != null && u.m_Conn != null)
					u.m_Conn.send(main, main == 100 ? 200 : 1, new Packet().u16(type).u16(text.length()).str(text, 0));
			}
		}
	}

	//延时执行 (持 User.USERS)
	public void later(Runnable r, int ms) {
		m_Timer.schedule(() -> {
			synchronized (User.USERS) {
				r.run();
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	public RoomUser find(long id) {
		for (RoomUser u : m_Users)
			if (u.lUserID == id)
				return u;
		return null;
	}

	public RoomUser at(int table, int chair) {
		return table < TABLE_COUNT && chair < 4 ? m_Tables[table].m_Seat[chair] : null;
	}

	public void broadcast(int main, int sub, Packet p) {
		byte[] body = p == null ? null : p.toBytes();
		for (RoomUser u : m_Users)
			if (u.m_Conn != null)
				u.m_Conn.send(main, sub, body);
	}

	public void enter(RoomUser u) {
		if (!m_Users.contains(u))
			m_Users.add(u);
		broadcast(3, 100, u.head(bGold));
	}

	//离开房间 (断线或重复登录)
	public void leave(RoomUser u) {
		if (u.nTableID != RoomUser.INVALID)
			m_Tables[u.nTableID].standUp(u);
		m_Users.remove(u);
		u.nStatus = 0;
		broadcast(3, 102, u.status());
	}

	public void status(RoomUser u) {
		broadcast(3, 102, u.status());
	}

	public void score(RoomUser u) {
		broadcast(3, 101, u.scorePacket(bGold));
	}

	public void tableStatus(RoomTable t) {
		broadcast(4, 101, t.status());
	}

	//桌子列表 (4,100)
	public Packet tableInfo() {
		Packet p = new Packet().u16(TABLE_COUNT);
		for (RoomTable t : m_Tables)
			p.u8(t.lock()).u8(t.play()).u32(lCellScore);
		return p;
	}
}
