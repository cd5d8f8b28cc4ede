/*
 * Holds the library's shared numeric codes, length limits, timing values, colour arrays and
 * drawable tables as static constants, all final except VERSION. Some groups are single-bit flags
 * meant to be OR'd into one int and tested with &, while others are plain enumerations that must
 * be compared with ==. The MSG_ ids form a chain in which each adds one to the one before, so
 * their values depend on declaration order. The drawable tables read ids from the generated R
 * class of com.qp.lib_6603s, so they hold whatever ids that build assigns.
 */
package define;

import com.qp.lib_6603s.R;

/**
 * Every member is static and the class keeps no instance state; VERSION is the only field without
 * final, so any code can reassign it at runtime.
 */
public class Define {

	// 版本号
		public static int VERSION = 1;

		/**
		 * Carrier codes are a plain enumeration from 0 to 3, where CN_NULL (0) means none.
		 */
		public static final int CN_NULL = 0;	//无
		public static final int CN_CMCC = 1;	//移动
		public static final int CN_UNICOM = 2;	//联通
		public static final int CN_TELECOM = 3;	//电信
		
		//无效定义
		public static final int INVALID_BYTE     =       0xFF;      //无效数值
		/**
		 * 0xFFFF is 65535, the largest unsigned 16-bit value, which is above MAX_TABLE (512) and
		 * MAX_CHAIR (100), so no index within those limits can equal the invalid marker;
		 * INVALID_BYTE plays the same role at byte width with 0xFF (255).
		 */
		public static final int INVALID_ITEM     =       0xFFFF;    //无效数值
		public static final int INVALID_CHAIR    =       0xFFFF;    //无效椅子
		public static final int INVALID_TABLE    =       0xFFFF;    //无效桌子
		
		/**
		 * Each genre is one bit (1, 2, 4, 8), so several can share one int, e.g. GOLD|MATCH is
		 * 0x0005, and each is tested with &.
		 */
		public static final int GAME_GENRE_GOLD    =   0x0001;    //点值类型
		public static final int GAME_GENRE_SCORE   =   0x0002;    //点数类型
		public static final int GAME_GENRE_MATCH   =   0x0004;    //比赛类型
		public static final int GAME_GENRE_EDUCATE =   0x0008;    //训练类型
		
		//中奖描述信息
		public static final int MAX_MATCH_DESC  =     4;              //信息数目

		//游戏状态
		public static final int GAME_STATUS_FREE      =    0;                   //空闲状态
		/**
		 * Status values are spaced 0, 100, 200 and are not bits, so compare them with == rather
		 * than &.
		 */
		public static final int GAME_STATUS_PLAY      =    100;                  //游戏状态
		public static final int GAME_STATUS_WAIT      =    200;                  //等待状态
				
		//积分属性
		public static final int SCORE_GENRE_NORMAL   =            0x0100;               //普通积分
		public static final int SCORE_GENRE_POSITIVE  =           0x0200;               //正分积分

		//服务器规则
		public static final int SR_ALLOW_AVERT_CHEAT_MODE =         0x0040;        //避免作弊模式
		/**
		 * The leading zero in these hex literals does not change the value: 0x0100000 is 0x100000
		 * (2^20, 1048576) and 0x0200000 is 2^21, both separate from the 0x0040 bit.
		 */
		public static final int SR_FORFEND_GAME_RULE      =      0x0100000;//禁止规则
		public static final int SR_FORFEND_LOCK_TABLE    =       0x0200000;//禁止换桌
		
		//服务器类型
		public static final int SERVER_GENRE_NORMAL    =         0x0001;                  //普通类型
		public static final int SERVER_GENRE_PASSWORD   =        0x0002;                  //密码类型
		
		//时间定义
		public static final int TIME_HIDE_EXP = 5*1000;
		/**
		 * These are int products evaluated before assignment, so TIME_HIDE_EXP is 5000 and
		 * TIME_HIDE_CHAT 10000; the long fields below are also computed in int and then widened,
		 * which is exact at these sizes.
		 */
		public static final int TIME_HIDE_CHAT = 10*1000;//隐藏聊天		
		public static final long TIME_NOTICE = 10*1000;       //等待通知时间
		public static final long TIME_VISTOR_CHECK = 30*1000; //等待分配时间
 		/** 提示音类型 */
 		public static final int SOUND_BT_CLICK = 0;
		public static final int SOUND_LIB_END  = 1;
		/** 图像类型 */
		public static final float[] BT_SELECTED 	 = new float[]{1.5f,0,0,0,1.5f,0,1.5f,0,0,1.5f,0,0,1.5f,0,1.5f,0,0,0,1,0};
		/**
		 * Each colour array has 20 floats, read as four rows of five; here 1 sits at indexes 0, 6,
		 * 12 and 18 with zeros elsewhere, so the four inputs pass through unchanged, while
		 * BT_SELECTED scales the first three rows by 1.5, adds 1.5 from each row's fifth column
		 * and keeps 1 in the fourth row.
		 */
		public static final float[] BT_NOT_SELECTED  = new float[]{1,0,0,0,0,0,1,0,0,0,0,0,1,0,0,0,0,0,1,0};
		/**
		 * Same diagonal layout with 0.5 and no offsets, so all four values are halved, e.g. 200
		 * becomes 100.
		 */
		public static final float[] BT_ENABLE 		 = new float[]{0.5f,0,0,0,0,0,0.5f,0,0,0,0,0,0.5f,0,0,0,0,0,0.5f,0};
		
		/*=====================自定义消息-begin===================*/
		public static final int MSG_NET_REV  = 0X1;  //网络事件
		/**
		 * The chain yields MSG_NET_REV 1, MSG_NET_ERROR 2 and so on up to MSG_NOTICE_DELAY 22;
		 * inserting a line in the middle shifts every later id by one.
		 */
		public static final int MSG_NET_ERROR  = MSG_NET_REV + 1;	 //网络断线
		public static final int MSG_LOGIN_OPERATE      = MSG_NET_ERROR + 1;//登录点击
		public static final int MSG_SINA_LOGIN  		  = MSG_LOGIN_OPERATE + 1;//新浪登录
		public static final int MSG_RR_LOGIN  		  = MSG_SINA_LOGIN + 1;//人人登录
		public static final int MSG_QQ_LOGIN  		  = MSG_RR_LOGIN + 1;//QQ登录
		public static final int MSG_USER_CUSTOM_FACE   = MSG_QQ_LOGIN + 1;//自定义头像
		public static final int MSG_RANK_OPERATE  = MSG_USER_CUSTOM_FACE+ 1;//比赛排名		
		public static final int MSG_FEEDBACK_RESULT= MSG_RANK_OPERATE + 1;//游戏反馈
		public static final int MSG_SCORE_OPERATE  	= MSG_FEEDBACK_RESULT + 1;//积分交易
		public static final int MSG_USER_SERVICE  	= MSG_SCORE_OPERATE + 1;//获取充值服务地址
		public static final int MSG_QUERYSITDOWN_DELAY  	= MSG_USER_SERVICE + 1;//获取是否坐下
		public static final int MSG_VISTOR_CHECK  	= MSG_QUERYSITDOWN_DELAY + 1;//游客验证
		public static final int MSG_QUERYLEVEL_CHECK  	= MSG_VISTOR_CHECK + 1;//查询等级
		public static final int MSG_QUERYCHECKINFO  	= MSG_QUERYLEVEL_CHECK + 1;//查询签到
		public static final int MSG_CHECKINFO  	= MSG_QUERYCHECKINFO + 1;//签到结果
		public static final int MSG_BASEINSURE  	= MSG_CHECKINFO + 1;//低保信息
		public static final int MSG_TASK_OPERATE  	= MSG_BASEINSURE + 1;//任务操作
		public static final int MSG_TASK_TAKE  	= MSG_TASK_OPERATE + 1;//领取任务
		public static final int MSG_EXCHANGE_PARAMETER  	= MSG_TASK_TAKE + 1;//兑换参数
		public static final int MSG_NOTICE  	= MSG_EXCHANGE_PARAMETER + 1;//公告
		public static final int MSG_NOTICE_DELAY  	= MSG_NOTICE + 1;//延时公告超时
		/**
		 * A fixed literal, not part of the chain, and well above its top value of 22.
		 */
		public static final int MSG_LIB_END  	= 1000;
		/*=====================自定义消息-end====================*/
		
		/** 提示类型  */
		public static final int SMT_CHAT        =  0x0001; //聊天信息
		/**
		 * SMT_ values are single bits (0x0001 to 0x0010, then 0x0100 to 0x0400), so one int can
		 * carry several, e.g. SMT_EJECT|SMT_CLOSE_ROOM is 0x0102.
		 */
		public static final int SMT_EJECT    =     0x0002; //弹出信息
		public static final int SMT_GLOBAL    =    0x0004; //全局信息
		public static final int SMT_PROMPT   =     0x0008; //提示消息
		public static final int SMT_TABLE_ROLL  =  0x0010; //滚动消息
		public static final int SMT_CLOSE_ROOM   = 0x0100; //关闭房间
		public static final int SMT_CLOSE_GAME  =  0x0200; //关闭游戏
		public static final int SMT_CLOSE_LINK   = 0x0400; //中断连接
		
		//对齐方式		
		public static final int STYLE_LEFT		 	=  0; //上左对齐
		/**
		 * Left and top share 0, which sets no bit, so they cannot be detected with & and apply
		 * whenever no other horizontal or vertical bit is present.
		 */
		public static final int STYLE_TOP = 		   STYLE_LEFT;
		public static final int STYLE_HCENTRE  	 	=  0X1; //水平居中
		/**
		 * 0x1 << 1 evaluates to 2.
		 */
		public static final int STYLE_RIGHT   	=	   STYLE_HCENTRE << 1; //下右对齐	
		public static final int STYLE_BOTTOM = 		   0X20;
		public static final int STYLE_VCENTRE 	=      0X10; //垂直居中
		/**
		 * 0x10 << 4 is 0x100 (256), a bit of its own that differs from HCENTRE|VCENTRE, which is
		 * 0x11.
		 */
		public static final int STYLE_CENTRE  =	       STYLE_VCENTRE << 4; //全中居中

		/**
		 * The range runs from 16 to 25 as bytes, and the device types 16 to 21 declared with the
		 * network codes fall inside it.
		 */
		public static final byte MIN_DEVICE=  0X10;
		public static final byte MAX_DEVICE=  0X19;		
		
		//比赛配置
		public static final int MATCH_TYPE_IMMERIATE  =          0;//即时比赛
		public static final int MATCH_TYPE_LOCKTIME =     		 1;//定时比赛
		//任务类型
		public static final int TASK_TYPE_WIN_INNINGS        =  1;//胜利局数
		/**
		 * Task types are single bits (1, 2, 4, 8), while the statuses below run 0 to 3 in sequence
		 * and are compared directly.
		 */
		public static final int TASK_TYPE_SUM_INNINGS         = 2;//总局数
		public static final int TASK_TYPE_FIRST_WIN	 		= 4;//首次胜利
		public static final int TASK_TYPE_JOIN_MATCH	 		= 8;//参加比赛
		//任务状态定义
		public static final int TASK_STATUS_UNFINISH           =  0;//任务未完成
		public static final int TASK_STATUS_SUCCESS             = 1;//任务完成  	
		public static final int TASK_STATUS_FAILED           =    2;//任务失败
		public static final int TASK_STATUS_REWARD          =     3;//结果奖励
		
		public static final int MAX_COLUMN               =  32;
		
		public static final int LEN_ACCOUNTS =             32;
		public static final int LEN_MACHINE_ID =                33;
		public static final int LEN_PROCESS =            32;
		public static final int LEN_TRANS_REMARK =              32;
		public static final int LEN_WEEK =                    7;
		/**
		 * 33 is one more than the 32 hex characters of an MD5 digest; the machine id, password,
		 * email and seat-phone lengths use 33 as well.
		 */
		public static final int LEN_MD5 =                  33;
		public static final int LEN_NICKNAME  =  32;
		public static final int LEN_GROUP_NAME =                  32;
		public static final int LEN_KIND =         32;
		public static final int LEN_SERVER =       32;
		
		public static final int LEN_PASSWORD   =33;
		public static final int LEN_UNDER_WRITE   =32;
		public static final int LEN_EMAIL = 33;
		public static final int LEN_QQ     = 16;
		public static final int LEN_SEAT_PHONE   =33;
		public static final int LEN_MOBILE_PHONE  =  12;
		public static final int LEN_COMPELLATION   =16;
		public static final int LEN_DWELLING_PLACE  =  128;
		public static final int LEN_USER_NOTE    =256;  
		public static final int LEN_PASS_PORT_ID    =19;
		public static final int LEN_TASK_NAME=64;

		//视图定义	
		//桌子数目
		public static final int MAX_TABLE  =    512;
		/**
		 * MAX_TABLE is 512 and MAX_CHAIR is 100, both below the 0xFFFF invalid markers.
		 */
		public static final int MAX_CHAIR     =         100;      //最大椅子
		public static final int LEN_USER_CHAT    =128;     //聊天长度
		public static final int GENDER_FEMALE          =    0;                    //女
		public static final int GENDER_MANKIND       =      1;                    //男
		
		//头像尺寸
		public static final int FACE_CX = 48;
		public static final int FACE_CY = 48;
		
		//资源定义
		//数字资源
		public static final int[] NUM_RES_ORANGE = new int[]{ // 橙色
			R.drawable.lib_num_00, R.drawable.lib_num_01, R.drawable.lib_num_02, R.drawable.lib_num_03,R.drawable.lib_num_04,
			R.drawable.lib_num_05, R.drawable.lib_num_06, R.drawable.lib_num_07, R.drawable.lib_num_08, R.drawable.lib_num_09
		};	

		/**
		 * Orange has ten ids indexed by the digit itself, e.g. 7 gives lib_num_07; green has
		 * eleven, with index 10 the separator, so indexing orange at 10 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static final int[] NUM_RES_GREEN = new int[]{ // 绿色
			R.drawable.lib_num_10, R.drawable.lib_num_11, R.drawable.lib_num_12, R.drawable.lib_num_13, R.drawable.lib_num_14,
			R.drawable.lib_num_15, R.drawable.lib_num_16, R.drawable.lib_num_17, R.drawable.lib_num_18, R.drawable.lib_num_19,
			R.drawable.lib_num_separate //分隔号
		};	
		
		
		//用户状态
		public static final int US_NULL       =     0x00;                   //没有状态
		/**
		 * These are sequential states, not flags: US_READY (0x03) equals US_FREE|US_SIT bitwise,
		 * so a test with & would confuse them and == must be used.
		 */
		public static final int US_FREE      =      0x01;                   //站立状态
		public static final int US_SIT        =     0x02;                   //坐下状态
		public static final int US_READY     =      0x03;                   //同意状态
		public static final int US_LOOKON   =       0x04;                   //旁观状态
		public static final int US_PLAYING   =      0x05;                   //游戏状态
		public static final int US_OFFLINE  =       0x06;                   //断线状态
		
		public static final int MS_NULL  =     0x00;                   //没有状态
		/**
		 * Match states run 0 to 3 in sequence, with MS_NULL (0) as no state.
		 */
		public static final int MS_SIGNUP  =  0x01;                   //报名状态
		public static final int MS_MATCHING  =0x02;                   //比赛状态
		public static final int MS_OUT   =    0x03;                   //淘汰状态
		
		//登陆结果
			public static final int LOGIN_SUCCEED    =   0;//登陆成功
			public static final int LOGIN_ERROR    =   1;//登陆失败
			
		//平台信息
		public static final int PLATFORM_ID    =   0;// 自己	
		/**
		 * Platform codes run 0 to 5 in sequence, each distinct.
		 */
		public static final int PLATFORM_ACCOUNT =1;// 帐号
		public static final int PLATFORM_SINA    =   2;// 新浪
		public static final int PLATFORM_QQ    =   3;// QQ
		public static final int PLATFORM_RENREN  = 4;// 人人
		public static final int PLATFORM_VISITOR = 5;// 游客
		
		public static final int MAX_LV=60;
		/**
		 * Both are 10000, on the same scale as TIME_NOTICE.
		 */
		public static final long TIME_LOGIN_OPERATE=10000;
		public static final long TIME_TASK_LIST=       10000;           //任务列表
		
		/**
		 * As java.text.SimpleDateFormat patterns, HH gives a 24-hour hour and MM-dd gives month
		 * then day.
		 */
		public static final String DATE_HM     =      "HH:mm";	
		public static final String DATE_HMS    =      "HH:mm:ss";	
		public static final String DATE_MDHM   =      "MM-dd HH:mm";
		
		/**
		 * 5000 is one sixth of TIME_VISTOR_CHECK (30000).
		 */
		public static final long TIME_VISTOR_CHECK_EX = 5*1000;
		public static final long TIME_USER_SERVICE   =    8000;           //获取间隔
		public static final long TIME_GET_RANK = 10*1000;//刷新排名
		
		//发布区域
		public static final int PT_ISSUE_AREA_WEB =  1; //网站区域
		/**
		 * Areas are bits 1, 2 and 4, so web plus game is 3.
		 */
		public static final int PT_ISSUE_AREA_GAME =  2;//游戏区域
		public static final int PT_ISSUE_AREA_SERVER = 4;//服务区域
		
		//房间类型
		public static final int ROOMTYPE_NEWHAND = 1;//新手房间
		/**
		 * Room types run 1 to 10 in sequence with no zero value.
		 */
		public static final int ROOMTYPE_BASICLEVEL = 2;//初级房间
		public static final int ROOMTYPE_MIDDLELEVEL = 3;//中级房间
		public static final int ROOMTYPE_HIGHLEVEL = 4;//高级房间
		public static final int ROOMTYPE_SCORE = 5;//积分房间
		public static final int ROOMTYPE_GOLD = 6;//金币房间
		public static final int ROOMTYPE_PRACTICE = 7;//练习房间
		public static final int ROOMTYPE_MATCH = 8;//比赛房间
		public static final int ROOMTYPE_FREE = 9;//快速房间
		public static final int ROOMTYPE_ANTICHEATING = 10;//防作弊房间	
}
