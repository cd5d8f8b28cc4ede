/*
 * Base for action records: each subclass constructor stores one of the AK_ constants in nKind, so
 * code holding a tagAction can switch on nKind and downcast.
 */
package com.cyrato.guandan.gamescene.assist.action;

public abstract class tagAction
{
	public static final int AK_START = 1;
	public static final int AK_CALL = 2;
	public static final int AK_BANK = 3;
	public static final int AK_OUTCARD = 4;
	public static final int AK_PASSCARD = 5;
	public static final int AK_BASESCORE = 6;
	public static final int AK_END = 7;
	
	public int nKind;
	public boolean bHandler = false;
}
