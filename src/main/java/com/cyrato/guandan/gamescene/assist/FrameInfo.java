/*
 * Plays a frame animation from one horizontal strip image split into nSumFrame equal frames. start
 * resets to frame 0 and shows the animation, but only if it is not already showing. draw decodes
 * the strip lazily and paints the current frame. updata advances frames by elapsed time and, when
 * not looping, stops and notifies the listener. The first draw after start only decodes the strip,
 * and updata does nothing until that bitmap exists.
 */
package com.cyrato.guandan.gamescene.assist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.assist.AnimationtInfoListener;

import util.Util;

public class FrameInfo {
	int		nID;			// 标识
	int		nResID;			// 图片资源
	int		nSrcX, nSrcY;	// 动画绘画位置
	int		nCurFrame;		// 当前显示的帧ID
	int		nSumFrame;		// 帧总数
	int		nType;			// 动画显示位置
	long	lDurationFrame;	// 帧的时间间隔
	boolean	bLoop;			// 是否循环
	boolean bShow;			// 显示信息
	long	lRecordTime;	// 记录时间

	public	Bitmap	m_Bitmap;
	
	AnimationtInfoListener	m_FrameListener;
	
	public FrameInfo(int id, int resid)
	{
		nID = id;
		nResID = resid;
	}
	
	public void setRes(int resid) {
		nResID = resid;
	}
	
	public void setListener(AnimationtInfoListener listener)
	{
		m_FrameListener = listener;
	}
	
	public void setPosionInfo(int x, int y)
	{
		nSrcX = x;
		nSrcY = y;
	}
	
	public void setShowType(int type)
	{
		nType = type;
	}
	
	public void setFrameInfo(int frame, long duration)
	{
		nSumFrame	= frame;
		lDurationFrame	= duration;
	}
	
	public boolean isShow()
	{
		return bShow;
	}
	
	public void setLoop(boolean loop)
	{
		bLoop = loop;
	}
	
	public void start()
	{
		if (!bShow) {		
			nCurFrame		= 0;
			lRecordTime 	= System.currentTimeMillis();
			bShow = true;
		}
	}
	
	public void stop()
	{
		bShow = false;
	}
	
	public void draw(Canvas canvas)
	{
		// A hidden animation, or one with fewer than two frames, releases its strip, so the strip
		// is decoded again on the next draw while shown.
		if (!bShow || nSumFrame<2) {
			if (m_Bitmap != null){
				m_Bitmap.recycle();
				m_Bitmap = null;
			}
			return;
		}
		
		if (m_Bitmap == null) {
			m_Bitmap = BitmapFactory.decodeResource(ClientApp.getInstance().getResources(), nResID);
			if (nSumFrame != 0 && m_Bitmap.getWidth()%nSumFrame != 0) {
				m_Bitmap	= Util.onZoomImage(m_Bitmap, nSumFrame, 1);
			}	
		}
		else {
			int x = nSrcX;
			// Type 1 centers the frame on nSrcX and type 2 right-aligns it. For example, a
			// 600-wide strip of 6 frames gives 100-wide frames: type 1 draws at nSrcX - 50, and
			// frame 3 is cut from x 300.
			switch (nType) {
			case 1:
				x -= m_Bitmap.getWidth()/nSumFrame/2;
				break;
			case 2:
				x -= m_Bitmap.getWidth()/nSumFrame;
				break;
			default:
				break;
			}
			
			Util.DrawImage(canvas, m_Bitmap, x, nSrcY, nCurFrame*m_Bitmap.getWidth()/nSumFrame, 0, m_Bitmap.getWidth()/nSumFrame, m_Bitmap.getHeight());
		}	
	}
	
	public void updata()
	{
		if (!bShow || nSumFrame<2 || m_Bitmap == null) return;
		
		// Without looping, the animation stops once the last frame has shown for its interval and
		// reports nID to the listener once. Looping wraps back to frame 0.
		if (nCurFrame == nSumFrame-1 && !bLoop && System.currentTimeMillis()-lRecordTime >= lDurationFrame) {
			bShow = false;
			
			if (m_FrameListener != null) {
				m_FrameListener.onAnimationEnd(nID);
			}
		}
		else {
			long lCurTime = System.currentTimeMillis();
			// Advances at most one frame per call, because the timer restarts from the current
			// time rather than catching up on missed intervals.
			if ((lCurTime-lRecordTime >= lDurationFrame)) {
				lRecordTime = lCurTime;
				nCurFrame = (nCurFrame+1)%nSumFrame;
			}
		}
	}
}
