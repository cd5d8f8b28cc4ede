/*
 * Holds a title, message and icon resource id given at construction, or empty text and 0 by
 * default, and returns them through ITipViewInitRes for TipView.show.
 */
package util.view;

import include.ITipViewInitRes;

public class BaseTip implements ITipViewInitRes{
	public String szTitle;
	public String szMsg;
	public int nIcon;
	
	public BaseTip () {
		this.szTitle = "";
		this.szMsg = "";
		this.nIcon = 0;
		
	}
	
	public BaseTip (String Title , String Msg , int nIcon) {
		this.szTitle = Title;
		this.szMsg = Msg;
		this.nIcon = nIcon;
		
	}

	@Override
	public String getTitle() {
		return szTitle;
	}

	@Override
	public String getMessage() {
		return szMsg;
	}

	@Override
	public int getIcon() {
		return nIcon;
	}

}
