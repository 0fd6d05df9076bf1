/*
 * Provides the screen for adding or editing a host device record. onCreate loads the layout, and
 * initVariable binds the widgets; in modify mode it also fills them from the launching intent's
 * extras. Text watchers filter characters as the user types. The connect-type spinner chooses
 * which fields are shown and enabled, and its listener writes the chosen type into m_clsHost,
 * which SaveDevice reads later. SaveDevice validates every field for that type, fills in defaults
 * and checks duplicates through DBAccess, then either inserts the host with one channel per
 * channel count or updates the existing row.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Show_Device_Modify extends BaseActivity {
	private EditText Edit_Device_Name;
	private Spinner Spin_Device_ConnectType;
	private EditText Edit_Device_ID;
	private EditText Edit_Device_IP;
	private EditText Edit_Device_Domain;
	private EditText Edit_Device_Port;
	private EditText Edit_Server_UserName;
	private EditText Edit_Server_Password;
	private EditText Edit_Device_UserName;
	private EditText Edit_Device_Password;
	private EditText Edit_Device_ChannelNum;
	/**
	 * Caches of the last non-empty IP and domain text. The spinner listener writes them back into
	 * the fields on every type change, so switching types keeps what was typed.
	 */
	private String m_DomainName = "";
	private String m_DeviceIP = "";
	private TextView Text_ChangByConnectType;
	private TextView Text_Domain;
	private TextView Text_TitleDevicePort;
	private MenuItem MenuItem_Save;
	private MenuItem MenuItem_Cancel;
	private AlertDialog.Builder m_BackAlert;
	private ArrayAdapter<String> m_ConnectTypeAdapter;

	/**
	 * Host being assembled for saving. The spinner listener sets its connect type, modify mode
	 * sets its HostID from the extras, and SaveDevice fills in everything else.
	 */
	private cls_Host m_clsHost = new cls_Host();

	private ImageButton m_btnSave, m_btnBack;
	private LinearLayout m_Layout_Save, m_Layout_Back,
			m_Layout_Device_Modify;
	private LinearLayout m_Layout_Server_UserName,
			m_Layout_Server_Password, m_Layout_Device_ID,
			m_Layout_Device_TextView_IP, m_Layout_Device_DOMAIN;
	private int m_BodyHeight;

	/** Flag type 0:add 1:modify **/
	private int m_iFlagType;
	/**
	 * Extras from the launching intent. SaveDevice compares the entered values with its HostName,
	 * DeviceID and ConnectIP. When a key is absent, getString returns null and
	 * equalsIgnoreCase(null) is false, so the related duplicate check runs.
	 */
	Bundle modifyHost;
	private int m_iWindowWidth, m_iWindowHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_modify_show);
		// Must come before the listeners below, because it assigns every widget field they
		// reference.
		initVariable();
		/** 名称输入过滤，不合法的字符被删除 **/
		Edit_Device_Name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When CheckName rejects the whole text, only the last character is removed, which
				// undoes a rejected keystroke typed at the end. initVariable attaches a second
				// watcher with the same rule, so both run on each edit.
				if (CLS_Check.CheckName(s.toString()))
					return;
				if (s.length() > 0) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		// The server and device credential fields accept only text that
		// CLS_Check.CheckLetterAndNum allows. Each failing edit drops the final character, the
		// same way the name watcher above does.
		Edit_Server_UserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CLS_Check.CheckLetterAndNum(s.toString()))
					return;
				if (s.length() > 0) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		Edit_Server_Password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CLS_Check.CheckLetterAndNum(s.toString()))
					return;
				if (s.length() > 0) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		Edit_Device_UserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CLS_Check.CheckLetterAndNum(s.toString()))
					return;
				if (s.length() > 0) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		Edit_Device_Password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CLS_Check.CheckLetterAndNum(s.toString()))
					return;
				if (s.length() > 0) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		Spin_Device_ConnectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The spinner position is stored directly as the connect type ID. The
						// order of strConnectType in initVariable must therefore match the IDs 0,
						// 1 and 2 that SaveDevice tests.
						m_clsHost.setConnectTypeID(position);
						switch (position) {
						case 0: // 直连
							Text_ChangByConnectType
									.setText(getString(R.string.Title_Device_IP_Address));
							// The port hints match the defaults SaveDevice applies to an empty
							// port: 3000 for direct mode and 6004 for the other two modes.
							Edit_Device_Port.setHint("3000");
							Edit_Device_ID.setEnabled(false);
							m_Layout_Server_UserName.setVisibility(View.GONE);
							m_Layout_Server_Password.setVisibility(View.GONE);
							m_Layout_Device_ID.setVisibility(View.GONE);
							m_Layout_Device_TextView_IP.setVisibility(View.VISIBLE); // Visible
							m_Layout_Device_DOMAIN.setVisibility(View.GONE);
							// Restores the cached IP, so a value typed under another type
							// reappears here.
							Edit_Device_IP.setText(m_DeviceIP);
							Edit_Device_IP.setHint("");
							Text_TitleDevicePort
									.setText(getString(R.string.Title_Device_Device_Port));
							// Direct mode enables only the IP field and moves focus to the name.
							ViewIporDomain(false);
							break;
						case 1: // 服务器
							Text_ChangByConnectType
									.setText(getString(R.string.Title_Device_Server_Address));
							Edit_Device_ID.setEnabled(true);
							Edit_Device_Port.setHint("6004");
							m_Layout_Server_UserName.setVisibility(View.VISIBLE); // Visible
							m_Layout_Server_Password.setVisibility(View.VISIBLE); // Visible
							m_Layout_Device_ID.setVisibility(View.VISIBLE); // Visible
							m_Layout_Device_TextView_IP.setVisibility(View.VISIBLE); // Visible
							m_Layout_Device_DOMAIN.setVisibility(View.GONE);
							Edit_Device_IP.setText(m_DeviceIP);
							Edit_Device_IP.setTextSize(16);
							// This is the same hostname SaveDevice stores when the address is left
							// empty in server mode.
							Edit_Device_IP.setHint("relay.server.example");
							Text_TitleDevicePort
									.setText(getString(R.string.Title_Device_Server_Port));
							ViewIporDomain(false);
							break;
						case 2: // 动态域名
							Text_ChangByConnectType
									.setText(getString(R.string.Title_Device_IP_Address));
							Edit_Device_ID.setEnabled(false);
							Edit_Device_Port.setHint("6004");
							m_Layout_Server_UserName.setVisibility(View.VISIBLE);// Visible
							m_Layout_Server_Password.setVisibility(View.VISIBLE);// Visible
							m_Layout_Device_ID.setVisibility(View.GONE);
							// Domain mode hides the IP row and shows the domain row.
							// ViewIporDomain(true) then enables only the domain field.
							m_Layout_Device_TextView_IP.setVisibility(View.GONE);
							m_Layout_Device_DOMAIN.setVisibility(View.VISIBLE);// Visible
							Edit_Device_Domain.setText(m_DomainName);
							Edit_Device_IP.setText(m_DeviceIP);
							Edit_Device_IP.setHint("");
							Text_TitleDevicePort
									.setText(getString(R.string.Title_Device_Server_Port));
							ViewIporDomain(true);
							break;
						}
					}

					@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Confirmation dialog for leaving. Yes finishes only when SaveDevice succeeds; No finishes
		// without saving.
		m_BackAlert = new AlertDialog.Builder(this);

		m_BackAlert
				.setTitle(
						getString(R.string.Notes_Is_Sure_Back))
				.setPositiveButton(getString(R.string.Btn_Yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (SaveDevice()) {
									finish();
								}
							}
						}).setNegativeButton(getString(R.string.Btn_No),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								finish();
							}
						});

		// The back button finishes the activity without saving or asking.
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 此处执行返回动作
				finish();
			}
		});
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen stays open when validation fails, so the user can correct the field
				// named in the toast.
				if (SaveDevice()) {
					finish();
				}
			}
		});

		// Runs last, after every widget it resizes has been bound.
		SuitScreen();
	}

	/**
	 * @Method: SuitScreen
	 * @Description: 自动适应分辨率
	 * @return true
	 */
	private boolean SuitScreen() {

		// Any display other than 320x480 gets explicit sizes. For 480x800, the body becomes 480 by
		// 738 (800 − 62), and the save and back cells become 240 by 40 each.
		WindowManager manage = getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();

		if (m_iWindowWidth == 320 && m_iWindowHeight == 480) { // 默认可视区域大小，不调整

		} else {
			m_BodyHeight = m_iWindowHeight - 62;
			m_Layout_Device_Modify.setLayoutParams(new LinearLayout.LayoutParams(
					m_iWindowWidth, m_BodyHeight));

			int ButtonWidth = m_iWindowWidth / 2;
			int ButtonHight = 40;

			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(ButtonWidth,
					ButtonHight));

			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(ButtonWidth,
					ButtonHight));
		}
		return true;
	}

	/**
	 * Binds every widget, fills the spinner and loads the extras. In modify mode it prefills the
	 * fields, and then it attaches the watchers that filter or cache input.
	 */
	private void initVariable() {
		Edit_Device_Name = (EditText) findViewById(R.id.Modify_Device_Name);
		Edit_Device_ID = (EditText) findViewById(R.id.Modify_Device_ID);
		Spin_Device_ConnectType = (Spinner) findViewById(R.id.Modify_Device_Type);
		Edit_Device_IP = (EditText) findViewById(R.id.Modify_Device_IP);
		Edit_Device_Domain = (EditText) findViewById(R.id.Modify_Device_DOMAIN);
		Edit_Device_Port = (EditText) findViewById(R.id.Modify_Device_Port);
		Edit_Server_UserName = (EditText) findViewById(R.id.Modify_Server_UserName);
		Edit_Server_Password = (EditText) findViewById(R.id.Modify_Server_Password);

		Edit_Device_UserName = (EditText) findViewById(R.id.Modify_Device_UserName);
		Edit_Device_Password = (EditText) findViewById(R.id.Modify_Device_Password);
		Edit_Device_ChannelNum = (EditText) findViewById(R.id.Modify_Device_ChannelNum);

		Text_ChangByConnectType = (TextView) findViewById(R.id.Modify_Device_TextView_IP);
		Text_Domain = (TextView) findViewById(R.id.Modify_Device_TextView_DOMAIN);
		Text_TitleDevicePort = (TextView) findViewById(R.id.Title_Device_Port);

		m_btnSave = (ImageButton) findViewById(R.id.Device_Modify_Save);
		m_btnBack = (ImageButton) findViewById(R.id.Device_Modify_Back);

		m_Layout_Save = (LinearLayout) findViewById(R.id.Device_Modify_Save_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Device_Modify_Back_Layout);

		m_Layout_Device_Modify = (LinearLayout) findViewById(R.id.Device_Modify_LinearLayout);

		m_Layout_Server_UserName = (LinearLayout) findViewById(R.id.LinearLayout_Server_UserName);
		m_Layout_Server_Password = (LinearLayout) findViewById(R.id.LinearLayout_Server_Password);
		m_Layout_Device_ID = (LinearLayout) findViewById(R.id.LinearLayout_Device_ID);
		m_Layout_Device_TextView_IP = (LinearLayout) findViewById(R.id.LinearLayout_Device_TextView_IP);
		m_Layout_Device_DOMAIN = (LinearLayout) findViewById(R.id.LinearLayout_Device_DOMAIN);

		String strConnectType[] = {
		getString(R.string.Spinner_Divice_ConnectType_IP),
				getString(R.string.Spinner_Divice_ConnectType_VoluntaryMode),
				getString(R.string.Spinner_Divice_ConnectType_DomainMode) };
		// The list order sets the IDs: index 0 is IP, 1 is the voluntary (server) mode and 2 is
		// domain.
		m_ConnectTypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, strConnectType);
		m_ConnectTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spin_Device_ConnectType.setAdapter(m_ConnectTypeAdapter);


		modifyHost = getIntent().getExtras();
		m_iFlagType = 0;
		// Prefilling happens only for 1, while SaveDevice treats every non-zero value as modify.
		m_iFlagType = modifyHost.getInt("FlagType");

		if (m_iFlagType == 1) { // 表明当前是修改界面
			Edit_Device_Name.setText(modifyHost
					.getString("HostName"));
			int iConnectType = modifyHost
					.getInt("ConnectTypeID");
			// setSelection fires onItemSelected later, and that writes m_DeviceIP or m_DomainName
			// back into the fields. So both caches are filled below before any layout pass.
			Spin_Device_ConnectType.setSelection(iConnectType);
			Edit_Device_ID.setText(modifyHost
					.getString("DeviceID"));
			Edit_Device_ChannelNum
					.setText(String.valueOf(modifyHost.getInt("ChannelNumber")));
			Edit_Server_UserName.setText(modifyHost
					.getString("ServerUserName"));
			Edit_Server_Password.setText(modifyHost
					.getString("ServerPassword"));

			// Domain mode restores the domain field and its cache; every other mode restores the
			// IP field and its cache. This matches which field the spinner listener refills.
			if (iConnectType == 2) {
				Edit_Device_Domain.setText(modifyHost
						.getString("DomainName"));
				Edit_Server_UserName.setText(modifyHost
						.getString("ServerUserName"));
				Edit_Server_Password.setText(modifyHost
						.getString("ServerPassword"));
				m_DomainName = modifyHost
						.getString("DomainName");
			} else {
				Edit_Device_IP.setText(modifyHost
						.getString("ConnectIP"));
				m_DeviceIP = modifyHost
						.getString("ConnectIP");
			}

			Edit_Device_Port.setText(String.valueOf(modifyHost
							.getInt("ConnectPort")));
			Edit_Device_UserName.setText(modifyHost
					.getString("UserName"));
			Edit_Device_Password.setText(modifyHost
					.getString("Password"));

			// The channel count is fixed when modifying, because channels are created only when a
			// host is added.
			Edit_Device_ChannelNum.setEnabled(false);

			// HostID identifies the row that ModifyHostInfo updates.
			m_clsHost.setHostID(modifyHost
					.getInt("HostID"));
		}

		Edit_Device_Name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& !CLS_Check.CheckName(s.toString())) {
					s.delete(s.length() - 1, s.length());
				}
			}

		});

		// The device ID accepts only text that CheckLetterAndNum allows; the final character is
		// dropped otherwise.
		Edit_Device_ID.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& !CLS_Check.CheckLetterAndNum(s.toString())) {
					s.delete(s.length() - 1, s.length());
				}
			}

		});

		Edit_Device_IP.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text updates the cache. Clearing the field keeps the previous
				// value, and the spinner listener puts it back on the next type change.
				if (s.length() > 0) {
					m_DeviceIP = s.toString();
				}
			}
		});

		Edit_Device_Domain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same caching rule as the IP field, applied to the domain text.
				if (s.length() > 0) {
					m_DomainName = s.toString();
				}
			}

		});

		Edit_Device_Port.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					// Typing 70000 leaves 7000, because the fifth digit makes the value exceed
					// 65535 and is removed. A lone 0 is removed as well, since it is below 1.
					int iPort = Integer.parseInt(s.toString());
					if (iPort < 1 || iPort > 65535)
						s.delete(s.length() - 1, s.length());
				}
			}

		});

		Edit_Device_UserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& !CLS_Check.CheckLetterAndNum(s.toString())) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		Edit_Device_Password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& !CLS_Check.CheckLetterAndNum(s.toString())) {
					s.delete(s.length() - 1, s.length());
				}
			}

		});
	}

	/**
	 * @Method: SaveDevice
	 * @Description: 校验输入并保存设备（新增或修改）
	 * @return 保存成功返回 true
	 */
	private boolean SaveDevice() {
		// Checks run in field order. The first failure shows a toast and returns false, leaving
		// m_clsHost partly updated. Nothing reaches the database until every check passes.
		String strDeviceName = Edit_Device_Name.getText().toString();
		m_clsHost.setHostName(strDeviceName.trim());
		// 验证设备名称
		if (m_clsHost.getHostName().length() == 0) {
			Toast.makeText(this,
					getString(R.string.Notes_Device_Modify_DeviceName_Empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Add mode checks the trimmed name against all stored hosts.
		if (m_iFlagType == 0) { // 增加设备名称重复
			if (DBAccess.GetInstance().IsHostExist(m_clsHost.getHostName())) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_DeviceName_Exist),Toast.LENGTH_SHORT).show();
				return false;
			}
		} else { // 修改设备设备名称重复
			// Modify mode skips the lookup when the name differs from the original only by case.
			// That lookup uses the untrimmed text.
			if (!strDeviceName.equalsIgnoreCase(modifyHost.getString("HostName"))) {
				if (DBAccess.GetInstance().IsHostExist(strDeviceName)) {
					Toast.makeText(this,getString(R.string.Notes_Device_Modify_DeviceName_Exist), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}

		// 设备ID判断 可以为空
		String strDeviceID = Edit_Device_ID.getText().toString().trim();
		// An empty ID is an error only in server mode (1); other modes store an empty ID.
		if (strDeviceID.length() == 0) {
			// 穿透强制
			if (m_clsHost.getConnectTypeID() == 1) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_DeviceID_Empty),Toast.LENGTH_SHORT).show();
				return false;
			} else {
				m_clsHost.setDeviceID("");
			}
		} else {
			// An ID equal to the original, ignoring case, is stored uppercased without further
			// checks. Any other ID must not already exist in uppercase form.
			if (!strDeviceID.equalsIgnoreCase(modifyHost.getString("DeviceID"))) {
				if (DBAccess.GetInstance().IsDeviceIDExist(strDeviceID.toUpperCase())) {
					Toast.makeText(this,getString(R.string.Notes_Device_Modify_DeviceID_EXIST),Toast.LENGTH_SHORT).show();
					return false;
				} else {
					// A malformed ID is fatal only in server mode; other modes store an empty ID.
					if (CheckID(strDeviceID)) {
						m_clsHost.setDeviceID(strDeviceID.toUpperCase());
					} else {
						if (m_clsHost.getConnectTypeID() == 1) {
							Toast.makeText(this,getString(R.string.Notes_Device_Modify_DeviceID_WRONG),Toast.LENGTH_SHORT).show();
							return false;
						} else {
							m_clsHost.setDeviceID("");
						}
					}
				}
			} else {
				m_clsHost.setDeviceID(strDeviceID.toUpperCase());
			}
		}

		// Direct mode stores these fixed literal server credentials, because the server fields are
		// hidden for that type.
		if(m_clsHost.getConnectTypeID() == 0){
			m_clsHost.setM_strServerUserName("QQ");
			m_clsHost.setM_strServerPassword("QQQQ");
		}

		// 动态域名
		if (m_clsHost.getConnectTypeID() == 2) {

			// 动态域名地址判断 不能为空
			String strDomainName = Edit_Device_Domain.getText().toString().trim();
			if (strDomainName.length() == 0) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_DomainName_Empty), Toast.LENGTH_SHORT).show();
				return false;
			} else if (!CLS_Check.CheckSpecAsc(strDomainName)) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_DomainName_Ill),Toast.LENGTH_SHORT).show();
				return false;
			}
			m_clsHost.setDomainName(strDomainName);

			// 服务用户名称判断 可以为空
			String strServerUserName = Edit_Server_UserName.getText().toString().trim();
			// In domain mode, empty server credentials fall back to the same literals used in
			// direct mode. A username that CheckSpecAsc rejects stops the save.
			if (strServerUserName.length() == 0) {
				m_clsHost.setM_strServerUserName("QQ");
			} else if (!CLS_Check.CheckSpecAsc(strServerUserName)) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_Server_Name_Ill), Toast.LENGTH_SHORT).show();
				return false;
			} else {
				m_clsHost.setM_strServerUserName(strServerUserName);
			}

			// 服务密码判断 可以为空
			String strServerPassword = Edit_Server_Password.getText().toString().trim();
			if (strServerPassword.length() == 0) {
				m_clsHost.setM_strServerPassword("QQQQ");
			} else {
				m_clsHost.setM_strServerPassword(strServerPassword);
			}
		}

		// 穿透
		if (m_clsHost.getConnectTypeID() == 1) {

			// 服务用户名称判断 可以为空
			String strServerUserName = Edit_Server_UserName.getText().toString().trim();
			// Server mode applies the same credential rules as domain mode.
			if (strServerUserName.length() == 0) {
				m_clsHost.setM_strServerUserName("QQ");
			} else if (!CLS_Check.CheckSpecAsc(strServerUserName)) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_Server_Name_Ill), Toast.LENGTH_SHORT).show();
				return false;
			} else {
				m_clsHost.setM_strServerUserName(strServerUserName);
			}

			// 服务密码判断 可以为空
			String strServerPassword = Edit_Server_Password.getText().toString().trim();
			if (strServerPassword.length() == 0) {
				m_clsHost.setM_strServerPassword("QQQQ");
			} else {
				m_clsHost.setM_strServerPassword(strServerPassword);
			}
		}

		// IP地址
		String strConnectIP = Edit_Device_IP.getText().toString().trim();
		// An empty address fails in direct mode. Server mode substitutes the literal hostname, and
		// domain mode stores an empty address.
		if (strConnectIP.length() == 0) {
			if (m_clsHost.getConnectTypeID() == 0) { // 直连强制
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_ConnectIP_Empty), Toast.LENGTH_SHORT).show();
				return false;
			} else if (m_clsHost.getConnectTypeID() == 1) {
				m_clsHost.setConnectIP("relay.server.example");
			} else if (m_clsHost.getConnectTypeID() == 2) {
				m_clsHost.setConnectIP("");
			}
		} else {
			// A malformed address fails in direct mode. Server mode keeps it as typed, which
			// allows a hostname, and domain mode stores an empty address.
			if (CheckIP(strConnectIP)) { // 判断合法
				m_clsHost.setConnectIP(strConnectIP); // 合法赋值
			} else {
				if (m_clsHost.getConnectTypeID() == 0) { // 直连强制
					Toast.makeText(this,getString(R.string.Notes_Device_Modify_ConnectIP_Illegal), Toast.LENGTH_SHORT).show();
					return false;
				} else if (m_clsHost.getConnectTypeID() == 1) {
					m_clsHost.setConnectIP(strConnectIP);
				} else if (m_clsHost.getConnectTypeID() == 2) {
					m_clsHost.setConnectIP("");
				}
			}
			// Whenever an address was entered, the domain text is copied as well. The type-based
			// clearing below keeps only the field the chosen type uses.
			m_clsHost.setDomainName(Edit_Device_Domain.getText().toString().trim());
		}

		// 设备端口判断 合法规则在1-65535 直连默认3000 其他默认为6004
		String strConnectPort = Edit_Device_Port.getText().toString().trim();
		// An empty port becomes 3000 in direct mode and 6004 otherwise. Typed values are clamped
		// to 0–65535, so 70000 would be stored as 65535.
		int iConnectPort = 3000;
		if (strConnectPort.length() == 0) {
			if (m_clsHost.getConnectTypeID() == 0) {
				iConnectPort = 3000;
			} else {
				iConnectPort = 6004;
			}
		} else {
			iConnectPort = Integer.parseInt(strConnectPort);
			if (iConnectPort < 0)
				iConnectPort = 0;
			if (iConnectPort > 65535)
				iConnectPort = 65535;
		}

		m_clsHost.setConnectPort(iConnectPort);

		// 验证设备IP 如果修改前与修改后一致直接跳过
		if (!strConnectIP.equalsIgnoreCase(modifyHost.getString("ConnectIP"))) {
			if (m_clsHost.getConnectTypeID() == 0) { // 穿透不对比 如果是 穿透只需要对比设备ID
				if (DBAccess.GetInstance().IsDeviceIPExist(strConnectIP,iConnectPort)) {
					if (m_clsHost.getConnectTypeID() != 2) {
						Toast.makeText(this,getString(R.string.Notes_Device_Modify_ConnectIP_Exist), Toast.LENGTH_SHORT).show();
						return false;
					} else {
						m_clsHost.setConnectIP("");
					}
				}
			}
		}

		// Domain mode keeps only the domain; the other modes keep only the address.
		if (m_clsHost.getConnectTypeID() == 2) {
			m_clsHost.setConnectIP("");
		} else {
			m_clsHost.setDomainName("");
		}

		// 用户名判断 可以为空
		String strUserName = Edit_Device_UserName.getText().toString().trim();
		if (strUserName.length() == 0) {
			// An empty device username or password is replaced by the literals Admin and 1111.
			m_clsHost.setUserName("Admin");
		} else {
			m_clsHost.setUserName(strUserName);
		}

		// 密码判断 可以为空
		String strPassword = Edit_Device_Password.getText().toString().trim();
		if (strPassword.length() == 0) {
			m_clsHost.setPassword("1111");
		} else {
			m_clsHost.setPassword(strPassword);
		}

		// 通道数目判断 可以为空 合法规则 1-64
		int iChannelNumber = 16;
		String strChannelNum = Edit_Device_ChannelNum.getText().toString().trim();
		if (strChannelNum.length() == 0) {
			m_clsHost.setChannelNumber(16);
		} else {
			iChannelNumber = Integer.parseInt(strChannelNum);
			if (iChannelNumber < 1 || iChannelNumber > 64) {
				Toast.makeText(this,getString(R.string.Notes_Device_Modify_ChannelNum_Illegal), Toast.LENGTH_SHORT).show();
				return false;
			}
			m_clsHost.setChannelNumber(iChannelNumber);
		}

		// 如果一切通过。则说明可以添加
		if (m_iFlagType == 0) {
			// A failed insert returns false, and no channels are created.
			if (DBAccess.GetInstance().AddHostInfo(m_clsHost)) {
				cls_Host TempHost = new cls_Host(); // 获取当前添加设备信息
				// Reads the stored host back by name to learn the HostID that the channels must
				// reference.
				DBAccess.GetInstance().GetHostInfoByName(m_clsHost.getHostName(), TempHost);
				// 更具通道数自动添加
				for (int i = 0; i < iChannelNumber; ++i) {
					cls_Channel TempChannel = new cls_Channel();
					TempChannel.setHostID(TempHost.getHostID());
					TempChannel.setChannelName(getString(R.string.New_Channel_Name) + (i + 1));
					TempChannel.setChannelNo(i);
					TempChannel.setControlStep(50);
					DBAccess.GetInstance().AddChannel(TempChannel);
				}
			} else {
				return false;
			}
		} else {
			// Before the update, each type clears the fields it does not use. Direct mode drops
			// the device ID and domain, server mode drops the domain, and domain mode drops the
			// address and device ID.
			if(m_clsHost.getConnectTypeID() == 0){
				m_clsHost.setDeviceID("");
				m_clsHost.setDomainName("");
			}else if(m_clsHost.getConnectTypeID() == 1){
				m_clsHost.setDomainName("");
			}else if(m_clsHost.getConnectTypeID() == 2){
				m_clsHost.setConnectIP("");
				m_clsHost.setDeviceID("");
			}
			
			// Returns false when the update fails, so the caller keeps the screen open.
			if (DBAccess.GetInstance().ModifyHostInfo(m_clsHost)) {
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * @Method: CheckIP
	 * @Description: 判断是否为合法的IPv4地址（不含 255.255.255.255）
	 * @param _strIP
	 * @return 合法返回 true
	 */
	private boolean CheckIP(String _strIP) {
		boolean status = false;
		if (_strIP.equalsIgnoreCase("255.255.255.255")) {
			return status;
		}
		// The longest valid dotted form has 15 characters, so longer text is rejected without
		// running the regex.
		if (_strIP.length() > 15)
			return status;

		String regex0, regex1, regex2, regex3;
		// The four octet alternatives cover 200–255, 100–199, 10–99 and 0–9. A leading zero, as in
		// 01, matches none of them.
		regex0 = "(2[0-4]\\d)" + "|(25[0-5])";
		regex1 = "1\\d{2}";
		regex2 = "[1-9]\\d";
		regex3 = "\\d";

		String regex = "(" + regex0 + ")|(" + regex1 + ")|(" + regex2 + ")|("
				+ regex3 + ")";
		Pattern p = Pattern.compile("(" + regex + ")\\.(" + regex + ")\\."
				+ "(" + regex + ")\\." + "(" + regex + ")");
		Matcher m = p.matcher(_strIP);
		status = m.matches();
		return status;
	}

	/**
	 * Accepts "ID" in any case followed by 22 digits: six 3-digit groups, each 0–255, then 4
	 * digits equal to their sum. Example: ID0010020030040050060021 passes, because 1+2+3+4+5+6 =
	 * 21, which matches 0021.
	 */
	private boolean CheckID(String _strSerialNum) {
		boolean status = false;
		String strTemp;
		int iTotal = 0;
		if (_strSerialNum.length() != 24)
			return status;
		if (!_strSerialNum.substring(0, 2).equalsIgnoreCase("ID"))
			return status;
		strTemp = _strSerialNum.substring(2, 24);
		for (int i = 0; i < 22; ++i) {
			if (strTemp.charAt(i) < '0' || strTemp.charAt(i) > '9') {
				return status;
			}
		}
		int iTemp;
		for (int i = 0; i < 6; ++i) {
			// Each group covers three characters starting at i*3, so the six groups span
			// characters 0–17 of the digit string.
			iTemp = Integer.parseInt(strTemp.substring(i * 3, i * 3 + 3));
			if (iTemp < 0 || iTemp > 255) {
				return status;
			}
			iTotal += iTemp;
		}
		// 末4位为前6组数字之和
		if (iTotal == Integer.parseInt(strTemp.substring(18, 22))) {
			status = true;
		}

		return status;
	}

	/**
	 * @Method: ViewIporDomain
	 * @Description: 启用IP或域名输入框，并将焦点移到设备名称
	 * @param blDomain true 启用域名输入
	 */
	private void ViewIporDomain(boolean blDomain) {
		// Disables both inputs first, so exactly one of the IP and domain fields ends up enabled.
		Edit_Device_IP.setEnabled(false);
		Edit_Device_Domain.setEnabled(false);
		if (blDomain) {
			Edit_Device_Domain.setEnabled(true);
		} else {
			Edit_Device_IP.setEnabled(true);
		}
		// Moves focus to the name field after every type change.
		Edit_Device_Name.setFocusable(true);
		Edit_Device_Name.setFocusableInTouchMode(true);
		Edit_Device_Name.requestFocus();
		Edit_Device_Name.requestFocusFromTouch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes the activity without saving and reports the key as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
