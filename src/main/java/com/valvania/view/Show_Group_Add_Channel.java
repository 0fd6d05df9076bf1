/*
 * Lets the user pick one channel from the device list and hands its ChannelID back to the caller
 * with result code 1. A child click records the group and child positions and marks them in the
 * adapter. SaveInfo requires both positions, looks the channel up through the adapter and sets the
 * result. The back button finishes with no result set. Expanding a group collapses the others.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.entity.cls_Channel;

/**
 * 类别：群组添加通道界面
 *
 */

public class Show_Group_Add_Channel extends BaseActivity{

	private ExpandableListView Device_List;					//设备菜单
	private EListAdapter_Device Expandadapter;				//设备适配器
	private AlertDialog.Builder m_BackAlert;				//返回对话框	
	private int m_iGroupPosition;							//当前选择群组编号
	private int m_iChildPosition;							//当前选择通道编号
	private int m_iSelectGroup = -1;						//当前展开群组编号
	private ImageButton m_btnSave;
	private ImageButton m_btnBack;
	private LinearLayout m_LayoutBack;
	private LinearLayout m_LayoutSave;
	private LinearLayout m_LayoutList;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;								
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_add_channel_show);	
		// Both positions start at -1, the value SaveInfo reads as no channel picked.
		m_iGroupPosition=-1;
		m_iChildPosition=-1;
		initVariable();
		SuitScreen();
	}

	/**
	 * This screen resizes at every display size: a 320 by 480 display gives a 320 by 390 list and
	 * two 160-wide button layouts.
	 */
	private boolean SuitScreen()
	{
		WindowManager manager=getWindowManager();
		m_iWindowWidth=manager.getDefaultDisplay().getWidth();
		m_iWindowHeight=manager.getDefaultDisplay().getHeight();
		
		m_BodyHeight = m_iWindowHeight - 90;								//调整窗口Body高度
		int iButtonWidth = m_iWindowWidth / 2;								//调整按钮长度
		
		Device_List.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
		m_LayoutSave.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		m_LayoutBack.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		
		
		return true;
		
	}
	
	private void initVariable()
	{
		Device_List=(ExpandableListView)findViewById(R.id.Host_menu);
		Expandadapter=new EListAdapter_Device(this,true);					//定义适配器，提供数据源	
		Device_List.setAdapter(Expandadapter);
		Device_List.setGroupIndicator(null);
		
		m_btnSave = (ImageButton)findViewById(R.id.Group_Add_Channel_Save);				//保存按钮
		m_btnBack = (ImageButton)findViewById(R.id.Group_Add_Channel_Back);				//返回按钮
		m_LayoutSave = (LinearLayout)findViewById(R.id.Group_Add_Channel_Save_Layout);
		m_LayoutBack = (LinearLayout)findViewById(R.id.Group_Add_Channel_Back_Layout);
		
		m_BackAlert = new AlertDialog.Builder(this);  
		m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back)).setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int which) {  
				if(SaveInfo()==true)
				{
					finish();
				}
		   }    
		  }).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
				  dialog.cancel();  
				  finish();
				}  
		}); 	
	
		m_btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Expandadapter.GetSelectChannel();
				finish();
			}
		});
		m_btnSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				if(SaveInfo()==true)
				{
					finish();
				}
			}
			
		});
		
		Device_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
			public void onGroupExpand(int groupPosition)
			{
				int i;
				m_iSelectGroup = groupPosition;
				for(i=0;i<Expandadapter.getGroupCount();i++){
					if(groupPosition!=i)
					{
						Device_List.collapseGroup(i);
					}
				}
			}
		});
		
		Device_List.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			
			public void onGroupCollapse(int groupPosition){
				m_iSelectGroup = -1;
			}
						
		});
		
		Device_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			
			public boolean onChildClick(ExpandableListView parent, View v,
					 int groupPosition,int childPosition, long id) {
					// The positions are kept in fields because SaveInfo runs later from the save
					// button, not from this click.
					m_iGroupPosition = groupPosition;
					m_iChildPosition = childPosition;
					// The adapter is reloaded before the selection is set, and the views are
					// invalidated last, so the redraw shows the new selection.
					Expandadapter.RefreshMenu();							//刷新主机菜单
					Expandadapter.SetSelectGroup(groupPosition);
					Expandadapter.setM_iSelectChild(childPosition);
					Expandadapter.notifyDataSetInvalidated();
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}
	
	private boolean SaveInfo()
	{
		// The result is true unless no channel has been picked.
		boolean bSaved=true;
		cls_Channel TempChannel;
		
		if(m_iGroupPosition<0 || m_iChildPosition<0)
		{
			Toast.makeText(this,getString(R.string.Notes_Channel_Config_No_Channel_Selected), Toast.LENGTH_SHORT).show();
			bSaved=false;
		}
		else
		{
			// For example, picking the third channel under the first host gives positions 0 and 2,
			// and GetChannelInfo(0, 2) supplies the ID returned.
			TempChannel = Expandadapter.GetChannelInfo(m_iGroupPosition, m_iChildPosition);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("ChannelID", TempChannel.getChannelID());
			intent.putExtras(bundle);
			// Result code 1 carries the ChannelID extra; the back button path leaves no result
			// set.
			setResult(1,intent);
			// Clearing the positions after saving means a second save without a new pick shows the
			// no-channel message.
			m_iGroupPosition=-1;
			m_iChildPosition=-1;
		}
		return bSaved;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
}
