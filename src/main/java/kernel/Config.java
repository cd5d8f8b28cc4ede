/*
 * Holds the game's runtime settings: server address and port, kind ID, game and server versions,
 * device info, audio state and several URLs. onInitConfig sorts the screen size into a device
 * type. Only when that type lies in Define's allowed range does it load the stored flags and
 * volume levels from the "Config" preference file, apply them to the sound and music helpers, and
 * read the line number. onSaveConfig writes the same keys back. The bVolume flag gates all
 * playback, and room passwords live in a separate preference file per user ID.
 */
package kernel;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import define.Define;

import struct.tagVersion;

import util.MusicHelp;
import util.SoundHelp;
import util.Util;

//游戏配置
public class Config {
	
	/**
	 * Also used as the name of the preference file, which onInitConfig and onSaveConfig both open.
	 */
	public static final String TAG="Config";
	
	//配置关键字
	public static final String KEY_AUTO="Auto";
	public static final String KEY_SHAKE="Shake";
	public static final String KEY_PUSH="Push";
	/**
	 * KEY_VOLUME holds the on/off flag bVolume, while KEY_SOUND and KEY_MUSIC hold the levels
	 * taken from the sound helper and music player.
	 */
	public static final String KEY_VOLUME="Volume";
	public static final String KEY_SOUND="Sound";
	public static final String KEY_MUSIC="Music";
	public static final String KEY_DIALECT = "Dialect";
	
	//玩家数据
	String 				szPlazaUrl="";								//广场地址
	/**
	 * Stays 0 until setPlazaUrlInfo is called.
	 */
	int 				nPlazaPort;									//广场端口
	int					nKindID;									//游戏类型
	
	String				szFeedBackUrl = "";
	//版本信息
	tagVersion	 		PlazaVersion=new tagVersion();				//广场版本	
	tagVersion	 		GameVersion=new tagVersion();				//程序版本
		
	//手机信息
	int 				nDeviceType;								//设备类型
	String 				szPhoneNum="";							// 本机号码
	int					nMaxSysVolume;								//系统音量
	int					nViewCount=3;								//查看比例
	
	//音乐音效
	MusicHelp			backgroundmusic=new MusicHelp();			//背景音乐
	SoundHelp			soundhelp=new SoundHelp();					//音效

	//游戏设置
	boolean				bAuto;										//auto deny or auto follow
	boolean				bShake;										//shake and win
	boolean				bPush;										//push notify
	 

	/**
	 * Master switch checked before any music or sound effect is played or resumed.
	 */
	boolean				bVolume;									//trun on volume
	boolean				bDialect;									//开启方言
	
	//游戏名字
	String				szGameName;									//游戏名字
	String 				szGameNameEx;								//游戏的英文名
	
	//初始化
	public boolean onInitConfig()
	{
		boolean bInit = true;
				
		//屏幕尺寸
		Display display = AppMain.getInstance().getWindowManager().getDefaultDisplay();
		int nSceneWidth  = display.getWidth();
		// Both orientations are accepted. 800x480 and 480x800 both give 18. A 400x300 screen fails
		// the first two tests and passes the third (at least 320x240), giving 16. Anything smaller
		// gives 0.
		int nSceneHeight = display.getHeight();
		
		//设置设备
		if((nSceneWidth>=800&&nSceneHeight>=480)||(nSceneWidth>=480&&nSceneHeight>=800))
			nDeviceType = 18;
		else if((nSceneWidth>=480&&nSceneHeight>=320)||(nSceneWidth>=320&&nSceneHeight>=480))
			nDeviceType = 17;
		else if((nSceneWidth>=320&&nSceneHeight>=240)||(nSceneWidth>=240&&nSceneHeight>=320))
			nDeviceType = 16;
		else
			nDeviceType = 0;
		
		//设备初始化
		if(nDeviceType>=Define.MIN_DEVICE&&nDeviceType<=Define.MAX_DEVICE)
		{			
			//初始系统音量
			AudioManager audioManager = (AudioManager) AppMain.getInstance().getBaseContext().getSystemService(Service.AUDIO_SERVICE);
			// The music stream's top volume index, read once at start-up.
			nMaxSysVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
					
			//读取配置
			SharedPreferences config = AppMain.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);				
	        // Defaults apply on first run, when no key is stored: auto and push on, shake off.
	        bAuto = config.getBoolean(KEY_AUTO, true);
	        bShake = config.getBoolean(KEY_SHAKE, false);
	        bPush= config.getBoolean(KEY_PUSH, true);
	        
	        bVolume = config.getBoolean(KEY_VOLUME, true);	
	        bDialect = config.getBoolean(KEY_DIALECT, false);
	        
	        // Levels default to 50 when nothing has been saved yet.
	        soundhelp.setVolume(config.getInt(KEY_SOUND, 50));
	        backgroundmusic.setVolume(config.getInt(KEY_MUSIC, 50));
	        if(bVolume==false)
	        {
	        	// Only sound effects are paused here; music stays silent because onPlayBackMusic
	        	// and onResumeMusic check bVolume before playing.
	        	soundhelp.setPause(true);
	        }
	        
			// 获取电话号码
			TelephonyManager phoneMgr = (TelephonyManager) AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// Stored for getPhoneNum; setPhoneNum can replace it later.
			szPhoneNum=phoneMgr.getLine1Number();
		}
		else
		{
			// For an out-of-range device no settings are loaded, so the flags keep Java's default
			// false and the helpers keep their own volumes.
			bInit=false;
		}
		
		return bInit;
	}
	
	//保存配置
	public void onSaveConfig()
	{
		// Same file and keys that onInitConfig reads, so values saved here come back on the next
		// start.
		SharedPreferences config = AppMain.getInstance().getSharedPreferences(Config.TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor configedit = config.edit();
		
		configedit.putBoolean(Config.KEY_AUTO, bAuto);
        configedit.putBoolean(Config.KEY_SHAKE, bShake);
        configedit.putBoolean(Config.KEY_PUSH, bPush);
        
		configedit.putBoolean(Config.KEY_VOLUME, bVolume);
        configedit.putBoolean(Config.KEY_DIALECT, bDialect);
        
	    configedit.putInt(Config.KEY_SOUND, soundhelp.getVolume());
	    configedit.putInt(Config.KEY_MUSIC, backgroundmusic.getVolume());
	    
	    // commit writes synchronously before returning.
	    configedit.commit();
	}
	
	//设置登陆广场地址
	public void setPlazaUrlInfo(String szUrl, int nPort){
		// Read back by getPlazaLoginUrl and getPlazaLoginPort.
		szPlazaUrl=szUrl;
		nPlazaPort=nPort;
	}
	
	//获取登陆地址
	public String getPlazaLoginUrl()
	{
		return szPlazaUrl;
	}
	
	//获取登陆端口
	public int getPlazaLoginPort(){
		return nPlazaPort;
	}
	
	public void setKindID(int nKindID){
		this.nKindID=nKindID;
	}
	public int getKindID(){
		return nKindID;
	}

	//设置游戏版本
	public void setGameVersion(int nProduct, int nMain, int nSub, int nBuild){
		// The four parts are kept in tagVersion; getGameVersion and getGameVersionDescribe return
		// its numeric and text forms.
		GameVersion.setVersion(nProduct, nMain, nSub, nBuild);
	}
	//获取游戏版本
	public long getGameVersion(){
		return GameVersion.getVersion();
	}
	//获取游戏版本字符
	public String getGameVersionDescribe(){
		return GameVersion.toString();
	}
	//设置广场版本
	public void setPlazaVersion(int nProduct, int nMain, int nSub, int nBuild){
		PlazaVersion.setVersion(nProduct, nMain, nSub, nBuild);
	}
	
	//获取广场版本
	public long getPlazaVersion(){
		return PlazaVersion.getVersion();
	}
	
	//获取广场版本字符
	public String getPlazaVersionDescribe(){
		return PlazaVersion.toString();
	}
	
	//设备类型
	public void setDeviceType(int devicetype){
		this.nDeviceType=devicetype;
	}
	
	//设备类型
	public int getDeviceType(){
		return this.nDeviceType;
	}
	
	//设备ID
	public String getMachineID(){
		return Util.getMachineID();
	}
	
	//设备识别
	public String getIMEI(){
		return Util.getIMEI();
	}
	//获取MAC地址
	public String getMacAddress() {
		return Util.getMacAddress();
	}
	//获取手机型号
	public static String getPhoneModel() {
		return Build.MODEL;
	}
	
	//本机号码
	public String getPhoneNum()
	{
		return szPhoneNum;
	}
	
	//设置本机号码
	public void setPhoneNum(String szPhone)
	{
		szPhoneNum = szPhone;
	}
	
	//图片比例
	public int getViewCount(){
		return nViewCount;
	}
	public void setViewCount(int count){
		nViewCount=count;
	}
	
	//降低系统音量
	public void onVolumeDown(){
		AudioManager audioManager = (AudioManager) AppMain.getInstance().getBaseContext().getSystemService(Service.AUDIO_SERVICE);
		// Lowers the system music stream by one index; FLAG_SHOW_UI shows the system volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
                -1, 
                AudioManager.FLAG_SHOW_UI);
	}
	//提高系统音量
	public void onVolumeUp(){
		AudioManager audioManager = (AudioManager) AppMain.getInstance().getBaseContext().getSystemService(Service.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
                1, 
                AudioManager.FLAG_SHOW_UI);
	}
	
	//加大音量
	public void onSoundUp(){
		// Moves in steps of 10 within 0 to 100: from 95, up gives 100; from 5, down gives 0.
		if(soundhelp!=null)setSound(Math.min(soundhelp.getVolume()+10, 100));
	}
	//降低音量 
	public void onSoundDown(){
		if(soundhelp!=null)setSound(Math.max(soundhelp.getVolume()-10, 0)); 
	}
	
	public void onMusicUp(){
		// Same 10-step clamping as the sound methods, applied to the background music.
		if(backgroundmusic!=null)setMusic(Math.min(backgroundmusic.getVolume()+10, 100));
	}
	
	public void onMusicDown(){
		if(backgroundmusic!=null)setMusic(Math.max(backgroundmusic.getVolume()-10, 0));
	}
	//设置音量
	public void setSound(int volume){ soundhelp.setVolume(volume); }
	/**
	 * No clamping here, unlike the step methods, so callers pass the level as they want it stored.
	 */
	public void setMusic(int volume){
		backgroundmusic.setVolume(volume);
	}
	//获取音量
	public int getSoundVolume(){
		// Returns 0 if the helper is missing.
		return soundhelp!=null?soundhelp.getVolume():0;
	}
	
	public int getMusicVolume(){
		return backgroundmusic!=null?backgroundmusic.getVolume():0;
	}
	
	//获得设置信息
	public boolean isAuto(){
		return bAuto;
	}
	
	public boolean isPush(){
		return bPush;
	}
	
	public boolean isShake(){
		return bShake;
	}
	
	public void setShake(boolean shake)
	{
		bShake = shake;
	}
	
	public boolean isbDialect() {
		return bDialect;
	}
	/**
	 * Like the other setters, this changes memory only; it is persisted by the next onSaveConfig.
	 */
	public void setbDialect(boolean bDialect) {
		this.bDialect = bDialect;
	}
	//设置信息
	public void setAuto(boolean auto){
		bAuto=auto;
	}
	public void setPush(boolean push){
		bPush=push;
	}
	
	//播放背景音乐
	public void onPlayBackMusic(int resid)
	{
		if(backgroundmusic!=null)
		{
			// Music is loaded even while bVolume is off, so a later onResumeMusic or
			// setVolume(true) can start it.
			backgroundmusic.LoadMusic(resid, true);
			if(bVolume){
				backgroundmusic.Play();
			}
		}
	}
	//播放音效文件
	public void onPlaySound(int id){
		// With bVolume off, effect requests are dropped rather than queued.
		if(soundhelp!=null&&bVolume){
			soundhelp.play(id);
		}
	}
	//加载音效文件
	public void onLoadSound(int raw, int id){
		if(soundhelp!=null){
			// Loading happens whatever bVolume is, so effects are ready once sound is turned back
			// on.
			soundhelp.loadSfx(raw, id);
		}		
	}
		//暂停
	public void onPause(){
		Util.i(TAG, "onPause");	
		// When bVolume is off, audio was already paused by setVolume(false) or at start-up, so
		// nothing is done.
		if(bVolume)
		{
			onPauseSound();
		}
		
	}
	//继续
	public void onResume(){
		Util.i(TAG, "onResume");
		if(bVolume)
		{
			onResumeSound();
		}
	}
	
	//暂停音乐
	public void onPauseMusic()
	{
		//背景音乐
		if(backgroundmusic!=null&&backgroundmusic.IsPlaying())
		{
			// Touches only the music, leaving sound effects as they are.
			backgroundmusic.Pause();
		}		
	}
	
	//继续音乐
	public void onResumeMusic()
	{		
		if(backgroundmusic!=null&&bVolume)
		{
			backgroundmusic.Play();
		}		
	}
	
	//其他暂停
	private void onPauseSound(){
				
		//背景音乐
		if(backgroundmusic!=null&&backgroundmusic.IsPlaying())
		{
			backgroundmusic.Pause();
		}
		
		//游戏音效
		if(soundhelp!=null)
		{
			soundhelp.setPause(true);
		}
	}
	//继续
	private void onResumeSound(){
		
		//背景音乐
		if(backgroundmusic!=null&&bVolume)
		{
			backgroundmusic.Play();
		}
		
		//游戏音效
		if(soundhelp!=null&&bVolume)
		{
			// Unpausing effects when bVolume is off would undo the pause set in onInitConfig.
			soundhelp.setPause(false);
		}
	}
	
	//是否播放
	public boolean IsPlaying(){
		return bVolume;
	}
	//播放设置
	public void setVolume(boolean bVolume){
		// The flag is not stored until onSaveConfig runs.
		this.bVolume=bVolume;
		if(!this.bVolume){
			//停止音乐
			onPauseSound();
		}else{
			//播放音乐
			onResumeSound();
		}
	}
	
	//游戏名字
	public void setGameName(String chinese, String english){
		szGameName=chinese;
		szGameNameEx=english;
	}
	
	public String getGameName(){
		return szGameName;
	}
	public String getGameNameEx(){
		return szGameNameEx;
	}
	
	public String getFeedBackUrl(){
		return szFeedBackUrl;
	}
	
	public void setFeedBackUrl(String url)
	{
		szFeedBackUrl = url;
	}
	
	//游戏排行榜界面URL
	String szRankUrl;
	public String getRankUrl(){
		return szRankUrl;
	}
	
	public void setRankUrl(String url)
	{
		szRankUrl = url;
	}
	
	//游戏更新按钮url
	String szUpdateUrl;
	public String getUpdateUrl(){
		return szUpdateUrl;
	}
	
	public void setUpdateUrl(String url)
	{
		szUpdateUrl = url;
	}
	
	/**
	 * 根据房间id，返回房间密码
	 * @param userId
	 * @param roomId
	 */
	public String getRoomPassWord(long userId, int roomId)
	{
		// Each user gets a preference file named by the decimal user ID, and each room is a key.
		// For example, user 1234 and room 5 read key "5" in file "1234", giving "" when nothing is
		// saved.
		SharedPreferences config = AppMain.getInstance().getSharedPreferences(userId + "", Context.MODE_PRIVATE);
		return config.getString(roomId + "", "");
	}
	
	/**
	 * 保存新房间密码
	 * @param userId
	 * @param roomId
	 * @param sPassWord
	 */
	public void saveRoomPassWord(long userId, int roomId, String sPassWord)
	{
		SharedPreferences config = AppMain.getInstance().getSharedPreferences(userId + "", Context.MODE_PRIVATE);
		SharedPreferences.Editor configedit = config.edit();	
	    // Replaces any earlier password saved for that room under the same user.
	    configedit.putString(roomId + "", sPassWord);
	    configedit.commit();
	}
}
