package stubs;

/**
 * Plain stand-in for the game's room server: a user in a room, a logged-on client (User and
 * connection) or a virtual player (both null), with the records the room sends about him.
 */
public class RoomUser {
	public static final int INVALID = 65535;

	public final User m_User;
	public final RoomServer m_Conn;
	public final long lUserID;
	public final String szNickName;
	public final int nFaceID;
	//金币场: 电脑玩家的游戏币; 积分场: 积分
	public long lScore, lWinCount, lLostCount;
	public int nTableID = INVALID, nChairID = INVALID, nStatus = 1;
	//桌子密码 (3,1)
	public String szRulePass = "";
	//在线检测 (100,6) 带来的用户ID
	public long lOnLineCheck;

	public RoomUser(User user, RoomServer conn) {
		m_User = user;
		m_Conn = conn;
		lUserID = user.lUserID;
		szNickName = user.szNickName;
		nFaceID = user.nFaceID;
	}

	//电脑玩家
	public RoomUser(long id, String nickname, int face) {
		m_User = null;
		m_Conn = null;
		lUserID = id;
		szNickName = nickname;
		nFaceID = face;
		lScore = 10000;
	}

	public long score(boolean gold) {
		return gold && m_User != null ? m_User.lScore : lScore;
	}

	//用户进入 (3,100) tagUserInfoHead
	public Packet head(boolean gold) {
		User u = m_User;
		return new Packet().u32(u != null ? u.lGameID : lUserID).u32(lUserID).u32(u != null ? u.lCustomID : 0)
				.u16(nFaceID).u8(u != null ? u.cbGender : (int) lUserID % 2).u8(nStatus).u16(nTableID).u16(nChairID)
				.i64(score(gold)).i64(u != null ? u.lIngot : 0).u32(u != null ? u.lExperience : 0)
				.u32(u != null ? u.lWinCount : lWinCount).u32(u != null ? u.lLostCount : lLostCount).u32(0).u32(0)
				.str(szNickName, 64);
	}

	//用户状态 (3,102)
	public Packet status() {
		return new Packet().u32(lUserID).u16(nTableID).u16(nChairID).u8(nStatus);
	}

	//用户积分 (3,101)
	public Packet scorePacket(boolean gold) {
		User u = m_User;
		return new Packet().u32(lUserID).i64(score(gold)).u32(u != null ? u.lWinCount : lWinCount)
				.u32(u != null ? u.lLostCount : lLostCount).u32(0).u32(0).u32(u != null ? u.lExperience : 0);
	}
}
