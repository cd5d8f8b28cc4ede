/*
 * Runs the login and registration screen of the client. onCreate builds two overlapping layouts,
 * and m_Menu_Navigation records which one is visible. login() and register() check the form,
 * overwrite the kernel's shared tagAccounts record from getLoginInfo, show a progress dialog and
 * hand off to Kernel. Results come back through onUIMessage, which routes network data, network
 * errors, timeouts, third-party login results and saved-account operations to the private
 * handlers. Every failure path dismisses the progress dialog, while a finished server list ends
 * its animation and opens the room list scene.
 */
package com.cyrato.guandan.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cmd.logon.CMD_MB_LogonFailure;
import cmd.logon.CMD_MB_UpdateNotify;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.enum_ex.Menu_Navigation;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.scene.popwindow.AccountList;
import com.cyrato.guandan.scene.popwindow.DialogProgress;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.NoticeView;
import com.cyrato.guandan.scene.popwindow.PlatformChoose;

import define.Define;
import define.NetDefine;

import include.ISceneControl;

import java.io.UnsupportedEncodingException;

import kernel.Kernel;

import struct.tagAccounts;
import struct.tagVersion;

import util.Util;
import util.view.BaseTip;
import util.view.QPButton;
import util.view.TipView;

/**
 * 用户登录分界面，包括登录、注册和更新。
 */
public class Menu_Scene extends Activity implements ISceneControl,View.OnClickListener {

  /**
   * Log tag used by onDestroy, loginOverTime, socketLoginMission and onShowNotice.
   */
  public static final String TAG = "Menu_Scene";
  
  /**
   * 内核对象
   */
  Kernel                    m_Kernel;

  /**
   * 菜单场景枚举，用作主页面切换标记
   */
  Menu_Navigation           m_Menu_Navigation;

  /**
   * 登录界面布局
   */
  View                      login_layout;

  /**
   * 注册界面布局
   */
  View                      register_layout;

  /**
   * 登陆界面
   */
  EditText                  m_edit_Account;
  /**
   * Filled from the saved password only when that account's m_bSave is set, and cleared by the
   * account watcher whenever the account text changes.
   */
  EditText                  m_edit_Pass;
  /**
   * Its state is copied into m_bSave on each login, and it is set from m_bSave when an account is
   * prefilled or picked.
   */
  CheckBox                  m_cbt_RecordPass;
  TextView m_txt_CurAccount;

  /**
   * 注册界面
   */
  EditText                  m_edit_RegAccount;
  /**
   * Registration password, checked by the same GB2312 length rule as the login password.
   */
  EditText                  m_edit_RegPass;

  /**
   * Only the male button maps to GENDER_MANKIND; any other checked id, including none, gives
   * GENDER_FEMALE.
   */
  RadioGroup                sexRadio;

  /**
   * Notice button; its click requests the notice text, which later arrives as MSG_NOTICE.
   */
  QPButton                  m_bt_Notice;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fetched before initMenu, which reads the stored login info from it.
    m_Kernel = Kernel.getKernel();
    setContentView(R.layout.layout_menu);
    {
      // A NameNotFoundException from the package lookup is only printed, so screen setup still
      // reaches initMenu.
      try {
        PackageInfo pi = ClientApp.getInstance().getPackageManager().getPackageInfo(ClientApp.getInstance().getPackageName(), 0);
        String version = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    // Must follow setContentView, because initMenu looks up every view by id.
    initMenu();
  }

  /**
   * 登陆界面初始化
   */
  private void initMenu() {
    login_layout = findViewById(R.id.login_layout);
    register_layout = findViewById(R.id.register_layout);
    // The screen starts on the login layout, and m_Menu_Navigation is set to match it.
    login_layout.setVisibility(View.VISIBLE);
    register_layout.setVisibility(View.GONE);

    m_Menu_Navigation = Menu_Navigation.MENU_LOGIN;

    m_edit_Account = (EditText) findViewById(R.id.logininfo_edit_account);
    m_edit_Pass = (EditText) findViewById(R.id.logininfo_edit_password);
    m_cbt_RecordPass = (CheckBox) findViewById(R.id.remember_pass);

    m_edit_RegAccount = (EditText) findViewById(R.id.menu_reg_edit_account);
    m_edit_RegPass = (EditText) findViewById(R.id.menu_reg_edit_pass);
    sexRadio = (RadioGroup) findViewById(R.id.sex);

    {
      m_bt_Notice = (QPButton) findViewById(R.id.menu_notice);
      m_bt_Notice.setRes(R.drawable.menu_gonggao_up, R.drawable.menu_gonggao_down, 0);
      m_bt_Notice.setOnClickListener(this);
    }

    findViewById(R.id.login_btn).setOnClickListener(this);
    findViewById(R.id.logininfo_bt_more).setOnClickListener(this);
    findViewById(R.id.other_login).setOnClickListener(this);

    findViewById(R.id.toregister_btn).setOnClickListener(this);
    findViewById(R.id.menu_reg_bt_back).setOnClickListener(this);
    findViewById(R.id.menu_reg_bt_reg).setOnClickListener(this);

    tagAccounts curAccount = m_Kernel.getLoginInfo();
    // The form is prefilled only for a record with a nonzero user id on the account or ID
    // platform; any other record gives an empty form with the checkbox cleared.
    if (curAccount != null && curAccount.m_lUserId != 0 && (curAccount.m_nPlatformID == Define.PLATFORM_ACCOUNT || curAccount.m_nPlatformID == Define.PLATFORM_ID)) {// 判读是否是蛋蛋账号，否则按新注册客处理
      m_edit_Account.setText(curAccount.m_szAccounts);
      if (curAccount.m_bSave) {
        m_edit_Pass.setText(curAccount.m_szPass);
      } else {
        m_edit_Pass.setText("");
      }
      m_cbt_RecordPass.setChecked(curAccount.m_bSave);
    } else {
      m_edit_Account.setText("");
      m_edit_Pass.setText("");
      m_cbt_RecordPass.setChecked(false);
    }

    // The watcher is attached after prefilling, so the prefilled password is not wiped by the
    // account text set just above.
    m_edit_Account.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit to the account field empties the password, so a password filled for one account
        // never stays under a different one.
        m_edit_Pass.setText("");
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume returns to the login view, even if registration was open.
    switchView(Menu_Navigation.MENU_LOGIN);
  }

  @Override
  public boolean onInitlScene(Object obj) {
    // 登陆前的准备工作
    m_Kernel.onPrepareLoginPlaza();
    // 清理房间数据
    m_Kernel.onPrepareLoginRoom();
    // 清理注册信息
    m_edit_RegAccount.setText("");
    m_edit_RegPass.setText("");

    onPerpareLogin();
    return true;
  }

  public void onPerpareLogin() {
    // Runs only while isPlaza is set; the flag is then cleared whatever the platform, so the
    // automatic login fires at most once per setting.
    if (ClientApp.isPlaza) {
      switch (ClientApp.m_Platform) {
        // Platform 1 copies the account and password kept on ClientApp into the form and logs in
        // right away.
        case 1:
          m_edit_Account.setText(ClientApp.m_Account);
          m_edit_Pass.setText(ClientApp.m_Password);
          login();
          break;
      }
      ClientApp.isPlaza = false;
    }
  }

  @Override
  public boolean onCancelScene() {
    // Always allows the scene to be cancelled.
    return true;
  }

  @Override
  public void onKeyBack() {
    // On the login view, back asks whether to quit; on the register view, it returns to login.
    switch (m_Menu_Navigation) {
      case MENU_LOGIN:
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The same listener handles both buttons, and only the positive one exits the app.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ClientApp.Exit();
            }
          }
        };
        ClientApp.onShowAlertDialog("爱掼蛋", "是否退出游戏?", 0, listener, listener);
        break;
      case MENU_REG:
        switchView();
        break;
    }
  }

  @Override
  public void onKeyMenu() {
    GameConfigView.show(this);
  }

  /**
   * Flips between the two views based on the current value of m_Menu_Navigation.
   */
  private void switchView() {
    if (m_Menu_Navigation == Menu_Navigation.MENU_LOGIN) {
      switchView(Menu_Navigation.MENU_REG);
    } else {
      switchView(Menu_Navigation.MENU_LOGIN);
    }
  }

  /**
   * Any value other than MENU_LOGIN shows the register layout.
   */
  private void switchView(Menu_Navigation change) {
    // 正在登录
    if (change == Menu_Navigation.MENU_LOGIN) {
      login_layout.setVisibility(View.VISIBLE);
      register_layout.setVisibility(View.GONE);
      m_Menu_Navigation = Menu_Navigation.MENU_LOGIN;
    }
    // 正在注册
    else {
      login_layout.setVisibility(View.GONE);
      register_layout.setVisibility(View.VISIBLE);
      m_Menu_Navigation = Menu_Navigation.MENU_REG;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login_btn:
        login();
        break;
      case R.id.logininfo_bt_more:
        // Gives the saved-accounts popup the same width as the account field.
        int width = m_edit_Account.getWidth();
        AccountList.showAccountsList(this, m_edit_Account, m_Kernel.getAccountsList(), width);
        break;
      case R.id.other_login:
        PlatformChoose.show(this);
        break;
      case R.id.toregister_btn:
        switchView();
        break;
      case R.id.menu_notice:
        // Builds the notice request from the configured plaza login host and GDefine.KIND_ID.
        Util.getAfficheJson("http://" + m_Kernel.getConfig().getPlazaLoginUrl() + "/WS/MobileInterface.ashx?action=getmobilenotice&kindid=", GDefine.KIND_ID);
        break;
      case R.id.menu_reg_bt_reg:
        register();
        break;
      case R.id.menu_reg_bt_back:
        switchView();
        break;
    }
  }

  /**
   * 登录方法
   */
  private void login() {
    String szAccount = m_edit_Account.getText().toString().trim();
    try {
      // Length is counted in GB2312 bytes after trimming, and each Chinese character takes two
      // bytes. For example, three Chinese characters give 6 bytes and pass, while "abc12" gives 5
      // and is rejected.
      if (szAccount.equals("") || szAccount.getBytes("gb2312").length < 6) {
        ClientApp.onToastMsg("帐号不能为空且长度不能小于六位", Toast.LENGTH_SHORT);
        return;
      }
    } catch (UnsupportedEncodingException e) {
      // If the charset is unavailable, a toast is shown and the login is abandoned.
      e.printStackTrace();
      ClientApp.onToastMsg("帐号输入有误", Toast.LENGTH_SHORT);
      return;
    }

    String szPass = m_edit_Pass.getText().toString().trim();
    try {
      if (szPass.equals("") || szPass.getBytes("gb2312").length < 6) {
        ClientApp.onToastMsg("密码不能为空且长度不能小于六位", Toast.LENGTH_SHORT);
        return;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      ClientApp.onToastMsg("密码输入有误", Toast.LENGTH_SHORT);
      return;
    }

    // The kernel's login record is reset with set(null) and then refilled in place before
    // loginPlaza is called.
    tagAccounts info = m_Kernel.getLoginInfo();
    info.set(null);
    info.m_szAccounts = szAccount;
    info.m_bSave = m_cbt_RecordPass.isChecked();
    info.m_szPass = szPass;
    info.m_nPlatformID = Define.PLATFORM_ACCOUNT;
    // Shown before the request goes out, and closed by the failure, network error or timeout
    // handlers, or ended when the server list finishes.
    DialogProgress.createDialog(this).show();
    m_Kernel.loginPlaza();
  }

  private void register() {
    String szAccount = m_edit_RegAccount.getText().toString().trim();
    try {
      if (szAccount.equals("") || szAccount.getBytes("gb2312").length < 6) {
        ClientApp.onToastMsg("帐号不能为空且长度不能小于六位", Toast.LENGTH_SHORT);
        return;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      ClientApp.onToastMsg("帐号输入有误", Toast.LENGTH_SHORT);
      return;
    }

    String szPass = m_edit_RegPass.getText().toString().trim();
    try {
      if (szPass.equals("") || szPass.getBytes("gb2312").length < 6) {
        ClientApp.onToastMsg("密码不能为空且长度不能小于六位", Toast.LENGTH_SHORT);
        return;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      ClientApp.onToastMsg("密码输入有误", Toast.LENGTH_SHORT);
      return;
    }

    // Registration always saves the password, turns off auto logon and uses the account name as
    // the nickname.
    tagAccounts info = m_Kernel.getLoginInfo();
    info.set(null);
    info.m_szAccounts = szAccount;
    info.m_bSave = true;
    info.m_nAutoLogon = 0;
    info.m_szPass = szPass;
    info.m_szNickName = szAccount;
    info.m_nPlatformID = Define.PLATFORM_ACCOUNT;
    info.m_nGender = sexRadio.getCheckedRadioButtonId() == R.id.male ? Define.GENDER_MANKIND : Define.GENDER_FEMALE;// 0是女，1是男
    DialogProgress.createDialog(this).show();
    m_Kernel.registerAccount();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Util.d(TAG, "onDestroy");
  }

  @Override
  public boolean onUIMessage(int msgId, int main, int sub, Object obj) {
    // Messages that are handled return true; anything unmatched falls to default and returns
    // false.
    boolean ret = true;
    switch (msgId) {
      case Define.MSG_NET_REV:// 网络数据消息
        ret = socketMission(main, sub, obj);
        break;
      case Define.MSG_NET_ERROR:// 网络错误消息
        ret = socketError(main, sub, obj);
        break;
      case Define.MSG_LOGIN_OPERATE:// 登陆超时(大厅只有登陆超时)
        ret = loginOverTime();
        break;
      // Ids 4 to 6 carry third-party login results: main equal to 0 means success, and obj holds
      // any failure text.
      case 4:// 设备号登陆
        otherLogin(Define.PLATFORM_SINA, main == 0, obj);
        break;
      case 5:// 体验登陆
        otherLogin(Define.PLATFORM_RENREN, main == 0, obj);
        break;
      case 6:// 第三方网页授权登陆
        otherLogin(Define.PLATFORM_QQ, main == 0, obj);
        break;
      // Account-switch messages are consumed here with no action.
      case 7:// 切换账号信息
        break;
      case GDefine.MSG_UI_ACCOUNTS:// 账号操作
        onChangeAccounts(main, sub);
        break;
      default:
        ret = false;
    }
    return ret;
  }

  /**
   * 账号操作
   * @param op
   *          1=》切换到 2=》删除
   * @param index
   *          账号在列表中的位置
   */
  private void onChangeAccounts(int op, int index) {
    // op comes from the message's main field and index from its sub field.
    switch (op) {
      case GDefine.ACCOUNTS_SUB_CHANGE:
        // Setting the account text fires the watcher and empties the password, so the password
        // must be set after it. The caret is then moved to the end of each field.
        m_Kernel.getLoginInfo().set(m_Kernel.getAccounts(index));
        m_edit_Account.setText(m_Kernel.getLoginInfo().m_szAccounts);
        m_edit_Account.setSelection(m_Kernel.getLoginInfo().m_szAccounts.length());
        if (m_Kernel.getLoginInfo().m_bSave) {
          m_edit_Pass.setText(m_Kernel.getLoginInfo().m_szPass);
        } else {
          m_edit_Pass.setText("");
        }
        m_edit_Pass.setSelection(m_edit_Pass.getText().toString().length());
        m_cbt_RecordPass.setChecked(m_Kernel.getLoginInfo().m_bSave);
        break;
      // An index that returns no account is ignored. Otherwise, the current login record is
      // emptied if it names this account, and the form is cleared if it shows it, before the
      // kernel deletes the entry.
      case GDefine.ACCOUNTS_SUB_DELET:
        tagAccounts info = m_Kernel.getAccounts(index);
        if (info != null) {
          if (info.m_szAccounts.equals(m_Kernel.getLoginInfo().m_szAccounts)) {
            m_Kernel.getLoginInfo().empty();
          }
          String temp = m_edit_Account.getText().toString().trim();
          if (temp != null && temp.equals(info.m_szAccounts)) {
            m_edit_Account.setText("");
            m_edit_Pass.setText("");
            m_cbt_RecordPass.setChecked(false);
          }
          m_Kernel.onDeletAccounts(index);
        }
        break;
    }
  }

  /**
   * 设备号登陆、第三方网站登陆
   * @param success
   *          登陆是否成功
   * @param info
   *          失败时附加显示的信息
   */
  private void otherLogin(int platform, boolean success, Object info) {
    if (success) {
      // 切换账号到第三方登陆
      tagAccounts logininfo = m_Kernel.getLoginInfo();
      // The login record is reset to hold only the platform id and a fixed password before the
      // plaza login starts.
      logininfo.set(null);
      logininfo.m_nPlatformID = platform;
      logininfo.m_szPass = "888888";// 默认密码
      m_Kernel.loginPlaza();
      DialogProgress.createDialog(this).show();
    } else {
      // For example, info "x" gives "登陆未完成,x!", and a null info gives "登陆未完成!".
      ClientApp.onToastMsg("登陆未完成" + (info != null ? "," + info.toString() : "") + "!", Toast.LENGTH_SHORT);
    }
  }

  /**
   * 大厅登陆超时
   * @return true
   */
  private boolean loginOverTime() {
    Util.i(TAG, "大厅连接超时");
    // Closes the progress dialog and breaks the plaza connection, so the user can try again.
    DialogProgress.dimiss();
    m_Kernel.getPlazaSocket().IntermitConnect();
    ClientApp.onToastMsg("连接超时！", Toast.LENGTH_SHORT);
    return true;
  }

  /**
   * 网络中断
   */
  private boolean socketError(int main, int sub, Object obj) {
    // Handles a network error like a timeout, but with a different toast.
    DialogProgress.dimiss();
    m_Kernel.getPlazaSocket().IntermitConnect();
    ClientApp.onToastMsg("网络错误！", Toast.LENGTH_SHORT);
    return true;
  }

  /**
   * Returns false for any main code it does not route, which lets onUIMessage report the message
   * as unhandled.
   */
  private boolean socketMission(int main, int sub, Object obj) {
    boolean ret = false;
    switch (main) {
      case Define.MSG_NOTICE:// 公告
        ret = onShowNotice((String)obj);
        break;
      case NetDefine.MDM_MB_LOGON:// 手机登录
        ret = socketLoginMission(sub, obj);
        break;
      case NetDefine.MDM_MB_SERVER_LIST:// 游戏列表信息
        ret = socketServerMission(sub, obj);
        break;
      default:
        break;
    }
    return ret;
  }

  private boolean socketLoginMission(int sub, Object obj) {
    boolean ret = true;
    switch (sub) {
      case NetDefine.SUB_MB_UPDATE_NOTIFY:// 升级提示
        DialogProgress.dimiss();
        CMD_MB_UpdateNotify order = (CMD_MB_UpdateNotify) obj;
        // Starts the update query with an empty argument; the new version string is only logged.
        m_Kernel.onQueryUpdateApp("");
        String szVersion = tagVersion.showVersion(order.lCurrentVersion);
        Util.d(TAG, "新版本号：" + szVersion);
        break;
      case NetDefine.SUB_MB_LOGON_FAILURE:// 错误提示
        DialogProgress.dimiss();
        CMD_MB_LogonFailure failure = (CMD_MB_LogonFailure) obj;
        // Shows the server's failure text as a toast after closing the progress dialog.
        ClientApp.onToastMsg(failure.szDescribeString, Toast.LENGTH_SHORT);
        break;
      default:
        ret = false;
        break;
    }
    return ret;
  }

  private boolean socketServerMission(int sub, Object obj) {
    boolean ret = false;
    switch (sub) {
      // The room list scene opens only after the progress animation ends.
      case NetDefine.SUB_MB_LIST_FINISH:// 列表发送完成 即游戏列表请求成功，可以启动下载界面
        // 登录成功
        DialogProgress.endAnim(new DialogProgress.AnimWork() {
          @Override
          public void end() {
            ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
          }
        });
        ret = true;
        break;
    }
    return ret;
  }

  /**
   * 展示公告信息
   * @param noticeInfo
   *          公告内容，"-1"表示获取失败
   * @return true
   */
  private boolean onShowNotice(String noticeInfo) {
    Util.e(TAG, "【公告】"+noticeInfo);
    // The pending delayed notice message and the progress dialog are cleared before anything is
    // shown.
    ClientApp.removeUIMessage(Define.MSG_NOTICE_DELAY);
    ClientApp.onDismissProgressDialog();
    // "-1" means the notice could not be fetched, so a tip titled with the game name is shown
    // instead of the notice view.
    if (noticeInfo.equals("-1")) {
      TipView.show(this, new BaseTip(m_Kernel.getConfig().getGameName(), "获取失败", 0));
    } else {
      NoticeView.show(this, noticeInfo);
    }
    return true;
  }

  @Override
  public void onQuit() {
  }

}
