/*
 * Action record tagged AK_PASSCARD with three int fields and no behavior.
 */
package com.cyrato.guandan.gamescene.assist.action;

public class tagActionPassCard extends tagAction
{
	public int nChair;
	public int nCurChair;
	public int nTurnOver;
	
	public tagActionPassCard()
	{
		nKind = AK_PASSCARD;
	}
}
