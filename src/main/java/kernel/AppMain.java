/*
 * Base host activity that runs each scene as a child activity inside one ViewAnimator, and sends
 * UI work through a single Handler. onCreate must run first, because it sets the static instance,
 * the handler and the Kernel that the static helpers depend on. Queued messages go to
 * onBaseUIMessage, which handles network replies and request timeouts and passes the rest to the
 * subclass's onUIMessage; a message the subclass returns false for then reaches the current
 * ISceneControl. onShowScene swaps the visible child activity and makes it the current scene,
 * which also gets the back and menu keys. The static dialog and toast helpers share one progress
 * dialog, one custom dialog, one tip dialog and one toast.
 */
package kernel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cmd.bank.CMD_GR_S_UserTransferUserInfo;
import cmd.modify.CMD_GP_UserTransferUserInfo;

import com.qp.lib_6603s.R;

import define.Define;
import define.NetDefine;

import include.ISceneControl;
import include.IUpdateListener;

import util.Util;
import util.otherplatform.RenRenAccessToken;
import util.otherplatform.SinaAccessToken;
import util.view.BaseTip;
import util.view.QPDialog;
import util.view.TipView;

/**
 * Implements IUpdateListener so the update's start, progress and result drive the shared progress
 * dialog and tip dialog.
 */
public abstract class AppMain extends ActivityGroup implements IUpdateListener {
	public static final String TAG="AppMain";
	
	/**
	 * When true, the progress dialog helpers show and dismiss m_Customdialog instead of a
	 * ProgressDialog; setOpenCustom sets it together with that dialog.
	 */
	private static boolean isOpenCustom=false;
	protected RevHandler m_MainHandler;
	/**
	 * Set in onCreate; sendUIMessage, Exit, getResString and the dialog helpers dereference it, so
	 * they throw NullPointerException if called before onCreate.
	 */
	protected static AppMain instance=null;
	/**
	 * Only one alert is kept, because onShowAlertDialog dismisses the previous one before it
	 * stores the next.
	 */
	protected static Dialog Tip_Dialog=null;
	protected Kernel m_ClientKernel;
	/**
	 * Shared by onShowDialog, onUpdating and the dismiss helpers; onUpdating expects onUpdateStart
	 * to have created it.
	 */
	protected static ProgressDialog m_ProgressDialog=null;
	/**
	 * Reused, so a later message replaces the text of the current toast instead of stacking a
	 * second one.
	 */
	protected static Toast m_Toast=null;
	private static Dialog m_Customdialog=null;

	private PowerManager.WakeLock m_WakeLock=null;
	private WifiManager.WifiLock m_WifiLock=null;
	protected ISceneControl m_ISceneControl;
	/**
	 * True while a scene's entering animation runs; during that time dispatchKeyEvent consumes
	 * every key.
	 */
	boolean m_bAnimation;
	InputMethodManager imm;
	
	public static Activity getInstance()
	{
		return instance;
	}
	//创建 Activity
	public void onCreate(Bundle savedInstanceState) {
		//将窗口申请为没有标题窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏幕显示 即 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//让Andorid设备CPU开锁 屏幕保持高亮 即设备不会进入休眠状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features and flags are set before super.onCreate, because requestWindowFeature
		// has to run before any content is added.
		super.onCreate(savedInstanceState);

		//初始化一个 ViewAnimator
		viewAnimator = new ViewAnimator(this);

		// 如果锁对象未被初始化则创建一个 WakeLock
		if(m_WakeLock==null){
			//通过 getSystemService 方法获取 PowerManager 并根据它调用 newWakeLock 方法传入相应的参数获得 WakeLock 对象；
			m_WakeLock=((PowerManager)getSystemService( Context.POWER_SERVICE  )).newWakeLock(PowerManager.ON_AFTER_RELEASE |PowerManager.PARTIAL_WAKE_LOCK,"AppMain_WALE_LOCK");
			//如果 WakeLock 获取成功则 调用 WakeLock 里的 acquire 方法让设备获得唤醒锁；
			if (m_WakeLock != null) {
				// A partial wake lock keeps the CPU running. It is held until Exit or onDestroy
				// releases it.
				m_WakeLock.acquire();
			}
		}
		// The Wi-Fi lock is not reference counted, so the single release in Exit or onDestroy frees
		// it however many times acquire ran.
		if(m_WifiLock==null){
			//通过 getSystemService 方法获取 WifiManager 获得唤醒锁
			m_WifiLock=((WifiManager)getSystemService(Context.WIFI_SERVICE)).createWifiLock("AppMain_WIFI_LOCK");
			//调用唤醒锁实例的 setReferenceCounted 传入 false 然后 调用 acquire 方法 让设备获得WiFi锁
			m_WifiLock.setReferenceCounted(false);
			if(m_WifiLock!=null){
				m_WifiLock.acquire();
			}
		}
		// Published only after the locks are taken; from this point on the static helpers and
		// sendUIMessage can reach this activity.
		instance=this;
		// The no-argument Handler binds to the Looper of the thread running onCreate, so queued UI
		// messages are handled on the main thread.
		m_MainHandler=new RevHandler();
		m_ClientKernel=new Kernel();
		//获取手机键盘管理器
		imm=(InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	
	}
	protected void onPause() {
		super.onPause();
		Util.d(TAG, "onPause");
		// The guards cover a kernel or config that does not exist yet; when it does, the config is
		// paused and resumed along with the activity.
		if(m_ClientKernel!=null && m_ClientKernel.getConfig()!=null)
			m_ClientKernel.getConfig().onPause();
	}
	protected void onResume() {
		super.onResume();
		Util.d(TAG, "onResume");
		if(m_ClientKernel!=null && m_ClientKernel.getConfig()!=null)
			m_ClientKernel.getConfig().onResume();
	}
	protected void onDestroy() {
		Util.d(TAG, "onDestroy");
		// Expects onShowScene to have set a scene first; the scene quits before the locks are
		// released.
		m_ISceneControl.onQuit();
		onReleaseLock();
		super.onDestroy();


	}
	
	/** Releases the Wi-Fi and wake locks; nulling them keeps a second call from releasing them again. */
	private void onReleaseLock(){
		if(m_WifiLock!=null){
			m_WifiLock.release();
			m_WifiLock=null;
		}
		if(m_WakeLock!=null){
			m_WakeLock.release();
			m_WakeLock=null;
		}
	}
	
	/**
	 * Teardown order: dialogs, kernel, Wi-Fi and wake locks, then the scene through onDestroy. The
	 * process is killed last, so no lifecycle callback follows.
	 */
	public static void Exit(){

		if(m_ProgressDialog!=null)
			m_ProgressDialog.dismiss();
		if(Tip_Dialog!=null)
			Tip_Dialog.dismiss();
		// Exit is static and reaches the activity only through instance, so instance must already
		// be set.
		if(instance.m_ClientKernel!=null){
			instance.m_ClientKernel.onExitApp();
		}
		instance.onReleaseLock();
		// Calling onDestroy here runs onQuit and onReleaseLock now; its second lock release finds
		// both fields null and does nothing.
		instance.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// While an entering animation runs, every key is consumed and nothing is dispatched.
		if (!m_bAnimation) {
			// Back and menu reach the scene only on key up, but the down event is consumed too, so
			// the framework never acts on it; with no scene set, these keys fall through to super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && m_ISceneControl != null) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					m_ISceneControl.onKeyBack();
				}
				result=true;
			} 
			else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU && m_ISceneControl != null){
				if (event.getAction() == KeyEvent.ACTION_UP) {
					m_ISceneControl.onKeyMenu();
				}
				result=true;
			}
		else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onVolumeDown();
				}
				result=true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onVolumeUp();
				}
				result=true;
			}
			else {
				result = super.dispatchKeyEvent(event);
			}
		} else {
			result = true;
		}
		return result;
	}

	/**设置自定义对话框*/
	public static void setOpenCustom(boolean openCustom,Dialog dialog){
		isOpenCustom=openCustom;
		m_Customdialog=dialog;
	}

	protected  void onVolumeUp(){
		if(m_ClientKernel.getConfig().IsPlaying())
		 m_ClientKernel.getConfig().onVolumeUp();
	}
	protected void onVolumeDown(){
		if(m_ClientKernel.getConfig().IsPlaying())
		m_ClientKernel.getConfig().onVolumeDown();
	}
	
	
/**
 * The switch has only a default branch, so each message goes to onBaseUIMessage first and reaches
 * the scene only when that returns false.
 */
protected class RevHandler extends Handler{
	public static final String TAG="RevHandler";
	
	public void handleMessage(Message msg){
		switch(msg.what){
		default:
			if(!onBaseUIMessage(msg.what,msg.arg1,msg.arg2,msg.obj))
			{
			     if(m_ISceneControl!=null)
			    	 m_ISceneControl.onUIMessage(msg.what, msg.arg1, msg.arg2,msg.obj);
			}
				

		break;
		}
	}
}
/**
 * Queues the message on the handler's thread instead of handling it inside this call; the return
 * value only reports whether it was queued.
 */
public static boolean sendUIMessage(int Code,int wPara,int lPara,Object pBuffer)
{
	Message msg=instance.m_MainHandler.obtainMessage(Code, wPara, lPara, pBuffer);
	return instance.m_MainHandler.sendMessage(msg);
}
public static boolean sendUIMessage(int Code)
{
	Message msg=instance.m_MainHandler.obtainMessage(Code, 0, 0,null);
	return instance.m_MainHandler.sendMessage(msg);
}
@SuppressWarnings({ "static-access", "unchecked" })
public boolean onBaseUIMessage(int Code,int wPara,int lPara,Object pBuffer)
{
	
	switch(Code){
	case Define.MSG_NET_REV:
		// transfer target user info answered by the plaza server
		if(wPara==NetDefine.MDM_GP_USER_SERVICE_EX && lPara==NetDefine.SUB_GP_QUERY_USER_INFO_RESULT)
		{
			// pBuffer must be the matching command object, or the cast throws ClassCastException.
			m_ClientKernel.QueryTransferScore(((CMD_GP_UserTransferUserInfo)pBuffer).szAccounts, ((CMD_GP_UserTransferUserInfo)pBuffer).dwTargetGameID);
			return true;
		}
		// transfer target user info answered by the room server
		if(wPara==NetDefine.MDM_GR_INSURE && lPara==NetDefine.SUB_GR_USER_TRANSFER_USER_INFO)
		{
			// Unlike the plaza reply, this branch does not return, so after the transfer query the
			// message also reaches onUIMessage.
			m_ClientKernel.QueryTransferScore(((CMD_GR_S_UserTransferUserInfo)pBuffer).szNickName, ((CMD_GR_S_UserTransferUserInfo)pBuffer).dwTargetGameID);
		}
		break;
	// This case and the four timeout cases after it break instead of returning, so the subclass's
	// onUIMessage also sees them after the tip is shown.
	case Define.MSG_SCORE_OPERATE: // bank request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.bank_overtime), 0));
		break;
	case Define.MSG_QUERYLEVEL_CHECK: // level request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.level_overtime), 0));
		break;
	case Define.MSG_QUERYCHECKINFO: // check-in request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.checkin_overtime), 0));
		break;
	case Define.MSG_CHECKINFO: // check-in request from the hall timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.checkin_overtime), 0));
		break;
	case Define.MSG_BASEINSURE: // insure request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.baseinsure_overtime), 0));
		break;
	// From here on each timeout returns true, so the subclass never sees it.
	case Define.MSG_TASK_OPERATE: // task query timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.gettask_overtime), 0));
		return true;
	case Define.MSG_TASK_TAKE: // task operation timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.oper_overtime), 0));
		return true;
	case Define.MSG_EXCHANGE_PARAMETER: // exchange request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.exchahge_overtimr), 0));
		return true;
	case Define.MSG_NOTICE_DELAY: // notice request timed out
		onDismissProgressDialog();
		
		TipView.show(this, new BaseTip(
				m_ClientKernel.getConfig().getGameName(),
				getResources().getString(R.string.notice_overtime), 0));
		return true;
	case Define.MSG_USER_SERVICE: // plaza connection timed out, drop it
		onDismissProgressDialog();
		
		// Drops the plaza connection before the alert appears; the alert's OK button only closes
		// the dialog.
		m_ClientKernel.getPlazaSocket().IntermitConnect();
		onShowAlertDialog(
        		m_ClientKernel.getConfig().getGameName(),
        		getResString(R.string.error_connect_overtime),
        		0,
        		new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();		
					}
				}, null);

		return true;


	case Define.MSG_VISTOR_CHECK: // visitor check
		m_ClientKernel.onVistorCheck();
		return true;
	default:
		break;
	}

	// Unmatched codes and the cases that break end up here; the subclass's result decides whether
	// RevHandler forwards the message to the scene.
	return onUIMessage(Code,wPara,lPara,pBuffer);
	
}
public abstract boolean onUIMessage(int Code,int wPara,int lPara,Object pBuffer);

/**
 * The message stays queued until delaytime milliseconds pass, and removeUIMessage can drop it
 * before then.
 */
public static boolean sendDelayUIMessage(int Code,int wPara,int lPara,Object pBuffer,long delaytime)
{
	Message msg=instance.m_MainHandler.obtainMessage(Code, wPara, lPara, pBuffer);
	return instance.m_MainHandler.sendMessageDelayed(msg, delaytime);
}
public static boolean sendDelayUIMessage(int Code,long delaytime)
{
	Message msg=instance.m_MainHandler.obtainMessage(Code, 0, 0,null);
	return instance.m_MainHandler.sendMessageDelayed(msg, delaytime);
}
/**
 * Removes every still-queued message with this code, delayed or not.
 */
public static void removeUIMessage(int Code)
{
	instance.m_MainHandler.removeMessages(Code);
}

/**
 * The shorter overloads pass null for the missing animations and parameter.
 */
public boolean onShowScene(String Flag,Class<?> cls)
{
	return onShowScene(Flag,cls, null,  null,null);
}
public boolean onShowScene(String Flag,Class<?> cls,Object Param)
{
	return onShowScene(Flag,cls, null,  null,Param);
}
public boolean onShowScene(String Flag,
		Class<?> cls,Animation animation_in,
		Animation animation_out ){
	return onShowScene(Flag,cls,animation_in,animation_out,null);
}
public boolean onShowScene(String Flag,Class<?> cls,
		Animation animation_in,
		Animation animation_out ,Object Param){
	// The old scene is cancelled before the new activity starts, while m_ISceneControl still
	// points at it.
	if(m_ISceneControl!=null)
	   m_ISceneControl.onCancelScene();
	
	Intent intent=new Intent(this, cls);
	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
    viewAnimator.clearAnimation();

    // The old view gets its out animation and is then removed within the same call.
    if(viewAnimator.getChildAt(0)!=null && animation_out !=null){
    viewAnimator.getChildAt(0).startAnimation(animation_out);
    }
	viewAnimator.removeAllViews();

	// Flag is the id under which the local activity manager keeps this child activity.
	View view=getLocalActivityManager().startActivity(Flag, intent ).getDecorView();

	if(animation_in!=null){ // 加载动画用
		// The listener keeps m_bAnimation true while the animation runs, so dispatchKeyEvent
		// consumes keys until it ends.
		animation_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				m_bAnimation=true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				m_bAnimation=false;
			}
		});
		view.startAnimation(animation_in);
	}

	viewAnimator.addView(view);

	setContentView(viewAnimator);
	// The new child becomes the scene only if it implements ISceneControl; otherwise
	// m_ISceneControl keeps the previous scene, which was already cancelled.
	if(instance.getCurrentActivity()!=null && instance.getCurrentActivity() instanceof ISceneControl){
		m_ISceneControl=(ISceneControl)instance.getCurrentActivity();
		m_ISceneControl.onInitlScene(Param);
	}

	return true;
}
/**
 * Any earlier progress dialog is dismissed first; this overload ignores isOpenCustom and always
 * creates a ProgressDialog.
 */
public static void onShowDialog(CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
	onDismissProgressDialog();
	m_ProgressDialog= ProgressDialog.show( instance,  title,  message,  indeterminate,  cancelable,  cancelListener);
}
public static void onShowDialog(CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable){	
	    onDismissProgressDialog();
		// In custom mode the title, message and flags are ignored and the custom dialog is shown
		// instead.
		if(isOpenCustom)
		{
			onShowDialogLoad();
		}
		else
		{
			m_ProgressDialog= ProgressDialog.show( instance,  title,  message,  indeterminate,  cancelable);
		}

}

/**
 * Does nothing when no custom dialog was set or it is already showing.
 */
public static void onShowDialogLoad(){

	if(m_Customdialog==null) return;
	if(m_Customdialog.isShowing()) return;
	m_Customdialog.show();
}
/**
 * Follows isOpenCustom, so a ProgressDialog opened by the listener overload stays up while custom
 * mode is on.
 */
public static void onDismissProgressDialog(){
	if(isOpenCustom)
	{
		onDismissDialogLoad();
	}
	else if(m_ProgressDialog!=null&&m_ProgressDialog.isShowing())
	m_ProgressDialog.dismiss();
}
/**
 * Ignores isOpenCustom and dismisses the ProgressDialog whenever one exists.
 */
public static void onDimissProgressDialog(){
	if(m_ProgressDialog!=null)
		m_ProgressDialog.dismiss();

}

public static void onDismissDialogLoad(){
	if(m_Customdialog!=null)
		m_Customdialog.dismiss();
}

/**
 * The three overloads share one Toast: the first call creates it from instance, later calls reset
 * its text and duration, and the gravity is applied on each call.
 */
public static void onToastMsg(String msg){
	if(m_Toast!=null){
		m_Toast.setDuration(Toast.LENGTH_SHORT);
		m_Toast.setText(msg);	
	}else{
		m_Toast= Toast.makeText(instance, msg, Toast.LENGTH_SHORT);
	}
		m_Toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		m_Toast.show();
}
public static void onToastMsg(String msg,int duration){
	if(m_Toast!=null){
		m_Toast.setDuration(duration);
		m_Toast.setText(msg);	
	}else{
		m_Toast= Toast.makeText(instance, msg, duration);
	}
		m_Toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		m_Toast.show();
}
public static void onToastMsg(String msg,int duration,int gravity){
	if(m_Toast!=null){
		m_Toast.setDuration(duration);
		m_Toast.setText(msg);	
	}else{
		m_Toast= Toast.makeText(instance, msg, duration);
	}
		// The given gravity replaces the default bottom-center position, with zero offsets.
		m_Toast.setGravity(gravity, 0, 0);
		m_Toast.show();
}



public static void onShowAlertDialog(String titel,String msg,int icon,DialogInterface.OnClickListener OK,DialogInterface.OnClickListener Cancel){
	   // The previous tip dialog is dismissed before the new one replaces it in Tip_Dialog; null
	   // listeners are passed to the builder as they are.
	   if(Tip_Dialog!=null)
		   Tip_Dialog.dismiss();
	QPDialog.Builder qpBuilder=new QPDialog.Builder();
	qpBuilder.setTitel(titel)
			.setMessage(msg)
			.setIcon(icon)
			.setNegativeButton(Cancel)
			.setPositiveButton(OK);
	Tip_Dialog=qpBuilder.create();
}

public static void onDismissAlertDialog(){
	if(Tip_Dialog!=null)
		Tip_Dialog.dismiss();
}


/**
 * Created in onCreate and reused as the content view for each scene; it holds only the current
 * scene's view.
 */
public ViewAnimator viewAnimator = null;

/**
 * getWidth and getHeight return the longer and shorter display side, so a 720x1280 portrait
 * display gives width 1280 and height 720, as in landscape.
 */
public static int getWidth() {
	return Math.max(instance.getWindowManager().getDefaultDisplay().getWidth(), instance.getWindowManager().getDefaultDisplay().getHeight());
}

public static int getHeight() {
	return Math.min(instance.getWindowManager().getDefaultDisplay().getWidth(), instance.getWindowManager().getDefaultDisplay().getHeight());
}

public static String getResString(int stringid)
{
	return instance.getResources().getString(stringid);
}	

@Override
public void onUpdateComplete(int result,String describe) {
	// A result of 1 asks whether to install, and either button ends in Exit, with the update file
	// opened first on confirm. Any other result shows describe, or a default failure text when
	// describe is null or empty.
	if(result==1){
		onShowAlertDialog(m_ClientKernel.getConfig().getGameName(), "是否现在安装？", 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						m_ClientKernel.onOpenUpdateFile();
						Exit();
					}
				}, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Exit();
					}
				});
	}else{
		// The OK listener is null here; the cancel button closes the progress dialog and sends a
		// back key to the scene.
		onShowAlertDialog(m_ClientKernel.getConfig().getGameName(),(describe==null||describe.equals(""))?"下载失败":describe,0, null,
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDimissProgressDialog();
						if(m_ISceneControl!=null)
						m_ISceneControl.onKeyBack();	
					}
				});
	}

}
@Override
public void onUpdating(long currentlenght, long totallenght) {
	// Shows raw progress such as 2048/8192; onUpdateStart uses the overload that always creates a
	// ProgressDialog, so the dialog exists even in custom mode.
	m_ProgressDialog.setMessage(currentlenght+"/"+totallenght);
}
@Override
public void onUpdateCancel() {
	AppMain.Exit();
}
@Override
public void onUpdateStart() {
	// Indeterminate and not cancelable by the user.
	onShowDialog(m_ClientKernel.getConfig().getGameName(), "请稍候", true, false, null);
}

/**
 * Writes into SinaAccessToken's static fields, so the values apply across the process and replace
 * any earlier ones.
 */
public void setSinaKey(String SINA_CONSUMER_KEY,String SINA_REDIRECT_URL,String SINA_APP_SECRET){
	SinaAccessToken.SINA_CONSUMER_KEY=SINA_CONSUMER_KEY;
	SinaAccessToken.SINA_REDIRECT_URL=SINA_REDIRECT_URL;
	SinaAccessToken.SINA_APP_SECRET=SINA_APP_SECRET;	
	
}
/**
 * Writes into RenRenAccessToken's static fields, so the values apply across the process and
 * replace any earlier ones.
 */
public void setRenRenKey(String RR_APP_ID,String RR_API_KEY,String RR_SECRET_KEY){
	RenRenAccessToken.RR_APP_ID=RR_APP_ID;
	RenRenAccessToken.RR_API_KEY=RR_API_KEY;
	RenRenAccessToken.RR_SECRET_KEY =RR_SECRET_KEY;
}



}
