/*
 * Turns raw game-server packets into typed command objects, posts them to the UI, and registers
 * the game's sound clips. OnEventGameMessage picks a command class by sub-code.
 * onEventSceenMessage picks a scene class by game status and wraps it, with that status, in a
 * tagSceenPackge. Both decode from offset 0 and forward the result through ClientApp.sendUIMessage
 * as MSG_NET_REV. onLoadSound maps raw resources to Kernel sound ids and relies on consecutive
 * resource ids within each numbered family.
 */
package com.cyrato.guandan.gamescene.assist;

import cmd.ICmd;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.gamescene.cmd.CMD_S_GameConClude;
import com.cyrato.guandan.gamescene.cmd.CMD_S_GameStart;
import com.cyrato.guandan.gamescene.cmd.CMD_S_IncepCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_OutCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_PassCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_StatusFree;
import com.cyrato.guandan.gamescene.cmd.CMD_S_StatusPlay;
import com.cyrato.guandan.gamescene.cmd.CMD_S_ThrowCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_ThrowResult;

import define.Define;
import define.NetDefine;

import include.IGameMessageAnalysis;

import kernel.Kernel;

import struct.tagSceenPackge;

public class GameAssist implements IGameMessageAnalysis
{
	@Override
	public boolean OnEventGameMessage(int sub, byte[] data)
	{
		// An unknown sub-code leaves cmd null, so the data is not parsed and false is returned.
		boolean bRet = false;
		ICmd cmd = null;
		switch(sub)
		{
			case GDefine.SUB_S_GAME_START:	//游戏开始
				cmd = new CMD_S_GameStart();
				break;
			case GDefine.SUB_S_THROW_CARD:	//扔牌
				cmd = new CMD_S_ThrowCard();
				break;
			case GDefine.SUB_S_THROW_RESULT:	//扔牌结果
				cmd = new CMD_S_ThrowResult();
				break;
			case GDefine.SUB_S_INCEP_CARD:	//发牌
				cmd = new CMD_S_IncepCard();
				break;
			case GDefine.SUB_S_OUT_CARD:		//游戏出牌
				cmd = new CMD_S_OutCard();
				break;
			case GDefine.SUB_S_PASS_CARD:		//放弃出牌
				cmd = new CMD_S_PassCard();
				break;
			case GDefine.SUB_S_GAME_END:		//游戏结束
				cmd = new CMD_S_GameConClude();
				break;
		}
		
		if(cmd != null)
		{
			cmd.ReadFromByteArray(data, 0);
			// Posted under MDM_GF_GAME with the original sub-code, so the UI can dispatch on the
			// same value; the return value is whatever sendUIMessage reports.
			bRet = ClientApp.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_GAME, sub, cmd);
		}
		
		return bRet;
	}

	@Override
	public boolean onEventSceenMessage(int status, byte[] data)
	{
		boolean bRet = false;
		tagSceenPackge pagckge = new tagSceenPackge();
		pagckge.nGameStatus = status;
		// Only the free and play statuses have a scene class; any other status returns false
		// without parsing.
		switch(status)
		{
			case GDefine.GAME_SCENE_FREE:
				pagckge.cmd = new CMD_S_StatusFree();
				break;
			case GDefine.GAME_SCENE_PLAY:
				pagckge.cmd = new CMD_S_StatusPlay();
				break;
		}
		if(pagckge.cmd != null)
		{
			pagckge.cmd.ReadFromByteArray(data, 0);
			// Scene data goes out under the frame main code and SUB_GF_GAME_SCENE, with the status
			// carried inside the package.
			bRet = ClientApp.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_GAME_SCENE, pagckge);
		}
		return bRet;
	}
	
	@Override
	public void onLoadSound()
	{
		Kernel kernl = Kernel.getKernel();
		// Without a Kernel instance, no sounds are registered.
		if(kernl != null)
		{
			kernl.LoadGameSound(R.raw.game_alert, GDefine.SOUND_GAME_ALERT);
			kernl.LoadGameSound(R.raw.game_bankerinfo, GDefine.SOUND_GAME_BANKERINFO);
			kernl.LoadGameSound(R.raw.game_bomb, GDefine.SOUND_GAME_BOMB);
			kernl.LoadGameSound(R.raw.game_end, GDefine.SOUND_GAME_END);
			kernl.LoadGameSound(R.raw.game_plane, GDefine.SOUND_GAME_PLANE);
			kernl.LoadGameSound(R.raw.game_sendcard, GDefine.SOUND_GAME_SEND);
			kernl.LoadGameSound(R.raw.game_shuffle, GDefine.SOUND_GAME_SHULLE);
			kernl.LoadGameSound(R.raw.game_start, GDefine.SOUND_GAME_START);
			kernl.LoadGameSound(R.raw.game_warn, GDefine.SOUND_GAME_WARN);
			
			//叫牌音效
			for(int i = 0; i < 4; i++)
			{
				// Each index gets a pair of ids, the _w_ clip taking the even id and the _m_ clip
				// the next odd one; i from 0 to 3 fills ids 10 to 17.
				kernl.LoadGameSound(R.raw.game_w_cs0 + i, 10 + i*2);
				kernl.LoadGameSound(R.raw.game_m_cs0 + i, 11 + i*2);
			}
			
			//扔牌音效
			for(int i = 0; i < 2; i++)
			{
				// Pass clips take ids 18 to 21 and the ya clips take 22 to 25, two pairs each.
				kernl.LoadGameSound(R.raw.game_w_pass0 + i, 18 + i*2);
				kernl.LoadGameSound(R.raw.game_m_pass0 + i, 19 + i*2);
				
				kernl.LoadGameSound(R.raw.game_w_ya0 + i, 22 + i*2);//新平扑通的音效
				kernl.LoadGameSound(R.raw.game_m_ya0 + i, 23 + i*2);//新平扑通的音效
			}
			
			//四带二音效
			for(int i = 0; i < 9; i++)
			{
				// Nine pairs starting at 77; i = 8 gives 93 and 94.
				kernl.LoadGameSound(R.raw.game_w_type_1 + i, 77+i*2);
				kernl.LoadGameSound(R.raw.game_m_type_1 + i, 78+i*2);
			}
			
			//牌音效
			for(int i = 0; i < 15; i++)
			{
				// Fifteen pairs starting at 47 cover 47 to 76, ending just below the 77 range
				// above.
				kernl.LoadGameSound(R.raw.card_w_01 + i, 47+i*2);
				kernl.LoadGameSound(R.raw.card_m_01 + i, 48+i*2);
			}
		}
	}
}
