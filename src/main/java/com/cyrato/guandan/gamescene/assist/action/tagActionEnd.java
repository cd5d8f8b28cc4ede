package com.cyrato.guandan.gamescene.assist.action;

public class tagActionEnd extends tagAction
{
	/**
	 * Per-seat arrays hold 4 entries; each hand row holds up to 28 cards.
	 */
	public int[] lGameScore = new int[4];
	public int nChunTian;
	public int nFanChunTian;
	public int nBombCount;
	public int[] nEachBombCount = new int[4];
	public int[] nCardCount = new int[4];
	public int[][] nHandCardData = new int[4][28];
	
	public tagActionEnd()
	{
		nKind = AK_END;
	}

}
