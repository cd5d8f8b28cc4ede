/*
 * Full-screen loading dialog that cannot be cancelled, kept as one shared static instance. A new
 * instance is built only when none exists or a different context is passed. Its image plays a
 * rotate animation each time the dialog window gains focus.
 */
package com.cyrato.guandan.scene.popwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyrato.guandan.R;

public class DialogLoad extends Dialog {

	static ImageView iv;
	
	static Animation anim;
	
	public static DialogLoad mDialogLoad = null;
	private static Context mContext;
	
	
	public DialogLoad(Context context, int theme) {
		super(context, theme);
	}

	public DialogLoad(Context context) {
		super(context);

	}

	@SuppressLint("InlinedApi")
	public static DialogLoad createDialog(Context context) {
		// One shared dialog: later calls with the same context return it unchanged.
		if(mDialogLoad == null || mContext != context){
			mContext = context;
			// The animation and image view are static too, so they always belong to the most
			// recently built dialog.
			anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_rotate);
			
			mDialogLoad = new DialogLoad(context, R.style.loading_dialog0);
			mDialogLoad.setCancelable(false);
			mDialogLoad.setContentView(R.layout.dilog_load);
			
			mDialogLoad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			iv= (ImageView)mDialogLoad.findViewById(R.id.load_img);
		}
		return mDialogLoad;
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starting the animation here, not in createDialog, means it starts only once the window
        // is actually shown and focused, and restarts whenever focus comes back.
        if (hasFocus) iv.startAnimation(anim);
    }
}
