/*
 * Action record tagged AK_OUTCARD; nData is fixed at GDefine.MAX_CARDCOUNT slots, so nCount must
 * not exceed that when indexing it.
 */
package com.cyrato.guandan.gamescene.assist.action;

import com.cyrato.guandan.GDefine;

public class tagActionOutCard extends tagAction
{
	public int nChair;
	public int nCount;
	public int[] nData = new int[GDefine.MAX_CARDCOUNT];
	public int nCurChair;
	
	
	
	public tagActionOutCard()
	{
		nKind = AK_OUTCARD;
	}

}
