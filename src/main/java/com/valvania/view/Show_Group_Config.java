/*
 * Shows the channel groups in an expandable list and lets the user add a group, add a channel to
 * the open group, delete that group, or delete a channel by tapping it. iSelectGroup is the shared
 * selection: expanding a group sets it, collapsing that group clears it, and the add-channel
 * button, delete-group button and result handling all read it. Adding is done in other activities
 * started with startActivityForResult, and onActivityResult reloads the adapter or inserts the
 * returned channel through DBAccess. onCreate must call InitVariable before SuitScreen, because
 * SuitScreen resizes views that InitVariable looks up.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;

public class Show_Group_Config extends BaseActivity
{
	private ExpandableListView GroupView;
	private EListAdapter_Group ExpandAdapter;
	private AlertDialog.Builder DeleteAlert,DeleteGroupAlert;
	/**
	 * -1 means no group or channel is selected; iSelectChild is set only by a child click and is
	 * read by that click's delete confirmation.
	 */
	private int iSelectGroup = -1, iSelectChild = -1;
	
	private ImageButton m_btnAddGroup,m_btnAddChannel,m_btnDeleteGroup,m_btnBack;
	private LinearLayout m_Layout_Add_Group,m_Layout_Add_Channel,m_Layout_Delete_Group,m_Layout_Back;
	private int m_BodyHeight;
	private int    m_iWindowWidth;
	private int    m_iWindowHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_channel_show);
		
		InitVariable();
		
		SuitScreen();
	}
	
	/**
	 * Always returns true. Views keep their XML sizes only on an exact 320x480 display; any other
	 * size gets a list body of window height minus 90 px and four button cells of equal width,
	 * each 40 px high.
	 */
	private boolean SuitScreen()
	{
		WindowManager manager = getWindowManager();
	    m_iWindowWidth = manager.getDefaultDisplay().getWidth();
	    m_iWindowHeight = manager.getDefaultDisplay().getHeight();
	    
	    if (m_iWindowWidth != 320 || m_iWindowHeight != 480)
	    {    	
	    	m_BodyHeight = m_iWindowHeight - 90;	  
	    	
	    	GroupView.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
	    	    	
	    	
	    	// For example, a 480x800 display gives a 480x710 list and four 120x40 button cells.
	    	int iButtonWidth = m_iWindowWidth / 4;	    	
	    	m_Layout_Add_Group.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
	    	
	    	m_Layout_Add_Channel.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
	    	
	    	m_Layout_Delete_Group.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
	    	
	    	 m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
	    	
	    	
	    }
	    
	    
		return true;
	}
	
	/**
	 * 变量初始化函数。
	 */
	private void InitVariable()
	{
		GroupView 		= (ExpandableListView)findViewById(R.id.Group_Menu);
	    ExpandAdapter 	= new EListAdapter_Group(this);
		GroupView.setAdapter(ExpandAdapter);
		
		m_btnAddGroup 		= (ImageButton)findViewById(R.id.Group_Add);
		m_btnAddChannel 	= (ImageButton)findViewById(R.id.Group_Add_Channel);
		m_btnDeleteGroup 	= (ImageButton)findViewById(R.id.Group_Delete);
		m_btnBack 			= (ImageButton)findViewById(R.id.Group_Back);
		
		m_Layout_Add_Group = (LinearLayout)findViewById(R.id.Group_Add_Layout);
		m_Layout_Add_Channel = (LinearLayout)findViewById(R.id.Group_Add_Channel_Layout);
		m_Layout_Delete_Group = (LinearLayout)findViewById(R.id.Group_Delete_Layout);
		m_Layout_Back = (LinearLayout)findViewById(R.id.Group_Back_Layout);		
		
		DeleteAlert 		= new AlertDialog.Builder(this);
		DeleteGroupAlert 	= new AlertDialog.Builder(this);
		// This builder is set up once and shown again on every delete-group press; its Yes handler
		// reads iSelectGroup when clicked, not when built.
		DeleteGroupAlert.setTitle(getString(R.string.Title_Notes))
		  .setMessage(getString(R.string.Noste_Group_Delete_Select_Group))
		  .setPositiveButton(getString(R.string.Btn_Yes), 
				  new DialogInterface.OnClickListener()
		  {
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	if(!ExpandAdapter.DeleteGroup(iSelectGroup))
		    	{
		    		Toast.makeText(Show_Group_Config.this,
		    		getString(R.string.Notes_Delte_Error), 
		    		Toast.LENGTH_SHORT).show();
		    	}
				else 
				{
					// The deleted index may now lie past the end; with 3 groups, deleting index 2
					// leaves 2 groups, so the selection is reset to -1. Deleting a middle group
					// keeps the index, which then points at the next group.
					if (iSelectGroup >= ExpandAdapter.getGroupCount())
						iSelectGroup = -1;
					
					Toast.makeText(Show_Group_Config.this, 
					getString(R.string.Notes_Delte_Succeed), Toast.LENGTH_SHORT).show();
				}
		    }
		  }).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() 
		  {
		    public void onClick(DialogInterface dialog, int which) 
		    {
		      dialog.cancel();
		    }
		  });
		
		
		
		m_btnAddGroup.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Show_Group_Config.this, Show_Group_Add.class);				
				// onActivityResult ignores the request code and branches only on the result code.
				startActivityForResult(intent, 0);
			}
		});
		
		m_btnAddChannel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A group must be open, because the returned channel is added to iSelectGroup.
				if (iSelectGroup < 0)
				{
					Toast.makeText(Show_Group_Config.this, 
							getString(R.string.Notes_Channel_Config_No_Group_Selected), 
							Toast.LENGTH_SHORT).show();	
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(Show_Group_Config.this, Show_Group_Add_Channel.class);					
					startActivityForResult(intent, 1);
				}
			}
		});
		
		m_btnDeleteGroup.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (iSelectGroup < 0)
				{
					Toast.makeText(Show_Group_Config.this, 
							getString(R.string.Notes_Channel_Config_No_Group_Selected), 
							Toast.LENGTH_SHORT).show();	
				}
				else
				{
					DeleteGroupAlert.show();
				}
			}
		});
		
		
		m_btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		// Keeps only one group expanded, so the selection always matches the open group.
		// iSelectGroup is set before the other groups collapse, so their collapse callbacks do not
		// clear it.
		GroupView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			public void onGroupExpand(int groupPosition)
			{
				iSelectGroup = groupPosition;
				for (int i = 0; i < ExpandAdapter.getGroupCount(); i++)
					if (groupPosition != i)
						GroupView.collapseGroup(i);
			}
		});
		
		GroupView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			public void onGroupCollapse(int groupPosition)
			{
				// Only the selected group's own collapse clears the selection.
				if (iSelectGroup == groupPosition)
					iSelectGroup = -1;
			}
		});
		
		GroupView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id)
			{
				iSelectGroup = groupPosition;
				iSelectChild = childPosition;
		    	// The shared builder is reconfigured on each click so the message and Yes handler
		    	// match the tapped channel; the channel name comes from the adapter's
		    	// GetSelectChild.
		    	DeleteAlert.setTitle(getString(R.string.Title_Notes))
				  .setMessage(getString(R.string.Noste_Group_Delete_Select_Channel) 
					+" " + ExpandAdapter.GetSelectChild().getChannelName() + " ?")
				  .setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener()
				  {
				    public void onClick(DialogInterface dialog, int which)
				    {
				    	if (!ExpandAdapter.DeleteChild(iSelectGroup, iSelectChild))
				    	{
				    		Toast.makeText(Show_Group_Config.this, 
				    			getString(R.string.Notes_Delte_Error), Toast.LENGTH_SHORT).show();
				    	}
				    	else 
				    	{
				    		Toast.makeText(Show_Group_Config.this, 
				    			getString(R.string.Notes_Delte_Succeed), Toast.LENGTH_SHORT).show();
				    	}
				    }
				  }).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() 
				  {
				    public void onClick(DialogInterface dialog, int which) 
				    {
				      dialog.cancel();
				    }
				  });
		    	DeleteAlert.show();
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
	
	/**
	 * Left empty, so no context menu items are added.
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
    	
    }
	
	/**
	 * 此函数为该Activity窗体返回事件处理函数。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// 0 is also Activity.RESULT_CANCELED, so a child activity closed with Back also causes the
		// reload; invalidating makes the list rebuild its views.
		if (resultCode == 0)
		{
			ExpandAdapter.RefreshMenu();
			ExpandAdapter.notifyDataSetInvalidated();
		}
		else if (resultCode == 1)
		{
			// Result 1 requires an intent with extras carrying ChannelID; a negative ID skips the
			// insert.
			int iChannelID = data.getExtras().getInt("ChannelID");
			if (iChannelID >= 0) {
			// Points the adapter at the open group so GetSelectGroup yields that group's ID for
			// the queries below.
			ExpandAdapter.SetSelectGroup(iSelectGroup);
			
			// The lookup runs twice; only return value 0 (shows a notice) and 1 (adds the channel)
			// are acted on, and any other value does nothing.
			if (DBAccess.GetInstance().SelectOneChannel(iChannelID, ExpandAdapter.GetSelectGroup().getGroupID())==0)
			{
				Toast.makeText(getApplicationContext(), R.string.Notes_Group_Channel_Add_Exist, Toast.LENGTH_SHORT).show();
			}	
			if (DBAccess.GetInstance().SelectOneChannel(iChannelID, ExpandAdapter.GetSelectGroup().getGroupID())==1)
			{				
				boolean bRet = DBAccess.GetInstance().AddOneChannel(iChannelID, ExpandAdapter.GetSelectGroup().getGroupID());
				
				if (bRet == true)
				{
					Toast.makeText(getApplicationContext(), R.string.Notes_Group_Add_AddSucceed, Toast.LENGTH_SHORT).show();
				}
				// The list is reloaded after an add attempt whether or not AddOneChannel
				// succeeded.
				ExpandAdapter.RefreshMenu();
				ExpandAdapter.notifyDataSetInvalidated();
			}			
			}			
		}
	}
}
