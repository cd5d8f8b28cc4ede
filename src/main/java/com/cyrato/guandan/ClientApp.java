/*
 * The Android entry activity: onCreate shows the welcome scene, starts a background task and posts
 * a launch-over message for two seconds later. The task initializes the client kernel and its
 * Config, and reads the launch extras from the intent into static fields. On the UI thread it then
 * marks the static m_CurScene as SCENE_LAUNCH_OVER. onUIMessage polls for that mark every second,
 * then starts the music and shows the menu. showScene is the single switch that maps a Navigation
 * value to a scene class. onUIMessage also turns server system messages into alert dialogs.
 */
package com.cyrato.guandan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cmd.system.CMD_CM_SystemMsg;

import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.gamescene.GameFrameEngine;
import com.cyrato.guandan.gamescene.GameRoomTables;
import com.cyrato.guandan.gamescene.assist.GameAssist;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;
import com.cyrato.guandan.scene.UserConfig_Scene;
import com.cyrato.guandan.scene.Welcome_Scene;
import com.cyrato.guandan.scene.popwindow.DialogLoad;
import com.cyrato.guandan.scene.popwindow.GameConfigView;

import define.Define;
import define.NetDefine;

import java.text.DecimalFormat;

import kernel.AppMain;
import kernel.Config;

import util.Util;

/** 
 *  游戏入口类，继承于导入的核心框架类AppMain
 */
public class ClientApp extends AppMain {
	
	/**
	 * Static scene state read through getNavigation and getLastNavigation. LaunchLoadOver also
	 * writes m_CurScene directly, as the flag that the launch poll checks.
	 */
	static Navigation m_CurScene = Navigation.SCENE_NULL;
	static Navigation m_LastScene = Navigation.SCENE_NULL;
	
	/**
	 * m_Platform stays -1 when the intent has no "platform" extra. Any other value sets isPlaza.
	 */
	public static int m_Platform;//从大厅传递的登录方式
	public static String m_Account="";//从大厅传递的号码
	public static String m_Password="";//从大厅传递的密码
	public static long m_Uid=0;//从大厅传递的UID
	public static String m_NickName="";//从大厅传递的昵称
	public static boolean isPlaza=false; //是否从大厅进入游戏
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//属性设置
		setSinaKey("", "", "");
		setRenRenKey("", "", "");
		
		
		/*
		 * 游戏-欢迎界面
		 */
		showScene(Navigation.SCENE_WELCOME);
		
		/*
		 * 耗时操作（并不占用UI线程），后台读取基本的信息。
		 */
		LaunchAsyncTask launch = new LaunchAsyncTask();
		setOpenCustom(true, DialogLoad.createDialog(this));
		// The task runs LaunchLoad on a background thread and LaunchLoadOver on the UI thread. The
		// MSG_LAUNCH_OVER message posted below starts the polling in onUIMessage.
		launch.execute("");

		/*
		 * 延时切换场景
		 */
		sendDelayUIMessage(GDefine.MSG_LAUNCH_OVER, 0, 0, null, 2000);
	}

	/**
	 * 加载场景，有几个场景就加几个
	 * @param scene
	 */
	static public void showScene(Navigation scene) {
		// A repeat request is only logged, so m_LastScene is not overwritten with the scene
		// already shown.
		if (m_CurScene == scene) {
			Util.w("AppMain", "already_load_scene:" + scene);
		} else {
			
			//加载动画
			Animation int_Animation = AnimationUtils.loadAnimation(AppMain.instance,R.anim.alpha_in);
			Animation out_Animation = AnimationUtils.loadAnimation(AppMain.instance,R.anim.alpha_out);
			
			// Both fields are updated before the switch, so a value with no case, such as
			// SCENE_LAUNCH_OVER, still becomes the current scene even though only a warning is
			// logged.
			m_LastScene = m_CurScene;
			m_CurScene = scene;

			switch (m_CurScene) {
			case SCENE_WELCOME:
				//欢迎界面
				instance.onShowScene("SCENE_WELCOME", Welcome_Scene.class, int_Animation,out_Animation);
				break;
			case SCENE_MENU:	
				//菜单界面
				instance.onShowScene("SCENE_MENU", Menu_Scene.class, int_Animation,out_Animation);
				break;
			case SCENE_ROOM_LIST:
				//房间列表
				instance.onShowScene("SCENE_ROOM_LIST", RoomList_Scene.class, int_Animation,out_Animation);
				break;
			case SCENE_USER_CONFIG:
				//游戏-游戏内的菜单设置
				instance.onShowScene("SCENE_USER_CONFIG", UserConfig_Scene.class, int_Animation,out_Animation);
				break;
			case SCENE_ROOM_TABLE:
				//游戏--房间桌子
				instance.onShowScene("SCENE_ROOM_TABLE",GameRoomTables.class, int_Animation,out_Animation);
				break;
			case SCENE_GAME:
				//游戏--游戏
				instance.onShowScene("SCENE_GAME", GameFrameEngine.class,int_Animation,out_Animation);
				break;
			default:
				Util.w("AppMain","unknow_scene:" + scene);
				break;
			}
		}
	}
	
	
	/**
	 * 
	 * @return Navigation 获取当前的场景
	 */
	static public Navigation getNavigation() {
		return m_CurScene;
	}

	/**
	 * 
	 * @return Navigation 获取上次场景
	 */
	static public Navigation getLastNavigation()
	{
		return m_LastScene;
	}
	
	/**
	 * LaunchAsyncTask  核心-不占用UI线程,后台预加载数据
	 *
	 */
	class LaunchAsyncTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread, so no views may be touched here.
			return LaunchLoad();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			LaunchLoadOver(result);
		}
	}

	/**
	 *  场景：数据加载结束
	 * @param result true 加载成功 ，false 加载失败
	 */
	private void LaunchLoadOver(boolean result) {
		if (result) {
			// This skips showScene, so no screen changes here. The next showScene(SCENE_MENU) then
			// records SCENE_LAUNCH_OVER as the last scene.
			m_CurScene = Navigation.SCENE_LAUNCH_OVER;
		} else {
			//提示启动失败
			onShowAlertDialog("爱掼蛋", this.getResString(R.string.error_load),
					0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Exit();
						}
					}, null);
		}
	}

	/**
	 * 场景：初始化，并不占用UI线程，专注做耗时操作，比如数据加载，接口初始化等
	 * @return true价值成功， false加载失败
	 */
	private boolean LaunchLoad() {
		
		//初始化核心框架
		m_ClientKernel.onInitKernet();
		
		//设置游戏数据中转分析类
		m_ClientKernel.setGameMessageAnalysis(new GameAssist());

		m_ClientKernel.onLoadSound();
		m_ClientKernel.setUpdateListener(this);
		m_ClientKernel.setChairCount(GDefine.GAME_PLAYER);
		
		
		Config config = m_ClientKernel.getConfig();
		/*
		 * 必须事先设置
		 */
		config.setGameName("爱掼蛋", "GuanDan");	//游戏名称 ，中英文
		config.setPlazaVersion(6, 7, 0, 1);		//大厅版本
		config.setGameVersion(3, 0, 0, 0);		//当前游戏版本
		config.setKindID(GDefine.KIND_ID);	//游戏ID
		config.setPlazaUrlInfo("www.game-plaza.example",GDefine.PORT_PLAZA);//大厅登录ip，登录端口
		// Reads getPlazaLoginUrl, so it must come after setPlazaUrlInfo.
		config.setUpdateUrl("http://" + config.getPlazaLoginUrl() + "/download/guandan.apk");	//游戏自身导流过来的游戏下载连接
		
		
		

    //读取大厅的处理
    Intent intent = getIntent();
    m_Platform = intent.getIntExtra("platform",-1);//从大厅传递的登录方式
    // getStringExtra returns null for a missing key, so these fields may become null, replacing
    // their "" defaults.
    m_Account = intent.getStringExtra("account");//从大厅传递的号码
    m_Password = intent.getStringExtra("password");//从大厅传递的密码
    // The uid is parsed only when the extra is present and non-empty. Otherwise m_Uid keeps its
    // previous value, initially 0.
    if(intent.getStringExtra("uid") != null && !intent.getStringExtra("uid").equals(""))
    {
    	m_Uid = Long.parseLong(intent.getStringExtra("uid"));//从大厅传递的UID
    }
    m_NickName = intent.getStringExtra("nickname");//从大厅传递的昵称

    Util.e("AppMain", "大厅登录方式："+m_Platform +",大厅帐号："+m_Account+",UID:"+m_Uid+",NikcName:"+m_NickName);
    // isPlaza is only ever set to true here, never cleared.
    if(m_Platform!=-1)
    {
    	isPlaza=true;
    }
		
		return true;
	}


	/**
	 *  UI线程消息的监听
	 * @param what 用户参数，强烈建议使用者自己定义1001参数的意义，比如1001表示加载其他东西完成 ，其他参数自己定义
	 * @param arg1 核心预留参数
	 * @param arg2 核心预留参数
	 * @param obj 存放一个对象
	 * @return true表示消息已经处理完成，不需要往下分发, false表示需要继续分发
	 */
	@Override
	public boolean onUIMessage(int what, int arg1, int arg2, Object obj) {
		boolean ret = false;
		switch(what)
		{
		case Define.MSG_NET_REV:
		{
			// Only the system-message command is consumed. Any other network message leaves ret
			// false, so dispatch continues.
			if(arg1==NetDefine.MDM_CM_SYSTEM&&arg2==NetDefine.SUB_CM_SYSTEM_MESSAGE)
			{
				CMD_CM_SystemMsg msg =(CMD_CM_SystemMsg)obj;
				DialogInterface.OnClickListener ok =null;
				// If any bit of 0x500 is set in nType, the OK button also returns to the menu.
				// Otherwise it just closes the dialog.
				if(((msg.nType)&0x500)!=0)
				{
					ok = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showScene(Navigation.SCENE_MENU);
							
						}
					};
				}else
				{
					ok = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					};
				}
				
				onShowAlertDialog("爱掼蛋", msg.szString, 0, ok, null);
				ret = true;
			}
		}
			break;
		case GDefine.MSG_LAUNCH_OVER: {
			// Example: if loading finishes at 3.5 s, the checks at 2 s and 3 s fail and
			// reschedule. The check at 4 s shows the menu.
			if (m_CurScene == Navigation.SCENE_LAUNCH_OVER) {
				m_ClientKernel.getConfig().onPlayBackMusic(R.raw.background);
				//加载可视界面
				showScene(Navigation.SCENE_MENU);
			} else {
				//延时接着检查加载完成没有
				sendDelayUIMessage(GDefine.MSG_LAUNCH_OVER, 0, 0, null, 1000);
			}

			ret = true;
			break;
		}
		}
		
		// false tells the caller to keep dispatching the message.
		return ret;
	}
	
	
	
	
	
	@Override
	protected void onVolumeUp() {
		super.onVolumeUp();
		// Refreshes the settings view so it shows the volume just changed.
		GameConfigView.onUpdata();
	}

	@Override
	protected void onVolumeDown() {
		super.onVolumeDown();
		GameConfigView.onUpdata();
	}
	
	public static String getScoreString(long score){
		String ret;
		
		
		// Below 999999 the number is shown as is, e.g. 5000 gives "5000".
		if(score<999999){
			ret =score + "";
		}
		else if(score < 99999999){
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			// Scaled by 10000, e.g. 1234567 gives 123.4567, formatted as "123.46万".
			double d_score = (double)score/(double)10000;
			ret = decimalFormat.format(d_score) + "" + "万";
		}else{
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			// Scaled by 100000000, e.g. 150000000 gives 1.5, formatted as "1.50亿".
			double d_score = (double)score/(double)(100000000);
			ret =decimalFormat.format(d_score) + "" + "亿";
		}
		
		return ret;
	}
}
