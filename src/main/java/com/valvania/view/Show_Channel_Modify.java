/*
 * Edits one channel's name, control address, PTZ protocol, serial rate and port, then writes it to
 * the database through DBAccess. initView copies the extras sent by Show_Channel_Config into a
 * working cls_Channel, sets the widgets from it and attaches listeners. Each spinner listener
 * writes its choice straight back into that object, while the two text fields are read only when
 * saving. SaveInfo checks the name, fills in name and address, and calls ModifyChannel; the Save
 * button and the Yes choice of the back prompt finish the screen only when it succeeds.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.nvssdklib.PublicDefine;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;

public class Show_Channel_Modify extends BaseActivity
{
    private EditText m_editChannelName;
    private EditText m_editDeviceID;
    private Spinner m_spinnerProtocol;
    private Spinner m_spinnerComRate;
    private Spinner m_spinnerComPort;
    private LinearLayout m_LsyoutBody;
    private ArrayAdapter<String> m_ProtocolAdapter;
    private ArrayAdapter<String> m_ComRateAdapter;
    private ArrayAdapter<String> m_ComPortAdapter;
    private ArrayAdapter<String> m_StreamTypeAdapter;
    private Bundle m_BundleChannel;                                    //用于传递数据对象
    
    /**
     * Labels are in spinner order, with position 0 standing for no PTZ code; the switch on the
     * stored code and the protocol listener both rely on this order.
     */
    private String[] strProtocol = {"None",
                                    "DOME_PELCO_P",
                                    "DOME_PELCO_D",
                                    "DOME_PLUS"};
    /**
     * Rates are stored as text in the channel's Protocol field, matched by position in the rate
     * listener and by string in initView.
     */
    private String[] strComRate = {"1200",
                                    "2400",
                                    "4800",
                                    "9600"};
    /**
     * The position doubles as the stored ComNumber: Com1 is 0, Com2 is 1.
     */
    private String[] strComPort = {"Com1",
                                   "Com2"};

    
    private ImageButton m_ImagebtnSave;
    private ImageButton m_ImagebtnBack;
    /**
     * Working copy of the channel; the spinner listeners change it as choices are made and
     * SaveInfo writes it to the database.
     */
    private cls_Channel m_clsChannel;
    
    private AlertDialog.Builder  m_BackAlert;
    
    //获取屏幕像素
    private int m_iWindowWidth;
    private int m_iWindowHeight;
    private int m_BodyHeight;
    private LinearLayout m_channel_modify_Body_Layout;
    private LinearLayout m_Layout_Channel_Modif_Save;
    private LinearLayout m_Layout_Channel_Modif_Back;
    
    /**
     * setContentView must run before initView, which looks up every view, and initView before
     * SuitScreen, which resizes layouts found there; in any other order those lookups or resizes
     * would hit null fields.
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //setContentView()方法用于定义Activity显示的用户界面。可直接传递一个View给该方法，也可通过布局资源文件向该方法传递一个布局资源ID。
        setContentView(R.layout.channel_modify_show);
        
        initView();
      
        SuitScreen();
    }
    
    /**
     * Only off a 320x480 screen, the body gets the full width and the height less 90, and each
     * button layout half the width at 40 high, so 480x800 yields 480x710 and 240x40. Always
     * returns true.
     */
    private boolean SuitScreen()
    {
        WindowManager  wm = getWindowManager();
    
        m_iWindowWidth = wm.getDefaultDisplay().getWidth();
        m_iWindowHeight = wm.getDefaultDisplay().getHeight();
        
        if((m_iWindowWidth != 320)||(m_iWindowHeight != 480))
        {
            //计算各个按钮布局的大小，全屏扣除状态栏，标题栏  和主界面底边按钮栏的大小
            m_BodyHeight = m_iWindowHeight - 90;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    m_iWindowWidth,        //宽度
                    m_BodyHeight);         //高度
    
            m_channel_modify_Body_Layout.setLayoutParams(param);
            
            int iButtonWidth = m_iWindowWidth / 2;
            
            LinearLayout.LayoutParams ParamButton = new LinearLayout.LayoutParams(
                    iButtonWidth,        //宽度
                    40);         //高度
            
            
            m_Layout_Channel_Modif_Save.setLayoutParams(ParamButton);
            
            LinearLayout.LayoutParams ParamBack = new LinearLayout.LayoutParams(
                    iButtonWidth,        //宽度
                    40);         //高度
            
            m_Layout_Channel_Modif_Back.setLayoutParams(ParamBack);
        }
    
        return true;
    }
    
    private void initView()
    {
        m_editChannelName = (EditText)findViewById(R.id.Modif_Channel_Name);
        m_editDeviceID = (EditText)findViewById(R.id.Modif_Device_ID);
        
        m_spinnerProtocol = (Spinner)findViewById(R.id.Modif_Procol_Type);
        m_spinnerComRate = (Spinner)findViewById(R.id.Modif_Com_Rate);
        m_spinnerComPort = (Spinner)findViewById(R.id.Modif_Com_Port);
        
        m_ImagebtnSave = (ImageButton)findViewById(R.id.Modif_Save);
        m_ImagebtnBack = (ImageButton)findViewById(R.id.Modif_Back);
        
        m_Layout_Channel_Modif_Save = (LinearLayout)findViewById(R.id.Channel_Modif_Save_Layout);
        m_Layout_Channel_Modif_Back = (LinearLayout)findViewById(R.id.Channel_Modif_Back_Layout);
        
        m_LsyoutBody = (LinearLayout)findViewById(R.id.Channel_Modify_Body_Layout); 
        m_channel_modify_Body_Layout = (LinearLayout)findViewById(R.id.channel_modify_Body_Layout);
        // The adapters use fixed string arrays for protocol, rate and port, so spinner positions
        // map one to one onto those arrays.
        m_ProtocolAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strProtocol);
        m_ComRateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strComRate);
        m_ComPortAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strComPort);
       String[] strStreamType = {getString(R.string.Item_Picture_BitType_main_stream),
                                  getString(R.string.Item_Picture_BitType_sub_stream)};
        m_StreamTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strStreamType);
        
        m_ProtocolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_ComRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_ComPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_StreamTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        m_spinnerProtocol.setAdapter(m_ProtocolAdapter);
        m_spinnerComRate.setAdapter(m_ComRateAdapter);
        m_spinnerComPort.setAdapter(m_ComPortAdapter);
        
        // The extras must be present and carry a non-null Protocol, because the rate lookup below
        // calls equalsIgnoreCase on it; an absent int key reads as 0.
        m_BundleChannel = this.getIntent().getExtras();
        
        m_clsChannel = new cls_Channel();
        m_clsChannel.setChannelName(m_BundleChannel.getString("ChannelName"));
        m_clsChannel.setProtocol(m_BundleChannel.getString("Protocol"));
        m_clsChannel.setChannelID(m_BundleChannel.getInt("ChannelID"));
        m_clsChannel.setChannelNo(m_BundleChannel.getInt("ChannelNo"));
        m_clsChannel.setComNumber(m_BundleChannel.getInt("ComNumber"));
        m_clsChannel.setControlAddress(m_BundleChannel.getInt("ControlAddress"));
        m_clsChannel.setControlStep(m_BundleChannel.getInt("ControlStep"));
        m_clsChannel.setHostID(m_BundleChannel.getInt("HostID"));
        m_clsChannel.setRecommendID(m_BundleChannel.getInt("RecommendID"));
        m_clsChannel.setRecTime(m_BundleChannel.getInt("RecTime"));
        m_clsChannel.setPTZType(m_BundleChannel.getInt("PTZType"));
        
        m_editChannelName.setText(m_clsChannel.getChannelName());
        // This is set before the address watcher is attached further down, so the loaded value is
        // shown without the 1..255 check; a stored 0 appears as 0.
        m_editDeviceID.setText("" + m_clsChannel.getControlAddress());
        
        //按云台协议类型选择下拉项
        switch(m_clsChannel.getPTZType())
        {
            // Maps stored codes to positions: 150 shows DOME_PLUS, 151 DOME_PELCO_D and 152
            // DOME_PELCO_P; any other code, 0 included, shows None.
            case 150:
                m_spinnerProtocol.setSelection(3);
                break;
    
            case 151:
                m_spinnerProtocol.setSelection(2);
                break;
    
            case 152:
                m_spinnerProtocol.setSelection(1);
                break;
            
            default:
                m_spinnerProtocol.setSelection(0);
                break;
        }
        
        // Any text other than the four rates falls to 9600, the same position as 9600 itself.
        if(m_clsChannel.getProtocol().equalsIgnoreCase("1200"))
            m_spinnerComRate.setSelection(0);
        else if(m_clsChannel.getProtocol().equalsIgnoreCase("2400"))
            m_spinnerComRate.setSelection(1);
        else if(m_clsChannel.getProtocol().equalsIgnoreCase("4800"))
            m_spinnerComRate.setSelection(2);
        else if(m_clsChannel.getProtocol().equalsIgnoreCase("9600"))
            m_spinnerComRate.setSelection(3);
        else
            m_spinnerComRate.setSelection(3);
        
        // Any positive port number picks Com2, and 0 or below picks Com1; once Com2 is reported
        // selected, the port listener stores 1, so a stored 2 would be saved as 1.
        if(m_clsChannel.getComNumber() > 0)
            m_spinnerComPort.setSelection(1);
        else
            m_spinnerComPort.setSelection(0);
        
        m_editChannelName.addTextChangedListener(new TextWatcher() 
        {
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            }
    
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
    
            // When the name fails CLS_Check.CheckName, the first character that fails it is
            // dropped, wherever it was typed or pasted; the delete re-enters this watcher, which
            // rechecks the shorter text.
            public void afterTextChanged(Editable s) 
            {
                // Empty text is left alone, so clearing the field is allowed here and caught when
                // saving.
                if(s.length() > 0)
                {
                    if(CLS_Check.CheckName(s.toString()) == false)
                    {
                        CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckName);
                    }
                }
            }
        });
        
        m_spinnerProtocol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
                // Position 0 stores 0, and positions 1 to 3 store the PublicDefine codes named
                // like the labels in strProtocol.
                switch(position)
                {
                    case 0:
                        m_clsChannel.setPTZType(0);
                        break;
                    case 1:
                        m_clsChannel.setPTZType(PublicDefine.DOME_PELCO_P);
                        break;
                    case 2:
                        m_clsChannel.setPTZType(PublicDefine.DOME_PELCO_D);
                        break;
                    case 3:
                        m_clsChannel.setPTZType(PublicDefine.DOME_PLUS);
                        break;
                    default:
                        m_clsChannel.setPTZType(0);
                        break;
                }
            }
    
            public void onNothingSelected(AdapterView<?> parent) 
            {
                // Stores 1, which is none of 150, 151 or 152, so the switch in initView would show
                // None for it.
                m_clsChannel.setPTZType(1);
            }
        });
        
        m_spinnerComRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
                switch(position)
                {
                    case 0:
                        m_clsChannel.setProtocol("1200");
                        break;
                    case 1:
                        m_clsChannel.setProtocol("2400");
                        break;
                    case 2:
                        m_clsChannel.setProtocol("4800");
                        break;
                    case 3:
                        m_clsChannel.setProtocol("9600");
                        break;
                    default:
                        m_clsChannel.setProtocol("9600");
                        break;
                }
            }
    
            // Leaves the stored rate unchanged.
            public void onNothingSelected(AdapterView<?> parent) 
            {

            }
        });
        
        m_spinnerComPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
                // Stores the position itself, 0 for Com1 and 1 for Com2.
                m_clsChannel.setComNumber(position);
            }

            public void onNothingSelected(AdapterView<?> parent) 
            {
                // Falls back to 1, the value Com2 stores.
                m_clsChannel.setComNumber(1);
            }
        });
        
        m_editDeviceID.addTextChangedListener(new TextWatcher() 
        {
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            }
    
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
    
            public void afterTextChanged(Editable s) 
            {
                // Keeps the address in 1..255 by dropping the last typed digit when out of range.
                // Typing 256 leaves 25; typing 0 alone deletes it. Text that is no int, such as
                // pasted letters or too many digits, counts as out of range too.
                if(s.length() > 0)
                {
                    int iDeviceID;
                    try
                    {
                        iDeviceID = Integer.parseInt(s.toString());
                    }
                    catch(NumberFormatException e)
                    {
                        iDeviceID = 0;
                    }
                    if((iDeviceID < 1) || (iDeviceID > 255))
                    {
                        if(s.length() > 0)
                            s.delete(s.length() - 1, s.length());
                    }
                }
            }
        });
        
        // Saves and closes only on success; on failure SaveInfo has shown a toast and the screen
        // stays open for correction.
        m_ImagebtnSave.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                if(SaveInfo() == true)
                {
                    Show_Channel_Modify.this.finish();
                }
            }
        });
        
        m_BackAlert = new AlertDialog.Builder(this); //显示警告提示框
        // Yes saves and closes only on success; No closes without saving.
        m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back))
        .setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                if(SaveInfo() == true)
                {
                    Show_Channel_Modify.this.finish();
                }
            }
        })
        .setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.cancel();
                Show_Channel_Modify.this.finish();
            }
        });
        
        // Closes without saving; changes the spinners made exist only in the working copy and are
        // not written.
        m_ImagebtnBack.setOnClickListener(new View.OnClickListener() 
        {
           public void onClick(View v) 
           {
               Show_Channel_Modify.this.finish();
           } 
        });
    }
    
    /**
     * Returns true only after ModifyChannel succeeds. The steps run in order: reject an empty
     * trimmed name, reject a name used by another channel of the same host, copy the name and
     * address into the working channel, then write it; each failure shows its own toast.
     */
    private boolean SaveInfo()
    {
        boolean bReturn;
        bReturn = false;
        
        String strChannelName = m_editChannelName.getText().toString().trim();
        // A name of only spaces trims to empty and is refused here.
        if(strChannelName.length() == 0)
        {
            Toast.makeText(Show_Channel_Modify.this, 
                    getString(R.string.Notes_ChannelName_Not_Empty), 
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Existence is checked among the channels of this channel's host, then the
            // case-insensitive comparison lets a rename that only changes letter case pass.
            if(DBAccess.GetInstance().IsChannelExist(strChannelName, m_clsChannel.getHostID()))
            {
                if(strChannelName.equalsIgnoreCase(m_clsChannel.getChannelName()) == false)
                {
                    Toast.makeText(Show_Channel_Modify.this, 
                            getString(R.string.Notes_Channel_exist), 
                            Toast.LENGTH_SHORT).show();
                    return bReturn;
                }
            }
            
            // Set only after both name checks pass, so a rejected name never reaches the working
            // channel.
            m_clsChannel.setChannelName(strChannelName);
        
            String strAddress = m_editDeviceID.getText().toString().trim();
            // An empty address field saves as 1; otherwise the parse relies on the watcher, which
            // trims each edit back to digits forming 1..255.
            if(strAddress.length() == 0)
                strAddress = "1";
            m_clsChannel.setControlAddress(Integer.parseInt(strAddress));
            
            // The database result alone decides the toast and the return value; on failure the
            // working copy still holds the new name and address.
            if(DBAccess.GetInstance().ModifyChannel(m_clsChannel))
            {
                Toast.makeText(Show_Channel_Modify.this, 
                        getString(R.string.Notes_Save_Succeed), 
                        Toast.LENGTH_SHORT).show();
                bReturn = true;
            }
            else
            {
                Toast.makeText(Show_Channel_Modify.this, 
                        getString(R.string.Notes_Save_failed), 
                        Toast.LENGTH_SHORT).show();
            }
        }
        
        return bReturn;
    }
    
    /**
     * Opens Show_Picture_Config and passes only the channel name under the ChannelName key.
     */
    private void ToPictureConfig()
    {
        Intent intent = new Intent();
        Bundle PostVariable = new Bundle();
        intent.setClass(Show_Channel_Modify.this, Show_Picture_Config.class);
        PostVariable.putString("ChannelName", m_clsChannel.getChannelName());
        intent.putExtras(PostVariable);
        Show_Channel_Modify.this.startActivity(intent);
    }
    
    /**
     * Back closes the screen at once, skipping the save prompt, and returns false for it; every
     * other key goes to the base activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean bReturn;
        bReturn = false;
        
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                Show_Channel_Modify.this.finish();
                break;
            }
            default:
                bReturn = super.onKeyDown(keyCode, event);
                break;
        }
        return bReturn;
    }
}
