/*
 * Plain mutable record of int coordinates, a long start time and display fields, with no methods.
 */
package com.cyrato.guandan.gamescene.cmd;

public class tagSendCardItem
{
	public int chair;
	public int curx;
	public int cury;
	public int offsetx;
	public int offsety;
	public int dstx;
	public int dsty;
	public long lStartTime;
	public int srcx;
	public int srcy;
	public boolean show;
	public int showdata;
	public int carddata;
}
