/*
 * Shows and edits the picture settings of one channel on a remote device, working through a
 * CLS_Channel handle, and reports the outcome to the caller through the activity result. At start
 * the device's current values are read into one-element arrays and ViewConfig maps them to spinner
 * rows. Spinner listeners copy each choice into the shared m_clsTransport; the parameter-type
 * spinner can load a stored preset, and the options menu saves the current choices as Mode 1 or
 * Mode 2. Save validates the bit limit, then AplaySetting writes only values that differ from
 * those read at start, and either finishes with result 1 or first asks about a reboot. Alarm
 * output ports are toggled in a multi-choice dialog and each toggle is written at once, while Back
 * finishes with RESULT_CANCELED.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_Transport;

public class Show_Picture_Config extends BaseActivity
{
	/**
	 * Builders are created once in InitVariable and shown on demand; the port dialog's items are
	 * reset before each show.
	 */
	private AlertDialog.Builder m_PortAbleAlert, m_BackAlert, m_RebootAlert, m_SaveMode;
	private DialogInterface.OnMultiChoiceClickListener m_listenerChoicePortState;
	private ImageButton m_btnPortAble, m_btnSave, m_btnBack;
	private LinearLayout m_Layout_Save, m_Layout_Back, m_Layout_Picture_Config;
	private EditText m_editChannelName, m_editStreamType, m_EditBitLimit;
	private Spinner m_SpinnerParameterType, m_SpinnerVideoType, m_SpinnerVideoZhishi, m_SpinnerVideoSize,
			m_SpinnerVideoQuality, m_SpinnerCodeSetting, m_SpinnerVideoRate;

	/**
	 * Window size in pixels from the default display, used only to size the layouts in SuitScreen.
	 */
	private int m_iWindowWidth, m_iWindowHeight, m_BodyHeight;
	/**
	 * Row picked in the save-to-mode dialog, 0 for Mode 1 and 1 for Mode 2; it starts at 0 to
	 * match the dialog's preselected item.
	 */
	private int m_iModeNumber;
	private int m_iEditStreamLimit;
	private int m_iChannelID;
	private int m_iLogonID;
	private int m_iulID;
	private int m_iChannelNum;
	private int m_iOutPortNum;
	/**
	 * Parallel arrays with one slot per alarm output port: the int state (1 means enabled), the
	 * dialog label and the dialog check mark.
	 */
	private int[] m_iPortAble;
	private String[] m_strPortAble;
	private String ChannelName;
	private boolean[] m_blPortAble;
	/**
	 * Holds the user's current choices, mostly as spinner rows; video type is kept as the device
	 * code 1 or 3, and max bit is set only by the save-to-mode confirm.
	 */
	private cls_Transport m_clsTransport;
	CLS_Channel m_CLSChannel;
	private ArrayAdapter m_AdapterVideoFrame;
	private cls_LocalSet m_LocalSet;
	/**
	 * Stream type from local settings (1 shows as sub stream in ViewConfig); every per-stream get
	 * and set on the channel is given this value.
	 */
	public int m_iStreamType;
	/**
	 * Device values read once at start and held at index 0; AplaySetting compares the choices
	 * against them so that only changes are written.
	 */
	public int[] m_iVideoType;
	public int[] m_iZhiShi;
	public int[] m_iVideoSize;
	public int[] m_iVideoQuality;
	public int[] m_iCodeSetting;
	public int[] m_iStreamLimit;
	public int[] m_iVideoRate;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_config_show);
		// InitVariable must run before SuitScreen, which sizes layouts that InitVariable looks up.
		InitVariable();
		SuitScreen();
	}

	private boolean SuitScreen()
	{
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();

		// The body takes the window height minus 90 pixels, e.g. 800 gives 710; the Save and Back
		// layouts each get half the width (480 gives 240) and 40 pixels of height.
		m_BodyHeight = m_iWindowHeight - 90;
		m_Layout_Picture_Config.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));

		int iButtonWidth = m_iWindowWidth / 2;
		m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));

		return true;
	}

	private void InitVariable()
	{
		m_editChannelName = (EditText) findViewById(R.id.Picture_Channel_Name);
		m_SpinnerParameterType = (Spinner) findViewById(R.id.Picture_Protocol_Type);

		m_editStreamType = (EditText) findViewById(R.id.Picture_Stream_Type);
		m_SpinnerVideoType = (Spinner) findViewById(R.id.Picture_Video_Type);
		m_SpinnerVideoZhishi = (Spinner) findViewById(R.id.Picture_Video_zhishi);// 视频id

		m_SpinnerVideoSize = (Spinner) findViewById(R.id.Picture_Video_Size);
		m_SpinnerVideoQuality = (Spinner) findViewById(R.id.Picture_Video_quality);

		m_SpinnerCodeSetting = (Spinner) findViewById(R.id.Picture_Code_Setting);
		m_EditBitLimit = (EditText) findViewById(R.id.Picture_Bit_Limit);

		m_SpinnerVideoRate = (Spinner) findViewById(R.id.Picture_Video_Rate);

		m_btnPortAble = (ImageButton) findViewById(R.id.Picture_Port_Able);// 设定外挂报警端口的有效性
		m_btnSave = (ImageButton) findViewById(R.id.Picture_Save);// 图像保存
		m_btnBack = (ImageButton) findViewById(R.id.Picture_Back);// 图像返回

		m_Layout_Save = (LinearLayout) findViewById(R.id.Picture_Save_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Picture_Back_Layout);

		m_Layout_Picture_Config = (LinearLayout) findViewById(R.id.Picture_Config_LinearLayout);

		// The order of these arrays fixes the row numbers used elsewhere; parameter type rows are
		// 0 self-defined, 1 recommended, 2 Mode 1 and 3 Mode 2, matching the switch in its
		// listener.
		String[] strParameterType = {
				getString(R.string.Item_Picture_ParameterType_SelfDefine),
				getString(R.string.Item_Picture_ParameterType_Commendatory),
				getString(R.string.Item_Picture_ParameterType_Mode1),
				getString(R.string.Item_Picture_ParameterType_Mode2) };
		String[] strBitType = { getString(R.string.Item_Picture_BitType_main_stream),
				getString(R.string.Item_Picture_BitType_sub_stream) };
		String[] strVideoType = { getString(R.string.Item_Picture_VideoType_video_stream),
				getString(R.string.Item_Picture_VideoType_AV_stream) };
		String[] strVideoZhiShi = { "PAL", "NTSC" };
		// Size rows 0 to 4 match device sizes 0 to 4, while rows 5 and 6 are translated to 7 and 9
		// in ViewConfig and AplaySetting.
		String[] strVideoSize = { "QCIF", "HCIF", "FULL CIF", "HD1", "FULL D1", "VGA", "HD_720P" };
		String[] strVideoQuality = { getString(R.string.Item_Picture_VideoQuality_Perfect),
				getString(R.string.Item_Picture_VideoQuality_Better),
				getString(R.string.Item_Picture_VideoQuality_Good),
				getString(R.string.Item_Picture_VideoQuality_General),
				getString(R.string.Item_Picture_VideoQuality_Poor) };
		String[] strCodeSetting = { getString(R.string.Item_Picture_CodeSetting_CBR),
				getString(R.string.Item_Picture_CodeSetting_VBR) };

		ArrayAdapter strParameterTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strParameterType);// 指定参数Adapter
		strParameterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerParameterType.setAdapter(strParameterTypeAdapter);

		ArrayAdapter strVideoTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strVideoType);// 码流VideoType
		strVideoTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerVideoType.setAdapter(strVideoTypeAdapter);

		ArrayAdapter strVideoZhiShiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strVideoZhiShi);// 视频制式PAL OR NTSC
		strVideoZhiShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerVideoZhishi.setAdapter(strVideoZhiShiAdapter);

		ArrayAdapter strVideoSizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strVideoSize);// 视频大小VideoSize
		strVideoSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerVideoSize.setAdapter(strVideoSizeAdapter);

		ArrayAdapter strVideoQualityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strVideoQuality);// 视频质量VideoQuality
		strVideoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerVideoQuality.setAdapter(strVideoQualityAdapter);

		ArrayAdapter strCodeSettingAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				strCodeSetting);// 编码设定
		strCodeSettingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpinnerCodeSetting.setAdapter(strCodeSettingAdapter);

		// Rows 0 to 5 here stand for 1, 5, 10, 15, 20 and 25 frames; the standard listener appends
		// "30" as row 6 for NTSC and is the only place that attaches this adapter to the rate
		// spinner.
		m_AdapterVideoFrame = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);// 视频帧VideoFrame
		m_AdapterVideoFrame.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_AdapterVideoFrame.add("1");
		m_AdapterVideoFrame.add("5");
		m_AdapterVideoFrame.add("10");
		m_AdapterVideoFrame.add("15");
		m_AdapterVideoFrame.add("20");
		m_AdapterVideoFrame.add("25");

		// The launching intent must carry these extras, and ChannelName must be non-null because
		// ViewConfig trims it.
		ChannelName = getIntent().getExtras().getString("ChannelName");
		m_iLogonID = getIntent().getExtras().getInt("LogonID");
		m_iulID = getIntent().getExtras().getInt("ulID");
		m_iChannelNum = getIntent().getExtras().getInt("ChannelNum");
		m_iChannelID = getIntent().getExtras().getInt("ChannelID");
		// Read before the channel getters below, which are each passed this stream type.
		m_iStreamType = GetStreamType();
		System.out.println("--------------- m_iStreamType = " + m_iStreamType);

		// The handle is given logon ID, ulID and channel number before any Get call is made on it.
		m_CLSChannel = new CLS_Channel();
		m_CLSChannel.SetLogonID(m_iLogonID);
		m_CLSChannel.SetulID(m_iulID);
		m_CLSChannel.SetChannelNum(m_iChannelNum);

		// One-element holders handed to the channel getters below; later code reads index 0 as the
		// value reported at start.
		m_iVideoType = new int[1];
		m_iZhiShi = new int[1];
		m_iVideoSize = new int[1];
		m_iVideoQuality = new int[1];
		m_iCodeSetting = new int[1];
		m_iStreamLimit = new int[1];
		m_iVideoRate = new int[1];

		m_CLSChannel.GetStreamType(m_iVideoType, m_iStreamType);
		m_CLSChannel.GetVideoNPMode(m_iZhiShi);
		m_CLSChannel.GetVideoSizeEx(m_iVideoSize, m_iStreamType);
		m_CLSChannel.GetVideoQuality(m_iVideoQuality, m_iStreamType);
		m_CLSChannel.GetEncodeMode(m_iCodeSetting, m_iStreamType);
		m_CLSChannel.GetMaxKByteRate(m_iStreamLimit, m_iStreamType);
		// The limit is shown as eight times the value read, e.g. 256 shows as 2048; AplaySetting
		// divides by 8 before writing it back.
		m_iStreamLimit[0] = m_iStreamLimit[0] * 8;
		m_CLSChannel.GetFrameRate(m_iVideoRate, m_iStreamType);

		// A negative count is treated as zero so the arrays below can be allocated; with zero
		// ports the port button does nothing.
		m_iOutPortNum = m_CLSChannel.GetAlarmOutPortNum();
		if (m_iOutPortNum < 0)
		{
			m_iOutPortNum = 0;
		}

		m_iPortAble = new int[m_iOutPortNum];
		m_strPortAble = new String[m_iOutPortNum];
		m_blPortAble = new boolean[m_iOutPortNum];

		for (int i = 0; i < m_iOutPortNum; i++)
		{
			m_iPortAble[i] = m_CLSChannel.GetAlarmOupPortAble(i);
			if (m_iPortAble[i] == 1)
			{
				m_blPortAble[i] = true;
			}
			else
			{
				m_blPortAble[i] = false;
			}
			// Ports are labelled from 1, so index 0 gets the label string followed by 1.
			m_strPortAble[i] = getString(R.string.Item_Picture_Port_Num) + (i + 1);
		}

		m_clsTransport = new cls_Transport();
		m_iModeNumber = 0;

		// ViewConfig sets the starting rows before any listener exists; a Spinner reports its
		// selection through onItemSelected after layout, so the listeners below still copy those
		// starting rows into m_clsTransport.
		ViewConfig();
		m_SpinnerParameterType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// A preset is loaded into a fresh transport and only changes the controls, whose
				// own listeners then update m_clsTransport.
				cls_Transport TempTransport = new cls_Transport();
				switch (position)
				{
				// Row 0 (self-defined) and any row outside 1 to 3 only unlock the controls and
				// keep their current values.
				default:
					SpinnerAbleClick(true);
					return;
				// The recommended preset also locks the controls so its values cannot be edited.
				case 1:
					SpinnerAbleClick(false);
					DBAccess.GetInstance().GetCommendSetting(TempTransport);
					break;
				case 2:
					SpinnerAbleClick(true);
					DBAccess.GetInstance().GetMode1Setting(TempTransport);
					break;
				case 3:
					SpinnerAbleClick(true);
					DBAccess.GetInstance().GetMode2Setting(TempTransport);
					break;
				}
				// Converts the device code back to a row: 1 gives (1-1)/2 = 0 and 3 gives (3-1)/2
				// = 1.
				m_SpinnerVideoType.setSelection((TempTransport.getVideoType() - 1) / 2);
				// On TC_1002S2_3C the standard spinner stays disabled and the transport keeps the
				// device's own standard, so a preset cannot change it.
				if (m_CLSChannel.GetProductType() != Public_DeviceType.TC_1002S2_3C)
				{
					m_SpinnerVideoZhishi.setSelection(TempTransport.getZhiShi());
				}
				else
				{
					m_SpinnerVideoZhishi.setClickable(false);
					m_SpinnerVideoZhishi.setEnabled(false);
					m_clsTransport.setZhiShi(m_iZhiShi[0]);
				}
				m_SpinnerVideoSize.setSelection(TempTransport.getVideoSize());
				m_SpinnerVideoQuality.setSelection(TempTransport.getQuality());
				m_SpinnerCodeSetting.setSelection(TempTransport.getBitType());
				// Presets store the limit divided by 8, so 256 is shown as 2048.
				m_EditBitLimit.setText(String.valueOf(TempTransport.getMaxBit() * 8));
				m_SpinnerVideoRate.setSelection(TempTransport.getFrameRate(), true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		m_SpinnerVideoType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Inverse of the mapping above: row 0 stores 1 and row 1 stores 3.
				m_clsTransport.setVideoType(position * 2 + 1);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		m_SpinnerVideoZhishi.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				m_clsTransport.setZhiShi(position);
				// The current rate row is taken from the transport, which ViewConfig seeds from
				// the device rate before this listener first fires.
				int iSwitch = m_clsTransport.getFrameRate();
				// Row 0 is PAL, which offers at most 25 frames.
				if (position == 0)
				{
					if (m_AdapterVideoFrame.getCount() > 6)
					{
						m_AdapterVideoFrame.remove("30");
					}
					// A 30-frame choice (row 6) falls back to row 5, 25 frames.
					if (iSwitch >= 6)
					{
						iSwitch = 5;
					}
				}
				else
				{
					// The count check adds "30" once, so switching to NTSC repeatedly does not add
					// duplicates.
					if (m_AdapterVideoFrame.getCount() == 6)
					{
						m_AdapterVideoFrame.add("30");
					}
				}
				// Reattaching the adapter refreshes the list, and the selection fires the rate
				// listener, which updates the transport's frame rate.
				m_SpinnerVideoRate.setAdapter(m_AdapterVideoFrame);
				m_SpinnerVideoRate.setSelection(iSwitch, true);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		m_SpinnerVideoSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				m_clsTransport.setVideoSize(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		m_SpinnerVideoQuality.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				m_clsTransport.setQuality(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		m_SpinnerCodeSetting.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				m_clsTransport.setBitType(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		m_SpinnerVideoRate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The row is stored as is; SaveVideoRate turns it into a frame count.
				m_clsTransport.setFrameRate(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Yes saves the same way as the Save button; No leaves without writing and finishes with
		// RESULT_CANCELED.
		m_BackAlert = new AlertDialog.Builder(this);
		m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back)).setPositiveButton(getString(R.string.Btn_Yes),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (SaveModify())
						{
							AplaySetting();
						}
					}
				}).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Intent data = new Intent();
				Show_Picture_Config.this.setResult(RESULT_CANCELED, data);
				finish();
			}
		});

		// Both answers show the saved message and finish with result 1; only Yes also reboots the
		// device.
		m_RebootAlert = new AlertDialog.Builder(this);
		m_RebootAlert.setTitle(getString(R.string.Title_Notes)).setMessage(getString(R.string.Notes_Device_Reboot))
				.setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						m_CLSChannel.Reboot();
						Toast.makeText(Show_Picture_Config.this, getString(R.string.Notes_Save_Succeed),
								Toast.LENGTH_SHORT).show();
						Intent data = new Intent();
						Show_Picture_Config.this.setResult(1, data);
						finish();
					}
				}).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Toast.makeText(Show_Picture_Config.this, getString(R.string.Notes_Save_Succeed), Toast.LENGTH_SHORT)
						.show();
				Intent data = new Intent();
				Show_Picture_Config.this.setResult(1, data);
				finish();
			}
		});

		m_SaveMode = new AlertDialog.Builder(this);
		String[] strMode = { getString(R.string.Item_Picture_ParameterType_Mode1),
				getString(R.string.Item_Picture_ParameterType_Mode2) };
		m_SaveMode.setTitle(getString(R.string.Title_Picture_SaveToMode)).setSingleChoiceItems(strMode, 0,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						m_iModeNumber = which;
					}
				}).setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Same bit-limit check as Save, so the parse below cannot throw.
				if (!SaveModify())
				{
					return;
				}
				// This is the shared transport, not a copy, so the max bit set here is what
				// AplaySetting later compares the edit field against.
				cls_Transport clsTransport = m_clsTransport;
				String strLimit = m_EditBitLimit.getText().toString().trim();
				if (strLimit.length() != 0)
				{
					// Integer division, e.g. 1000 and 1001 both store 125.
					clsTransport.setMaxBit(Integer.parseInt(strLimit) / 8);
				}
				if (m_iModeNumber == 0)
				{
					// Recommend IDs 2 and 3 match the Mode 1 and Mode 2 rows of the parameter-type
					// spinner.
					m_clsTransport.setRecommendID(2);
					DBAccess.GetInstance().SetMode1Setting(clsTransport);
				}
				if (m_iModeNumber == 1)
				{
					m_clsTransport.setRecommendID(3);
					DBAccess.GetInstance().SetMode2Setting(clsTransport);
				}
			}
		}).setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		m_PortAbleAlert = new AlertDialog.Builder(this);
		// Each toggle is written to the device immediately, with no Save step.
		m_listenerChoicePortState = new DialogInterface.OnMultiChoiceClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked)
			{
				if (isChecked)
				{
					m_iPortAble[which] = 1;
				}
				else
				{
					m_iPortAble[which] = 0;
				}
				m_CLSChannel.SetAlarmOutPortAble(which, m_iPortAble[which]);
			}
		};
		m_PortAbleAlert.setTitle(getString(R.string.Title_Device_OutPort))
				.setMultiChoiceItems(m_strPortAble, m_blPortAble, m_listenerChoicePortState).setNegativeButton(
						getString(R.string.Btn_Back), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
							}
						});

		m_btnPortAble.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// With no ports there is nothing to list, so no dialog opens.
				if (m_iOutPortNum == 0)
				{
					return;
				}
				for (int i = 0; i < m_iOutPortNum; i++)
				{
					m_iPortAble[i] = m_CLSChannel.GetAlarmOupPortAble(i);
					// Only the low 8 bits count, so a reported 0x101 is treated as enabled.
					m_iPortAble[i] &= 0xFF;
					if (m_iPortAble[i] == 1)
					{
						m_blPortAble[i] = true;
					}
					else
					{
						m_blPortAble[i] = false;
					}
				}

				// Items are set again so the dialog shows the freshly read check marks.
				m_PortAbleAlert.setMultiChoiceItems(m_strPortAble, m_blPortAble, m_listenerChoicePortState);
				m_PortAbleAlert.show();
			}
		});

		m_btnSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The bit limit is validated first because AplaySetting parses it without catching
				// errors.
				if (SaveModify())
				{
					AplaySetting();
				}
			}
		});

		m_btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Leaves without writing anything and reports RESULT_CANCELED.
				Intent data = new Intent();
				Show_Picture_Config.this.setResult(RESULT_CANCELED, data);
				finish();
			}
		});
	}

	/**
	 * Callers must run SaveModify first. On the listed device types a size change reboots, so the
	 * rate is written before the size; other types write it after.
	 */
	private void AplaySetting()
	{
		boolean blReboot = false;
		// Set Stream Type
		if (m_clsTransport.getVideoType() != m_iVideoType[0])
		{
			m_CLSChannel.SetStreamType(m_clsTransport.getVideoType(), m_iStreamType);
		}
		// Set Video Quality
		if (m_clsTransport.getQuality() != m_iVideoQuality[0])
		{
			// Quality rows map to device levels: row 0 sends 6, 1 sends 8, 2 sends 10, 3 sends 12
			// and any other row 14.
			switch (m_clsTransport.getQuality())
			{
			default:
				m_CLSChannel.SetVideoQuality(14, m_iStreamType);
				break;
			case 0:
				m_CLSChannel.SetVideoQuality(6, m_iStreamType);
				break;
			case 1:
				m_CLSChannel.SetVideoQuality(8, m_iStreamType);
				break;
			case 2:
				m_CLSChannel.SetVideoQuality(10, m_iStreamType);
				break;
			case 3:
				m_CLSChannel.SetVideoQuality(12, m_iStreamType);
				break;
			}
		}
		// The encode mode row is also the device value, so no mapping is needed.
		if (m_clsTransport.getBitType() != m_iCodeSetting[0])
		{
			m_CLSChannel.SetEncodeMode(m_clsTransport.getBitType(), m_iStreamType);
		}

		// An empty field leaves the limit unchanged; SaveModify has refused text that is no int.
		String strLimit = m_EditBitLimit.getText().toString().trim();
		if (strLimit.length() != 0)
		{
			m_iEditStreamLimit = Integer.parseInt(strLimit);
			// The edited limit is sent divided by 8, e.g. an entry of 2048 writes 256.
			if (m_iEditStreamLimit != m_clsTransport.getMaxBit() * 8)
			{
				m_CLSChannel.SetMaxKByteRate(m_iEditStreamLimit / 8, m_iStreamType);
			}
		}
		// Rows 0 to 4 are the device's sizes 0 to 4; row 5 (VGA) is size 7 and row 6 (HD_720P) 9.
		int iRow = m_clsTransport.getVideoSize();
		if (m_iVideoSize[0] != (iRow == 5 ? 7 : iRow == 6 ? 9 : iRow))
		{
			// On these product types a size change needs a reboot and the rate is written before
			// the size.
			int iType = m_CLSChannel.GetProductType();
			if (iType == Public_DeviceType.TC_NVSS
					|| iType == Public_DeviceType.TC_NS621S
					|| iType == Public_DeviceType.TC_NS621S_USB
					|| iType == Public_DeviceType.TC_NS224S
					|| iType == Public_DeviceType.TC_NC621S
					|| iType == Public_DeviceType.TC_NC8000S
					|| iType == Public_DeviceType.TC_NC8001S
					|| iType == Public_DeviceType.TC_NC8100S
					|| iType == Public_DeviceType.TC_NC8101S
					|| iType == Public_DeviceType.TC_NC8200S
					|| iType == Public_DeviceType.TC_NS621S2
					|| iType == Public_DeviceType.TC_NS324S2
					|| iType == Public_DeviceType.TC_NS628S2
					|| iType == Public_DeviceType.TC_NC9010S2_MP
					|| iType == Public_DeviceType.TC_NC9000S2_2MP)
			{
				blReboot = true;
				SaveVideoRate();
			}
			else
			{
				blReboot = false;
			}

			System.out.println("m_iVideoSize[0] = " + m_iVideoSize[0] + "    m_clsTransport.getVideoSize()"
					+ m_clsTransport.getVideoSize());
			// Spinner index 5 (VGA) maps to device size 7, index 6 (HD_720P) to device size 9
			if (m_clsTransport.getVideoSize() <= 4)
			{
				m_CLSChannel.SetVideoSize(m_clsTransport.getVideoSize(), m_iStreamType);
			}
			else
			{
				if (m_clsTransport.getVideoSize() == 5 && m_iVideoSize[0] != 7)
				{
					m_CLSChannel.SetVideoSize(7, m_iStreamType);
				}
				if (m_clsTransport.getVideoSize() == 6 && m_iVideoSize[0] != 9)
				{
					m_CLSChannel.SetVideoSize(9, m_iStreamType);
				}
			}
			if (!blReboot)
				SaveVideoRate();
		}
		else
		{
			// When the size is unchanged only the rate can differ, so it is checked here.
			SaveVideoRate();
		}
		// Any standard change writes the new mode and asks for a reboot, whatever the product
		// type.
		if (m_clsTransport.getZhiShi() != m_iZhiShi[0])
		{
			m_CLSChannel.SetVideoNPMode(m_clsTransport.getZhiShi());
			blReboot = true;
		}
		// The reboot dialog finishes the activity from its own buttons; otherwise the activity
		// finishes here with result 1.
		if (blReboot)
		{
			m_RebootAlert.show();
		}
		else
		{
			Intent data = new Intent();
			setResult(1, data);
			finish();
		}
	}

	private void SaveVideoRate()
	{
		// A rate is written only when its row differs from the row of the rate read at start
		// (rate / 5, as in ViewConfig). Indices outside 0 to 6 send nothing.
		if (m_iVideoRate[0] / 5 != m_clsTransport.getFrameRate())
		{
			// Example: a device rate of 25 reads as row 5; choosing row 6 sends 30, while keeping
			// row 5 sends nothing.
			switch (m_clsTransport.getFrameRate())
			{
			case 0:
				m_CLSChannel.SetFrameRate(1, m_iStreamType);
				break;
			case 1:
				m_CLSChannel.SetFrameRate(5, m_iStreamType);
				break;
			case 2:
				m_CLSChannel.SetFrameRate(10, m_iStreamType);
				break;
			case 3:
				m_CLSChannel.SetFrameRate(15, m_iStreamType);
				break;
			case 4:
				m_CLSChannel.SetFrameRate(20, m_iStreamType);
				break;
			case 5:
				m_CLSChannel.SetFrameRate(25, m_iStreamType);
				break;
			case 6:
				m_CLSChannel.SetFrameRate(30, m_iStreamType);
				break;
			}
		}
	}

	/**
	 * Spinners toggle clickability and the limit field toggles focus; passing true does not undo
	 * setEnabled(false) on the standard spinner for TC_1002S2_3C.
	 */
	private void SpinnerAbleClick(boolean _bAble)
	{
		m_SpinnerVideoType.setClickable(_bAble);
		m_SpinnerVideoZhishi.setClickable(_bAble);
		m_SpinnerVideoSize.setClickable(_bAble);
		m_SpinnerVideoQuality.setClickable(_bAble);
		m_SpinnerCodeSetting.setClickable(_bAble);
		m_EditBitLimit.setFocusable(_bAble);
		m_SpinnerVideoRate.setClickable(_bAble);
	}

	/**
	 * Maps the device values read at start to control rows; it must run after the getters in
	 * InitVariable and before the listeners are attached.
	 */
	private void ViewConfig()
	{
		m_editChannelName.setClickable(false);
		// A blank name keeps the field's layout text.
		if (ChannelName.trim().length() != 0)
		{
			m_editChannelName.setText(ChannelName);
		}
		String strStream;
		// Stream type 1 shows as sub stream and any other value as main; both fields are
		// display-only.
		if (m_iStreamType == 1)
		{
			strStream = getString(R.string.Item_Picture_BitType_sub_stream);
		}
		else
		{
			strStream = getString(R.string.Item_Picture_BitType_main_stream);
		}
		m_editStreamType.setText(strStream);
		m_editStreamType.setClickable(false);

		// Code 1 selects row 0 and code 3 row 1; any other code falls back to row 0.
		if (m_iVideoType[0] == 1)
		{
			m_SpinnerVideoType.setSelection(0);
		}
		else if (m_iVideoType[0] == 3)
		{
			m_SpinnerVideoType.setSelection(1);
		}
		else
		{
			m_SpinnerVideoType.setSelection(0);
		}

		int iSwitch;
		if (m_CLSChannel.GetProductType() == Public_DeviceType.TC_1002S2_3C)
		{
			m_SpinnerVideoZhishi.setClickable(false);
			m_SpinnerVideoZhishi.setEnabled(false);
		}

		System.out.println("--------------Picture_Config:  iSwitch = " + m_iVideoSize[0]);
		// Device sizes 0 to 4 keep their row, 7 selects VGA and 9 HD_720P; any other size (e.g. 5
		// or 8) selects row 1, HCIF.
		switch (m_iVideoSize[0])
		{
		default:
			m_SpinnerVideoSize.setSelection(1);
			break;
		case 7:
			m_SpinnerVideoSize.setSelection(5);
			break;
		case 9:
			m_SpinnerVideoSize.setSelection(6);
			break;
		case 4:
			m_SpinnerVideoSize.setSelection(4);
			break;
		case 3:
			m_SpinnerVideoSize.setSelection(3);
			break;
		case 2:
			m_SpinnerVideoSize.setSelection(2);
			break;
		case 1:
			m_SpinnerVideoSize.setSelection(1);
			break;
		case 0:
			m_SpinnerVideoSize.setSelection(0);
			break;
		}
		iSwitch = 0;
		System.out.println("--------------Picture_Config:  iSwitch = " + iSwitch);
		// Levels pair up: 7 and 8 select row 1 up to 13 and 14 for row 4; anything else, including
		// 6, selects row 0.
		switch (m_iVideoQuality[0])
		{
		default:
			m_SpinnerVideoQuality.setSelection(0);
			break;
		case 7:
		case 8:
			m_SpinnerVideoQuality.setSelection(1);
			break;
		case 9:
		case 10:
			m_SpinnerVideoQuality.setSelection(2);
			break;
		case 11:
		case 12:
			m_SpinnerVideoQuality.setSelection(3);
			break;
		case 13:
		case 14:
			m_SpinnerVideoQuality.setSelection(4);
			break;
		}
		// The device's encode mode is used directly as the row, so only 0 and 1 fit the two
		// entries.
		m_SpinnerCodeSetting.setSelection(m_iCodeSetting[0]);
		// Shows the value already multiplied by 8 in InitVariable.
		m_EditBitLimit.setText(String.valueOf(m_iStreamLimit[0]));
		// The rate row goes into the transport, not the spinner, which has no adapter yet; a rate
		// above 34 (e.g. 60 gives 12) falls back to row 3, 15 frames.
		iSwitch = m_iVideoRate[0] / 5;
		if (iSwitch > 6)
		{
			m_clsTransport.setFrameRate(3);
		}
		else
		{
			m_clsTransport.setFrameRate(iSwitch);
		}
		// Selected last; the standard listener then attaches the frame adapter and selects the
		// seeded rate row.
		m_SpinnerVideoZhishi.setSelection(m_iZhiShi[0]);
	}

	/**
	 * Save proceeds only when the bit limit is empty or a whole number that fits an int; otherwise
	 * a failure is shown and nothing is written.
	 */
	private boolean SaveModify()
	{
		try
		{
			String strLimit = m_EditBitLimit.getText().toString().trim();
			if (strLimit.length() != 0)
			{
				// The parsed value is discarded; AplaySetting and the save-to-mode confirm parse
				// the field again.
				Integer.parseInt(strLimit);
			}
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(this, getString(R.string.Notes_Save_failed), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back cancels, finishes and returns false; other keys go to the base class.
		boolean bln = false;
		// 返回键：取消并关闭当前页面
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent data = new Intent();
			Show_Picture_Config.this.setResult(RESULT_CANCELED, data);
			this.finish();
		}
		else
		{
			bln = super.onKeyDown(keyCode, event);
		}
		return bln;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// Adds one item, id 0, which opens the save-to-mode dialog.
		menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.Title_Picture_SaveToMode));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for every item, whether or not it was handled.
		if (item.getItemId() == 0)
		{
			m_SaveMode.show();
		}
		return true;
	}

	/**
	 * Fills a new cls_LocalSet from the database, keeps it in m_LocalSet and returns its stream
	 * type.
	 */
	private int GetStreamType()
	{
		m_LocalSet = new cls_LocalSet();
		DBAccess.GetInstance().SearchLoclSet(m_LocalSet);
		return m_LocalSet.getiStreamType();
	}
}
