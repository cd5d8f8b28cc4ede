/*
 * A Button that shows press and disabled feedback by changing its background. If setRes has
 * supplied drawable ids, it switches between them. Otherwise it copies the current bitmap
 * background and tints the copy with one of Define's colour matrices. The touch listener applies
 * the pressed look and plays the click sound on down. setEnabled applies the normal or disabled
 * look.
 */
package util.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import define.Define;

import kernel.Kernel;

public class QPButton extends Button {
	public static final String TAG = "QPButton";
	/**
	 * Drawable resource ids from setRes; 0 means none, so the colour-matrix tint is used instead.
	 */
	int nPressRes = 0 ;
	int nNormalRes = 0 ;
	int nEnableRes = 0 ;
	public QPButton(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, used when inflating from layout XML, installs the touch listener and
	 * the initial not-selected tint; the single-argument one does neither.
	 */
	public QPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener( new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isClickable() && isEnabled())
				{
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(nPressRes != 0){
								v.setBackgroundResource(nPressRes);
							}else{
								BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
								if(bmpDraw!=null)
								{
									Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
									drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_SELECTED));
									setBackgroundDrawable(drawable1);
								}
							}
							Kernel.getKernel().getConfig().onPlaySound(Define.SOUND_BT_CLICK);
						break;
						default:
							// Up, cancel and other non-move actions restore the normal look; move
							// is skipped, so the pressed look stays while the finger drags.
							if(MotionEvent.ACTION_MOVE != event.getAction())
							{
								if(nNormalRes != 0){
									v.setBackgroundResource(nNormalRes);
								}else{
									BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
									if(bmpDraw!=null)
									{
										Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
										drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_NOT_SELECTED));
										setBackgroundDrawable(drawable1);
									}
								}
							}
							
						break;
					}
				}
				// Returning false leaves the event unconsumed, so the button's own click handling
				// still runs after the look changes.
				return false;
			}
		});
		BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
		if(bmpDraw!=null)
		{
			bmpDraw.setColorFilter(new ColorMatrixColorFilter(Define.BT_NOT_SELECTED));
			setBackgroundDrawable(bmpDraw);
		}
	}
	
	public void setRes(int Normal , int Press , int Enable) {
		nPressRes = Press;
		nNormalRes = Normal;
		nEnableRes = Enable;
		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);
		if (enabled) {
			if(nNormalRes != 0){
				setBackgroundResource(nNormalRes);
			}else{
				if(getBackground() != null){
					BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
					if(bmpDraw!=null)
					{
						Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
						drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_NOT_SELECTED));
						setBackgroundDrawable(drawable1);
					}
				}
			}
		} else {
			// Any non-zero id, including the -1 that QPDialog passes, takes this branch instead of
			// the BT_ENABLE tint.
			if(nEnableRes != 0){
				setBackgroundResource(nEnableRes);
			}else{
				if(getBackground() != null){
					BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
					if(bmpDraw!=null)
					{
						Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
						drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_ENABLE));
						setBackgroundDrawable(drawable1);
					}
				}
			}
		}
	}
}
