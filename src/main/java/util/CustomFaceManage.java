/*
 * Caches custom-face bitmaps under keys "<userid>-<customid>" and starts a CustomFaceAsyncTask for
 * any key not yet present. A null placeholder is stored before the task starts, so repeated calls
 * return null without starting another download. onAddBitmap later replaces the placeholder; a
 * failed download leaves it in place until onInit clears the map.
 */
package util;

import android.graphics.Bitmap;

import include.IClientUserItem;

import java.util.HashMap;

//自定义头像管理 下载进程中、下载后的位图 管理
public class CustomFaceManage {
	public static final String TAG="CustomFaceManage";

	HashMap<String, Bitmap> imageCache=null;
	
	static CustomFaceManage  instance;
	
	public CustomFaceManage()
	{
		imageCache=new HashMap<String, Bitmap>();
		// Every construction replaces the shared instance, and getInstance creates one when none
		// exists.
		instance=this;
	}
	
	public static CustomFaceManage getInstance()
	{
		if(instance==null) new CustomFaceManage();
		return instance;
	}
	
	
	public void onInit()
	{
		imageCache.clear();
	}
	
	public void onAddBitmap(String key,Bitmap map)
	{
		imageCache.put(key, map);
		// The file name matches the one CustomFaceAsyncTask reads first, so a later load finds it
		// on the SD card.
		Util.saveImageToSDCard(map, key+".png");
	}
	
	//获取用户头像
	public Bitmap getBitmap(long userid,long customid)
	{
		Bitmap bitmap=null;
		if(imageCache.containsKey(userid+"-"+customid))
		{
			bitmap=imageCache.get(userid+"-"+customid);
		}
		else
		{
			// The null marker keeps the key present so no second task is started for it.
			imageCache.put(userid+"-"+customid, null);
			//获取
			CustomFaceAsyncTask task=new CustomFaceAsyncTask(userid,customid);
			task.execute("");
		}
		return bitmap;
	}
	
	
	public Bitmap getBitmap(IClientUserItem useritem)
	{
		Bitmap bitmap=null;
		if(useritem==null) return bitmap;
		if(imageCache.containsKey(useritem.GetUserID()+"-"+useritem.GetCustomID()))
		{
			bitmap=imageCache.get(useritem.GetUserID()+"-"+useritem.GetCustomID());
		}
		else
		{
			imageCache.put(useritem.GetUserID()+"-"+useritem.GetCustomID(), null);
			//获取
			CustomFaceAsyncTask task=new CustomFaceAsyncTask(useritem.GetUserID(),useritem.GetCustomID());
			task.execute("");
		}
		return bitmap;
	}
	
	
}
