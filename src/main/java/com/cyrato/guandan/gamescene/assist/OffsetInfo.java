/*
 * Runs a timed sprite animation that moves from a source point by an offset over lDuration
 * milliseconds, optionally stepping through equal-width frames of one bitmap strip. Callers set
 * the position info, call start, then call updata and draw each tick. draw decodes the bitmap
 * lazily and frees it once hidden. updata ends or restarts the run and tells the listener nID when
 * a non-looping run finishes.
 */
package com.cyrato.guandan.gamescene.assist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.assist.AnimationtInfoListener;

import util.Util;

public class OffsetInfo
{
	AnimationtInfoListener m_OffListener;
	int nResID;
	int nType;
	int nID;
	int nCruX; //当前坐标
	int nCruY;
	int nSrcX; //原始坐标
	int nSrcY;
	int nOffsetX;
	int nOffsetY;
	/**
	 * A value of 1 means the bitmap is one image rather than a frame strip.
	 */
	int nSumFrame = 1;
	int nCurFrame;
	long lDuration;
	long lStartTime;
	boolean bShow;
	boolean bLoop;
	public Bitmap m_Bitmap;

	public OffsetInfo(int id, int resid) 
	{
		nID = id;
		nResID = resid;
		bLoop = false;
	}
	public void setListener(AnimationtInfoListener listener)
	{
		m_OffListener = listener;
	}
	public void setFrameInfo(int frame)
	{
		nSumFrame = frame;
	}
	public void setPosionInfo(int x, int y, int offsetx, int offsety, long duration)
	{
		nSrcX = x;
		nSrcY = y;
		nOffsetX = offsetx;
		nOffsetY = offsety;
		lDuration = duration;
	}
	public void stop()
	{
		bShow = false;
	}
	public void start()
	{
		nCruX = nSrcX;
		nCruY = nSrcY;
		nCurFrame = 0;
		lStartTime = System.currentTimeMillis();
		bShow = true;
	}
	public void reset()
	{
		bShow = false;
		lStartTime = 0;
		nCruX = nSrcX;
		nCruY = nSrcY;
		nCurFrame = 0;
	}
	public void setLoop(boolean loop)
	{
		bLoop = loop;
	}
	public void updata()
	{
		if(bShow && m_Bitmap!=null)
		{
			long lCurTime = System.currentTimeMillis();
			// Elapsed time is clamped to the duration, so reaching it marks the end of a run.
			long ltime = Math.min(lDuration, (lCurTime - lStartTime));
			if(ltime == lDuration)
			{
				if(!bLoop)
				{
					bShow = false;
					lStartTime = 0;
					nCruX = nSrcX;
					nCruY = nSrcY;
					if(m_OffListener != null)
						m_OffListener.onAnimationEnd(nID);
				}else 
					start();
				
			}else {
				
				// With an offset of 100, a duration of 500 and 250 ms elapsed, nCruX becomes the
				// source x plus 50.
				if(nOffsetX != 0)
					nCruX =(int)(nSrcX + (nOffsetX*ltime)/lDuration);
				if(nOffsetY != 0)
					nCruY = (int)(nSrcY + (nOffsetY*ltime)/lDuration);
				
				// With 4 frames and 250 of 500 ms, the frame is 2; ltime stays below the duration
				// here, so the frame never reaches nSumFrame.
				if(nSumFrame>1)
					nCurFrame = (int)((nSumFrame)*ltime/lDuration);
			}
		}
	}
	public void draw(Canvas canvas)
	{
		// Hiding frees the bitmap on the next draw, so a later start decodes it again.
		if(!bShow)
		{
			if(m_Bitmap != null)
			{
				m_Bitmap.recycle();
				m_Bitmap = null;
			}
		}else if(m_Bitmap == null)
		{
			m_Bitmap = BitmapFactory.decodeResource(ClientApp.getInstance().getResources(), nResID);
			if(nSumFrame>1 && m_Bitmap.getWidth()%nSumFrame!=0)
			{
				m_Bitmap = Util.onZoomImage(m_Bitmap, nSumFrame, 1);
			}
			// Timing restarts once the bitmap exists, and updata does nothing until then, so
			// motion begins at the first drawable frame.
			lStartTime = System.currentTimeMillis();
		}else 
		{
			int x = nCruX;
			// Type 1 anchors x at the horizontal centre of one frame, type 2 at its right edge,
			// and anything else at its left edge.
			switch(nType )
			{
				case 1:
					x = nCruX - m_Bitmap.getWidth()/ nSumFrame /2;
					break;
				case 2:
					x = nCruX -m_Bitmap.getWidth()/ nSumFrame;
					break;
				default:break;
			}
			if(nSumFrame > 1)
				Util.DrawImage(canvas, m_Bitmap, x, nCruY, nCurFrame*m_Bitmap.getWidth()/nSumFrame, 0,
						m_Bitmap.getWidth()/ nSumFrame,  m_Bitmap.getHeight());
			else 
				canvas.drawBitmap(m_Bitmap, x, nCruY, null);
		}
	}
	public boolean isShow()
	{
		return bShow;
	}
	public void setShowType(int type)
	{
		nType = type;
	}
}
