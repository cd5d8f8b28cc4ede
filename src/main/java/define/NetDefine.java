/*
 * Lists the numeric codes of the client's network protocol: MDM_ main-command values, SUB_
 * sub-command values grouped by comment headings, DTP_ ids, device types, property ids and flag
 * masks. Numbers are reused heavily across groups, for example 100 names more than ten SUB_
 * constants, so a SUB_ value identifies a message only together with the main command it is sent
 * with. Many groups form consecutive runs, such as 160–170 or 240–245, whose members are declared
 * far apart. Before adding a code, check every run for the number already being taken.
 */
package define;

public class NetDefine {
	

	//登录命令
	public static final int SUB_MB_LOGON_GAMEID=  1;  //I D登录
	public static final int SUB_MB_LOGON_ACCOUNTS=  2;  //帐号登录
	public static final int SUB_MB_LOGON_OTHERPLATFORM=  4;  //其他平台登录
	public static final int SUB_MB_LOGON_VISITOR=  5;  //游客登录
	
	//登录信息
	public static final int DTP_GP_UI_NICKNAME = 	2;		//用户昵称
	/**
	 * Declared out of order, the DTP_GP_UI_ ids still cover each value from 1 to 10 exactly once.
	 */
	public static final int DTP_GP_UI_ACCOUNTS = 	1;		//登录账号
	public static final int DTP_GP_UI_USER_NOTE = 	3;		//用户说明
	public static final int DTP_GP_UI_UNDER_WRITE=  4;    //个人签名
	public static final int DTP_GP_UI_QQ=  5;    //QQ号码
	public static final int DTP_GP_UI_COMPELLATION=  9;    //真实名字
	public static final int DTP_GP_UI_EMAIL= 6;    //邮箱
	public static final int DTP_GP_UI_SEAT_PHONE=  7;    //固定电话
	public static final int DTP_GP_UI_MOBILE_PHONE=  8;    //移动电话
	public static final int DTP_GP_UI_DWELLING_PLACE=  10;    //地址
	//房间规则
	public static final int DTP_GR_TABLE_PASSWORD =   1;				      //桌子密码	

	//设备类型
	public static final byte DEVICETYPE_VGA		=16;						//VGA
	/**
	 * All six values (16 to 21) fit in a byte and lie within Define's MIN_DEVICE to MAX_DEVICE
	 * range of 16 to 25.
	 */
	public static final byte DEVICETYPE_QVGA		=17;						//QVGA
	public static final byte DEVICETYPE_HVGA		=18;						//HVGA
	public static final byte DEVICETYPE_WVGA		=19;						//WVGA
	public static final byte DEVICETYPE_WQVGA		=20;						//WQVGA
	public static final byte DEVICETYPE_DQVGA		=21;						//DQVGA

	/**
	 * Main commands here take 1 to 7 and 9, declared out of numeric order, and MDM_GP_LOGON
	 * repeats MDM_GR_LOGON's value of 1.
	 */
	public static final int MDM_GR_TASK  			=	6;	//任务系统;		
	public static final int MDM_GR_INSURE          =  5;
	public static final int MDM_GR_LOGON					=	1;		//登录信息
	public static final int MDM_GR_GONFIG				=	2;		//配置信息
	public static final int MDM_GR_USER					=	3;		//用户信息
	public static final int MDM_GP_LOGON				=	1;		//登录服务器	
	public static final int MDM_GR_STATUS				=	4;		//状态命令
	public static final int MDM_GR_MATCH         =  9;
	public static final int MDM_GR_EXCHANGE          =  7;
	

	//操作反馈
	public static final int SUB_GP_OPERATE_SUCCESS =500;                   //操作成功
	public static final int SUB_GP_OPERATE_FAILURE =501;                   //操作失败	
	
	/**
	 * MDM_MB_LOGON shares 100 with MDM_GF_FRAME, and its replies use 100 to 102 and 200, the same
	 * numbers as the room logon replies.
	 */
	public static final int MDM_MB_LOGON=   100;                  //用户登录
	public static final int SUB_MB_LOGON_SUCCESS =100;                   //登录成功
	public static final int SUB_MB_LOGON_FAILURE =101;                   //登录失败
	public static final int SUB_MB_LOGON_FINISH  =102;                   //登录完成	
	public static final int SUB_MB_UPDATE_NOTIFY  =200;                   //升级提示
	
	/**
	 * System sub-commands 1 and 2 continue with SUB_CM_DOWN_LOAD_MODULE at 3, declared further
	 * down.
	 */
	public static final int MDM_CM_SYSTEM =1000;                  //系统命令
	public static final int SUB_CM_SYSTEM_MESSAGE    =1;                   //系统消息
	public static final int SUB_CM_ACTION_MESSAGE    =2;                   //动作消息
		
	/**
	 * Its sub-commands are kind 100, server 101 and finish 200, with SUB_GP_LIST_MATCH at 102.
	 */
	public static final int MDM_MB_SERVER_LIST= 101;                 //列表信息		
		//列表信息
		public static final int SUB_MB_LIST_KIND  = 100;                   //种类信息
		public static final int SUB_MB_LIST_SERVER =101;                   //房间信息	
		public static final int SUB_MB_LIST_FINISH =200;                   //列表完成
		public static final int SUB_GF_USER_CHAT            = 10;                  //用户聊天
		public static final int SUB_GF_USER_EXPRESSION      =11;                  //用户表情
		/**
		 * The extended service command is 1003, which is 1000 plus the plain service value of 3.
		 */
		public static final int MDM_GP_USER_SERVICE=            3;	 //用户服务
		/**
		 * The SUB_GP_ bank and user-info codes form one run from 160 to 170, spread across this
		 * file.
		 */
		public static final int SUB_GP_USER_ENABLE_INSURE =     160;           //开通银行
		public static final int MDM_GP_USER_SERVICE_EX      =   1003;     //用户服务
		public static final int SUB_GP_USER_SAVE_SCORE       =  161;           //存取金币
		public static final int SUB_GP_USER_TRANSFER_SCORE   =  163;           //转账金币
		/**
		 * SUB_MB_REGISTER_ACCOUNTS and SUB_MB_MODIFY_INSURE_PASS are both 3, and Java rejects
		 * duplicate constants as case labels, so one switch cannot list both.
		 */
		public static final int SUB_MB_MODIFY_ACCOUNTS          =   1;
		public static final int SUB_MB_MODIFY_LOGON_PASS        =     2;
		public static final int SUB_MB_REGISTER_ACCOUNTS=       3;
		public static final int SUB_MB_USER_INDIVIDUAL=         200;
		public static final int SUB_MB_MODIFY_INSURE_PASS =     3;
		public static final int  SUB_MB_MODIFY_INDIVIDUAL =     4;
		public static final int  SUB_MB_QUERY_INDIVIDUAL     = 10;
		public static final int  SUB_MB_USER_SERVICE   =         102; 
		public static final int  SUB_MB_OPERATE_SUCCESS   =      100;                   //操作成功
		public static final int  SUB_MB_OPERATE_FAILURE   =      101;                   //操作失败
		public static final int  SUB_GP_MODIFY_LOGON_PASS  =    101;
		
		public static final int SUB_GP_QUERY_USER_INFO_RESULT  =169;
		/**
		 * Frame-level system and action messages use 200 and 201, while the MDM_CM_SYSTEM versions
		 * use 1 and 2.
		 */
		public static final int SUB_GF_SYSTEM_MESSAGE           =200;                  //系统消息
		public static final int SUB_GF_ACTION_MESSAGE           =201;                  //动作消息	
		public static final int SUB_GF_GAME_STATUS         =   100 ;                  //游戏状态
		public static final int SUB_GP_QUERY_INSURE_INFO  =     165;
		public static final int SUB_GP_USER_INSURE_INFO       = 164;      
		public static final int SUB_GP_USER_INSURE_SUCCESS    = 166;      //成功
		public static final int SUB_GP_USER_INSURE_ENABLE_RESULT = 170;   //开通结果
		/**
		 * Room-side bank replies run 100 to 104, with SUB_GR_USER_TRANSFER_USER_INFO at 103 and
		 * the enable result at 104.
		 */
		public static final int SUB_GR_USER_INSURE_FAILURE      = 102;    //失败
		public static final int SUB_GR_USER_INSURE_SUCCESS      = 101;
		public static final int SUB_GR_USER_INSURE_INFO         = 100 ;    
		public static final int SUB_GP_USER_TAKE_SCORE          = 162;   //提取
		public static final int SUB_MB_ONLINE_CHECK        =    6;
		
		/**
		 * The exchange run covers 320 to 326, with the member purchase codes 322 and 323 in its
		 * middle.
		 */
		public static final int SUB_GP_EXCHANGE_QUERY  =  320;                 //兑换信息
		public static final int SUB_GP_EXCHANGE_PARAMETER  =321;               //兑换参数
		/**
		 * Grow-level codes are 300, 301 and 302, declared out of order.
		 */
		public static final int SUB_GP_GROWLEVEL_PARAMETER =301;
		public static final int SUB_GP_GROWLEVEL_QUERY  =300;
		public static final int SUB_GP_GROWLEVEL_UPGRADE  =302;
		public static final int SUB_GP_EXCHANGE_SCORE_BYINGOT  =324;           //游戏币兑换
		public static final int SUB_GP_EXCHANGE_SCORE_BYBEANS  =325;
		public static final int SUB_GP_EXCHANGE_RESULT  =326;                  //兑换结果
		/**
		 * The SUB_GR_ exchange and purchase codes and the SUB_GR_ match codes share 400 to 406
		 * pair by pair (load/fee 400, param/num 401, purchase/leave 402, purchase result/info 403,
		 * ingot/wait tip 404, bean/result 405, exchange result/status 406), so they can never
		 * share one switch.
		 */
		public static final int SUB_GR_EXCHANGE_LOAD_INFO = 400;
		public static final int SUB_GR_EXCHANGE_RESULT=406;                                 //兑换结果
		/**
		 * Room user requests take small numbers: rule 1, lookon 2, sit down 3, stand up 4, user
		 * info 9, chair 10, chair info 11, wait distribute 12.
		 */
		public static final int SUB_GR_USER_INFO_REQ =          9;          //用户信息
		public static final int SUB_GR_USER_SCORE    =    101 ;
		public static final int SUB_GR_USER_ENTER    =   100;              //用户入
		
		public static final int MDM_GF_FRAME=100;                              //框架命令
		public static final int MDM_GF_GAME=200;                              //游戏命令
		//控制命令
		public static final int SUB_GF_GAME_OPTION          =   1;                   //游戏配置
		public static final int SUB_GR_USER_SITDOWN          =  3;              //坐下请求
		public static final int SUB_GF_USER_READY  =2;                             //用户同意
		public static final int SUB_GF_LOOKON_GONFIG  =3;                          //旁观配置
		//游戏数据
		public static final int SUB_GF_GAME_SCENE     =101;                    //游戏场景					
		public static final int SUB_GR_USER_STATUS        =    102 ;                  //用户状态					
		//用户命令
		public static final int SUB_GR_USER_CHAIR_REQ    =     10;          //更换位置
		
		public static final int SUB_GR_REQUEST_FAILURE             =   103 ;          //服务器错
		
		public static final int SUB_GR_LOGON_MOBILE   =        2;            //手机登录
		public static final int SUB_GR_LOGON_FAILURE  =        101;    //登录失败
		public static final int SUB_GR_LOGON_SUCCESS   =       100;          //登录成功
		public static final int SUB_GR_LOGON_FINISH    =      102;          //登录完成	
		public static final int SUB_GR_UPDATE_NOTIFY   =      200;          //升级提示
		
		public static final int SUB_GR_USER_STANDUP =4;

		//桌子和椅子
		public static final int SUB_GR_TABLE_INFO =             100;                   //桌子信息
		public static final int SUB_GR_TABLE_STATUS =           101;                   //桌子状态		
		// 用户状态
		public static final int SUB_GR_USER_CHAIR_INFO_REQ =   11;           //椅子请求
		public static final int SUB_GR_USER_LOOKON     =       2;
		
		public static final int SUB_GR_QUERY_USER_INFO_REQUEST =6;
		
		/**
		 * Normal logon is 0, meaning no bit set, while BEHAVIOR_LOGON_IMMEDIATELY is the single
		 * bit 0x1000.
		 */
		public static final int BEHAVIOR_LOGON_NORMAL    =  0x0000;               //普通登录

		//任务系统		
		public static final int SUB_GP_TASK_INFO  =         243;
		public static final int SUB_GP_TASK_LIST  =           244;
		public static final int SUB_GP_TASK_RESULT  =           245;
		/**
		 * Room task codes run 1 to 7 in sequence.
		 */
		public static final int  SUB_GR_TASK_LOAD_INFO					= 1;
		public static final int  SUB_GR_TASK_TAKE							= 2;
		public static final int  SUB_GR_TASK_REWARD						= 3;
		public static final int  SUB_GR_TASK_INFO 						  =4;
		public static final int  SUB_GR_TASK_FINISH						= 5;
		public static final int  SUB_GR_TASK_LIST 						  =6;
		public static final int  SUB_GR_TASK_RESULT                    =7;
		
		public static final int SUB_GP_LIST_MATCH   =           102;        //比赛列表
		public static final int SUB_GR_USER_WAIT_DISTRIBUTE   =12;
		public static final int SUB_GR_QUERY_INSURE_INFO  =     2;
		
		//系统头像
		public static final int SUB_GP_SYSTEM_FACE_INFO   =      122;
		
		//兑换结果
		public static final int SUB_GR_EXCHANGE_SCORE_BYINGOT  =404;           //游戏币兑换
		public static final int SUB_GR_EXCHANGE_SCORE_BYBEAN  =405;
		public static final int SUB_GR_PURCHASE_MEMBER  =      402;          //会员购买
		public static final int SUB_GR_PURCHASE_RESULT =        403;         //购买结果
		
		//比赛信息结构
		public static final int SUB_GR_LEAVE_MATCH  =          402;           //放弃比赛
		//比赛状态结构
		public static final int SUB_GR_MATCH_INFO =        403;                 //比赛信息
		public static final int  SUB_CM_DOWN_LOAD_MODULE = 3;//下载组件
		
		public static final int SUB_GR_MATCH_WAIT_TIP  =       404;           //等待提示
		public static final int SUB_GR_MATCH_RESULT          =  405;           //比赛结果

		public static final int SUB_GF_LOOKON_STATUS        = 102;                 //旁观状态	

/*==================网络协议-start===========================*/
		
		public static final int SUB_GP_UPDATE_NOTIFY   =        200;
		
		//属性处理
		public static final int SUB_GR_PROPERTY_BUY           = 300;          //购买道具
		/**
		 * Property codes form one run from 300 to 305.
		 */
		public static final int SUB_GR_PROPERTY_SUCCESS       = 301;          //使用成功
		public static final int SUB_GR_PROPERTY_FAILURE         =302 ;          //使用失败
		public static final int SUB_GR_PROPERTY_MESSAGE    =     303;          //道具消息
		public static final int SUB_GR_PROPERTY_EFFECT      =    304;          //道具效应
		public static final int SUB_GR_PROPERTY_TRUMPET  =       305;          //道具消息
		
		//用户信息
		public static final int SUB_GP_USER_FACE_INFO          = 120;              //用户头像
		
		//查询任务
		public static final int SUB_GP_TASK_TAKE  =           241;
		public static final int SUB_GP_TASK_REWARD  =           242;
		//登录协议
		public static final int SUB_GP_MODIFY_MACHINE      =    100;
		/**
		 * Profile codes are machine 100, logon password 101, insure password 102, underwrite 103,
		 * individual 140, query 141 and modify individual 152.
		 */
		public static final int SUB_GP_MODIFY_INDIVIDUAL   =    152;
		public static final int SUB_GP_MODIFY_INSURE_PASS  =    102;
		public static final int SUB_GP_MODIFY_UNDER_WRITE   =   103;
		public static final int SUB_GP_QUERY_INDIVIDUAL     =   141;
		
		//房间登录协议
		public static final int SUB_GP_QUERY_USER_INFO_REQUEST = 168;
		public static final int SUB_GP_USER_INSURE_FAILURE         =  167;   //失败
		/**
		 * The room bank requests run 1 to 6 (enable, query, save, take, transfer, user info),
		 * overlapping the user request numbers.
		 */
		public static final int SUB_GR_ENABLE_INSURE_REQUEST      =   1; 
		public static final int SUB_GR_TAKE_SCORE_REQUEST =4;
		
		//子命令
		public static final int SUB_GR_USER_RULE                   =   1;                     //携带规则
		public static final int SUB_GR_SAVE_SCORE_REQUEST       =      3;                    //存取金币
		
		//比赛系统
		public static final int SUB_GR_MATCH_FEE=               400;           //比赛费用
		public static final int SUB_GR_MATCH_NUM=  401;                 //比赛人数	
		
		/**
		 * Config codes run column 100, server 101, property 102, finish 103.
		 */
		public static final int SUB_GR_CONFIG_COLUMN         =  100;
		//系统消息
		public static final int SUB_GR_USER_CHAT              =      201;                    //聊天消息
		public static final int SUB_GR_USER_EXPRESSION        =      202;                    //表情消息
		public static final int SUB_GR_WISPER_CHAT            =      203;                    //私聊消息
		public static final int SUB_GR_WISPER_EXPRESSION      =      204;                    //私聊表情
		//道具定义
		public static final int PROPERTY_ID_TRUMPET   =  18;           //道具索引
		public static final int PROPERTY_ID_TYPHON      = 19;          //道具索引
		
		
		/**
		 * Receive flags are single bits, so game plus room chat is 0x0300.
		 */
		public static final int RECVICE_GAME_CHAT           = 0x0100;                  //接收游戏聊天
		public static final int RECVICE_ROOM_CHAT           = 0x0200;                  //接收房间聊天
		public static final int RECVICE_ROOM_WHISPER        = 0x0400;                  //接收房间私语
		//登录模式
		public static final int BEHAVIOR_LOGON_IMMEDIATELY   =      0x1000;  
			
		//用户头像
		public static final int SUB_GP_CUSTOM_FACE_INFO  =       123;

		//服务信息
		public static final int SUB_GR_USER_TRANSFER_USER_INFO    = 103;//转入接口
		
		//比赛状态
		public static final int SUB_GR_MATCH_STATUS =          406;                 //比赛状态
		
		//用户命令
		public static final int SUB_GR_TRANSFER_SCORE_REQUEST        = 5 ;         //转账处理
		
		//配置名称
		public static final int SUB_GR_CONFIG_SERVER  =            101;
		public static final int SUB_GR_CONFIG_PROPERTY  =          102;
		public static final int SUB_GR_CONFIG_FINISH  =            103;
		public static final int SUB_GP_USER_INDIVIDUAL     =  140;
		//任务系统
		public static final int SUB_GP_TASK_LOAD  =          240;
		/**
		 * 408 follows the match status at 406, leaving 407 unassigned here.
		 */
		public static final int SUB_GR_MATCH_DESC  =           408;          //中奖描述
		
		public static final int SUB_GR_USER_INSURE_ENABLE_RESULT   =104;             //开通结果
		
		//兑换参数
		public static final int SUB_GR_EXCHANGE_PARAM_INFO = 401;
		//会员购买
		public static final int SUB_GP_PURCHASE_MEMBER =        322;         //会员购买
		public static final int SUB_GP_PURCHASE_RESULT =        323;         //购买结果
		
		//签到
		public static final int SUB_GP_CHECKIN_QUERY  =   220;
		/**
		 * Check-in codes form the run 220 to 223.
		 */
		public static final int SUB_GP_CHECKIN_INFO  =    221;
		public static final int SUB_GP_CHECKIN_DONE  =    222;
		public static final int SUB_GP_CHECKIN_RESULT  =  223;
		
		//低保
		public static final int SUB_GP_BASEENSURE_LOAD  =      260;
		/**
		 * The base-ensure codes form the run 260 to 263.
		 */
		public static final int SUB_GP_BASEENSURE_TAKE  =      261;
		public static final int SUB_GP_BASEENSURE_PARAMETER  = 262;
		public static final int SUB_GP_BASEENSURE_RESULT  =    263;
		
		//访问标志
		public static final int VIEW_MODE_ALL       =    0x0001;                 //查看模式
		/**
		 * Mode bits are 0x1 and 0x2 and the level bits are 0x10 to 0x80, so a mode and a level
		 * combine without overlap, e.g. VIEW_MODE_PART|VIEW_INFO_LEVEL_2 is 0x22.
		 */
		public static final int VIEW_MODE_PART      =    0x0002;                 //查看模式
		public static final int VIEW_INFO_LEVEL_1   =    0x0010;                 //信息等级
		public static final int VIEW_INFO_LEVEL_2  =     0x0020;                 //信息等级
		public static final int VIEW_INFO_LEVEL_3  =     0x0040;                 //信息等级
		public static final int VIEW_INFO_LEVEL_4 =      0x0080;                 //信息等级
	/*==================网络协议-end===========================*/
		
}
