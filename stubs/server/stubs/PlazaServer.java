package stubs;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the game's plaza server (127.0.0.1:8839): logon, register, guest and
 * other-platform logon, room list, and the user services of main 3 over User.USERS.
 * The task and exchange builders are shared with the room stand-in (same layouts).
 */
public class PlazaServer extends Connection {
	public static final int PORT = 8839;
	public static final int KIND_ID = 5000;
	public static final String ROOM_HOST = "127.0.0.1";
	//房间: 房间ID, 类型 (bit 1 金币场), 等级标签, 端口, 底分, 进入分
	public static final int[][] ROOMS = { { 1, 1, 6, 8840, 10, 1000 }, { 2, 2, 5, 8841, 10, 0 } };
	static final String[] ROOM_NAMES = { "金币场", "积分场" };
	//任务: ID, 类型 (1 胜局, 2 局数, 4 首胜), 目标, 奖励游戏币, 奖励元宝
	public static final int[][] TASKS = { { 1, 2, 3, 500, 0 }, { 2, 1, 2, 800, 5 }, { 3, 4, 1, 300, 2 } };
	static final String[][] TASK_TEXT = { { "对局三次", "完成3局游戏" }, { "连战连胜", "赢得2局游戏" }, { "首胜", "赢得第1局游戏" } };
	//升级奖励 (每级)
	static final long LEVEL_GOLD = 1000, LEVEL_INGOT = 10;

	//当前大厅版本: 客户端较旧时登录回复升级提示 (100,200); 0 不检查
	public static volatile long s_lCurrentVersion;
	private static boolean s_bStarted;

	public static synchronized void start() throws IOException {
		if (!s_bStarted)
			listen(PORT, PlazaServer::new);
		s_bStarted = true;
	}

	PlazaServer(Socket socket) throws IOException {
		super(socket);
	}

	public static int[] task(int id) {
		for (int[] t : TASKS)
			if (t[0] == id)
				return t;
		return null;
	}

	@Override
	protected void onPacket(int main, int sub, Packet p) {
		synchronized (User.USERS) {
			if (main == 100)
				onLogon(sub, p);
			else if (main == 3)
				onUserService(sub, p);
		}
	}

	//登录 (100,1..5)
	private void onLogon(int sub, Packet p) {
		long version = p.skip(2).readU32();
		p.skip(1);
		if (version < s_lCurrentVersion) {
			send(100, 200, new Packet().u32(s_lCurrentVersion));
			return;
		}
		User u = null;
		String error = "帐号不存在";
		switch (sub) {
		case 1: {
			String pass = p.readStr(66);
			long gameID = p.readU32();
			u = User.find(x -> x.lGameID == gameID && x.nPlatformID <= 1);
			if (u != null && !pass.equals(u.szPass)) {
				u = null;
				error = "密码错误";
			}
			break;
		}
		case 2: {
			String pass = p.readStr(66);
			String account = p.readStr(64);
			u = User.find(x -> x.nPlatformID <= 1 && x.szAccounts.equals(account));
			if (u != null && !pass.equals(u.szPass)) {
				u = null;
				error = "密码错误";
			}
			break;
		}
		case 3: {
			String pass = p.readStr(66);
			int face = p.readU16(), gender = p.readU8();
			String account = p.readStr(64), nickname = p.readStr(64);
			error = "帐号已存在";
			if (User.find(x -> x.szAccounts.equals(account) || x.szNickName.equals(nickname)) == null) {
				u = User.add(account, nickname, pass);
				u.nPlatformID = 1;
				u.nFaceID = face;
				u.cbGender = gender;
			}
			break;
		}
		case 4: {
			int gender = p.readU8(), platform = p.readU8();
			String uin = p.readStr(66), nickname = p.readStr(64);
			u = User.find(x -> x.nPlatformID == platform && x.szUin.equals(uin));
			if (u == null) {
				u = User.add("", nickname, null);
				u.nPlatformID = platform;
				u.szUin = uin;
				u.cbGender = gender;
			}
			break;
		}
		case 5:
			u = User.add("", "", null);
			u.szNickName = "游客" + u.lGameID;
			u.nPlatformID = 5;
			break;
		default:
			return;
		}
		if (u == null) {
			send(100, 101, new Packet().u32(0).str(error, 0));
			return;
		}
		u.szDynamicPass = UUID.randomUUID().toString().replace("-", "");
		send(100, 100, new Packet().u16(u.nFaceID).u8(u.cbGender).u32(u.lCustomID).u32(u.lUserID).u32(u.lGameID)
				.u32(u.lExperience).u32(u.lLoveLiness).str(u.szNickName, 64).str(u.szDynamicPass, 66)
				.i64(u.lScore).i64(u.lIngot).i64(u.lInsure).f64(u.dBeans).u8(u.szInsurePass != null ? 1 : 0));
		Packet rooms = new Packet();
		for (int i = 0; i < ROOMS.length; i++) {
			int[] r = ROOMS[i];
			rooms.u16(KIND_ID).u16(1).u16(i + 1).u16(r[0]).u16(0).u16(r[1]).u16(r[2]).u16(r[3]).i64(r[4]).i64(r[5])
					.u32(0).u32(0).u32(0).u32(400).str(ROOM_HOST, 64).str(ROOM_NAMES[i], 64);
		}
		send(101, 101, rooms);
		send(101, 200, (byte[]) null);
	}

	//用户服务 (3,*)
	private void onUserService(int sub, Packet p) {
		switch (sub) {
		case 101:
		case 102: {
			User u = User.get(p.readU32());
			String des = p.readStr(66), src = p.readStr(66);
			if (u == null || !src.equals(sub == 101 ? u.szPass : u.szInsurePass)) {
				operate(false, sub == 101 ? "原登录密码错误" : "原银行密码错误");
			} else {
				if (sub == 101)
					u.szPass = des;
				else
					u.szInsurePass = des;
				operate(true, "密码修改成功");
			}
			break;
		}
		case 122:
		case 123: {
			int face = sub == 122 ? p.readU16() : 0;
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u == null) {
				operate(false, "密码错误");
				break;
			}
			p.skip(66);
			if (sub == 122)
				u.nFaceID = face;
			u.customFace = sub == 123 ? p.readBytes(48 * 48 * 4) : null;
			u.lCustomID = u.customFace != null ? u.lCustomID + 1 : 0;
			send(3, 120, new Packet().u16(u.nFaceID).u32(u.lCustomID));
			break;
		}
		case 152: {
			int gender = p.readU8();
			User u = User.auth(p.readU32(), p.readStr(66));
			String nickname = p.remaining() >= 68 ? p.skip(4).readStr(64) : "";
			if (u == null)
				operate(false, "密码错误");
			else if (!nickname.isEmpty() && User.find(x -> x != u && x.szNickName.equals(nickname)) != null)
				operate(false, "昵称已被使用");
			else {
				u.cbGender = gender;
				u.szNickName = nickname.isEmpty() ? u.szNickName : nickname;
				operate(true, "个人资料修改成功");
			}
			break;
		}
		case 160: {
			User u = User.auth(p.readU32(), p.readStr(66));
			String insurePass = p.readStr(66);
			if (u == null) {
				insureResult(null, "登录密码错误");
			} else {
				u.szInsurePass = insurePass;
				send(3, 170, new Packet().u8(1));
			}
			break;
		}
		case 161: {
			User u = User.get(p.readU32());
			insureResult(u, u == null ? "用户不存在" : u.save(p.readI64()));
			break;
		}
		case 162: {
			User u = User.get(p.readU32());
			insureResult(u, u == null ? "用户不存在" : u.take(p.readI64(), p.readStr(66)));
			break;
		}
		case 163: {
			User u = User.get(p.readU32());
			long score = p.readI64();
			String pass = p.readStr(66), nickname = p.readStr(64);
			insureResult(u, u == null ? "用户不存在" : u.transfer(score, pass, User.find(x -> x.szNickName.equals(nickname))));
			break;
		}
		case 165: {
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u == null)
				close();
			else
				send(3, 164, insureInfo(u));
			break;
		}
		case 168: {
			User to = transferTarget(p);
			if (to == null)
				insureResult(null, "目标用户不存在");
			else
				send(3, 169, new Packet().u32(to.lGameID).str(to.szNickName, 64));
			break;
		}
		case 220: {
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u == null) {
				close();
				break;
			}
			Packet info = new Packet().u16(u.seriesDays()).u8(u.checkedToday() ? 1 : 0);
			for (long reward : User.CHECKIN_REWARDS)
				info.i64(reward);
			send(3, 221, info);
			break;
		}
		case 222:
		case 261: {
			User u = User.auth(p.readU32(), p.readStr(66));
			String error = u == null ? "密码错误" : sub == 222 ? u.checkIn() : u.takeEnsure();
			String text = error != null ? error : sub == 222 ? "签到成功" : "领取低保成功";
			send(3, sub == 222 ? 223 : 263, new Packet().u8(error == null ? 1 : 0).i64(u == null ? 0 : u.lScore).str(text, 256));
			break;
		}
		case 240: {
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u == null) {
				close();
				break;
			}
			send(3, 244, taskList());
			send(3, 243, taskInfo(u));
			break;
		}
		case 241:
		case 242:
			send(3, 245, taskResult(p, sub, sub == 242));
			break;
		case 260:
			send(3, 262, new Packet().i64(User.ENSURE_CONDITION).i64(User.ENSURE_AMOUNT).u8(User.ENSURE_TIMES));
			break;
		case 300: {
			User u = User.auth(p.readU32(), p.readStr(66));
			if (u == null) {
				close();
				break;
			}
			int up = u.level() - u.wLevel;
			if (up > 0) {
				u.wLevel += up;
				u.lScore += up * LEVEL_GOLD;
				u.lIngot += up * LEVEL_INGOT;
				send(3, 302, new Packet().i64(u.lScore).i64(u.lIngot).str("恭喜升到" + u.wLevel + "级!", 256));
			}
			send(3, 301, new Packet().u16(u.wLevel).u32(u.lExperience).u32(u.wLevel * 100L).i64(LEVEL_GOLD).i64(LEVEL_INGOT));
			break;
		}
		case 320:
			send(3, 321, exchangeParameter());
			break;
		case 324:
		case 325:
			send(3, 326, exchange(p, sub == 325));
			break;
		default:
			break;
		}
	}

	private void operate(boolean success, String text) {
		send(3, success ? 500 : 501, new Packet().u32(0).str(text, 0));
	}

	//银行结果: 成功 166, 失败 167
	private void insureResult(User u, String error) {
		if (error == null)
			send(3, 166, new Packet().i64(u.lScore).i64(u.lInsure));
		else
			send(3, 167, new Packet().u32(0).str(error, 0));
	}

	//银行信息 (3,164) / (5,100)
	public static Packet insureInfo(User u) {
		return new Packet().u8(0).u16(User.REVENUE_TAKE).u16(User.REVENUE_TRANSFER).u16(0).u16(0).i64(u.lScore)
				.i64(u.lInsure).i64(User.TRANSFER_MIN);
	}

	//转账目标 (3,168) / (5,6): 按昵称或游戏ID
	public static User transferTarget(Packet req) {
		boolean byNickName = req.readU8() != 0;
		String target = req.readStr(64);
		return User.find(x -> byNickName ? x.szNickName.equals(target) : ("" + x.lGameID).equals(target));
	}

	//任务列表 (3,244) / (6,6)
	public static Packet taskList() {
		Packet p = new Packet().u16(TASKS.length);
		for (int i = 0; i < TASKS.length; i++) {
			int[] t = TASKS[i];
			String describe = TASK_TEXT[i][1];
			p.u16(175 + describe.length() * 2 + 2).u16(t[0]).u16(t[1]).u16(t[2]).u8(0).u16(KIND_ID).u32(0)
					.i64(t[3]).i64(t[4]).i64(t[3]).i64(t[4]).str(TASK_TEXT[i][0], 128).str(describe, 0);
		}
		return p;
	}

	//任务状态 (3,243) / (6,4)
	public static Packet taskInfo(User u) {
		Packet p = new Packet().u16(u.tasks.size());
		for (Map.Entry<Integer, int[]> e : u.tasks.entrySet())
			p.u16(e.getKey()).u16(e.getValue()[0]).u8(e.getValue()[1]);
		return p;
	}

	//领取任务 / 领取奖励 (3,241/242) / (6,2/3): 任务ID, 用户ID, 密码
	public static Packet taskResult(Packet req, int cmd, boolean reward) {
		int id = req.readU16();
		User u = User.auth(req.readU32(), req.readStr(66));
		String error = u == null ? "密码错误" : reward ? u.claimTask(id) : u.takeTask(id);
		String text = error != null ? error : reward ? "领取奖励成功" : "领取任务成功";
		return new Packet().u8(error == null ? 1 : 0).u16(cmd).i64(u == null ? 0 : u.lScore)
				.i64(u == null ? 0 : u.lIngot).str(text, 0);
	}

	//兑换参数 (3,321) / (7,401)
	public static Packet exchangeParameter() {
		Packet p = new Packet().u32(User.RATE_INGOT).u32(0).u32(User.RATE_BEAN).u16(4);
		//会员参数: 等级, 名称, 价格, 赠送游戏币
		for (int i = 1; i <= 4; i++)
			p.u8(i).str("会员" + i, 32).i64(i * 10000).i64(i * 1000);
		return p;
	}

	//兑换 (3,324/325) / (7,404/405): 用户ID, 数量, 机器码
	public static Packet exchange(Packet req, boolean bean) {
		User u = User.get(req.readU32());
		double amount = bean ? req.readF64() : req.readI64();
		String error = u == null ? "用户不存在" : u.exchange(amount, bean);
		return new Packet().u8(error == null ? 1 : 0).i64(u == null ? 0 : u.lScore).i64(u == null ? 0 : u.lIngot)
				.f64(u == null ? 0 : u.dBeans).str(error == null ? "" : error, 256);
	}
}
