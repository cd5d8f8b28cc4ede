/*
 * Action record tagged AK_START whose nData is fixed at GDefine.NORMAL_COUNT slots, the same size
 * as CMD_S_GameStart.cbCardData.
 */
package com.cyrato.guandan.gamescene.assist.action;

import com.cyrato.guandan.GDefine;

public class tagActionStartCard extends tagAction
{
	public int nStartUser;
	public int nCurrentUser;
	public int[] nData = new int[GDefine.NORMAL_COUNT];
	
	public tagActionStartCard()
	{
		nKind = AK_START;
	}
}
