/*
 * Login screen that checks the typed name and password against the account record DBAccess
 * returns. When the stored auto-login flag is 1 it skips straight to the main menu. On a match it
 * stores the remember choice and opens Show_Main_Menu, and Back kills the whole application
 * process.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_User;

/**
 * 登录类
 * 
 */
public class Show_Login extends BaseActivity {
	private Button m_bSubmit;
	private cls_User m_UserInfo;
	private cls_LocalSet m_LocalSet;
	private EditText m_UserName;
	private EditText m_Password;
	private CheckBox m_checkbox;

	private int m_BodyHeight;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	/** Called when the activity is first created. */

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login_show);

		initVariable();

		// 检索用户账号信息
		m_UserInfo = new cls_User();
		DBAccess.GetInstance().GetUserInfo(m_UserInfo);
		// The user name is always prefilled, but the password is filled in only when the remember
		// flag is set.
		m_UserName.setText(m_UserInfo.getUserName());

		// 检索数据库本地设置
		m_LocalSet = new cls_LocalSet();
		boolean bResult = DBAccess.GetInstance().SearchLoclSet(m_LocalSet);

		// With auto-login it starts the main menu and finishes, yet the rest of onCreate still
		// runs.
		if (m_LocalSet.getiAutoLogin() == 1) {
			Intent intent = new Intent();
			intent.setClass(Show_Login.this, Show_Main_Menu.class);
			startActivity(intent);
			this.finish();
		}

		// 查询成功时，设置相应的复选框
		if (bResult) {
			System.out.println("m_LocalSet :" + m_LocalSet);
			if (m_LocalSet.getiRemember() == 0) {
				m_checkbox.setChecked(false);
			} else {
				m_checkbox.setChecked(true);
				m_Password.setText(m_UserInfo.getPassword());
			}
		}
	}

	// 自适应屏
	private boolean SuitScreen() {
		WindowManager windowManager = getWindowManager();
		m_iWindowWidth = windowManager.getDefaultDisplay().getWidth();
		m_iWindowHeight = windowManager.getDefaultDisplay().getHeight();

		if (m_iWindowWidth == 320 && m_iWindowHeight == 480) {

		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back terminates the application's process rather than only this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭程序主进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initVariable() {
		m_bSubmit = (Button) this.findViewById(R.id.Login);
		// LoginClick is a field initializer, so it already exists when onCreate calls
		// initVariable.
		m_bSubmit.setOnClickListener(LoginClick);

		m_UserName = (EditText) this.findViewById(R.id.Login_UserName);
		m_Password = (EditText) this.findViewById(R.id.Login_Password);
		m_checkbox = (CheckBox) this.findViewById(R.id.Login_check_Remember);
	}

	View.OnClickListener LoginClick = new View.OnClickListener() {
		public void onClick(View v) {
			String strName = m_UserName.getText().toString();
			String strPassword = m_Password.getText().toString();

			cls_LocalSet clsLocalSet = new cls_LocalSet();
			// Dormant is given -1, and remember is set to 0 or 1 below, before UpdateLocalSetInfo
			// receives the object.
			clsLocalSet.setiDormant(-1);

			// Compares both fields with exact, case-sensitive equals. A mismatch only shows a
			// toast and leaves the screen open.
			if (strName.equals(m_UserInfo.getUserName())
					&& strPassword.equals(m_UserInfo.getPassword())) {

				// 获取记住密码选项的状态
				if (m_checkbox.isChecked()) {
					clsLocalSet.setiRemember(1);
					DBAccess.GetInstance().UpdateLocalSetInfo(clsLocalSet);
				} else {
					clsLocalSet.setiRemember(0);
					DBAccess.GetInstance().UpdateLocalSetInfo(clsLocalSet);
				}

				Intent intent = new Intent();
				intent.setClass(Show_Login.this, Show_Main_Menu.class);
				startActivity(intent);
				Show_Login.this.finish();
			} else {
				Toast.makeText(Show_Login.this,
						getString(R.string.Notes_Login_Error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
