/*
 * Five menu navigation constants, declared in order starting with MENU_NULL.
 */
package com.cyrato.guandan.enum_ex;

public enum Menu_Navigation
{
	MENU_NULL,
	MENU_START,
	MENU_REG,
	MENU_LOGIN,
	MENU_NET_WAIT,
}
