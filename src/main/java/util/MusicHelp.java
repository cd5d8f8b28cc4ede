/*
 * Plays one background track at a time and carries the stored volume over to each newly loaded
 * track.
 */
package util;

import android.media.MediaPlayer;

import kernel.AppMain;

//背景音乐 (MediaPlayer), 音量 0..100
public class MusicHelp {
	MediaPlayer m_Player;
	int m_nVolume=50;
	
	public void LoadMusic(int raw, boolean loop)
	{
		// Frees the old player first.
		if(m_Player!=null) m_Player.release();
		//资源无法解码时 create 返回 null
		m_Player=MediaPlayer.create(AppMain.getInstance(), raw);
		if(m_Player==null) return;
		m_Player.setLooping(loop);
		setVolume(m_nVolume);
	}
	
	public void Play(){ if(m_Player!=null) m_Player.start(); }
	public void Pause(){ if(m_Player!=null) m_Player.pause(); }
	public boolean IsPlaying(){ return m_Player!=null&&m_Player.isPlaying(); }
	
	public void setVolume(int volume)
	{
		m_nVolume=volume;
		// Maps 0..100 to 0.0..1.0 on both channels; with no player, the value is only stored.
		if(m_Player!=null) m_Player.setVolume(volume/100.0f, volume/100.0f);
	}
	public int getVolume(){ return m_nVolume; }
}
