/*
 * Plain holder for one card's value, position and three display flags.
 */
package com.cyrato.guandan.gamescene.assist;

public class tagCard
{
	public boolean mask;
	public boolean show;
	public boolean shoot;
	public int x;
	public int y;
	public int data;
}
