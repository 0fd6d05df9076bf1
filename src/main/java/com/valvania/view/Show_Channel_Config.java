/*
 * Lists hosts and their channels in an expandable list backed by EListAdapter_Device, lets the
 * user pick one channel and opens Show_Channel_Modify for it. A child click stores the group and
 * child positions in two fields, which the Modify button reads and the collapse listener clears;
 * -1 in either means nothing is picked. The picked channel is copied field by field into intent
 * extras under string keys that the modify screen reads back. When that screen returns, the
 * adapter reloads so edits show in the list.
 */
package com.valvania.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.entity.cls_Channel;

public class Show_Channel_Config extends BaseActivity 
{
    private EListAdapter_Device Expandadapter;
    private ExpandableListView Channel_List;
    /**
     * Positions of the picked channel within the list; they are -1 until a child is clicked, and
     * again after a launch or after the picked group collapses.
     */
    private int m_iGroupPosition;
    private int m_iChildPosition;
    
    //获取屏幕像素
    private int m_iWindowWidth;
    private int m_iWindowHeight;
    private int m_BodyHeight;
    private ImageButton m_btnChannelModify;
    private ImageButton m_btnBack;
    private LinearLayout m_Layout_Channel_Modify;
    private LinearLayout m_Layout_Channel_Management_Back;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //setContentView()方法用于定义Activity显示的用户界面。可直接传递一个View给该方法，也可通过布局资源文件向该方法传递一个布局资源ID。
        setContentView(R.layout.channel_management_show);

        // Start with no channel picked, so pressing Modify before any click shows the no-channel
        // toast.
        m_iGroupPosition = -1;
        m_iChildPosition = -1;
        
        //树状列表
        Channel_List = (ExpandableListView)findViewById(R.id.Channel_Host_menu);
        
        //请注意父节点前面的 ＋ 号，要去掉其实让父子节点左右对齐即可，使用代码：ExpandableListView.setGroupIndicator(null);
        Channel_List.setGroupIndicator(null);
        
        
        // The same adapter instance is later asked for the picked channel and refreshed after
        // editing.
        Expandadapter = new EListAdapter_Device(this, true);
        
        Channel_List.setAdapter(Expandadapter);
        
        m_btnChannelModify = (ImageButton)findViewById(R.id.Channel_Modify_Button);
        m_btnBack = (ImageButton)findViewById(R.id.Channel_Management_Back_Button);
        m_Layout_Channel_Modify = (LinearLayout)findViewById(R.id.Channel_Modify_Button_Layout);
        m_Layout_Channel_Management_Back = (LinearLayout)findViewById(R.id.Channel_Management_Back_Layout);
        
        Channel_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
        {
            public boolean onChildClick(ExpandableListView parent, 
                                        View v,
                                        int groupPosition, 
                                        int childPosition,
                                        long id)
            {
                m_iGroupPosition = groupPosition;
                m_iChildPosition = childPosition;

                // Reloads the adapter's data, marks the clicked group and child, then invalidates
                // the list so every row redraws with the new highlight; returning true reports the
                // click as handled.
                Expandadapter.RefreshMenu();
                Expandadapter.SetSelectGroup(groupPosition);
                Expandadapter.setM_iSelectChild(childPosition);
                Expandadapter.notifyDataSetInvalidated();
           
                return true;
            }
        });
        
        m_btnBack.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                Show_Channel_Config.this.finish();
            }
        });
        
        m_btnChannelModify.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                // Both positions must be 0 or more, which holds only after a child click that no
                // launch or collapse has cleared since.
                if((m_iGroupPosition >= 0)&&(m_iChildPosition >= 0))
                {
                    //用于在不同Activity间传递数据
                    Intent intent = new Intent();
                    
                    //Bundle是保存所有类型样式的对象，所以用Bundle来存储数据
                    Bundle myBundle = new Bundle();
                                                  
                    // If the adapter returns null for these positions nothing happens: no screen
                    // opens, no toast shows and the selection stays.
                    cls_Channel TempChannel = Expandadapter.GetChannelInfo(m_iGroupPosition, m_iChildPosition);
                    if (TempChannel != null)
                    {
                        //用于将数据保存在bundle中
                        myBundle.putString("ChannelName", TempChannel.getChannelName());
                        myBundle.putString("Protocol", TempChannel.getProtocol());
                        myBundle.putInt("ChannelID", TempChannel.getChannelID());
                        myBundle.putInt("ChannelNo", TempChannel.getChannelNo());
                        myBundle.putInt("ComNumber", TempChannel.getComNumber());
                        myBundle.putInt("ControlAddress", TempChannel.getControlAddress());
                        myBundle.putInt("ControlStep", TempChannel.getControlStep());
                        myBundle.putInt("HostID", TempChannel.getHostID());
                        myBundle.putInt("RecommendID", TempChannel.getRecommendID());
                        myBundle.putInt("RecTime", TempChannel.getRecTime());
                        myBundle.putInt("PTZType", TempChannel.getPTZType());
                        
                        // The keys written above must match the ones Show_Channel_Modify reads in
                        // its setup, since a missing int key there reads back as 0.
                        intent.putExtras(myBundle);
        
                        //用于指定该Intent将要启动的Activity
                        intent.setClass(Show_Channel_Config.this, Show_Channel_Modify.class);
        
                        //用于启动Activity并获得返回值
                        Show_Channel_Config.this.startActivityForResult(intent, 1);
        
                        //未选择通道
                        m_iGroupPosition = -1;
                        // Clearing the picked positions means a second press of Modify needs a
                        // fresh child click; the list itself is reloaded in onActivityResult.
                        m_iChildPosition = -1;
                    }
                }
                else
                {
                    //提示未选择通道
                    Toast.makeText(Show_Channel_Config.this,
                            Show_Channel_Config.this.getString(R.string.Notes_Channel_Config_No_Channel_Selected),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Expanding a group collapses every other index, so at most one stays open; with four
        // groups, expanding 2 collapses 0, 1 and 3.
        Channel_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
        {
            public void onGroupExpand(int groupPosition) 
            {
                for(int i = 0; i < Expandadapter.getGroupCount(); i++) 
                {
                     if(groupPosition != i)
                     {
                       Channel_List.collapseGroup(i);
                     }
                 }
            }
        });
        
        Channel_List.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {
            public void onGroupCollapse(int groupPosition) 
            {
                // Drops the selection only when the collapsed group is the one holding it, so
                // hiding another group keeps the picked channel.
                if(m_iGroupPosition == groupPosition)
                {
                    m_iGroupPosition = -1;
                    m_iChildPosition = -1;
                }
            }
          });
        
        // Runs after the views are found above, since it resizes the list and both button layouts.
        SuitScreen();
    }
    
    /**
     * On any screen other than exactly 320x480, the list takes the full width and the height less
     * 90 pixels, and each button layout takes half the width at 40 high: a 480x800 display gives a
     * 480x710 list and 240x40 buttons. Always returns true, which the caller ignores.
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
    
            Channel_List.setLayoutParams(param);                        //用于显示通道列表
            
            int iButtonWidth = m_iWindowWidth / 2;
            
            LinearLayout.LayoutParams ParamButton = new LinearLayout.LayoutParams(
                    iButtonWidth,        //宽度
                    40);         //高度
            
            
            m_Layout_Channel_Modify.setLayoutParams(ParamButton);
            
            LinearLayout.LayoutParams ParamBack = new LinearLayout.LayoutParams(
                    iButtonWidth,        //宽度
                    40);         //高度
            
            m_Layout_Channel_Management_Back.setLayoutParams(ParamBack);
        }
    
        return true;
    }
    
    //从修改界面返回后刷新通道列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reloads whatever the result and request code are, so the list also refreshes when the
        // modify screen was left without saving.
        super.onActivityResult(requestCode, resultCode, data);
        
        Expandadapter.RefreshMenu();
        Expandadapter.notifyDataSetInvalidated();
    }
}
