/*
 * Bank popup for depositing, withdrawing and transferring game coins between the user's cash score
 * and their insure balance. The window and all its widgets are built once and kept in static
 * fields. Each later show first asks the kernel to refresh the score. It then picks the open-bank
 * layout or the operation layout, fills in balances and fee tips, and clears the inputs. One click
 * listener sends each button to onSave, onTake, onSend, openBank or dismiss. Each of these checks
 * its input, shows a toast on bad input and returns, and otherwise hands the request to the
 * kernel. Guests are refused before anything is built.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrato.guandan.R;

import include.IClientUserItem;

import kernel.AppMain;
import kernel.Kernel;

import util.Util;

public class BankView {
	/**
	 * Created on the first showBankView and reused afterwards, so the widget fields below stay
	 * bound to the views inflated at that time.
	 */
	static PopupWindow m_PopupWindow;
	
	static View setPsdLayout;				// 设置密码布局
	static View operLayout;				// 存取操作布局
	static View operlayout_cq;				// 存取款布局
	static View operLayout_zs;				// 赠送布局
	
	static EditText set_pass;
	static EditText set_pass_comfirm;
	
	static RadioGroup switchCqOrZs;			// 切换操作(存款、赠送) 
	
	static ImageView m_btSave;				// 存款
	static ImageView m_btTake;				// 取款
	static ImageView m_btSend;				// 赠送
	
	static EditText m_edit_Pass;		// 取款密码
	static EditText m_edit_money_cq;		// 存取款金额
	static EditText m_edit_Targe;		// 赠送对象
	static EditText m_edit_send_money;	// 赠送金额
	static EditText m_edit_send_pass;	// 赠送密码
	
	
	static TextView m_txt_CurMoney_cq;	// 当前金币
	static TextView m_txt_CurInsure_cq;	// 当前保险箱
	
	
	static TextView cq_tip;
	
	static TextView m_txt_SendModeFlag;
	
	static RadioGroup m_SendMode;
	
	static TextView m_txt_CurMoney_zs;	// 当前存款（赠送界面）
	/**
	 * Fetched on each show if null; dismiss clears it, which makes updateData do nothing until the
	 * popup is shown again.
	 */
	static Kernel m_Kernel;
	
	public static void showBankView(final Activity activity){
		
		if(m_Kernel == null) m_Kernel = Kernel.getKernel();
		
		// Guest accounts only get a toast and never reach the inflate step.
		if(m_Kernel.IsVistor()) {
			AppMain.onToastMsg(AppMain.getInstance().getString(R.string.vistor_error_able));
			return;
		}
		
		
		if(m_PopupWindow == null) {
			View popupview = activity.getLayoutInflater().inflate(R.layout.layout_bank_init, null, false);
			m_PopupWindow = new PopupWindow(popupview, 
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
	    	m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    	m_PopupWindow.setOutsideTouchable(true);

	    	m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
	    	
	    	setPsdLayout 		= popupview.findViewById(R.id.bank_init_layout);
	    	operLayout			= popupview.findViewById(R.id.bank_oper_layout);
			operlayout_cq		= popupview.findViewById(R.id.bank_cq_layout);
			operLayout_zs		= popupview.findViewById(R.id.bank_zs_layout);
			
			
			set_pass 			= ((EditText)popupview.findViewById(R.id.set_bank_edit));
			set_pass_comfirm 	= ((EditText)popupview.findViewById(R.id.set_bank_edit_confirm));
			
			// 操作激活布局
			switchCqOrZs = (RadioGroup)popupview.findViewById(R.id.oper_radio);
			switchCqOrZs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Changing between the deposit/withdraw tab and the transfer tab swaps the
					// visible sub-layout and clears the inputs of the tab being shown.
					switchOperView();
				}
			});
	    	
			
			// 存取款
			m_btTake		= (ImageView)popupview.findViewById(R.id.bank_qc_btn);
			m_btSave		= (ImageView)popupview.findViewById(R.id.bank_cr_btn);
			
			m_edit_Pass 		= ((EditText)popupview.findViewById(R.id.bank_pass_cq));
			m_edit_money_cq 	= ((EditText)popupview.findViewById(R.id.bank_cq_money));
			m_txt_CurMoney_cq 	= ((TextView)popupview.findViewById(R.id.cq_money));
			m_txt_CurInsure_cq 	= ((TextView)popupview.findViewById(R.id.cq_insure));
			cq_tip			 	= ((TextView)popupview.findViewById(R.id.cq_tip));
			
			// 赠送
			m_SendMode	    = (RadioGroup)popupview.findViewById(R.id.by_idornickname);
			m_btSend		= (ImageView)popupview.findViewById(R.id.bank_zs_btn);
			
	    	
	    	m_edit_Targe 	  = ((EditText)popupview.findViewById(R.id.bank_zs_receiver));
	    	m_edit_send_money = ((EditText)popupview.findViewById(R.id.give_money));
	    	m_edit_send_pass  = ((EditText)popupview.findViewById(R.id.bank_pass_zs));
	    	m_txt_SendModeFlag= ((TextView)popupview.findViewById(R.id.recevier_txt));
	    	
	    	m_txt_CurMoney_zs = ((TextView)popupview.findViewById(R.id.zs_bank_money));
	    	
	    	m_SendMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The label above the receiver field follows the mode: tip_10 when
					// transferring by ID, tip_9 otherwise.
					if(checkedId == R.id.accord_id)
						m_txt_SendModeFlag.setText(
								AppMain.getInstance().getResources().getString(
										R.string.tip_10));
					else 
						m_txt_SendModeFlag.setText(
								AppMain.getInstance().getResources().getString(
										R.string.tip_9));
				}
			});
	    	
	    	
	    	
	    	
			 // Buttons are told apart by view ID, so a new button needs both a branch here and a
			 // setOnClickListener call below.
			 View.OnClickListener listener = new View.OnClickListener(){
				 @Override
				 public void onClick(View v) {
					 
					 int id = v.getId();
					 if (id == R.id.bank_cr_btn) {
						 onSave (m_edit_money_cq.getText().toString().trim());
					} else if (id == R.id.bank_qc_btn) {
						onTake(m_edit_Pass.getText().toString().trim(), 
								m_edit_money_cq.getText().toString().trim());
					} else if (id == R.id.bank_zs_btn) {
						onSend(m_edit_send_money.getText().toString().trim(), 
								m_edit_send_pass.getText().toString().trim(),
								m_edit_Targe.getText().toString().trim());
					} else if (id == R.id.set_pass_btn) {
						openBank();
					} else if (id == R.id.bank_back) {
						dismiss();
					}
				 }
			};
			
			popupview.findViewById(R.id.bank_back).setOnClickListener(listener);
			popupview.findViewById(R.id.set_pass_btn).setOnClickListener(listener);
			m_btTake.setOnClickListener(listener);
			m_btSave.setOnClickListener(listener);
			m_btSend.setOnClickListener(listener);
		}
		
		// The score refresh is requested before the balances are drawn; updateData can be called
		// again when new values arrive.
		m_Kernel.ModifyUserScore();
		
		// Order matters: the layout is chosen and its fields cleared first, then the balances and
		// tips are filled in, then every input is cleared again.
		switchInitView();
		updateData();
		initTakeSave();
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), 
				Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * 开通银行
	 */
	private static void openBank() {
		// Checks run in order and stop at the first failure: empty, shorter than six characters,
		// then a mismatch with the confirmation. For example, "12345" gets the length toast even
		// when both fields match.
		if (set_pass.getText().toString().length() == 0) 
			AppMain.onToastMsg("银行密码不能为空");
		else if (set_pass.getText().toString().length() < 6) 
			AppMain.onToastMsg("银行密码长度须大于等于六位");
		else if (!set_pass.getText().toString().equals(set_pass_comfirm.getText().toString())) 
			AppMain.onToastMsg("确认密码有误");
		else 
			m_Kernel.openBankPlaza(set_pass.getText().toString());
	}
	
	/**
	 * 切换初始界面
	 */
	public static void switchInitView() {
		// cbInsureEnabled of 0 means the bank is not opened yet, so only the set-password layout
		// is shown and its two fields are emptied.
		if (m_Kernel.GetMeUserItem().GetUserInfo().cbInsureEnabled == 0) {
			setPsdLayout.setVisibility(View.VISIBLE);
			operLayout.setVisibility(View.GONE);
			
			set_pass.setText("");
			set_pass_comfirm.setText("");
		}
		else {
			setPsdLayout.setVisibility(View.GONE);
			operLayout.setVisibility(View.VISIBLE);
			
			switchOperView();
		}
	}
	
	
	// 切换操作界面
	private static void switchOperView() {
		// Any checked button other than cq_mode, including none at all, shows the transfer layout.
		if (switchCqOrZs.getCheckedRadioButtonId() == R.id.cq_mode) {
			operlayout_cq.setVisibility(View.VISIBLE);
			operLayout_zs.setVisibility(View.GONE);
			
			m_edit_Pass.setText("");
			m_edit_money_cq.setText("");
		}
		else {
			operlayout_cq.setVisibility(View.GONE);
			operLayout_zs.setVisibility(View.VISIBLE);
			
			m_edit_Targe.setText("");
			m_edit_send_money.setText("");
			m_edit_send_pass.setText("");
		}
	}
	
	public static void updateData()
	{
		// Returns early before the first show and after dismiss, because dismiss sets m_Kernel to
		// null.
		if (null == m_PopupWindow || null == m_Kernel) return;
		
		IClientUserItem m_HostUserItem = m_Kernel.GetMeUserItem();
		String m_CurMoney;
		String m_CurInsure;
		
		if (m_HostUserItem != null && m_txt_CurMoney_cq != null) {
			m_CurMoney = "$:" + Util.getFormatScore(m_HostUserItem.GetUserScore(), "#,##0");
			m_txt_CurMoney_cq.setText(m_CurMoney);
		}
		if (m_HostUserItem != null && m_txt_CurInsure_cq != null) {
			m_CurInsure = "存款：" + Util.getFormatScore(m_HostUserItem.GetUserInsure(), "#,##0");
			m_txt_CurInsure_cq.setText(m_CurInsure);
		}
		
		// The fee is shown in per-mille: a getRevenueTake of 5 makes the tip read that withdrawing
		// deducts 5‰, while 0 or less shows the fee-free text.
		if (m_Kernel.getRevenueTake() > 0) {
			cq_tip.setText("温馨提示：存入游戏币免手续费，取出将扣除"+m_Kernel.getRevenueTake()+"‰手续费");
		} else {
			cq_tip.setText("温馨提示：存取游戏币免手续费");
		}
		
		// The transfer text always starts with the insure balance formatted with thousands
		// separators, such as 12,345. A second line then states the transfer fee in per-mille, or
		// that transfers are free.
		if (m_Kernel.getRevenueTransfer() > 0) {
			m_txt_CurMoney_zs.setText("当前存款：" + Util.getFormatScore(m_HostUserItem.GetUserInsure(), "#,##0")
									+"\n温馨提示：赠送游戏币收取"+m_Kernel.getRevenueTransfer()+"‰手续费");
		} else {
			m_txt_CurMoney_zs.setText("当前存款：" + Util.getFormatScore(m_HostUserItem.GetUserInsure(), "#,##0")
									+"\n温馨提示：赠送游戏币免手续费");
		}
	}
	
	/**
	 * Clears the inputs of both tabs, whichever tab is showing.
	 */
	public static void initTakeSave(){
		m_edit_Targe.setText("");
		m_edit_money_cq.setText("");
		m_edit_Pass.setText("");
		m_edit_send_money.setText("");
		m_edit_send_pass.setText("");
	}
	
	public static void dismiss(){
		if(m_PopupWindow!=null) m_PopupWindow.dismiss();
		// Dropping the kernel reference makes later updateData calls return at once; the popup
		// itself is kept for reuse.
		if(null != m_Kernel) m_Kernel = null;
	}
	
	/**
	 * 赠送
	 */
	public static void onSend(String szScore, String szPass, String szTarge){
		// Validation order is receiver, amount, password, then the amount's format; only the first
		// problem found is reported.
		if (szTarge==null || szTarge.equals("")) {
			AppMain.onToastMsg("请输入赠送用户！", Toast.LENGTH_SHORT);
			return;
		}

		if (szScore==null || szScore.equals("")) {
			AppMain.onToastMsg("请输入金额！", Toast.LENGTH_SHORT);
			return;
		} 

		if (szPass==null || szPass.equals("")) {
			AppMain.onToastMsg("请输入密码！", Toast.LENGTH_SHORT);
			return;
		}

		Long lscore = 0L;
		try {
			// Text that is not a whole number, or that is too large for a long, is caught here and
			// reported as a bad amount.
			lscore = Long.parseLong(szScore);
		}
		catch (NumberFormatException nfe) {
			AppMain.onToastMsg("金额输入有误！", Toast.LENGTH_SHORT);
			return;
		}
		
		// In ID mode the receiver must also parse as a long; in nickname mode any non-empty text
		// is passed on.
		if (m_SendMode.getCheckedRadioButtonId() == R.id.accord_id) {
			try {
				Long.parseLong(szTarge);
			}
			catch (NumberFormatException nfe) {
				AppMain.onToastMsg("ID输入有误！", Toast.LENGTH_SHORT);
				return;
			}
			
			// 保存赠送金额和密码的副本
			lScoreCopy = lscore;
			bankPassCopy = szPass;
		}
		
		// The amount must be at least 1 and at least the kernel's transfer minimum. For example,
		// with a minimum of 1000, 500 shows the 最低赠送:1000 toast; with a minimum of 0, only values
		// below 1 are refused, with the 赠送不得为0 toast.
		if (!(lscore>=1L && lscore>=m_Kernel.getTransferPrerequisite())) {
			AppMain.onToastMsg(
					(m_Kernel.getTransferPrerequisite()!=0 ? ("最低赠送:"+m_Kernel.getTransferPrerequisite()) : "赠送不得为0"), 
					Toast.LENGTH_SHORT);
		}
		else {
			// The last argument tells the kernel whether szTarge is a user ID (true) or a nickname
			// (false).
			m_Kernel.TransferScore(lscore, szPass, szTarge, (m_SendMode.getCheckedRadioButtonId() == R.id.accord_id ? true : false));
		}
	}
	
	private static void onTake(String szPass, String szScore){
		if (szPass==null || szPass.equals("")) {
			AppMain.onToastMsg("请输入密码！", Toast.LENGTH_SHORT);
			return;
		}

		if (szScore==null || szScore.equals("")) {
			AppMain.onToastMsg("请输入金额！", Toast.LENGTH_SHORT);
			return;
		} 

		Long lscore = 0L;
		try {
			lscore = Long.parseLong(szScore);
		}
		catch (NumberFormatException nfe) {
			AppMain.onToastMsg("金额输入有误！", Toast.LENGTH_SHORT);
			return;
		}
		
		// Zero or a negative amount gets the same toast as an empty amount, and nothing is sent.
		if (lscore<1L) {
			AppMain.onToastMsg("请输入金额！", Toast.LENGTH_SHORT);
		}
		else {
			m_Kernel.Takescore(lscore, szPass);
		}
	}
	
	private static void onSave(String szScore){
		if (szScore==null || szScore.equals("")) {
			AppMain.onToastMsg("请输入金额！", Toast.LENGTH_SHORT);
			return;
		} 

		Long lscore = 0L;
		try {
			lscore = Long.parseLong(szScore);
		}
		catch (NumberFormatException nfe) {
			AppMain.onToastMsg("金额输入有误！", Toast.LENGTH_SHORT);
			return;
		}
		
		// As in onTake, values below 1 are refused; deposits need no password.
		if (lscore<1L) {
			AppMain.onToastMsg("请输入金额！", Toast.LENGTH_SHORT);
		}
		else {
			m_Kernel.SaveScore(lscore);
		}
	}
	
	/**
	 * True only while the cached popup exists and is on screen.
	 */
	public static boolean isDisplay(){
		return (m_PopupWindow!=null && m_PopupWindow.isShowing());
	}
	
	
	// 按ID赠送时的金额和密码副本
	public static String bankPassCopy;
	/**
	 * Written only by onSend in ID mode; nothing in this class reads them.
	 */
	public static long lScoreCopy;
}
