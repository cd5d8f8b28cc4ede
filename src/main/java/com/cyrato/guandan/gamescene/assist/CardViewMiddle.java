/*
 * A smaller counterpart of CardView that draws cards from the "_ex" image set and lays out whole
 * hands. initRes fills the static bitmaps, sizes and spacing, and it must run before any draw.
 * drawCard paints one card. drawLeftCard, drawRightCard and drawCenterCard place count cards from
 * data in overlapping rows, anchored left of, right of or centered on x. Face-down remaining cards
 * are drawn from the landlord back at LEFT_CARD_SCALE.
 */
package com.cyrato.guandan.gamescene.assist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.cyrato.guandan.R;

import util.Util;

/**
 * @Description : 卡牌绘制中间层
 */
public class CardViewMiddle {
	/**
	 * MAX_LINE_COUNT is the number of cards per row for the left and right layouts, and
	 * MAX_LINE_COUNT_EX is the number per row for the centered layout.
	 */
	public static final int MAX_LINE_COUNT		= 8;
	public static final int MAX_LINE_COUNT_EX	= 10;
	
	public static final float NORMAL_SCALE		= 1.0f;			// 卡牌正常缩放比例
	public static final float LEFT_CARD_SCALE	= 0.8f;	
	
	public static Bitmap	m_bm_Card			= null;
	public static Bitmap	m_bm_Num			= null;
	public static Bitmap	m_bm_Color			= null;
	public static Bitmap	m_bm_Color_S			= null;
	
	public static Bitmap	m_bm_LittleJoker			= null;
	public static Bitmap	m_bm_BigJoker				= null;
	public static Bitmap	m_bm_LandBack			= null;	
	public static Bitmap	m_bm_FarmerBack			= null;	
	
	public static int CARD_W, CARD_H, LEFT_CARD_W, LEFT_CARD_H, NUM_W, NUM_H, COLOR_W, COLOR_H, COLOR_W_S, COLOR_H_S;
	public static int NUM_X, NUM_Y;
	public static int COLOR_X, COLOR_Y;
	
	public static int SPACE_X, SPACE_Y;
	public static int COLOR_X_S, COLOR_Y_S;
	
	public static void initRes(Context context)
	{
		Resources resources = context.getResources();
		
		// Each bitmap is decoded once while still null, with the same grid rules as CardView: a
		// 13×2 rank sheet and 4-column suit strips.
		if (m_bm_Num == null) {
			m_bm_Num				= BitmapFactory.decodeResource(resources, R.drawable.card_num_ex);
			
			if ((m_bm_Num.getHeight()%2 != 0)||
				(m_bm_Num.getWidth()%13 != 0)){
				m_bm_Num	= Util.onZoomImage(m_bm_Num, 13, 2);
			}
			
			NUM_W					= m_bm_Num.getWidth()/13;
			NUM_H					= m_bm_Num.getHeight()/2;
		}
		
		if (m_bm_Color == null) {
			m_bm_Color				= BitmapFactory.decodeResource(resources, R.drawable.card_color_ex);
			if (m_bm_Color.getWidth()%4 != 0){
				m_bm_Color			= Util.onZoomImage(m_bm_Color, 4, 1);
			}
			COLOR_W					= m_bm_Color.getWidth()/4;
			COLOR_H					= m_bm_Color.getHeight();
		}
		
		if (m_bm_Color_S == null) {
			m_bm_Color_S			= BitmapFactory.decodeResource(resources, R.drawable.card_color_s_ex);
			if (m_bm_Color_S.getWidth()%4 != 0){
				m_bm_Color_S		= Util.onZoomImage(m_bm_Color_S, 4, 1);
			}
			COLOR_W_S				= m_bm_Color_S.getWidth()/4;
			COLOR_H_S				= m_bm_Color_S.getHeight();	
		}	
		
		if (m_bm_Card == null) {
			m_bm_Card				= BitmapFactory.decodeResource(resources, R.drawable.card_ex);
			
			CARD_W					= (int)(NORMAL_SCALE*m_bm_Card.getWidth());
			CARD_H					= (int)(NORMAL_SCALE*m_bm_Card.getHeight());
		}
		
		if (m_bm_LandBack == null) {
			m_bm_LandBack				= BitmapFactory.decodeResource(resources, R.drawable.card_land_back_ex);
			
			// LEFT_CARD_W and LEFT_CARD_H record the size of the 0.8-scaled back that
			// drawRemainCard uses.
			LEFT_CARD_W					= (int)(LEFT_CARD_SCALE*m_bm_LandBack.getWidth());
			LEFT_CARD_H					= (int)(LEFT_CARD_SCALE*m_bm_LandBack.getHeight());
		}
		
		if (m_bm_FarmerBack == null) {
			m_bm_FarmerBack				= BitmapFactory.decodeResource(resources, R.drawable.card_farmer_back_ex);
		}
		
		if (m_bm_BigJoker == null) {
			m_bm_BigJoker				= BitmapFactory.decodeResource(resources, R.drawable.card_big_joker_ex);
		}
		
		if (m_bm_LittleJoker == null) {
			m_bm_LittleJoker				= BitmapFactory.decodeResource(resources, R.drawable.card_little_joker_ex);
		}

		NUM_X			= Util.dip2px(2);
		NUM_Y			= Util.dip2px(2);
		
		// Consecutive cards step half a card width and rows step two thirds of a card height, so
		// cards overlap and each row hides a third of the row above.
		SPACE_X			= CARD_W/2;
		SPACE_Y			= CARD_H*2/3;
		
		COLOR_X			= CARD_W-Util.dip2px(2)-COLOR_W;
		COLOR_Y			= CARD_H-Util.dip2px(10)-COLOR_H;
		
		COLOR_X_S		= NUM_X;
		COLOR_Y_S		= NUM_Y+NUM_H+Util.dip2px(2);
	}
			
	/**
	 * Uses the same card codes and glyph layout as CardView.drawCard, but draws no mask.
	 */
	public static void drawCard(Canvas canvas, int x, int y, int data)
	{
		// 255: 地主牌背, 254: 农民牌背, 78: 小王, 79: 大王
		if (data == 255)
			CardView.drawBitmapScale(canvas, m_bm_LandBack, x, y, NORMAL_SCALE, null);			
		else if (data == 254)
			CardView.drawBitmapScale(canvas, m_bm_FarmerBack, x, y, NORMAL_SCALE, null);
		else if ((data == 78)||(data == 79)) {
			CardView.drawBitmapScale(canvas, (data == 78)?m_bm_LittleJoker:m_bm_BigJoker, x, y, NORMAL_SCALE, null);
		}		
		else if (data != 0){			
			int	nNum	= GameLogic.GetCardValue(data)-1;
			int	nColor	= GameLogic.GetCardColor(data)>>4;
				
			CardView.drawBitmapScale(canvas, m_bm_Card, x, y, NORMAL_SCALE, null);
			Util.DrawImage(canvas, m_bm_Num, NUM_X+x, NUM_Y+y, nNum*NUM_W, ((nColor==0||nColor==2)?NUM_H:0), NUM_W, NUM_H);	
			Util.DrawImage(canvas, m_bm_Color_S, COLOR_X_S+x, COLOR_Y_S+y, nColor*COLOR_W_S, 0, COLOR_W_S, COLOR_H_S);
			Util.DrawImage(canvas, m_bm_Color, COLOR_X+x, COLOR_Y+y, nColor*COLOR_W, 0, COLOR_W, COLOR_H);
		}
	}
	
	public static void drawRemainCard(Canvas canvas, int x, int y)
	{
		CardView.drawBitmapScale(canvas, m_bm_LandBack, x, y, LEFT_CARD_SCALE, null);
	}	
	
	/**
	 * Card i goes to column i % 8 and row i / 8, starting at (x, y), so i = 9 lands in column 1 of
	 * row 1. data must hold at least count entries.
	 */
	public static void drawLeftCard(Canvas canvas, int x, int y, int[] data, int count)
	{
		for (int i=0; i<count; i++) {
			drawCard(canvas, x+(i%MAX_LINE_COUNT)*SPACE_X, y+(i/MAX_LINE_COUNT)*SPACE_Y, data[i]);
		}
	}
	
	public static void drawRightCard(Canvas canvas, int x, int y, int[] data, int count)
	{
		if (count <1) return;
		
		int lc = (count>MAX_LINE_COUNT)?MAX_LINE_COUNT:count;
		// Shifts the start left so that the first row's last card ends exactly at x. With CARD_W
		// 40, SPACE_X 20 and count 3, lx = x - 80 and the third card spans x - 40 to x. Later rows
		// start at the same lx.
		int lx = x-(lc-1)*SPACE_X-CARD_W;

		for (int i=0; i<count; i++) {
			drawCard(canvas, lx+(i%MAX_LINE_COUNT)*SPACE_X, y+(i/MAX_LINE_COUNT)*SPACE_Y, data[i]);
		}
	}
	
	public static void drawCenterCard(Canvas canvas, int x, int y, int[] data, int count)
	{
		if (count <1) return;
		
		int lc = (count>MAX_LINE_COUNT_EX)?MAX_LINE_COUNT_EX:count;
		// Centers the first row, whose width is (lc - 1) steps plus one card. With CARD_W 40 and
		// SPACE_X 20, 12 cards give a 220-wide first row starting at x - 110, and the last two
		// cards start a second row at that same left edge.
		int lx = x-((lc-1)*SPACE_X+CARD_W)/2;
		
		for (int i=0; i<count; i++) {
			drawCard(canvas, lx+(i%MAX_LINE_COUNT_EX)*SPACE_X, y+(i/MAX_LINE_COUNT_EX)*SPACE_Y, data[i]);
		}
	}
}
