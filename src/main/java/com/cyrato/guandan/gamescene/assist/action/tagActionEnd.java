/*
 * Action record tagged AK_END; its per-player arrays are sized by GDefine.GAME_PLAYER when built,
 * and nHandCardData gives each player GDefine.MAX_CARDCOUNT slots.
 */
package com.cyrato.guandan.gamescene.assist.action;

import com.cyrato.guandan.GDefine;

public class tagActionEnd extends tagAction
{
	public int[] lGameScore = new int[GDefine.GAME_PLAYER];
	public int nChunTian;
	public int nFanChunTian;
	public int nBombCount;
	public int[] nEachBombCount = new int[GDefine.GAME_PLAYER];
	public int[] nCardCount = new int[GDefine.GAME_PLAYER];
	/**
	 * Every row is allocated up front, so readers can index [player][card] without a null check.
	 */
	public int[][] nHandCardData = new int[GDefine.GAME_PLAYER][GDefine.MAX_CARDCOUNT];
	
	public tagActionEnd()
	{
		nKind = AK_END;
	}

}
