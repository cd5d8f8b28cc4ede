package com.cyrato.guandan.gamescene.assist.action;

public class tagActionOutCard extends tagAction
{
	public int nChair;
	public int nCount;
	/**
	 * Sized 28, one more than the 27-slot nData of tagActionStartCard.
	 */
	public int[] nData = new int[28];
	public int nCurChair;
	
	
	
	public tagActionOutCard()
	{
		nKind = AK_OUTCARD;
	}

}
