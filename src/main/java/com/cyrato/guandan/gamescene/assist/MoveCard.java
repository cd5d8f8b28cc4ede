/*
 * Holds card values and a position, and draws them centred through CardViewMiddle only while bShow
 * is set, count is positive and both coordinates are non-zero; init does not touch bShow.
 */
package com.cyrato.guandan.gamescene.assist;

import android.graphics.Canvas;

import com.cyrato.guandan.GDefine;

import java.util.Arrays;

public class MoveCard 
{
	public int x;
	public int y;
	public boolean bShow;
	public int[] data;
	public int count;
	public MoveCard()
	{
		data = new int[GDefine.MAX_CARDCOUNT];
	}
	
	public void init()
	{
		x=0;
		y=0;
		Arrays.fill(data, 0);
		count = 0;
	}
	public void draw(Canvas canvas)
	{
		if(bShow && count>0)
		{
			if(x!=0 && y!=0 )
			{
				CardViewMiddle.drawCenterCard(canvas, x, y, data, count);
			}
		}
	}
}
