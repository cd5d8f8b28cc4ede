/*
 * Activity that shows the signed-in user's profile and lets them change nickname, gender, face,
 * logon password and bank password. Two tabs swap an inflated panel into m_RelativeLayout, and
 * initInfo or initSafe rebind the view fields each time, so fields of the panel not on screen
 * point to detached views. Each edit goes to the shared Kernel, and m_nUpLoadMode records which
 * request is pending. Server replies arrive through onUIMessage, then socketMission, then
 * socketUserService, which uses that mode to apply the change locally and resets it to 0. Face
 * changes keep m_nFaceMode, m_nFaceID and m_UpLoadBitmap until the face-info reply uses them.
 */
package com.cyrato.guandan.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmd.modify.CMD_GP_OperateFailure;
import cmd.modify.CMD_GP_OperateSuccess;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.SystemUserFace;
import com.cyrato.guandan.scene.popwindow.UpLoadFaceMode;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.ISceneControl;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagUserInfo;

import util.CustomFaceManage;
import util.Util;
import util.view.QPButton;

/**
 * Driven through the ISceneControl callbacks and also the listener for its own clicks, the tab and
 * gender radio groups, and the system-face list.
 */
public class UserConfig_Scene extends Activity implements ISceneControl,View.OnClickListener,RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{

	Kernel m_Kernel;
	
	RadioButton m_rbt_Info;
	RadioButton m_rbt_Safe;
	
	RelativeLayout m_RelativeLayout;
	ImageView m_img_Face;
	EditText m_edit_Name;
	RadioGroup m_group_Gender;
	ImageView update_btn;
	
	EditText m_edit_LogonPass;
	EditText m_edit_LogonRePass;
	EditText m_edit_InsurePass;
	EditText m_edit_InsureRePass;
	EditText m_edit_BankPassConfirm;	
	EditText m_edit_LogonPassConfirm;
	
	/**
	 * Pending values for the current edit: gender and name are copied into the cached user info
	 * only on a success reply, and both are restored from the kernel on failure.
	 */
	byte m_cbGender;
	String m_szName="";
	/**
	 * New logon password held until the server confirms, then written into the login info.
	 */
	String m_szLogonPass="";
	/**
	 * Set to -1 for a gallery picture, otherwise the chosen system face index.
	 */
	int m_nFaceID;
	/**
	 * 0 means no face change, 1 a system face, 2 a custom picture in m_UpLoadBitmap.
	 */
	int m_nFaceMode;
	/**
	 * FACE_CX by FACE_CY copy of the picked picture, kept until the face-info reply caches and
	 * recycles it.
	 */
	Bitmap m_UpLoadBitmap;
	
	
	int m_nUpLoadMode =0; //  0 不修改 1修改用户信息 2 修改游戏密码 3 修改银行密码 
	
	/**
	 * Request code that onActivityResult matches to recognise the gallery pick.
	 */
	private static final int RESULT_LOAD_IMAGE = 3000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userconfig);
		
		// Shared kernel singleton that holds the signed-in user, the login info and the upload
		// calls.
		m_Kernel = Kernel.getKernel();
		
		QPButton back =(QPButton) findViewById(R.id.userconfig_bt_back);
		back.setOnClickListener(this);	
		
		RadioGroup group =(RadioGroup) findViewById(R.id.userconfig_group_mode);
		group.setOnCheckedChangeListener(this);
		
		m_rbt_Info =(RadioButton) findViewById(R.id.userconfig_rbt_info);
		m_rbt_Safe =(RadioButton) findViewById(R.id.userconfig_rbt_safe);
		
		// Container whose single child is replaced whenever the tab changes.
		m_RelativeLayout = (RelativeLayout) findViewById(R.id.userconfig_viewinfo);
		
	}
	@Override
	public boolean onInitlScene(Object obj) {
		IClientUserItem me = m_Kernel.GetMeUserItem();
		m_szName = me.GetNickName();
		m_nFaceID = me.GetFaceID();
		m_cbGender = me.GetGender();
		m_nFaceMode = 0;
		
		m_szLogonPass = "";
		m_nUpLoadMode = 0;
		
		// setChecked fires onCheckedChanged only when the state changes, so initInfo is also
		// called directly to make sure the info panel is rebuilt.
		m_rbt_Info.setChecked(true);
		initInfo();
		// platform 5: guest account
		if(m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR)
		{
			ClientApp.onToastMsg("游客无法使用当前页面功能！");
		}
		
		return true;
	}
	@Override
	public boolean onCancelScene() {
		return false;
	}
	
	@Override
	public void onQuit() {

	}
	/**
	 * Rebuilds the info panel and rebinds m_img_Face, m_edit_Name, m_group_Gender and update_btn
	 * to the new views; the edit controls start hidden and the plain labels shown.
	 */
	private void initInfo()
	{
		m_RelativeLayout.removeAllViews();
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.view_userconfig_info,null);
		android.widget.RelativeLayout.LayoutParams lp1 = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		m_RelativeLayout.addView(view, lp1);
		m_img_Face = (ImageView) view.findViewById(R.id.userconfig_face);
		m_img_Face.setOnClickListener(this);
		m_edit_Name =(EditText) view.findViewById(R.id.userconfig_edit_name);
		
		m_group_Gender = (RadioGroup) view.findViewById(R.id.userconfig_group_gender);
		m_group_Gender.setOnCheckedChangeListener(this);
		// Looked up through the activity rather than the panel, which only works because the panel
		// was added at the line above; the label lookups below rely on the same order.
		update_btn = (ImageView) findViewById(R.id.userconfig_info_btn);
		
		QPButton upload = (QPButton) view.findViewById(R.id.userconfig_upload);
		update_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onUpLoadUserInfo();
			}
		});
		upload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A hidden save button means read mode, so this click enters edit mode; a second
				// click leaves it without saving.
				if(update_btn.getVisibility() != View.VISIBLE)
				{
					
					m_edit_Name.setText(((TextView) findViewById(R.id.userconfig_name)).getText().toString());
					m_edit_Name.setVisibility(View.VISIBLE);
					m_group_Gender.setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.userconfig_rbt_boy)).setChecked(m_Kernel.GetMeUserItem().GetGender() == Define.GENDER_MANKIND);
					((RadioButton) findViewById(R.id.userconfig_rbt_girl)).setChecked(m_Kernel.GetMeUserItem().GetGender() == Define.GENDER_FEMALE);
					((TextView) findViewById(R.id.userconfig_name)).setVisibility(View.INVISIBLE);
					((TextView) findViewById(R.id.userconfig_gender)).setVisibility(View.INVISIBLE);
					update_btn.setVisibility(View.VISIBLE);
				}else
				{
					// Leaving edit mode discards the typed name; nothing is sent.
					update_btn.setVisibility(View.INVISIBLE);
					m_edit_Name.setVisibility(View.GONE);
					m_group_Gender.setVisibility(View.GONE);
					((TextView) findViewById(R.id.userconfig_name)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.userconfig_gender)).setVisibility(View.VISIBLE);
				}
			}
		});
		
		IClientUserItem me = m_Kernel.GetMeUserItem();
		((TextView) findViewById(R.id.userconfig_account)).setText(m_Kernel.getLoginInfo().m_szAccounts);
		((TextView) findViewById(R.id.userconfig_name)).setText(me.GetNickName());
		((TextView) findViewById(R.id.userconfig_gender)).setText(me.GetGender()==Define.GENDER_MANKIND?"男":"女");
		((TextView) findViewById(R.id.userconfig_id)).setText(me.GetGameID()+"");
		((TextView) findViewById(R.id.userconfig_yuanbao)).setText(Util.getFormatScore(me.GetUserInfo().lUserIngot,"#,##0"));
		((TextView) findViewById(R.id.userconfig_level)).setText(me.GetUserInfo().wCurrLevelID+"");
		((TextView) findViewById(R.id.userconfig_money)).setText(Util.getFormatScore(me.GetUserScore(),"#,##0"));
		((TextView) findViewById(R.id.userconfig_insure)).setText(Util.getFormatScore(me.GetUserInfo().lInsure,"#,##0"));
		// A non-zero custom ID uses the cached custom bitmap and falls back to head_def if none is
		// cached. Otherwise the system face wraps modulo 16, e.g. face 19 maps to head_01+3.
		if(me.GetCustomID() != 0)
		{
			Bitmap bm = CustomFaceManage.getInstance().getBitmap(me.GetUserID(), me.GetCustomID());
			if(bm != null)
				m_img_Face.setImageBitmap(bm);
			else
				m_img_Face.setImageResource(R.drawable.head_def);
		}
		else
			m_img_Face.setImageResource(R.drawable.head_01+me.GetFaceID()%16);
		
	}
	/**
	 * Rebuilds the password panel; the six password fields stay valid only while this panel is
	 * shown, and a success reply clears them.
	 */
	private void initSafe()
	{
		m_RelativeLayout.removeAllViews();
		 LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.view_userconfig_safe,null);
		android.widget.RelativeLayout.LayoutParams lp1 = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		m_RelativeLayout.addView(view, lp1);
		ImageView uploadlogon = (ImageView) view.findViewById(R.id.userconfig_safe_bt_save);
		uploadlogon.setOnClickListener(this);
		ImageView uploadInsure = (ImageView) view.findViewById(R.id.userconfig_safe_bt_save_ex);
		uploadInsure.setOnClickListener(this);
		
		m_edit_LogonPass = (EditText) view.findViewById(R.id.userconfig_edit_pass);
		m_edit_LogonRePass =(EditText) view.findViewById(R.id.userconfig_edit_pass_ex);
		
		m_edit_InsurePass =(EditText) view.findViewById(R.id.userconfig_edit_insurepass);
		m_edit_InsureRePass =(EditText) view.findViewById(R.id.userconfig_edit_insurepass_ex);
		
		m_edit_LogonPassConfirm =(EditText) view.findViewById(R.id.userconfig_edit_pass_ex_confirm);
		m_edit_BankPassConfirm =(EditText) view.findViewById(R.id.userconfig_edit_insurepass_ex_confirm);
		
	}
	@Override
	public void onKeyBack() {
		// Returns to whichever scene ClientApp recorded as the last navigation.
		ClientApp.showScene(ClientApp.getLastNavigation());
	}
	@Override
	public void onKeyMenu() {
		GameConfigView.show(this);
	}
	@Override
	public void onClick(View v) {
		
		// The uploadfacemode ids belong to the UpLoadFaceMode popup, which gets this activity as
		// its click listener.
		switch(v.getId())
		{
		case R.id.userconfig_bt_back:
			onKeyBack();
			break;
		case R.id.uploadfacemode_system:
			UpLoadFaceMode.dismiss();
			// The system face list is filtered by the pending gender, which onItemClick uses to
			// map a position back to a face ID.
			SystemUserFace.showUserIconView(this, m_cbGender==Define.GENDER_MANKIND, this);
			break;
		case R.id.uploadfacemode_custom:
			UpLoadFaceMode.dismiss();
			// Opens the gallery picker; the chosen image comes back through onActivityResult with
			// RESULT_LOAD_IMAGE.
			Intent intent = new Intent(
			Intent.ACTION_PICK,
			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, RESULT_LOAD_IMAGE);
			break;
		case R.id.userconfig_face:
			UpLoadFaceMode.showUpLoadFaceSelect(this, this);
			break;
		case R.id.userconfig_safe_bt_save:
			onUpLoadLogonPass();
			break;
		case R.id.userconfig_safe_bt_save_ex:
			onUpLoadInsurePass();
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tells the two radio groups apart by their ids: the mode group swaps panels, the gender
		// group only records the pending gender.
		if(group.getId() == R.id.userconfig_group_mode)
		{
			switch(checkedId)
			{
			case R.id.userconfig_rbt_info:
				initInfo();
				break;
			case R.id.userconfig_rbt_safe:
				initSafe();
				break;
			}
		}else if(group.getId() == R.id.userconfig_group_gender)
		{
			m_cbGender = (byte) (checkedId == R.id.userconfig_rbt_boy ?Define.GENDER_MANKIND:Define.GENDER_FEMALE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long itemId) {
		SystemUserFace.dismiss();
		IClientUserItem item = m_Kernel.GetMeUserItem();
		// Female faces are offset by 8 by the pending gender the list was filtered by, e.g. position
		// 2 for a female gives face ID 10.
		int id = position+(m_cbGender==Define.GENDER_MANKIND?0:8);
		// Nothing is uploaded if the user has no custom face and already uses this system face.
		if(item.GetCustomID() == 0&&item.GetFaceID()==id )
			return;
		m_nFaceID = id;
		m_img_Face.setImageResource(R.drawable.head_01+id);
		// Drops any picked picture so a later face reply does not treat it as the new face.
		if(m_UpLoadBitmap != null)
			m_UpLoadBitmap.recycle();
		m_UpLoadBitmap = null;
		m_nFaceMode = 1;
		onUpLoadFace();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data)
		{
			 Uri selectedImage = data.getData();
		        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		        if (cursor == null) {
		            AppMain.onToastMsg("图片不存在，请选取本地图片!");
		            return;
		        }
	            // Reads the file path from the DATA column of the first row; no row or no such
	            // column is treated as a picture that is not local.
	            boolean bFirst = cursor.moveToFirst();
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            String picturePath = bFirst && columnIndex != -1 ? cursor.getString(columnIndex) : null;
	            cursor.close();
	            if (picturePath == null) {
	                AppMain.onToastMsg("图片不存在，请选取本地图片!");
	                return;
	            }
	            // The first decode reads only the image bounds; a width or height of -1 means the
	            // file could not be decoded.
	            BitmapFactory.Options opts = new BitmapFactory.Options();
	            opts.inJustDecodeBounds = true;
	            BitmapFactory.decodeFile(picturePath, opts);
	            if(opts.mCancel||opts.outWidth == -1 ||opts.outHeight == -1)
	        	{
	            	return;
	        	}
	            // The sample size from Util.computeSampleSize lets the real decode load a reduced
	            // bitmap, and an OutOfMemoryError during that decode aborts the pick.
	            opts.inSampleSize = Util.computeSampleSize(opts, -1, 65536);
	            opts.inJustDecodeBounds = false;
	            Bitmap temp;
	            try {
					temp = BitmapFactory.decodeFile(picturePath,opts);
	            } catch (OutOfMemoryError ex) {
	                return;
	            }
	            if(temp == null){
	        		return ;
	        	}
	    		// A picture already FACE_CX by FACE_CY is only copied to ARGB_4444; any other size
	    		// is scaled to exactly that size.
	    		if(temp.getWidth() == Define.FACE_CX && temp.getHeight() == Define.FACE_CY)
	    			m_UpLoadBitmap = temp.copy(Bitmap.Config.ARGB_4444, false);
	    		else
	    			m_UpLoadBitmap = Bitmap.createScaledBitmap(temp, Define.FACE_CX, Define.FACE_CY, true);
	    		
	    		m_nFaceMode = 2;
	    		// The preview gets its own copy so temp can be recycled right after.
	    		m_img_Face.setImageBitmap(temp.copy(Bitmap.Config.ARGB_4444, false));
	    		temp.recycle();
	    		m_nFaceID = -1;
	    		onUpLoadFace();
		}
	}
	
	/**
	 * The kernel gets all three trimmed fields and decides whether the request goes ahead; only
	 * when it returns true are the pending mode and the second field, the new password, kept for
	 * the success reply.
	 */
	private void onUpLoadLogonPass()
	{
		String pass = m_edit_LogonPass.getText().toString().trim();
		String repass = m_edit_LogonRePass.getText().toString().trim();
		String confirm = m_edit_LogonPassConfirm.getText().toString().trim();
		if(m_Kernel.onUpLoadLogonPass(pass,repass,confirm))
		{
			m_nUpLoadMode = 2;
			m_szLogonPass = repass;
		}
	}
	/**
	 * Same flow for the bank password, except no password is kept locally.
	 */
	private void onUpLoadInsurePass()
	{
		String pass = m_edit_InsurePass.getText().toString().trim();
		String repass = m_edit_InsureRePass.getText().toString().trim();
		String confirm = m_edit_BankPassConfirm.getText().toString().trim();
		if(m_Kernel.onUpLoadInsurePass(pass,repass,confirm))
			m_nUpLoadMode = 3;
	}
	/**
	 * Case 1 sends the system face when a custom face is in use or the ID differs from the current
	 * one; case 2 sends a copy so m_UpLoadBitmap survives until the face-info reply.
	 */
	private void onUpLoadFace()
	{
		switch(m_nFaceMode)
		{
		case 1:
			IClientUserItem item = m_Kernel.GetMeUserItem();
			if((m_nFaceID != -1&&item.GetCustomID() != 0)||item.GetFaceID()!=m_nFaceID)
				m_Kernel.onUpLoadSystemFace(m_nFaceID);
			break;
		case 2:
			if(m_UpLoadBitmap != null)
				m_Kernel.onUpLoadCustomFace(m_UpLoadBitmap.copy(Bitmap.Config.ARGB_4444, false));
			break;
		}
	}
	/**
	 * Reads the edited name and gender, leaves edit mode and sends them only if one of them
	 * differs from the current user.
	 */
	private void onUpLoadUserInfo()
	{
		m_szName = m_edit_Name.getText().toString().trim();
		// Counts bytes, not characters, in the platform charset: with UTF-8 two Chinese characters
		// are 6 bytes and pass, while "abcde" is 5 bytes and is rejected.
		if(m_szName.getBytes().length<6)
		{
			ClientApp.onToastMsg("游戏昵称字节必须大于6位以上");
			return ;
		}
		m_cbGender = (byte) (m_group_Gender.getCheckedRadioButtonId() == R.id.userconfig_rbt_boy ?Define.GENDER_MANKIND:Define.GENDER_FEMALE);
		
		// Edit mode is left before the comparison, so an unchanged entry still returns to read
		// mode.
		m_edit_Name.setVisibility(View.INVISIBLE);
		m_group_Gender.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.userconfig_name)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.userconfig_gender)).setVisibility(View.VISIBLE);
		update_btn.setVisibility(View.INVISIBLE);
		IClientUserItem item = m_Kernel.GetMeUserItem();
		if(m_cbGender ==item.GetGender()&& item.GetNickName().equals(m_szName))
		{
			AppMain.onToastMsg("消息未修改");
			return;
		}
		// The mode is set before the kernel call so the reply handler knows to apply name and
		// gender.
		m_nUpLoadMode = 1;
		m_Kernel.onUpLoadUserInfo(m_cbGender,m_szName);
		
	}
	
	@Override
	public boolean onUIMessage(int msgID, final int wParam, int lParam,Object obj) {
		boolean ret = false;
		switch(msgID)
		{
		case Define.MSG_NET_REV: // kernel socket message
			ret = socketMission(wParam, lParam, obj);
			break;
		}
		return ret;
	}
	/**
	 * Only the extended user-service main command is handled; others return false.
	 */
	private boolean socketMission(int wMainCmdID, int wSubCmdID, Object obj)
	{
		boolean ret = false;
		switch(wMainCmdID)
		{
		case NetDefine.MDM_GP_USER_SERVICE_EX: // user service
			ret = socketUserService(wSubCmdID,obj);
			break;
		}
		return ret;
	}
	
	
	private boolean socketUserService(int wSubCmdID, Object obj)
	{
		boolean ret= false;
		switch(wSubCmdID)
		{
		case NetDefine.SUB_GP_OPERATE_SUCCESS: // operation succeeded
			ClientApp.onDismissProgressDialog();
			ClientApp.onShowAlertDialog("爱掼蛋", ((CMD_GP_OperateSuccess)obj).szDescribeString, 0, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
				
			},null);
			
			// The user info cache is updated only now that the server confirmed; the label lookups
			// may return null when the password tab is shown, hence the checks.
			if(m_nUpLoadMode == 1)
			{
				update_btn.setVisibility(View.INVISIBLE);
				tagUserInfo info = m_Kernel.GetMeUserItem().GetUserInfo();
				info.cbGender = m_cbGender;
				info.szNickName=m_szName;
				TextView name = (TextView) findViewById(R.id.userconfig_name);
				if(name != null)
					name.setText(m_szName);
				TextView gender = (TextView) findViewById(R.id.userconfig_gender);
				if(gender != null)
					gender.setText(m_cbGender==Define.GENDER_MANKIND?"男":"女");
			}
			if(m_nUpLoadMode == 2)
			{
				// An empty pending password leaves the stored login password untouched.
				if(m_szLogonPass != null&&!m_szLogonPass.equals(""))
				{
					m_Kernel.getLoginInfo().m_szPass = m_szLogonPass;
					m_Kernel.onEventAccountsUpdata();
				}
				// These fields belong to the password panel, which was current when the password
				// request was made.
				m_edit_LogonPass.setText("");
		        m_edit_LogonRePass.setText(""); 
		        m_edit_LogonPassConfirm.setText(""); 
			}else if(m_nUpLoadMode == 3)
			{
				m_edit_InsurePass.setText("");			
				m_edit_InsureRePass.setText("");			
				m_edit_BankPassConfirm.setText("");			
			}
			m_nUpLoadMode =0;
			ret= true;
			break;
		case NetDefine.SUB_GP_OPERATE_FAILURE: // operation failed
			if(m_nUpLoadMode == 1)
			{
				update_btn.setVisibility(View.INVISIBLE);
			}
			ClientApp.onDismissProgressDialog();
			ClientApp.onShowAlertDialog("爱掼蛋", ((CMD_GP_OperateFailure)obj).szDescribeString, 0, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			},null);
			// Pending name, gender and password fall back to the server-side values so a later
			// edit compares against the real state.
			m_cbGender = m_Kernel.GetMeUserItem().GetGender();
			m_szName=m_Kernel.GetMeUserItem().GetNickName();
			m_szLogonPass = "";
			m_nUpLoadMode =0;
			ret= true;
			break;
		case NetDefine.SUB_GP_USER_FACE_INFO: // face change result
			ClientApp.onDismissProgressDialog();
			IClientUserItem item = m_Kernel.GetMeUserItem();
			// A non-zero custom ID means the picked picture was accepted: it is cached under
			// "userID-customID", for example user 1001 with custom ID 5 gives "1001-5", read back
			// for display and then released.
			if(item.GetCustomID() != 0)
			{
				CustomFaceManage.getInstance().onAddBitmap(item.GetUserID()+"-"+item.GetCustomID(),Bitmap.createBitmap(m_UpLoadBitmap).copy(Bitmap.Config.ARGB_4444, false));
				Bitmap bm = CustomFaceManage.getInstance().getBitmap(item.GetUserID(), item.GetCustomID());
				if(bm != null)
					m_img_Face.setImageBitmap(bm);
				else
					m_img_Face.setImageResource(R.drawable.head_def);
				m_UpLoadBitmap.recycle();
				m_UpLoadBitmap= null;
			}
			else
				m_img_Face.setImageResource(R.drawable.head_01+item.GetFaceID()%16);
			
			ClientApp.onShowAlertDialog("爱掼蛋", "修改头像成功", 0, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			},null);
			ret = true;
			break;
		}
		return ret;
	}
}
