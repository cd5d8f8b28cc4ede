/*
 * Collects static helpers used across the app: logging, pixel and bitmap work, number and date
 * formatting, room-rule bit tests, image-in-text spans, device ids, face images kept in app
 * storage, downloads, APK install, and a notice fetch that runs on a worker thread and posts its
 * result to the UI. Every context comes from AppMain.getInstance(), so the app instance must exist
 * before any helper that uses it.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.cyrato.guandan.R;

import define.Define;

import kernel.AppMain;
import kernel.Kernel;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

//公共工具 (全部静态, 上下文取 AppMain.getInstance())
public class Util {
	public static final String TAG="Util";
	
	public static boolean DEBUG_=false;
	
	//日志
	public static void e(String tag, String msg){ Log.e(tag, msg); }
	public static void i(String tag, String msg){ Log.i(tag, msg); }
	public static void d(String tag, String msg){ Log.d(tag, msg); }
	public static void w(String tag, String msg){ Log.w(tag, msg); }
	
	//dp 转 px
	public static int dip2px(float dp)
	{
		// Rounds to nearest by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5 px.
		return (int)(dp*AppMain.getInstance().getResources().getDisplayMetrics().density+0.5f);
	}
	
	//绘制切片 (源图 srcX,srcY 处 w*h 画到 dstX,dstY)
	public static void DrawImage(Canvas canvas, Bitmap bitmap, int dstX, int dstY, int srcX, int srcY, int w, int h)
	{
		DrawImage(canvas, bitmap, dstX, dstY, srcX, srcY, w, h, null);
	}
	
	public static void DrawImage(Canvas canvas, Bitmap bitmap, int dstX, int dstY, int srcX, int srcY, int w, int h, Paint paint)
	{
		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX+w, srcY+h), new Rect(dstX, dstY, dstX+w, dstY+h), paint);
	}
	
	//缩放图片, 使宽高可被行列整除
	public static Bitmap onZoomImage(Bitmap bitmap, int cols, int rows)
	{
		// Each side becomes a whole multiple of the grid, with at least one pixel per cell: width
		// 1000 with 13 columns gives round(76.9) = 77, so 1001.
		int w=Math.max(1, Math.round((float)bitmap.getWidth()/cols))*cols;
		int h=Math.max(1, Math.round((float)bitmap.getHeight()/rows))*rows;
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
	
	public static String getFormatScore(long score, String pattern)
	{
		return new DecimalFormat(pattern).format(score);
	}
	
	public static String getCurrentDate(long time, String pattern)
	{
		// Makes a new SimpleDateFormat on each call, so no formatter is shared between threads;
		// time is in milliseconds since the epoch.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
	
	//房间规则
	public static boolean IsAllowAvertCheatMode(long rule){ return (rule&Define.SR_ALLOW_AVERT_CHEAT_MODE)!=0; }
	public static boolean IsForfendGameRule(long rule){ return (rule&Define.SR_FORFEND_GAME_RULE)!=0; }
	public static boolean IsForfendLockTable(long rule){ return (rule&Define.SR_FORFEND_LOCK_TABLE)!=0; }
	
	//图文混排: text 中每个 keys[i] 换成图片 res[i]
	public static void SetImageText(String text, String[] keys, int[] res, TextView view, int align)
	{
		SpannableString span=new SpannableString(text);
		for(int pos=0;pos<text.length();pos++)
		{
			for(int i=0;i<keys.length;i++)
			{
				// Keys are tried in array order, so an earlier key wins at the same position; res
				// must line up with keys index for index.
				if(text.startsWith(keys[i], pos))
				{
					span.setSpan(new ImageSpan(view.getContext(), res[i], align), pos, pos+keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		view.setText(span);
	}
	
	//服务器文本 (\r\n) 转为 TextView 显示
	public static CharSequence ChangeToTextViewUser(String text)
	{
		return text.replace("\r\n", "\n");
	}
	
	//采样率: 2 的幂, 使像素数不超过 maxNumOfPixels, 短边不小于 minSideLength (-1 不限)
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
	{
		double w=options.outWidth, h=options.outHeight;
		// Starts from the square root of the pixel ratio, rounded up: 4000x3000 with a 1,000,000
		// cap gives ceil(3.46) = 4. A cap of 0 or less starts at 1.
		int size=maxNumOfPixels<=0?1:(int)Math.ceil(Math.sqrt(w*h/maxNumOfPixels));
		if(minSideLength>0)
			size=Math.max(size, (int)Math.min(w/minSideLength, h/minSideLength));
		int sample=1;
		while(sample<size) sample<<=1;
		return sample;
	}
	
	//是否实现接口
	public static boolean isRealizeInterface(Class<?> cls, String szInterface)
	{
		if(cls==null) return false;
		for(Class<?> c : cls.getInterfaces())
		{
			// Matches interfaces by full name, recursing into their parent interfaces and then up
			// the superclass chain; the null above Object ends the recursion.
			if(c.getName().equals(szInterface)||isRealizeInterface(c, szInterface)) return true;
		}
		return isRealizeInterface(cls.getSuperclass(), szInterface);
	}
	
	//设备标识
	public static String getMachineID()
	{
		return Settings.Secure.getString(AppMain.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	//IMEI (新系统不可读, 改用设备标识)
	public static String getIMEI()
	{
		try {
			// Reading the device id can throw SecurityException without permission or can return
			// null; both cases fall back to the Android id.
			String imei=((TelephonyManager)AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if(imei!=null) return imei;
		} catch (SecurityException e) {
			w(TAG, "getIMEI:"+e);
		}
		return getMachineID();
	}
	
	public static String getMacAddress()
	{
		WifiManager wifi=(WifiManager)AppMain.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
	
	//存储卡
	public static boolean isSDCardReady()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	//应用外部存储目录 (无需存储权限), 不可用返回 null
	public static String getSdCardPath()
	{
		// Returns null when storage is not mounted or the app directory is unavailable; callers
		// then skip reading or writing faces.
		File dir=isSDCardReady()?AppMain.getInstance().getExternalFilesDir(null):null;
		return dir==null?null:dir.getAbsolutePath();
	}
	
	private static File getFaceFile(String fileName)
	{
		String path=getSdCardPath();
		return path==null?null:new File(path+"/face", fileName);
	}
	
	public static Bitmap getImageFromSDCard(String fileName)
	{
		File file=getFaceFile(fileName);
		return file!=null&&file.exists()?BitmapFactory.decodeFile(file.getAbsolutePath()):null;
	}
	
	public static void saveImageToSDCard(Bitmap bitmap, String fileName)
	{
		File file=getFaceFile(fileName);
		if(file==null) return;
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out=new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e(TAG, "saveImageToSDCard:"+e);
		}
	}
	
	//下载文件名: Content-Disposition 的 filename, 否则 URL 最后一段
	public static String getFileName(HttpURLConnection conn)
	{
		String disposition=conn.getHeaderField("Content-Disposition");
		int index=disposition==null?-1:disposition.toLowerCase().indexOf("filename=");
		if(index>=0)
			return disposition.substring(index+9).split(";")[0].replace("\"", "").trim();
		String path=conn.getURL().getPath();
		// Without the header, takes the path after the last slash: /dl/game.apk gives game.apk.
		return path.substring(path.lastIndexOf('/')+1);
	}
	
	//安装下载的 APK
	public static void openFile(File file)
	{
		//无 FileProvider: 放开 file:// 限制
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start from a context that may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		AppMain.getInstance().startActivity(intent);
	}
	
	public static InputStream getStreamFromURL(String szurl) throws IOException
	{
		HttpURLConnection conn=(HttpURLConnection)new URL(szurl).openConnection();
		// Both connect and read give up after 5 seconds with an IOException; the caller must close
		// the returned stream.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		return conn.getInputStream();
	}
	
	//获取公告: 回复 JSON {"Content":"公告"}, 结果 UI(1,21) 公告或 "-1", 超时 UI 22
	public static void getAfficheJson(String szurl, int kindId)
	{
		Kernel kernel=Kernel.getKernel();
		final String url=szurl+kindId;
		// Queues the delayed notice message before the request, so its delay counts from the
		// start.
		AppMain.sendDelayUIMessage(Define.MSG_NOTICE_DELAY, Define.TIME_NOTICE);
		AppMain.onShowDialog(kernel.getConfig().getGameName(), AppMain.getResString(R.string.wait), true, false);
		new Thread(){
			@Override
			public void run() {
				String notice="-1";
				try (Scanner in=new Scanner(getStreamFromURL(url), "UTF-8")) {
					// The \A delimiter makes next() return the whole body as one token; a missing
					// Content key or any read error leaves notice at -1.
					notice=new JSONObject(in.useDelimiter("\\A").next()).getString("Content");
				} catch (Exception e) {
					e(TAG, "getAfficheJson:"+e);
				}
				// Posts the result from the worker thread, so the UI handles it on its own thread.
				AppMain.sendUIMessage(Define.MSG_NET_REV, Define.MSG_NOTICE, 0, notice);
			}
		}.start();
	}
}
