/*
 * Full-screen progress dialog with a two-phase image animation, shared as one static instance that
 * is rebuilt when the context changes. When the window gains focus, progress_1 plays once. endAnim
 * then plays progress_2, and when that finishes it closes the dialog and calls the caller's
 * AnimWork. The isPlay flag links these steps: it is set when the first phase starts and cleared
 * by dimiss, so the next showing plays the first phase again.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrato.guandan.R;

public class DialogProgress extends Dialog {

	static ImageView iv;
	
	static Animation anim1;
	static Animation anim2;
	
	private static DialogProgress mDialogLoad = null;
	private static Context mContext;
	
	public DialogProgress(Context context, int theme) {
		super(context, theme);
	}

	public DialogProgress(Context context) {
		super(context);

	}

	public static DialogProgress createDialog(Context context) {
		// One shared dialog: later calls with the same context return the first instance.
		if(mDialogLoad == null || mContext != context){
			mContext = context;
			View v = LayoutInflater.from(context).inflate(R.layout.dilog_progress, null);
			
			iv = (ImageView)v.findViewById(R.id.iv);
			
			anim1 = AnimationUtils.loadAnimation(mContext, R.anim.progress_1);
			// The image stays at the last frame of progress_1 until endAnim starts progress_2.
			anim1.setFillAfter(true);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// Once set, later focus changes, such as a toast or system dialog taking and
					// returning focus, do not restart the first phase.
					isPlay = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			anim2 = AnimationUtils.loadAnimation(mContext, R.anim.progress_2);
			
			mDialogLoad = new DialogProgress(context, R.style.loading_dialog1);
			mDialogLoad.setCancelable(false);
			mDialogLoad.setContentView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		return mDialogLoad;
	}
	
	private static boolean isPlay = false;
	public static void dimiss(){
		if(mDialogLoad != null){
			mDialogLoad.dismiss();
		}
		// Reset even when no dialog exists, so the next focus gain replays progress_1.
		isPlay = false;
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		
        if (mDialogLoad == null) return;
        
        // A null check guards the static image, which createDialog sets together with the
        // instance.
        if (!isPlay)
        	iv.startAnimation(anim1);
    }
	
	public static void endAnim(final AnimWork w){
		if(mDialogLoad == null) return;
        
		// The listener is attached just after the animation starts; it takes effect for this run's
		// end callback.
		iv.startAnimation(anim2);
		anim2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The dialog is closed, and isPlay reset, before the caller's callback runs.
				dimiss();
				w.end();
			}
		});
	}
	
	public static interface AnimWork{
		void end();
	}
}
