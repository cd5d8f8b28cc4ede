/*
 * Loads one user's 48x48 custom face in the background. It first tries the SD-card file
 * "<userid>-<customid>.png". Failing that, it downloads raw pixel data from CustomFace.aspx on the
 * plaza login host and builds an ARGB bitmap from it. On the UI thread a non-null result goes to
 * CustomFaceManage, which caches and saves it, and MSG_USER_CUSTOM_FACE is posted with the user
 * ID.
 */
package util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import define.Define;

import kernel.AppMain;
import kernel.Kernel;

import util.cipher.Coding;

public class CustomFaceAsyncTask extends AsyncTask<String, Integer, Bitmap> {

	private static final String TAG = "CustomFaceAsyncTask";
	
	public long lUserID=0;
	public long lCustomID=0;
	
	public CustomFaceAsyncTask(long userid,long customid)
	{
		lUserID=userid;
		lCustomID=customid;
	}
	
	
	@Override
	protected Bitmap doInBackground(String... arg0) {
		Util.i(TAG, "自定义头像获取线程："+lUserID+"-"+lCustomID+".png");
		Bitmap bitmap=null;
		//从SD卡获取
		if(Util.isSDCardReady())
        {
			bitmap=Util.getImageFromSDCard(lUserID+"-"+lCustomID+".png");
        }
		
		if(bitmap==null)
		{
			// 下载
			String downURL="http://"+Kernel.getKernel().getConfig().getPlazaLoginUrl()+"/CustomFace.aspx?UserID="+lUserID+"&CustomID="+lCustomID;
			Util.i(TAG,"头像downURL:"+downURL);
			InputStream bitmapIs = null;

			try {
				bitmapIs = Util.getStreamFromURL(downURL);
				if (bitmapIs != null) {
					// Exactly 48*48*4 = 9216 bytes are expected. A shorter response fails the
					// destPos check, and a longer one overflows arraycopy into the catch; either
					// way the bitmap stays null.
					byte[] revdata=new byte[data_size];
					int destPos=0;
					byte[] readbuffer=new byte[512];
					while(true)
					{
						int readLen = bitmapIs.read(readbuffer);
						if(readLen<=0) break;
						System.arraycopy(readbuffer, 0, revdata, destPos, readLen);
						destPos+=readLen;
					}
					if(destPos==data_size)
					{
						int[] setcolor=changebyte(revdata);
						bitmap=Bitmap.createBitmap(face_size, face_size, Bitmap.Config.ARGB_8888);
						// The pixel at row j, column k comes from index j*48+k, in row-major
						// order.
						for(int j=0;j<face_size;j++){
							for(int k=0;k<face_size;k++){
								bitmap.setPixel(k, j, setcolor[j*face_size+k]);
							}
						}
						Util.i(TAG,"创建成功");
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bitmapIs != null) {
					try {
						bitmapIs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if(result!=null)
		{
			CustomFaceManage.getInstance().onAddBitmap(lUserID+"-"+lCustomID, result);
			AppMain.sendUIMessage(Define.MSG_USER_CUSTOM_FACE,0,0,lUserID);
		}
	}

	private static final int  face_size=48;
	static int data_size=face_size*face_size*4;//长*宽*每像素4字节
	byte[][] m_data;
	//48*48头像转码
	public static int[] changebyte(byte[] data)
	{
		int[] ndata=null;
		if(data!=null&&data.length==data_size)
		{
			ndata=new int[face_size*face_size];
			for(int i=0;i<ndata.length;i++)
			{
				// Each pixel takes four bytes through Coding.read4Byte, and alpha is forced to
				// 0xFF so every pixel is opaque; any other input length returns null.
				ndata[i]=Coding.read4Byte(data, i*4);
				ndata[i]|=0xFF000000;
			}
		}
		return ndata;
	}
}
