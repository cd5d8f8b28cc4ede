/*
 * Loads short effects into one SoundPool under caller-chosen ids and plays them at a shared volume
 * unless paused.
 */
package util;

import android.media.AudioManager;
import android.media.SoundPool;

import kernel.AppMain;

import java.util.concurrent.ConcurrentHashMap;

//音效 (SoundPool), 音量 0..100
public class SoundHelp {
	/**
	 * At most 8 effects play at once.
	 */
	SoundPool m_SoundPool=new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	//调用者编号 -> SoundPool 编号 (加载在后台线程)
	ConcurrentHashMap<Integer, Integer> m_SoundMap=new ConcurrentHashMap<Integer, Integer>();
	int m_nVolume=50;
	boolean m_bPause;
	
	public void loadSfx(int raw, int id)
	{
		// Reusing an id replaces its mapping. The pool returns its own sound id at once, while
		// decoding finishes later.
		m_SoundMap.put(id, m_SoundPool.load(AppMain.getInstance(), raw, 1));
	}
	
	public void play(int id)
	{
		Integer sound=m_SoundMap.get(id);
		if(m_bPause||sound==null) return;
		float volume=m_nVolume/100.0f;
		m_SoundPool.play(sound, volume, volume, 1, 0, 1.0f);
	}
	
	public void setVolume(int volume){ m_nVolume=volume; }
	public int getVolume(){ return m_nVolume; }
	
	public void setPause(boolean pause)
	{
		m_bPause=pause;
		if(pause) m_SoundPool.autoPause();
		else m_SoundPool.autoResume();
	}
}
