/*
 * Action record tagged AK_CALL holding four int fields and no logic of its own.
 */
package com.cyrato.guandan.gamescene.assist.action;

public class tagActionCall extends tagAction
{
	public int nCallUser;
	public int nCallPoint;
	public int nCurUser;
	public int nCurCallPoint;

	public tagActionCall()
	{
		nKind = AK_CALL;
	}


}
