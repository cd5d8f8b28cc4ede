/*
 * Action record tagged AK_BANK; nBackCard is always built with exactly three slots.
 */
package com.cyrato.guandan.gamescene.assist.action;

public class tagActionBankInfo extends tagAction
{
	public  int nBankerUser;
	public  int nBankerScore;
	public int[] nBackCard = new int[3];
	
	public tagActionBankInfo()
	{
		nKind = AK_BANK;
	}
}
