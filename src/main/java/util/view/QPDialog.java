/*
 * Builds and shows a themed alert dialog with an optional title, message, confirm button and
 * cancel button. Builder collects text, colours and listeners. create() shows a QPDialog on
 * AppMain's context and inflates the alert layout. It hides the area of each button that has no
 * listener, and wires the others to pass the dialog and the matching button constant. The cancel
 * listener is also copied onto the dialog so the back key triggers it.
 */
package util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qp.lib_6603s.R;

import kernel.AppMain;

public class QPDialog extends Dialog {
	public static final String TAG = "QPDialog";
	/**
	 * Set by Builder.create; when non-null, the back key calls it as if the cancel button were
	 * pressed.
	 */
	public DialogInterface.OnClickListener negativeButtonClickListener;
	
	public QPDialog(Context context, int theme) {
		super(context, theme);
	}

	public QPDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search and back are consumed (true) without reaching Dialog's own key handling; back
		// only runs the cancel listener, if one was set.
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
		break;
		case KeyEvent.KEYCODE_BACK:
			if(negativeButtonClickListener != null){
				negativeButtonClickListener.onClick(QPDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		break;
		default:
			bRet = super.onKeyDown(keyCode, event);
		break;
		}
		return bRet;
	}

	public static class Builder {

		private String message;
		private String titel;
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;
		/**
		 * A colour of 0 counts as unset and leaves the layout's own colour in place.
		 */
		int titlecolor ;
		int msgcolor ;
		public Builder setTitelColor(int color){
			titlecolor = color;
			return this;
		}
		public Builder setTextColor(int color){
			msgcolor = color;
			return this;
		}

		public Builder setTitel(String titel) {
			this.titel = titel;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setIcon(int id) {
			return this;
		}

		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public QPDialog create() {
			// The dialog gets the application instance from AppMain as its context rather than an
			// activity.
			Context context = AppMain.getInstance();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			final QPDialog dialog = new QPDialog(context,R.style.Dialog);
			// The dialog is shown before its content exists; the layout is then attached with
			// addContentView and set again with setContentView at the end.
			dialog.show();
			View layout = inflater.inflate(R.layout.qpalertdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCanceledOnTouchOutside(false);
			
			// set the confirm button
			if (positiveButtonClickListener != null) {
				layout.findViewById(R.id.tip_bt_ok_area).setVisibility(View.VISIBLE);
				QPButton bt = (QPButton) layout.findViewById(R.id.tip_bt_ok);
				// Gives the button its own normal and pressed drawables, so QPButton swaps
				// resources instead of tinting.
				bt.setRes(R.drawable.tip_bt_ok_0, R.drawable.tip_bt_ok_1, -1);
				bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				layout.findViewById(R.id.tip_bt_ok_area).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonClickListener != null) {
				layout.findViewById(R.id.tip_bt_cancel_area).setVisibility(View.VISIBLE);
				QPButton bt = (QPButton) layout.findViewById(R.id.tip_bt_cancel);
				bt.setRes(R.drawable.tip_bt_cancel_0, R.drawable.tip_bt_cancel_1, -1);
				bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				layout.findViewById(R.id.tip_bt_cancel_area).setVisibility(View.GONE);
			}
			// set the content message
			TextView txt_msg = (TextView) layout.findViewById(R.id.tip_msg);
			TextView txt_titel = (TextView) layout.findViewById(R.id.tip_titel);
			txt_titel.getPaint().setFakeBoldText(true);
			if(titlecolor != 0)
				txt_titel.setTextColor(titlecolor);
			if(msgcolor != 0)
				txt_msg.setTextColor(msgcolor);
			// A null title or message is shown as empty text.
			if(titel != null) {
				txt_titel.setText(titel);
			} else {
				txt_titel.setText("");
			}
			if (message != null) {
				txt_msg.setText(message);
			} else {
				txt_msg.setText("");
			}
			// Copied so that onKeyDown routes the back key to the same listener as the cancel
			// button.
			dialog.negativeButtonClickListener = this.negativeButtonClickListener;
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
