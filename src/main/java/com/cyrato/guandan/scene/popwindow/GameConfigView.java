/*
 * Shows a settings popup for sound volume, music volume, a mute switch and vibration, and writes
 * every change straight into the kernel's Config. show() inflates a fresh window each time one is
 * not already showing. It then loads the current Config into the widgets through onUpdata, and
 * only after that attaches the listeners. The plus and minus buttons step the Config and copy its
 * new value onto the matching seek bar, and the mute check box disables the bars and buttons while
 * it is checked.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.cyrato.guandan.R;

import kernel.Config;
import kernel.Kernel;

import util.view.QPButton;

public class GameConfigView {

	/**
	 * The widget fields below point at the latest inflated layout and are shared by show(),
	 * onUpdata() and all the listeners.
	 */
	static PopupWindow m_PopupWindow = null;

	static SeekBar m_SoundSeekBar = null;
	static SeekBar m_MusicSeekBar = null;
	static CheckBox m_cbt_Volume = null;
	static RadioGroup m_rg_Shock = null;

	static QPButton m_bt_SoundDown = null;
	static QPButton m_bt_SoundUp = null;
	static QPButton m_bt_MusicDown = null;
	static QPButton m_bt_MusicUp = null;

	public static void dismiss() {
		if (m_PopupWindow != null)
			m_PopupWindow.dismiss();
	}

	public static void show(Activity activity) {

		if (m_PopupWindow != null && m_PopupWindow.isShowing())
			return;

		dismiss();

		View popupview = activity.getLayoutInflater().inflate(
				R.layout.layout_setting, null, false);
		m_PopupWindow = new PopupWindow(popupview,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);

		popupview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event on the content view closes the window; returning false leaves the
				// event unconsumed.
				dismiss();
				return false;
			}
		});
		m_SoundSeekBar = (SeekBar) popupview.findViewById(R.id.soundseekbar);
		m_MusicSeekBar = (SeekBar) popupview.findViewById(R.id.musicseekbar);

		m_cbt_Volume = (CheckBox) popupview.findViewById(R.id.sound_switch);
		m_rg_Shock = (RadioGroup) popupview.findViewById(R.id.shake_radio);

		m_bt_SoundDown = (QPButton) popupview.findViewById(R.id.sound_decrease);
		m_bt_SoundUp = (QPButton) popupview.findViewById(R.id.sound_add);
		m_bt_MusicDown = (QPButton) popupview.findViewById(R.id.music_decrease);
		m_bt_MusicUp = (QPButton) popupview.findViewById(R.id.music_add);
		// Runs before any listener is attached, so seeding the widgets from Config does not write
		// the same values back into Config.
		onUpdata();

		m_SoundSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Fires both for dragging and for programmatic setProgress, since fromUser
						// is ignored; a step-button click therefore writes its new value into
						// Config again here.
						Kernel.getKernel().getConfig().setSound(progress);

					}
				});

		m_MusicSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						Kernel.getKernel().getConfig().setMusic(progress);

					}
				});

		m_cbt_Volume
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means muted: a check stores setVolume(false) and disables both
						// bars and all four step buttons, and unchecking re-enables them.
						Kernel.getKernel().getConfig().setVolume(!isChecked);
						m_SoundSeekBar.setEnabled(!isChecked);
						m_MusicSeekBar.setEnabled(!isChecked);
						m_bt_SoundDown.setClickable(!isChecked);
						m_bt_SoundUp.setClickable(!isChecked);
						m_bt_MusicDown.setClickable(!isChecked);
						m_bt_MusicUp.setClickable(!isChecked);

					}
				});

		m_rg_Shock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any selection other than shake_close turns vibration on.
				Kernel.getKernel().getConfig()
						.setShake(checkedId != R.id.shake_close);
			}
		});

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Config is fetched on each click rather than kept. After each step, the bar is
				// set from Config's own value, so whatever limits Config applies also show on the
				// bar.
				Config tmp_config = Kernel.getKernel().getConfig();
				if (v.getId() == R.id.sound_decrease) {
					tmp_config.onSoundDown();
					m_SoundSeekBar.setProgress(tmp_config.getSoundVolume());

				} else if (v.getId() == R.id.sound_add) {
					tmp_config.onSoundUp();
					m_SoundSeekBar.setProgress(tmp_config.getSoundVolume());
				} else if (v.getId() == R.id.music_decrease) {
					tmp_config.onMusicDown();
					m_MusicSeekBar.setProgress(tmp_config.getMusicVolume());
				} else if (v.getId() == R.id.music_add) {
					tmp_config.onMusicUp();
					m_MusicSeekBar.setProgress(tmp_config.getMusicVolume());
				}

			}
		};
		m_bt_SoundDown.setOnClickListener(listener);
		m_bt_SoundUp.setOnClickListener(listener);
		m_bt_MusicDown.setOnClickListener(listener);
		m_bt_MusicUp.setOnClickListener(listener);

		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

	}

	/**
	 * Does nothing before the first show(). Otherwise it copies Config into the widgets of the
	 * latest layout, even if that window is no longer showing.
	 */
	public static void onUpdata() {
		if (m_PopupWindow != null) {
			Config tmp_config = Kernel.getKernel().getConfig();
			// IsPlaying false means muted, so the check box shows its inverse, and the bars and
			// buttons are enabled only while IsPlaying is true.
			m_cbt_Volume.setChecked(!tmp_config.IsPlaying());
			m_rg_Shock.check(tmp_config.isShake() ? R.id.shake_open
					: R.id.shake_close);
			m_SoundSeekBar.setProgress(tmp_config.getSoundVolume());
			m_MusicSeekBar.setProgress(tmp_config.getMusicVolume());
			m_SoundSeekBar.setEnabled(tmp_config.IsPlaying());
			m_MusicSeekBar.setEnabled(tmp_config.IsPlaying());
			m_bt_SoundDown.setClickable(tmp_config.IsPlaying());
			m_bt_SoundUp.setClickable(tmp_config.IsPlaying());
			m_bt_MusicDown.setClickable(tmp_config.IsPlaying());
			m_bt_MusicUp.setClickable(tmp_config.IsPlaying());
		}

	}

}
