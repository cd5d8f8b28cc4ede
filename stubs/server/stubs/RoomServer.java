package stubs;

import java.io.IOException;
import java.net.Socket;

/**
 * Plain stand-in for the game's room server: one client connection to a Room (logon with the
 * plaza's dynamic password, seats, game frame, chat, trumpet, and bank/task/exchange computed
 * like the plaza stand-in). The hand itself is played by RoomTable.
 */
public class RoomServer extends Connection {
	private final Room m_Room;
	private RoomUser m_Me;

	RoomServer(Socket socket, Room room) throws IOException {
		super(socket);
		m_Room = room;
	}

	@Override
	public void run() {
		try {
			super.run();
		} finally {
			synchronized (User.USERS) {
				if (m_Me != null && m_Room.m_Users.contains(m_Me))
					m_Room.leave(m_Me);
			}
		}
	}

	@Override
	protected void onPacket(int main, int sub, Packet p) {
		synchronized (User.USERS) {
			if (main == 1 && sub == 2)
				onLogon(p);
			else if (m_Me == null)
				return;
			else if (main == 3)
				onUser(sub, p);
			else if (main == 5)
				onInsure(sub, p);
			else if (main == 6)
				onTask(sub, p);
			else if (main == 7 && sub == 400)
				send(7, 401, PlazaServer.exchangeParameter());
			else if (main == 7 && (sub == 404 || sub == 405))
				send(7, 406, PlazaServer.exchange(p, sub == 405));
			else if (main == 100 && sub == 6)
				m_Me.lOnLineCheck = p.remaining() < 4 ? 0 : p.readU32();
			else if (main == 100 || main == 200)
				onGame(main * 1000 + sub, p);
		}
	}

	private RoomTable table() {
		return m_Me.nTableID < Room.TABLE_COUNT ? m_Room.m_Tables[m_Me.nTableID] : null;
	}

	//登录 (1,2): 广场给的动态密码
	private void onLogon(Packet p) {
		User u = User.get(p.skip(11).readU32());
		String pass = p.readStr(66);
		if (u == null || u.szDynamicPass.isEmpty() || !u.szDynamicPass.equals(pass)) {
			send(1, 101, new Packet().u32(1).str("登录房间失败，请重新登录游戏", 0));
			return;
		}
		RoomUser old = m_Room.find(u.lUserID);
		if (old != null) {
			m_Room.leave(old);
			old.m_Conn.close();
		}
		m_Me = new RoomUser(u, this);
		send(1, 100, new Packet().u32(0).u32(0));
		send(2, 101, new Packet().u16(Room.TABLE_COUNT).u16(4).u16(m_Room.nServerType).u32(0));
		send(2, 103, (byte[]) null);
		m_Room.enter(m_Me);
		for (RoomUser o : m_Room.m_Users)
			if (o != m_Me)
				send(3, 100, o.head(m_Room.bGold));
		send(1, 102, (byte[]) null);
		//桌子信息在登录完成之后 (客户端此时才打开桌子列表)
		send(4, 100, m_Room.tableInfo());
		for (RoomTable t : m_Room.m_Tables)
			if (t.lock() + t.play() > 0)
				send(4, 101, t.status());
	}

	private void failure(String text) {
		send(3, 103, new Packet().u32(0).str(text, 0));
	}

	//用户命令 (3,*)
	private void onUser(int sub, Packet p) {
		RoomTable t = table();
		switch (sub) {
		case 1: {
			m_Me.szRulePass = p.remaining() >= 81 ? p.skip(17).readStr(64) : "";
			if (t != null) {
				t.m_szPassword = m_Me.szRulePass;
				m_Room.tableStatus(t);
			}
			break;
		}
		case 3: {
			int table = p.readU16(), chair = p.readU16();
			String pass = p.readStr(66);
			if (table >= Room.TABLE_COUNT || chair >= 4) {
				quickSit();
				break;
			}
			RoomTable to = m_Room.m_Tables[table];
			if (to.m_Seat[chair] != null || to.m_nStatus != 0)
				failure("该座位已有人，请换个座位");
			else if (!to.m_szPassword.isEmpty() && !to.m_szPassword.equals(pass))
				failure("桌子密码错误");
			else {
				if (t != null)
					t.standUp(m_Me);
				to.sitDown(m_Me, chair);
			}
			break;
		}
		case 4:
			if (t != null)
				t.standUp(m_Me);
			break;
		case 10:
			quickSit();
			break;
		case 11: {
			RoomUser o = m_Room.at(p.readU16(), p.readU16());
			if (o != null)
				send(3, 100, o.head(m_Room.bGold));
			break;
		}
		case 305:
			m_Room.broadcast(3, 305, new Packet().bytes(p.readBytes(p.remaining())));
			break;
		default:
			break;
		}
	}

	//快速坐下 / 换桌: 之后第一张没有玩家、未锁、空闲的桌子
	private void quickSit() {
		RoomTable t = table();
		int start = t == null ? 0 : t.m_nTableID + 1;
		for (int i = 0; i < Room.TABLE_COUNT; i++) {
			RoomTable to = m_Room.m_Tables[(start + i) % Room.TABLE_COUNT];
			if (to != t && to.isEmpty() && to.lock() == 0) {
				if (t != null)
					t.standUp(m_Me);
				to.sitDown(m_Me, 0);
				return;
			}
		}
		failure("没有空闲的桌子");
	}

	//框架 (100,*) 与游戏 (200,*) 命令
	private void onGame(int cmd, Packet p) {
		RoomTable t = table();
		if (t == null)
			return;
		switch (cmd) {
		case 100001:
			send(100, 100, new Packet().u8(t.m_nStatus).u8(0));
			send(100, 101, t.scene(m_Me.nChairID));
			break;
		case 100002:
			t.ready(m_Me);
			break;
		case 100010: {
			int length = p.readU16();
			long color = p.readU32(), target = p.readU32();
			t.send(100, 10, new Packet().u16(length).u32(color).u32(m_Me.lUserID).u32(target)
					.bytes(p.readBytes(length * 2)));
			break;
		}
		case 100011:
			t.send(100, 11, new Packet().u16(p.readU16()).u32(m_Me.lUserID).u32(p.readU32()));
			break;
		case 200001: {
			int[] cards = new int[p.readU8()];
			for (int i = 0; i < cards.length; i++)
				cards[i] = p.readU8();
			t.outCard(m_Me.nChairID, cards);
			break;
		}
		case 200002:
			t.passCard(m_Me.nChairID);
			break;
		case 200003:
			t.throwCard(m_Me.nChairID, p.readU8());
			break;
		case 200004:
			t.returnCard(m_Me.nChairID, p.readU8());
			break;
		default:
			break;
		}
	}

	//银行 (5,*): 计算同广场 (User)
	private void onInsure(int sub, Packet p) {
		User u = m_Me.m_User;
		p.skip(1);
		String error;
		switch (sub) {
		case 1: {
			User a = User.auth(p.readU32(), p.readStr(66));
			if (a != u) {
				insureFailure("登录密码错误");
				return;
			}
			u.szInsurePass = p.readStr(66);
			send(5, 104, new Packet().u8(1));
			return;
		}
		case 2:
			if (User.auth(u.lUserID, p.readStr(66)) == null)
				insureFailure("登录密码错误");
			else
				send(5, 100, PlazaServer.insureInfo(u));
			return;
		case 3:
			error = u.save(p.readI64());
			break;
		case 4:
			error = u.take(p.readI64(), p.readStr(66));
			break;
		case 5: {
			long score = p.readI64();
			String nickname = p.readStr(64);
			error = u.transfer(score, p.readStr(66), User.find(x -> x.szNickName.equals(nickname)));
			break;
		}
		case 6: {
			User to = PlazaServer.transferTarget(p);
			if (to == null)
				insureFailure("目标用户不存在");
			else
				send(5, 103, new Packet().u32(to.lGameID).str(to.szNickName, 64));
			return;
		}
		default:
			return;
		}
		if (error != null) {
			insureFailure(error);
			return;
		}
		send(5, 101, new Packet().i64(u.lScore).i64(u.lInsure).str("保险柜操作成功", 0));
		m_Room.score(m_Me);
	}

	private void insureFailure(String text) {
		send(5, 102, new Packet().u32(0).str(text, 0));
	}

	//任务 (6,*): 同广场 (3,240..242)
	private void onTask(int sub, Packet p) {
		if (sub == 1) {
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u != null) {
				send(6, 6, PlazaServer.taskList());
				send(6, 4, PlazaServer.taskInfo(u));
			}
		} else if (sub == 2 || sub == 3)
			send(6, 7, PlazaServer.taskResult(p, sub, sub == 3));
	}
}
