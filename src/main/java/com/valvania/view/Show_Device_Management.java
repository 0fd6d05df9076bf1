/*
 * Lists saved hosts in an expandable list whose adapter holds the selected group, and offers four
 * actions: add, delete, modify and back. Add and modify both open Show_Device_Modify, told apart
 * by the FlagType extra (0 or 1) and by request codes 0 and 1. onActivityResult reloads the
 * adapter for either code, whatever the result code. Delete asks for confirmation, removes the
 * selected host through DBAccess by host name and reloads the list. Expanding one group collapses
 * the others, and collapsing any group clears the adapter's group and child selection.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Host;

/**
 * 类别：显示设备管理界面
 *
 */

public class Show_Device_Management extends BaseActivity{

	private ExpandableListView Device_List;						//主机菜单
	private EListAdapter_Device Expandadapter;					//绑定的适配器
	private LinearLayout m_Layout_Add_Device;					//添加设备图标布局
	private LinearLayout m_Layout_Delete_Device;				//删除设备图标布局
	private LinearLayout m_Layout_Modify_Device;				//修改设备图标布局
	private LinearLayout m_Layout_Back;							//返回设备图标布局
	private int m_iWindowWidth;									//窗口宽度
	private int m_iWindowHeight;								//窗口高度
	private int m_BodyHeight;									//窗口Body高度
	private AlertDialog.Builder m_DeleteAlert;					//删除对话框
	private ImageButton m_btnAddDevice;							//增加设备按钮
	private ImageButton m_btnDeleteDevice;						//删除设备按钮
	private ImageButton m_btnModifyDevice;						//修改设备按钮
	private ImageButton m_btnBackDevice;						//返回设备按钮
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_management_show);
		initVariable();
		
		SuitScreen();
	}
	
	/**
	 * Resizes only when the display is not exactly 320 by 480; at that size the layout file's
	 * dimensions stay. The list gets the full width and the height minus 90, and each of the four
	 * button layouts gets a quarter of the width by 40. For a 480 by 800 display that is a 480 by
	 * 710 list and buttons 120 wide. It always returns true.
	 */
	private boolean SuitScreen()
	{
		WindowManager manager=getWindowManager();
		m_iWindowWidth=manager.getDefaultDisplay().getWidth();
		m_iWindowHeight=manager.getDefaultDisplay().getHeight();
		
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480))
		{
		    m_BodyHeight = m_iWindowHeight - 90;
			Device_List.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			
			int iButtonWidth = m_iWindowWidth / 4;
			m_Layout_Add_Device.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Delete_Device.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Modify_Device.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}		
		return true;
	}
	
	/**
	 * 
	 * 初始化变量
	 *
	 */
	private void initVariable()
	{
		Device_List=(ExpandableListView)findViewById(R.id.Host_menu);
		Device_List.setGroupIndicator(null);
		Expandadapter=new EListAdapter_Device(this,false);		//定义适配器，提供数据源
		Device_List.setAdapter(Expandadapter);
		
		m_btnAddDevice = (ImageButton)findViewById(R.id.Add_Device_Button);
		m_btnDeleteDevice = (ImageButton)findViewById(R.id.Delete_Device_Button);
		m_btnModifyDevice = (ImageButton)findViewById(R.id.Modify_Device_Button);
		m_btnBackDevice = (ImageButton)findViewById(R.id.Device_Back_Button);
		m_Layout_Add_Device = (LinearLayout)findViewById(R.id.SoftName);
		m_Layout_Delete_Device = (LinearLayout)findViewById(R.id.Delete_Device_Button_Layout);
		m_Layout_Modify_Device = (LinearLayout)findViewById(R.id.Modify_Device_Button_Layout);
		m_Layout_Back = (LinearLayout)findViewById(R.id.Device_Back_Button_Layout);
		
		//主机服务，添加设备按钮
		m_btnAddDevice.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle FlagType = new Bundle();
				intent.setClass(Show_Device_Management.this,Show_Device_Modify.class);
				FlagType.putInt("FlagType", 0);						//输入参数为0，添加设备功能
				intent.putExtras(FlagType);
				// Request code 0 is one of the two codes onActivityResult matches to reload the
				// list after the add screen returns.
				startActivityForResult(intent, 0);
			}
		});
		
		//定义删除对话框
		m_DeleteAlert = new AlertDialog.Builder(this);  
		m_DeleteAlert.setTitle(getString(R.string.Notes_Delte_Select_Item)).setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int which) {  
				// The host is deleted by its name, so the name is the key passed to DBAccess here.
				if(DBAccess.GetInstance().DeleteHostInfo(Expandadapter.GetHostInfo().getHostName()))		//删除选择的主机
				{
					Toast.makeText(Show_Device_Management.this,getString(R.string.Notes_Delte_Succeed),Toast.LENGTH_SHORT).show();
					// The group count is still the count before the reload, so with 3 groups and
					// group 2 selected the selection becomes -1 rather than pointing past the
					// shortened list; other indices are kept.
					if(Expandadapter.GetSelectGroup() == Expandadapter.getGroupCount() - 1)					//如果是删除最后一项，选择编号清空
					{
						Expandadapter.SetSelectGroup(-1);
					}
				}	
				// The reload and invalidate run even when the delete failed, so the list is
				// rebuilt after every confirm.
				Expandadapter.RefreshMenu();
				Expandadapter.notifyDataSetInvalidated();			//更新界面
		   }    
		  }).setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
				  dialog.cancel();  
		  }  
		}); 
		
		//主机服务，删除设备按钮
		m_btnDeleteDevice.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The empty-list check comes before the selection check, so an empty list shows
				// the no-device message rather than the no-selection one.
				if(Expandadapter.getGroupCount() <= 0)				//如果删除设备==0，提示
				{
					Toast.makeText(Show_Device_Management.this,getString(R.string.Notes_Device_No_Device),Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(Expandadapter.GetHostInfo()==null){			//如果没有选择，提示
						Toast.makeText(Show_Device_Management.this,getString(R.string.Notes_Device_No_Select),Toast.LENGTH_SHORT).show();
					}else{
						m_DeleteAlert.show();										//删除设备	
					}
				}
			}
		});
		
		//主机服务，修改设备按钮
		m_btnModifyDevice.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{
				// Here the selection is checked first, so the no-device message shows only when a
				// host is selected while the group count is zero or less.
				if(Expandadapter.GetHostInfo()==null){								//如果没有选择，提示
					Toast.makeText(Show_Device_Management.this,getString(R.string.Notes_Device_No_Select),Toast.LENGTH_SHORT).show();
				}
				else if(Expandadapter.getGroupCount() <= 0)
				{
					Toast.makeText(Show_Device_Management.this,getString(R.string.Notes_Device_No_Device),Toast.LENGTH_SHORT).show();
				}
				else{		
					// Every host field is copied into the extras, eight strings and four ints
					// besides FlagType 1, so the edit screen receives the current values; request
					// code 1 marks the return as an edit.
					cls_Host TempHost = Expandadapter.GetHostInfo();					//传输参数
					Bundle modifyHost = new Bundle();
					modifyHost.putInt("FlagType", 1);							//输入参数为1，编辑设备功能
					modifyHost.putString("ConnectIP", TempHost.getConnectIP());
					modifyHost.putString("DeviceID", TempHost.getDeviceID());
					modifyHost.putString("DomainName", TempHost.getDomainName());
					modifyHost.putString("HostName", TempHost.getHostName());
					modifyHost.putString("Password", TempHost.getPassword());
					modifyHost.putString("UserName", TempHost.getUserName());
					modifyHost.putString("ServerUserName", TempHost.getM_strServerUserName());
					modifyHost.putString("ServerPassword", TempHost.getM_strServerPassword());
					modifyHost.putInt("ChannelNumber", TempHost.getChannelNumber());
					modifyHost.putInt("ConnectPort", TempHost.getConnectPort());
					modifyHost.putInt("ConnectTypeID", TempHost.getConnectTypeID());
					modifyHost.putInt("HostID", TempHost.getHostID());
					
					Intent intent = new Intent();
					intent.setClass(Show_Device_Management.this,Show_Device_Modify.class);
					intent.putExtras(modifyHost);
					startActivityForResult(intent, 1);
					
					// Only the child selection is cleared after launching the edit screen; the
					// group selection stays.
					Expandadapter.setM_iSelectChild(-1);	
				}
			}
		});
		
		//主机服务，返回设备按钮
		m_btnBackDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
				
		// Keeps at most one group open: each expand collapses every other group index.
		Device_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
			public void onGroupExpand(int groupPosition)
			{			
				int i;
				
				for(i=0;i<Expandadapter.getGroupCount();i++){					//折叠其他群组
					if(groupPosition!=i)
					{
						Device_List.collapseGroup(i);
					}
				}	
			}
		});
        
		Device_List.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			public boolean  onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
			{
				boolean bSuc = false;
				
				// The adapter is told about the clicked group first; returning false lets the list
				// still expand or collapse it as usual.
				Expandadapter.onClick(groupPosition);
				
				return bSuc;
			}
		});
		
		Device_List.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			public void onGroupCollapse(int groupPosition)
			{
				// Collapsing clears both the group and the child selection in the adapter, so a
				// later delete or modify starts from no selection.
				Expandadapter.SetSelectGroup(-1);
				Expandadapter.setM_iSelectChild(-1);
			}
		});
		
		// The screen starts with no group selected, so delete and modify first need a group click.
		Expandadapter.SetSelectGroup(-1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Neither branch checks resultCode, so the list is also reloaded when the add or edit
		// screen is left without saving.
		if(requestCode==0){
			Expandadapter.RefreshMenu();
			Expandadapter.notifyDataSetInvalidated();
		}
		if(requestCode==1){													//编辑设备返回后刷新主机菜单
			Expandadapter.RefreshMenu();
			Expandadapter.notifyDataSetInvalidated();
		}
	}	
}
