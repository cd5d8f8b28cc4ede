package com.cyrato.guandan.gamescene.assist.action;

public class tagActionStartCard extends tagAction
{
	public int nStartUser;
	public int nCurrentUser;
	/**
	 * 27 entries, the same count read into CMD_S_GameStart.cbCardData.
	 */
	public int[] nData = new int[27];
	
	public tagActionStartCard()
	{
		nKind = AK_START;
	}
}
