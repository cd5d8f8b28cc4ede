/*
 * A TextView that draws its own text one character at a time. It wraps at newlines or at the
 * usable width, then resizes its height to fit the lines it drew.
 */
package util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class QPTextView extends TextView{

	private String text;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private float textShowWidth;
	private Paint paint1;
	private float textSize;
	public QPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Only the attribute constructor reads these; with the other constructor all four stay 0.
		paddingLeft = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "marginRight", 0);
	}
	public QPTextView(Context context) {
		super(context);
	}
	protected void onDraw(Canvas canvas){
		text = this.getText().toString();
		if(text!=null && !text.equals("")){
			paint1 = this.getPaint();  
			textShowWidth = this.getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
			textSize = paint1.getTextSize();  
			char[] textCharArray = text.toCharArray();  
			int lineCount = 0;  
			float drawedWidth = 0;  
			for(int i=0; i<textCharArray.length; i++){  
				float charWidth = paint1.measureText(textCharArray, i, 1);  
				if(textCharArray[i]=='\n'){  
					lineCount++;  
					drawedWidth = 0;  
					continue;  
				}  
				// Wraps when the remaining width is smaller than the next character, e.g. width
				// 100 with 95 drawn moves an 8-wide character to a new line.
				if(textShowWidth-drawedWidth<charWidth){  
					lineCount++;  
					drawedWidth = 0;  
				}  
				canvas.drawText(textCharArray, i, 1, paddingLeft+drawedWidth, textSize*(lineCount+1), paint1);  
				drawedWidth += charWidth;  
			}  
			// The height is lines times text size plus 5, e.g. 3 lines of 20 px give 65.
			this.setHeight((lineCount+1)*(int)textSize+5);
		}
	}
}
