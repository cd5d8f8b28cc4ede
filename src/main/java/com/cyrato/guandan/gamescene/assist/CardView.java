/*
 * Draws playing cards onto an Android Canvas from shared static bitmaps: a blank face, a 13×2 rank
 * sheet, two 4-column suit strips, joker faces, two backs and a mask. initRes must run before any
 * draw call, because every method reads the bitmaps and layout offsets that it fills in. drawCard
 * paints a card directly at a position, while getScaleCard paints it into a new bitmap and scales
 * that. Codes 255, 254, 78 and 79 each pick a whole image, and 0 paints nothing. Every other code
 * is split by GameLogic into a rank column and a suit column.
 */
package com.cyrato.guandan.gamescene.assist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyrato.guandan.R;

import util.Util;

public class CardView {
	public static final float NORMAL_SCALE				= 1.0f;			// 卡牌正常缩放比例	
	
	public static Bitmap	m_bm_Card			= null;
	public static Bitmap	m_bm_Num			= null;
	public static Bitmap	m_bm_Color			= null;
	public static Bitmap	m_bm_Color_S			= null;
	
	public static Bitmap	m_bm_LittleJoker			= null;
	public static Bitmap	m_bm_BigJoker				= null;
	public static Bitmap	m_bm_Mask					= null;
	public static Bitmap	m_bm_LandBack			= null;	
	public static Bitmap	m_bm_FarmerBack			= null;	
	
	public static int CARD_W, CARD_H, NUM_W, NUM_H, COLOR_W, COLOR_H, COLOR_W_S, COLOR_H_S;
	public static int CARD_W_S, CARD_H_S;
	
	public static int NUM_X, NUM_Y;
	public static int COLOR_X, COLOR_Y;
	
	
	public static int COLOR_X_S, COLOR_Y_S;
		
	/**
	 * Each bitmap is decoded only while its field is still null, so repeated calls reuse it. The
	 * offsets at the end are recomputed on every call from the stored sizes.
	 */
	public static void initRes(Context context)
	{
		Resources resources = context.getResources();
		
		// 字体圖片
		if (m_bm_Num == null) {
			m_bm_Num		= BitmapFactory.decodeResource(resources, R.drawable.card_num);			
			// When the rank sheet's size does not divide into 13 columns by 2 rows, it goes
			// through Util.onZoomImage with that grid, so that NUM_W and NUM_H cut whole cells.
			if ((m_bm_Num.getHeight()%2 != 0)||
				(m_bm_Num.getWidth()%13 != 0)){
				m_bm_Num	= Util.onZoomImage(m_bm_Num, 13, 2);
			}	
			// 拆分信息
			NUM_W		= m_bm_Num.getWidth()/13;
			NUM_H		= m_bm_Num.getHeight()/2;
		}
		// 花色图片
		if (m_bm_Color == null) {
			m_bm_Color		= BitmapFactory.decodeResource(resources, R.drawable.card_color);
			if (m_bm_Color.getWidth()%4 != 0){
				m_bm_Color	= Util.onZoomImage(m_bm_Color, 4, 1);
			}	
			// 拆分信息
			COLOR_W			= m_bm_Color.getWidth()/4;
			COLOR_H			= m_bm_Color.getHeight();
		}
		// 花色图片
		if (m_bm_Color_S == null) {
			m_bm_Color_S		= BitmapFactory.decodeResource(resources, R.drawable.card_color_s);
			if (m_bm_Color_S.getWidth()%4 != 0){
				m_bm_Color_S	= Util.onZoomImage(m_bm_Color_S, 4, 1);
			}	
			// 拆分信息
			COLOR_W_S			= m_bm_Color_S.getWidth()/4;
			COLOR_H_S			= m_bm_Color_S.getHeight();	
		}	
		
		if (m_bm_Card == null) {
			m_bm_Card					= BitmapFactory.decodeResource(resources, R.drawable.card);
			
			CARD_W					= (int)(NORMAL_SCALE*m_bm_Card.getWidth());
			CARD_H					= (int)(NORMAL_SCALE*m_bm_Card.getHeight());
		}
		
		if (m_bm_Mask == null) {
			m_bm_Mask	= BitmapFactory.decodeResource(resources, R.drawable.card_mask);
		}
		
		if (m_bm_LandBack == null) {
			m_bm_LandBack		= BitmapFactory.decodeResource(resources, R.drawable.card_land_back);
		}
		
		if (m_bm_FarmerBack == null) {
			m_bm_FarmerBack		= BitmapFactory.decodeResource(resources, R.drawable.card_farmer_back);
		}
		
		if (m_bm_BigJoker == null) {
			m_bm_BigJoker		= BitmapFactory.decodeResource(resources, R.drawable.card_big_joker);
		}
		
		if (m_bm_LittleJoker == null) {
			m_bm_LittleJoker		= BitmapFactory.decodeResource(resources, R.drawable.card_little_joker);
		}
		
		NUM_X		= Util.dip2px(4);
		NUM_Y		= Util.dip2px(4);
		
		// The large suit sits 4dp from the right edge and 20dp above the bottom. These offsets
		// depend on CARD_W and CARD_H, which the card block above has already set.
		COLOR_X		= CARD_W-Util.dip2px(4)-COLOR_W;
		COLOR_Y		= CARD_H-Util.dip2px(20)-COLOR_H;
		
		COLOR_X_S	= NUM_X;
		COLOR_Y_S	= NUM_Y+NUM_H+Util.dip2px(4);
		
		CARD_W_S				= (int)(0.5f*CARD_W);
		CARD_H_S				= (int)(0.5f*CARD_H);
	}
	
	public static Bitmap getSmallCard(int data)
	{
		return getScaleCard(data, 0.5f, 0.5f);
	}
	
	/**
	 * Paints the card at full size into a temporary ARGB bitmap, then copies it through a scaling
	 * matrix. A scale of 0.5 on a 100×140 face gives a 50×70 result. The temporary bitmap is
	 * recycled, and the caller owns the returned one. A code of 0 yields a transparent image of
	 * card size.
	 */
	public static Bitmap getScaleCard(int data, float scalew, float scaleh)
	{
		Bitmap bm = Bitmap.createBitmap(m_bm_Card.getWidth(), m_bm_Card.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		
		// 255: 地主牌背, 254: 农民牌背, 78: 小王, 79: 大王
		if (data == 255)
			c.drawBitmap(m_bm_LandBack, 0, 0, null);			
		else if (data == 254)
			c.drawBitmap(m_bm_FarmerBack, 0, 0, null);
		else if ((data == 78)||(data == 79)) {
			c.drawBitmap((data == 78)?m_bm_LittleJoker:m_bm_BigJoker, 0, 0, null);
		}	
		else if (data != 0){			
			// GetCardValue minus one is the column in the 13-column rank sheet. The color shifted
			// right by 4 is the column in both suit strips.
			int	nNum	= GameLogic.GetCardValue(data)-1;
			int	nColor	= GameLogic.GetCardColor(data)>>4;				
			
			c.drawBitmap(m_bm_Card, 0, 0, null);
			// Suit columns 0 and 2 take their rank glyph from the second sheet row, and the others
			// take it from the first row.
			Util.DrawImage(c, m_bm_Num, NUM_X, NUM_Y, nNum*NUM_W, ((nColor==0||nColor==2)?NUM_H:0), NUM_W, NUM_H);	
			Util.DrawImage(c, m_bm_Color_S, COLOR_X_S, COLOR_Y_S, nColor*COLOR_W_S, 0, COLOR_W_S, COLOR_H_S);
			Util.DrawImage(c, m_bm_Color, m_bm_Card.getWidth()-Util.dip2px(4)-COLOR_W, m_bm_Card.getHeight()-Util.dip2px(20)-COLOR_H, nColor*COLOR_W, 0, COLOR_W, COLOR_H);
		}
		
		c.save(Canvas.ALL_SAVE_FLAG);
		// 存储新的图层
		c.restore();
		
		Matrix matrix = new Matrix();
		matrix.postScale(scalew, scaleh);
		
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, m_bm_Card.getWidth(), m_bm_Card.getHeight(), matrix, true);
		bm.recycle();
		return newbm;
	}
	
	/**
	 * Uses the same codes and layout as getScaleCard but paints straight onto the canvas, with the
	 * offsets shifted by x and y. When bmask is set, the mask is drawn last so that it covers
	 * whatever was drawn, backs and jokers included.
	 */
	public static void drawCard(Canvas canvas, int x, int y, int data, boolean bmask)
	{
		if (data == 255)
			drawBitmapScale(canvas, m_bm_LandBack, x, y, NORMAL_SCALE, null);			
		else if (data == 254)
			drawBitmapScale(canvas, m_bm_FarmerBack, x, y, NORMAL_SCALE, null);
		else if ((data == 78)||(data == 79)) {
			drawBitmapScale(canvas, (data == 78)?m_bm_LittleJoker:m_bm_BigJoker, x, y, NORMAL_SCALE, null);
		}		
		else if (data != 0){			
			int	nNum	= GameLogic.GetCardValue(data)-1;
			int	nColor	= GameLogic.GetCardColor(data)>>4;				
			
			drawBitmapScale(canvas, m_bm_Card, x, y, NORMAL_SCALE, null);
			Util.DrawImage(canvas, m_bm_Num, NUM_X+x, NUM_Y+y, nNum*NUM_W, ((nColor==0||nColor==2)?NUM_H:0), NUM_W, NUM_H);	
			Util.DrawImage(canvas, m_bm_Color_S, COLOR_X_S+x, COLOR_Y_S+y, nColor*COLOR_W_S, 0, COLOR_W_S, COLOR_H_S);
			Util.DrawImage(canvas, m_bm_Color, COLOR_X+x, COLOR_Y+y, nColor*COLOR_W, 0, COLOR_W, COLOR_H);
		}
		
		if (bmask) {
			drawBitmapScale(canvas, m_bm_Mask, x, y, NORMAL_SCALE, null);
		}
	}
	
	/**
	 * Passes p to every layer, so that one Paint's settings apply to the face, the glyphs and the
	 * mask alike.
	 */
	public static void drawCard(Canvas canvas, int x, int y, int data, boolean bmask, Paint p)
	{
		if (data == 255)
			drawBitmapScale(canvas, m_bm_LandBack, x, y, NORMAL_SCALE, p);			
		else if (data == 254)
			drawBitmapScale(canvas, m_bm_FarmerBack, x, y, NORMAL_SCALE, p);
		else if ((data == 78)||(data == 79)) {
			drawBitmapScale(canvas, (data == 78)?m_bm_LittleJoker:m_bm_BigJoker, x, y, NORMAL_SCALE, p);
		}		
		else if (data != 0){			
			int	nNum	= GameLogic.GetCardValue(data)-1;
			int	nColor	= GameLogic.GetCardColor(data)>>4;				
			
			drawBitmapScale(canvas, m_bm_Card, x, y, NORMAL_SCALE, p);
			Util.DrawImage(canvas, m_bm_Num, NUM_X+x, NUM_Y+y, nNum*NUM_W, ((nColor==0||nColor==2)?NUM_H:0), NUM_W, NUM_H, p);	
			Util.DrawImage(canvas, m_bm_Color_S, COLOR_X_S+x, COLOR_Y_S+y, nColor*COLOR_W_S, 0, COLOR_W_S, COLOR_H_S, p);
			Util.DrawImage(canvas, m_bm_Color, COLOR_X+x, COLOR_Y+y, nColor*COLOR_W, 0, COLOR_W, COLOR_H, p);
		}
		
		if (bmask) {
			drawBitmapScale(canvas, m_bm_Mask, x, y, NORMAL_SCALE, p);
		}
	}
	
	// 绘制图片
	public static void drawBitmapScale(Canvas canvas, Bitmap bitmap, int x, int y, float scale, Paint p)
	{
		Rect 	src 		= new Rect();
		src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		Rect 	des 		= new Rect();
		des.set(x, y, (int)(x+scale*bitmap.getWidth()), (int)(y+scale*bitmap.getHeight()));
		
		canvas.drawBitmap(bitmap, null, des, p);
	}
}
