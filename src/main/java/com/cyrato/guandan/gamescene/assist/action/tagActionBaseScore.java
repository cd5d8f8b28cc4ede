/*
 * Action record tagged AK_BASESCORE that carries a single long lCellScore.
 */
package com.cyrato.guandan.gamescene.assist.action;

public class tagActionBaseScore extends tagAction
{
	public  long lCellScore;
	
	public tagActionBaseScore()
	{
		nKind = AK_BASESCORE;
	}
}
