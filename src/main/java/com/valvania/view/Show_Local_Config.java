/*
 * Lets the user view and change the locally stored preferences: remember, dormant, auto-login,
 * stream type and split-screen count. onCreate loads the saved values into the controls. It hides
 * the split-screen choices that the device's total memory is too small for, and it wires listeners
 * that keep auto-login and remember consistent. Saving goes through SaveOption, called from the
 * save button or from the Yes button of m_BackAlert, and the screen closes only when the database
 * write succeeds. getmem_TOLAL supplies the memory figure by reading /proc/meminfo.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 本地配置类
 * 
 */
@SuppressLint("ShowToast")
public class Show_Local_Config extends BaseActivity {
	private CheckBox m_checkDormant;
	private CheckBox m_checkRemeber;
	private CheckBox m_checkAutoLogin;
	private RadioGroup m_streamType;// 码流类型
	private RadioButton m_streamTypeMain;
	private RadioButton m_streamTypeGroupSub;
	private RadioButton m_screenNum1;// 分屏数目
	private RadioButton m_screenNum4;
	private RadioButton m_screenNum9;
	private RadioButton m_screenNum16;
	private RadioGroup m_MaxScreen;
	private ImageButton m_btnSave;
	private ImageButton m_btnCancel;
	private Button ConnectType;// 网络类型设置

	private LinearLayout m_LayoutBody;
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;

	private AlertDialog.Builder m_BackAlert;// 弹出提示框

	/**
	 * SuitScreen sets this value, and the body layout is then given this height minus 80.
	 */
	private int m_BodyHeight;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	/**
	 * Set by SaveOption from whichever screen button is checked. If none is checked, it keeps its
	 * previous value (0 at first), and that value is what gets stored.
	 */
	private int screenNum;// 分屏数目(1、4、9、16)

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_config_show);

		ConnectType = (Button) this.findViewById(R.id.ConnectType);
		m_checkRemeber = (CheckBox) this
				.findViewById(R.id.Local_Config_check_Remember);
		m_checkDormant = (CheckBox) this
				.findViewById(R.id.Local_Config_Dormant_Is);
		m_checkAutoLogin = (CheckBox) this
				.findViewById(R.id.Local_Config_AutoLogin_Is);
		m_streamType = (RadioGroup) this.findViewById(R.id.StreamTypeGroup);
		m_streamTypeMain = (RadioButton) this.findViewById(R.id.StreamTypeMain);
		m_streamTypeGroupSub = (RadioButton) this
				.findViewById(R.id.StreamTypeGroupSub);
		m_btnSave = (ImageButton) this.findViewById(R.id.Local_Config_Save);
		m_btnCancel = (ImageButton) this.findViewById(R.id.Local_Config_Back);
		m_Layout_Save = (LinearLayout) this
				.findViewById(R.id.Local_Config_Save_Layout);
		m_Layout_Back = (LinearLayout) this
				.findViewById(R.id.Local_Config_Back_Layout);

		m_screenNum1 = (RadioButton) this.findViewById(R.id.ScreenNum1);
		m_screenNum4 = (RadioButton) this.findViewById(R.id.ScreenNum4);
		m_screenNum9 = (RadioButton) this.findViewById(R.id.ScreenNum9);
		m_screenNum16 = (RadioButton) this.findViewById(R.id.ScreenNum16);

		m_LayoutBody = (LinearLayout) this
				.findViewById(R.id.local_config_Body_Layout);
		m_MaxScreen = (RadioGroup) this.findViewById(R.id.ScreenNumGroup);

		// 根据手机内存判断可分屏数(700以下：1屏；700-1536：4屏；1536-2560：9屏；2560以上：16屏)
		long lTotalMem = getmem_TOLAL() / 1024; // 手机内存（单位：M）
		// getmem_TOLAL returns kB, so dividing by 1024 gives MB. For example, 2,000,000 kB / 1024
		// = 1953 MB, which falls in 1536–2560, so only 16 is hidden and 1, 4 and 9 remain. Below
		// 700 only 1 remains, and 2560 or more keeps all four.
		if (lTotalMem < 700) {
			m_screenNum4.setVisibility(View.GONE);
			m_screenNum9.setVisibility(View.GONE);
			m_screenNum16.setVisibility(View.GONE);
		} else if (lTotalMem >= 700 && lTotalMem < 1536) {
			m_screenNum9.setVisibility(View.GONE);
			m_screenNum16.setVisibility(View.GONE);
		} else if (lTotalMem >= 1536 && lTotalMem < 2560) {
			m_screenNum16.setVisibility(View.GONE);
		}

		// Fills a fresh cls_LocalSet from the database. Each flag below counts as on only when it
		// equals exactly 1.
		cls_LocalSet TempClsLocalSet = new cls_LocalSet();
		DBAccess.GetInstance().SearchLoclSet(TempClsLocalSet);

		if (TempClsLocalSet.getiRemember() == 1)
			m_checkRemeber.setChecked(true);
		else
			m_checkRemeber.setChecked(false);
		if (TempClsLocalSet.getiDormant() == 1)
			m_checkDormant.setChecked(true);
		else
			m_checkDormant.setChecked(false);

		if (TempClsLocalSet.getiAutoLogin() == 1)
			m_checkAutoLogin.setChecked(true);
		else
			m_checkAutoLogin.setChecked(false);
		// Stream type 0 selects main, and any other stored value selects the sub stream.
		if (TempClsLocalSet.getiStreamType() == 0) {
			m_streamTypeMain.setChecked(true);
			m_streamTypeGroupSub.setChecked(false);
		} else {
			m_streamTypeMain.setChecked(false);
			m_streamTypeGroupSub.setChecked(true);
		}
		// A stored count other than 1, 4, 9 or 16 leaves no screen button checked. A saved count
		// can still be checked even if the memory test above hid its button.
		switch (TempClsLocalSet.getSplitScreen()) {
		case 1:
			m_screenNum1.setChecked(true);
			break;
		case 4:
			m_screenNum4.setChecked(true);
			break;
		case 9:
			m_screenNum9.setChecked(true);
			break;
		case 16:
			m_screenNum16.setChecked(true);
			break;
		default:
			break;
		}

		// The checkboxes were set above before these listeners were attached, so loading does not
		// trigger them. From here on, turning auto-login on forces remember on, and turning
		// remember off forces auto-login off.
		m_checkAutoLogin
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							m_checkRemeber.setChecked(true);
						}
					}

				});
		m_checkRemeber
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							m_checkAutoLogin.setChecked(false);
						}
					}
				});

		// 网络设置
		ConnectType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system wireless settings screen on top of this one.
				Intent wifiSettingsIntent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(wifiSettingsIntent);
			}
		});

		// 定义对话框
		m_BackAlert = new AlertDialog.Builder(this);
		// Yes saves and closes only if the save succeeds, otherwise the screen stays open. No
		// closes without saving.
		m_BackAlert
				.setTitle(getString(R.string.Notes_Is_Sure_Back))
				.setPositiveButton(getString(R.string.Btn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (SaveOption()) // 保存
									finish();
							}
						})
				.setNegativeButton(getString(R.string.Btn_No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								finish();
							}
						});

		// 保存设置
		m_btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SaveOption()) // 保存
					finish();
			}
		});

		// 取消设置
		m_btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without writing anything.
				finish();
			}
		});

		// 自适应屏
		SuitScreen();

	}

	/**
	 * Leaves the layout alone on a 320x480 display. Otherwise landscape uses 320, and portrait
	 * uses height minus 50 when the height is over 370, else 320. The body is then sized to full
	 * width by that value minus 80. For example, 720x1280 gives 1230, so the layout height is
	 * 1150, while 1280x720 gives 320, so 240. Always returns true.
	 */
	private boolean SuitScreen() {
		WindowManager windowManager = getWindowManager();
		m_iWindowWidth = windowManager.getDefaultDisplay().getWidth();
		m_iWindowHeight = windowManager.getDefaultDisplay().getHeight();
		if (m_iWindowWidth != 320 || m_iWindowHeight != 480) {
			if (m_iWindowWidth > m_iWindowHeight)
				m_BodyHeight = 320;
			else {
				if (m_iWindowHeight > 370) {
					m_BodyHeight = m_iWindowHeight - 50;
				} else
					m_BodyHeight = 320;
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					m_iWindowWidth, m_BodyHeight - 80);
			m_LayoutBody.setLayoutParams(lp);
		}

		return true;
	}

	// 保存设置
	private boolean SaveOption() {
		// Builds the same 0/1 encoding that onCreate reads back.
		boolean bSuccess = false;
		int iRemember = 0;
		int iDormant = 0;
		int iAutoLogin = 0;
		int iStreamType;
		int iSplitScreen = 0;

		// 获取要保存的分屏数
		if (m_screenNum1.isChecked())
			screenNum = 1;
		// The checks run in order, so the last checked button wins.
		if (m_screenNum4.isChecked())
			screenNum = 4;
		if (m_screenNum9.isChecked())
			screenNum = 9;
		if (m_screenNum16.isChecked())
			screenNum = 16;
		iSplitScreen = screenNum;

		if (m_checkRemeber.isChecked())
			iRemember = 1;
		// Auto-login also forces the stored remember flag to 1, which matches the checkbox
		// listeners.
		if (m_checkAutoLogin.isChecked()) {
			iAutoLogin = 1;
			iRemember = 1;
		}
		if (m_streamTypeMain.isChecked())
			iStreamType = 0;
		else
			iStreamType = 1;
		// The dormant choice is passed to CLS_Check before the database write.
		if (m_checkDormant.isChecked()) {
			iDormant = 1;
			CLS_Check.setIsUnlocal(true);
		} else {
			CLS_Check.setIsUnlocal(false);
		}

		boolean bResult = DBAccess.GetInstance().LocalSetInfo(iRemember,
				iDormant, iAutoLogin, iStreamType, iSplitScreen);
		// On a failed write the CLS_Check flag is reset to false, a toast is shown, and false is
		// returned so callers keep the screen open.
		if (!bResult) {
			CLS_Check.setIsUnlocal(false);
			Toast.makeText(Show_Local_Config.this,
					getString(R.string.Notes_DataBase_Option_Error),
					Toast.LENGTH_SHORT).show();
		} else
			bSuccess = true;
		return bSuccess;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving, just as Cancel does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取系统总内存
	 * 
	 */
	public static long getmem_TOLAL() {
		// Takes the first line of /proc/meminfo, normally of the form "MemTotal: 2048000 kB". The
		// text between the colon and the first 'k' is trimmed and parsed, giving 2048000 (kB) in
		// this example. I/O errors are only printed.
		long mTotal;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Uses an 8-character buffer, and only one line is read.
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int begin = content.indexOf(':');
		int end = content.indexOf('k');
		content = content.substring(begin + 1, end).trim();
		mTotal = Integer.parseInt(content);
		return mTotal;
	}
}
