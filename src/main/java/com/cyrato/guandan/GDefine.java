/*
 * Holds the fixed values for this four-player card game on top of those inherited from Define:
 * game name and kind id, card counts and the masks that split a card byte, scene states, UI
 * message ids, client and server sub-command codes, sound ids, and network settings. No logic
 * lives here; other classes read the constants, as AccountsAdapter does when it posts
 * MSG_UI_ACCOUNTS with ACCOUNTS_SUB_DELET to ClientApp and titles its dialog with GAME_NAME.
 * Several groups are numbered as contiguous runs, so a member can be reached by adding an offset
 * to the first id of its run.
 */
package com.cyrato.guandan;

import define.Define;

/**
 * Extending Define lets callers reach both the shared and the game constants through GDefine;
 * AccountsAdapter still names Define directly for DATE_MDHM.
 */
public class GDefine extends Define{
	/**
	 * Used as the title of alert dialogs, as in AccountsAdapter's delete confirmation.
	 */
	public static final String GAME_NAME = "爱掼蛋";//游戏名称
	public static final String GAME_NAME_EX = "GuanDan";
	public static final int      KIND_ID = 5000;//游戏标识
	/**
	 * The two sort modes are told apart only by value, 1 and 2, so any new mode needs its own
	 * distinct number.
	 */
	public static final int        ST_ORDER = 1;// 排序类型
	public static final int        ST_COUNT = 2;// 排序类型
	/**
	 * Carries an account-list action: its sub-code is ACCOUNTS_SUB_CHANGE or ACCOUNTS_SUB_DELET,
	 * and for a delete AccountsAdapter passes the row position as the next argument.
	 */
	public static final int        MSG_UI_ACCOUNTS = 1002;
	public static final int        MSG_GAME_CLOCK = 1003;
	public static final int        MSG_LAUNCH_OVER = 1001;// 加载完毕
	/**
	 * With four players and FULL_COUNT 108, an even deal gives 108 / 4 = 27 cards each, which is
	 * NORMAL_COUNT; MAX_CARDCOUNT is one larger at 28.
	 */
	public static final int        GAME_PLAYER	= 4;// 游戏人数	
	public static final int        MY_VIEW_ID = 2;// 视图位置
	public static final int        MAX_CARDCOUNT = 28;// 扑克数目
	public static final int        FULL_COUNT = 108;							// 全牌数目
	public static final int        NORMAL_COUNT =	27; 					// 常规数目		
	
	/**
	 * A card is one byte with its suit in the high nibble and its value in the low one; for 0x23,
	 * 0x23 & MASK_COLOR is 0x20 and 0x23 & MASK_VALUE is 3.
	 */
	public static final int        MASK_COLOR = 0xF0;							// 花色掩码
	public static final int        MASK_VALUE = 0x0F;							// 数值掩码
	
	/**
	 * Server sub-commands are numbered from 100 up to 109, while client sub-commands use 1 to 6,
	 * so the two sets never share a value.
	 */
	public static final int        SUB_S_GAME_START = 100;// 游戏开始
	public static final int        SUB_S_CONTINUE_GAME	= 108;// 继续游戏
	public static final int        ACCOUNTS_SUB_CHANGE	= 1;
	public static final int        ACCOUNTS_SUB_DELET	= 2;
	
	// 游戏场景
	public static final int        GAME_SCENE_FREE = 0;// 等待开始
	public static final int        GAME_SCENE_PLAY = 100;// 游戏进行
	public static final int        GAME_SCENE_WAIT = 200;// 游戏等待
	public static final int        MSG_GAME_ACITON = 1009;
	public static final int        MSG_HELP_LOAD = 1004;
	/**
	 * The four chat-hiding messages are consecutive, 1005 to 1008, so MSG_HIDE_CHAT_0 + n gives
	 * the one for index n from 0 to 3.
	 */
	public static final int         MSG_HIDE_CHAT_0 = 1005;
	public static final int         MSG_HIDE_CHAT_1 = 1006;
	public static final int         MSG_HIDE_CHAT_2 = 1007;
	public static final int         MSG_HIDE_CHAT_3 = 1008;
	public static final int                 MSG_HIDE_MATCH_INFO = 1012;
	public static final int                 MSG_ROOM_NOTICE = 1011;
	
	/**
	 * ROOM_LEAVE_0 to ROOM_LEAVE_2 are long rather than int and grow from 10000 to 100000, so
	 * index 0 holds the lowest value.
	 */
	public static final long 		ROOM_LEAVE_0 = 10000;
	public static final long 		ROOM_LEAVE_1 = 50000;
	public static final long 		ROOM_LEAVE_2 = 100000;
	
	public static final int                 SUB_C_OUT_CARD	= 1		;	//用户出牌				
	public static final int                 SUB_C_PASS_CARD	= 2;	//放弃出牌				
	public static final int                 SUB_C_THROW_CARD	= 3;	//抛牌消息				
	public static final int                 SUB_C_INCEP_CARD = 4;	//接手牌型				
	public static final int                 SUB_C_CONTINUE_GAME	= 5	;	// 继续游戏				
	public static final int                 SUB_C_AUTOMATISM = 6;	//用户托管
	
	
	public static final int                 SUB_C_TRUSTEE = 4;
	
	public static final int                 SUB_S_THROW_CARD = 101;	// 抛牌消息
	
	public static final int                 SUB_S_THROW_RESULT = 102;	// 抛牌结果
	public static final int                 SUB_S_INCEP_CARD = 103	;// 接手牌型
	public static final int                 SUB_S_OUT_CARD = 104;	// 用户出牌
	public static final int                 SUB_S_PASS_CARD = 105;	// 放弃出牌
	public static final int                 SUB_S_CARD_INFO	 = 106	;// 牌数信息
	public static final int                 SUB_S_GAME_END = 107;	// 游戏结束
	public static final int                 SUB_S_AUTOMATISM = 109;	//用户托管
	
	
	/**
	 * Sound ids run without gaps from 1 to 94: ids 1 to 9 are single game-event sounds, and from
	 * 10 on every id but 46 belongs to an M/W pair in which the W id is the M id plus one.
	 */
	public static final int                 SOUND_GAME_BOMB = 1;	// 游戏炸弹
	public static final int                 SOUND_GAME_PLANE = 2;	// 游戏飞机
	public static final int                 SOUND_GAME_END = 3;	// 游戏结束
	public static final int                 SOUND_GAME_START = 4;	// 游戏开始
	public static final int                 SOUND_GAME_WARN = 5	;// 游戏报警
	public static final int                 SOUND_GAME_SEND = 6	;// 游戏发牌
	public static final int                 SOUND_GAME_SHULLE = 7;	// 游戏洗牌
	public static final int                 SOUND_GAME_ALERT = 8	;// 玩家报牌
	public static final int                 SOUND_GAME_BANKERINFO = 9	;// 当庄信息
	/**
	 * Here the M id is even; for index n, SOUND_CS_M_n is 10 + 2n, so n = 3 gives 16 and its W
	 * partner 17.
	 */
	public static final int                 SOUND_CS_M_0 = 10		;// 采四声音
	public static final int                 SOUND_CS_W_0 = 11		;// 采四声音
	public static final int                 SOUND_CS_M_1 = 12		;// 采五声音
	public static final int                 SOUND_CS_W_1 = 13		;// 采五声音
	public static final int                 SOUND_CS_M_2 = 14		;// 采六声音
	public static final int                 SOUND_CS_W_2 = 15		;// 采六声音
	public static final int                 SOUND_CS_M_3 = 16		;// 奔跑声音
	public static final int                 SOUND_CS_W_3 = 17		;// 奔跑声音
	public static final int                 SOUND_PASS_M_0 = 18		;// 声音效果
	public static final int                 SOUND_PASS_W_0 = 19		;// 声音效果
	public static final int                 SOUND_PASS_M_1 = 20		;// 声音效果
	public static final int                 SOUND_PASS_W_1 = 21		;// 声音效果
	public static final int                 SOUND_YA_M_0 = 22		;// 声音效果
	public static final int                 SOUND_YA_W_0 = 23		;// 声音效果
	public static final int                 SOUND_YA_M_1 = 24		;// 声音效果
	public static final int                 SOUND_YA_W_1 = 25		;// 声音效果
	/**
	 * Chat sounds follow the same rule, SOUND_MSG_M_n = 26 + 2n for n from 0 to 9; n = 9 gives 44,
	 * and SOUND_MSG_W_9 is 45.
	 */
	public static final int                 SOUND_MSG_M_0 = 26		;// 聊天声音
	public static final int                 SOUND_MSG_W_0 = 27		;// 聊天声音
	public static final int                 SOUND_MSG_M_1 = 28		;// 声音效果
	public static final int                 SOUND_MSG_W_1 = 29		;// 声音效果
	public static final int                 SOUND_MSG_M_2 = 30		;// 声音效果
	public static final int                 SOUND_MSG_W_2 = 31		;// 声音效果
	public static final int                 SOUND_MSG_M_3 = 32		;// 声音效果
	public static final int                 SOUND_MSG_W_3 = 33		;// 声音效果
	public static final int                 SOUND_MSG_M_4 = 34		;// 声音效果
	public static final int                 SOUND_MSG_W_4 = 35		;// 声音效果
	public static final int                 SOUND_MSG_M_5 = 36		;// 声音效果
	public static final int                 SOUND_MSG_W_5 = 37		;// 声音效果
	public static final int                 SOUND_MSG_M_6 = 38		;// 声音效果
	public static final int                 SOUND_MSG_W_6 = 39		;// 声音效果
	public static final int                 SOUND_MSG_M_7 = 40		;// 声音效果
	public static final int                 SOUND_MSG_W_7 = 41		;// 声音效果
	public static final int                 SOUND_MSG_M_8 = 42		;// 声音效果
	public static final int                 SOUND_MSG_W_8 = 43		;// 声音效果
	public static final int                 SOUND_MSG_M_9 = 44		;// 声音效果
	public static final int                 SOUND_MSG_W_9 = 45		;// 声音效果
	/**
	 * SOUND_MSG_TIP has no partner, so after it the M ids turn odd: SOUND_CARD_M_n = 45 + 2n for n
	 * from 1 to 15, e.g. n = 15 gives 75 with W at 76; any code that picks M or W by parity must
	 * allow for this shift.
	 */
	public static final int                 SOUND_MSG_TIP = 46		;// 声音效果
	public static final int                 SOUND_CARD_M_1 = 47		;// 出牌声音
	public static final int                 SOUND_CARD_W_1 = 48		;// 出牌声音
	public static final int                 SOUND_CARD_M_2 = 49		;// 出牌声音
	public static final int                 SOUND_CARD_W_2 = 50		;// 出牌声音
	public static final int                 SOUND_CARD_M_3 = 51		;// 出牌声音
	public static final int                 SOUND_CARD_W_3 = 52		;// 出牌声音
	public static final int                 SOUND_CARD_M_4 = 53		;// 出牌声音
	public static final int                 SOUND_CARD_W_4 = 54		;// 出牌声音
	public static final int                 SOUND_CARD_M_5 = 55		;// 出牌声音
	public static final int                 SOUND_CARD_W_5 = 56		;// 出牌声音
	public static final int                 SOUND_CARD_M_6 = 57		;// 出牌声音
	public static final int                 SOUND_CARD_W_6 = 58		;// 出牌声音
	public static final int                 SOUND_CARD_M_7 = 59		;// 出牌声音
	public static final int                 SOUND_CARD_W_7 = 60		;// 出牌声音
	public static final int                 SOUND_CARD_M_8 = 61		;// 出牌声音
	public static final int                 SOUND_CARD_W_8 = 62		;// 出牌声音
	public static final int                 SOUND_CARD_M_9 = 63		;// 出牌声音
	public static final int                 SOUND_CARD_W_9 = 64		;// 出牌声音
	public static final int                 SOUND_CARD_M_10 = 65		;// 出牌声音
	public static final int                 SOUND_CARD_W_10 = 66		;// 出牌声音
	public static final int                 SOUND_CARD_M_11 = 67		;// 出牌声音
	public static final int                 SOUND_CARD_W_11 = 68		;// 出牌声音
	public static final int                 SOUND_CARD_M_12 = 69		;// 出牌声音
	public static final int                 SOUND_CARD_W_12 = 70		;// 出牌声音
	public static final int                 SOUND_CARD_M_13 = 71	;	// 出牌声音
	public static final int                 SOUND_CARD_W_13 = 72	;	// 出牌声音
	public static final int                 SOUND_CARD_M_14 = 73	;	// 出牌声音
	public static final int                 SOUND_CARD_W_14 = 74	;	// 出牌声音
	public static final int                 SOUND_CARD_M_15 = 75	;	// 出牌声音
	public static final int                 SOUND_CARD_W_15 = 76		;// 出牌声音
	/**
	 * The nine card-shape pairs fill 77 to 94 and keep the odd M, even W order, ending at
	 * SOUND_TYPE_W_HUIJIAN = 94.
	 */
	public static final int                 SOUND_TYPE_M_DUI = 77	;// 牌型声音
	public static final int                 SOUND_TYPE_W_DUI = 78	;// 牌型声音
	public static final int                 SOUND_TYPE_M_SAN = 79	;// 牌型声音
	public static final int                 SOUND_TYPE_W_SAN = 80	;// 牌型声音
	public static final int                 SOUND_TYPE_M_DANSUN = 81	;// 牌型声音
	public static final int                 SOUND_TYPE_W_DANSUN = 82	;// 牌型声音
	public static final int                 SOUND_TYPE_M_DUISUN = 83;	// 牌型声音
	public static final int                 SOUND_TYPE_W_DUISUN = 84	;// 牌型声音
	public static final int                 SOUND_TYPE_M_SANSUN = 85	;// 牌型声音
	public static final int                 SOUND_TYPE_W_SANSUN = 86;	// 牌型声音
	public static final int                 SOUND_TYPE_M_SANDAIYI = 87	;// 牌型声音
	public static final int                 SOUND_TYPE_W_SANDAIYI = 88	;// 牌型声音
	public static final int                 SOUND_TYPE_M_SANDAIER = 89	;// 牌型声音
	public static final int                 SOUND_TYPE_W_SANDAIER = 90	;// 牌型声音
	public static final int                 SOUND_TYPE_M_SIDAIER = 91	;// 牌型声音
	public static final int                 SOUND_TYPE_W_SIDAIER = 92	;// 牌型声音
	public static final int                 SOUND_TYPE_M_HUIJIAN = 93	;// 牌型声音
	public static final int                 SOUND_TYPE_W_HUIJIAN = 94;	// 牌型声音
	
	public static final int                 TASK_BTN_ANIMATION = 121;
	
	/**
	 * Port number used together with the host name in URL_PLAZA.
	 */
	public static final int     PORT_PLAZA = 8839;
	public static final String  URL_PLAZA = "www.cardplaza.example";
	/**
	 * The notice query string ends with an empty kindid parameter, so a kind id must be appended
	 * to complete the request.
	 */
	public static final String  URL_NOTICE = "http:///WS/MobileInterface.ashx?action=getmobilenotice&kindid=";
	
	public static final String  URL_WEB = "";
	public static final String  URL_UPDATE = "";
	public static final String  QQ_ID = "";

	public static final String 	SINA_CONSUMER_KEY = "";
	public static final String 	SINA_APP_SECRET = "";
	public static final String 	SINA_REDIRECT_URL = "";
	
	public static final String 	RR_APP_ID = "";
	public static final String 	RR_APP_KEY = "";
	public static final String 	RR_SECRET_KEY = "";
}
