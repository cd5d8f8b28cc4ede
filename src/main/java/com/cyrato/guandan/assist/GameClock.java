/*
 * Counts down one clock for the game UI. onInit must run first: it creates the Timer and one
 * GameTimerTASK that fires at once and then every second. The task posts MSG_GAME_CLOCK with the
 * clock id, chair and remaining count, then decrements the count. setGameClock arms the shared
 * task fields and killGameClock disarms them, both under the same GameClock monitor that run uses.
 * getUserClock reads the remaining count for one view. onDestory cancels the timer, drops the task
 * and clears pending clock messages.
 */
package com.cyrato.guandan.assist;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;

import define.Define;

import java.util.Timer;
import java.util.TimerTask;

public class GameClock{
	protected Timer             m_Timer;	
	protected GameTimerTASK     m_GameTimerTASK;

	protected class GameTimerTASK extends TimerTask
	{
		public int nChairID = Define.INVALID_CHAIR;
		public int nViewID  = 0xffff;
		public int nClockID = 0;
		public int nTimes   = -1;
		@Override
		public void run()
		{	
			// Under the same lock as setGameClock and killGameClock.
			synchronized (GameClock.this)
			{
				// Clock id 0 or a negative count means idle. A count of 0 is still posted, so
				// setting time 3 yields messages with 3, 2, 1 and 0.
				if(nClockID == 0 || nTimes < 0) return;
				ClientApp.sendUIMessage(GDefine.MSG_GAME_CLOCK,nClockID, nChairID, nTimes);
				nTimes--;
			}
		}		
	}
	
	public void onInit()
	{
		if(m_Timer == null)
		{
			m_Timer = new Timer();
			m_GameTimerTASK = new GameTimerTASK();
			m_Timer.schedule(m_GameTimerTASK, 0, 1000);
		}
	}
	

	
	public void onDestory()
	{
		if(m_Timer != null)  	m_Timer.cancel();
		m_Timer = null;
		m_GameTimerTASK = null;
		
		ClientApp.removeUIMessage(GDefine.MSG_GAME_CLOCK);
	}

	public synchronized void setGameClock(int chair, int viewid ,int clockid, int time)
	{
		if(m_GameTimerTASK != null)
		{
			m_GameTimerTASK.nViewID = viewid;
			m_GameTimerTASK.nChairID = chair;
			m_GameTimerTASK.nClockID = clockid;
			m_GameTimerTASK.nTimes = time;
		}
	}
	
	public synchronized void killGameClock(int clockid)
	{
		// Passing clockid 0 stops whichever clock is running; any other id stops only a matching
		// clock.
		if(m_GameTimerTASK != null && (m_GameTimerTASK.nClockID == clockid || clockid == 0))
		{
			m_GameTimerTASK.nClockID  = 0;
			m_GameTimerTASK.nTimes    = -1;
			m_GameTimerTASK.nChairID  = Define.INVALID_CHAIR;
			m_GameTimerTASK.nViewID  = 0xffff;
		}
		
		ClientApp.removeUIMessage(GDefine.MSG_GAME_CLOCK);
	}
	
	public int getUserClock(int viewid)
	{
		// Returns 0 when the running clock belongs to another view or onInit has not run.
		return (m_GameTimerTASK != null && m_GameTimerTASK.nViewID == viewid) ? m_GameTimerTASK.nTimes : 0;
	}
}
