/*
 * An ImageView counterpart of QPButton. With ids from setRes, it swaps its image resource on
 * press, release and enable changes. Without them, it takes the background bitmap, tints a copy
 * with Define's colour matrices and sets that copy as the image. The background itself keeps the
 * tint it got at construction. The touch listener is installed only by the attribute constructor
 * and also plays the click sound on down.
 */
package util.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import define.Define;

import kernel.Kernel;

// Image view that swaps its image on press and when enabled or disabled
public class QPImageview extends ImageView {
	public static final String TAG = "QPButton";
	/**
	 * Image resource ids from setRes; 0 means none and selects the tint path.
	 */
	int nPressRes = 0 ;
	int nNormalRes = 0 ;
	int nEnableRes = 0 ;
	public QPImageview(Context context) {
		super(context);
	}

	public QPImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener( new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isClickable() && isEnabled())
				{
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(nPressRes != 0){
								setImageResource(nPressRes);
							}else{
								// Builds the tinted copy from the background's bitmap and sets it
								// as the image; the background drawable is left unchanged.
								BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
								if(bmpDraw!=null)
								{
									Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
									drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_SELECTED));
									setImageDrawable(drawable1);
								}
							}
							Kernel.getKernel().getConfig().onPlaySound(Define.SOUND_BT_CLICK);
						break;
						default:
							// Up, cancel and any other non-move action restore the normal look;
							// move is ignored, so dragging keeps the pressed look.
							if(MotionEvent.ACTION_MOVE != event.getAction())
							{
								if(nNormalRes != 0){
									setImageResource(nNormalRes);
								}else{
									BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
									if(bmpDraw!=null)
									{
										Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
										drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_NOT_SELECTED));
										setImageDrawable(drawable1);
									}
								}
							}
							
						break;
					}
				}
				// Returning false lets the view's own click handling still receive the event.
				return false;
			}
		});
		// Tints the existing background drawable in place with the not-selected matrix at
		// construction.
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
				setImageResource(nNormalRes);
			}else{
				if(getBackground() != null){
					BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
					if(bmpDraw!=null)
					{
						Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
						drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_NOT_SELECTED));
						setImageDrawable(drawable1);
					}
				}
			}
		} else {
			if(nEnableRes != 0){
				setImageResource(nEnableRes);
			}else{
				if(getBackground() != null){
					BitmapDrawable bmpDraw = (BitmapDrawable) getBackground();
					if(bmpDraw!=null)
					{
						Drawable drawable1=new BitmapDrawable(getResources(),bmpDraw.getBitmap());
						drawable1.setColorFilter(new ColorMatrixColorFilter(Define.BT_ENABLE));
						setImageDrawable(drawable1);
					}
				}
			}
		}
	}
}
