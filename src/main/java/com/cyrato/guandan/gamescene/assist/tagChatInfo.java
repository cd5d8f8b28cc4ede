/*
 * One chat log entry; nIndex stays -1 for text, otherwise an expression index.
 */
package com.cyrato.guandan.gamescene.assist;

public class tagChatInfo
{
	public String szMsg = "";
	public String szNickName = "";
	public boolean bSystem = false;
	public int nIndex = -1;
}
