package stubs;

import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import util.cipher.Coding;

/**
 * Plain stand-in for the game's servers: the user table (memory only) shared by the plaza,
 * room and web stand-ins. Lock USERS while reading or changing users.
 * Passwords are kept as the MD5 text the client sends; null = any (guest, other platform).
 */
public class User {
	public static final Map<Long, User> USERS = new LinkedHashMap<Long, User>();
	private static long s_lNextID = 1001;

	//银行: 取款/转账税率 (千分比), 最少转账
	public static final int REVENUE_TAKE = 0, REVENUE_TRANSFER = 10;
	public static final long TRANSFER_MIN = 1000;
	//签到奖励, 低保 (条件, 金额, 每日次数), 兑换比例
	public static final long[] CHECKIN_REWARDS = { 100, 200, 300, 400, 500, 600, 1000 };
	public static final long ENSURE_CONDITION = 1000, ENSURE_AMOUNT = 2000;
	public static final int ENSURE_TIMES = 3, RATE_INGOT = 100, RATE_BEAN = 10;

	public long lUserID, lGameID, lCustomID, lExperience, lLoveLiness;
	public String szAccounts = "", szNickName = "", szPass, szInsurePass, szDynamicPass = "", szUin = "";
	public int nFaceID, cbGender, nPlatformID;
	public long lScore = 10000, lInsure, lIngot = 100;
	public double dBeans = 100;
	public byte[] customFace;
	public long lWinCount, lLostCount;
	public int wLevel = 1;
	public int nSeriesDays, nEnsureTimes;
	public long lCheckDay = -2, lEnsureDay;
	//任务ID -> {进度, 状态 0 进行 1 完成 3 已领奖}
	public final Map<Integer, int[]> tasks = new LinkedHashMap<Integer, int[]>();

	static {
		add("guandan01", "掼蛋高手", md5("123456")).lScore = 50000;
	}

	public static String md5(String s) {
		try {
			return Coding.changeToMD5(s);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static User add(String account, String nickname, String pass) {
		User u = new User();
		u.lUserID = s_lNextID++;
		u.lGameID = 100000 + u.lUserID;
		u.szAccounts = account;
		u.szNickName = nickname;
		u.szPass = pass;
		USERS.put(u.lUserID, u);
		return u;
	}

	public static User get(long id) {
		return USERS.get(id);
	}

	public static User find(Predicate<User> p) {
		for (User u : USERS.values())
			if (p.test(u))
				return u;
		return null;
	}

	//用户 ID 与登录密码 (MD5) 校验
	public static User auth(long id, String pass) {
		User u = USERS.get(id);
		return u != null && (u.szPass == null || u.szPass.equals(pass)) ? u : null;
	}

	public int level() {
		return (int) (lExperience / 100) + 1;
	}

	private static long today() {
		return LocalDate.now().toEpochDay();
	}

	public String save(long n) {
		if (n <= 0 || n > lScore)
			return "携带的游戏币不足";
		lScore -= n;
		lInsure += n;
		return null;
	}

	public String take(long n, String pass) {
		if (!pass.equals(szInsurePass))
			return "银行密码错误";
		if (n <= 0 || n > lInsure)
			return "保险柜游戏币不足";
		lInsure -= n;
		lScore += n - n * REVENUE_TAKE / 1000;
		return null;
	}

	public String transfer(long n, String pass, User to) {
		if (!pass.equals(szInsurePass))
			return "银行密码错误";
		if (to == null || to == this)
			return "目标用户不存在";
		if (n < TRANSFER_MIN)
			return "转账金额不能少于" + TRANSFER_MIN;
		if (n > lInsure)
			return "保险柜游戏币不足";
		lInsure -= n;
		to.lInsure += n - n * REVENUE_TRANSFER / 1000;
		return null;
	}

	public boolean checkedToday() {
		return lCheckDay == today();
	}

	//连续签到天数 (断签后为 0)
	public int seriesDays() {
		return lCheckDay >= today() - 1 ? nSeriesDays : 0;
	}

	public String checkIn() {
		if (checkedToday())
			return "今天已经签到过了";
		nSeriesDays = seriesDays() % 7 + 1;
		lCheckDay = today();
		lScore += CHECKIN_REWARDS[nSeriesDays - 1];
		return null;
	}

	public String takeEnsure() {
		if (lEnsureDay != today()) {
			lEnsureDay = today();
			nEnsureTimes = 0;
		}
		if (lScore >= ENSURE_CONDITION)
			return "游戏币不少于" + ENSURE_CONDITION + "，不能领取低保";
		if (nEnsureTimes >= ENSURE_TIMES)
			return "今天的低保已经领完了";
		nEnsureTimes++;
		lScore += ENSURE_AMOUNT;
		return null;
	}

	public String exchange(double amount, boolean bean) {
		if (amount <= 0 || amount > (bean ? dBeans : lIngot))
			return bean ? "游戏豆不足" : "元宝不足";
		if (bean)
			dBeans -= amount;
		else
			lIngot -= (long) amount;
		lScore += (long) (amount * (bean ? RATE_BEAN : RATE_INGOT));
		return null;
	}

	public String takeTask(int id) {
		if (PlazaServer.task(id) == null)
			return "任务不存在";
		if (tasks.containsKey(id))
			return "任务已经领取";
		tasks.put(id, new int[2]);
		return null;
	}

	public String claimTask(int id) {
		int[] s = tasks.get(id);
		if (s == null || s[1] != 1)
			return "任务尚未完成";
		s[1] = 3;
		lScore += PlazaServer.task(id)[3];
		lIngot += PlazaServer.task(id)[4];
		return null;
	}

	//一局结束 (房间服务调用): 分数, 经验, 胜负, 任务进度
	public void onGameEnd(boolean win, long score) {
		lScore += score;
		lExperience += win ? 20 : 10;
		if (win)
			lWinCount++;
		else
			lLostCount++;
		for (Map.Entry<Integer, int[]> e : tasks.entrySet()) {
			int[] t = PlazaServer.task(e.getKey()), s = e.getValue();
			if (s[1] == 0 && (win || t[1] == 2) && ++s[0] >= t[2])
				s[1] = 1;
		}
	}
}
