/*
 * Eight scene constants, declared in order from SCENE_NULL to SCENE_GAME.
 */
package com.cyrato.guandan.enum_ex;

public enum Navigation
{
	SCENE_NULL,
	SCENE_WELCOME ,//欢迎界面
	SCENE_LAUNCH_OVER,//启动界面动画播放完毕
	SCENE_MENU,
	SCENE_ROOM_LIST,
	SCENE_USER_CONFIG,		//配置
	SCENE_ROOM_TABLE,//桌子界面
	SCENE_GAME,
}
