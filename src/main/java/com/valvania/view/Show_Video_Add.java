/*
 * Lets the user tick video channels in an expandable list and hands the choice back to the calling
 * activity. onCreate reads any earlier tick matrix from the launching intent before building the
 * adapter, so earlier choices show again. Child taps go to the adapter, which keeps the ticks. The
 * confirm button packs the selected channels and the tick matrix into a cls_ChannelArrayList under
 * the "ChannelList" extra, the same key read at start, and finishes with result code 1.
 */
package com.valvania.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_ChannelArrayList;

import java.util.ArrayList;

public class Show_Video_Add extends BaseActivity {

	private ExpandableListViewEx Video_List;
	private EListAdapter_Video_Add Expandadapter;    

	private ImageButton ibtnReturn;	
	private ImageButton ibtnConfirm;
	
	
	private int m_iWindowWidth,m_iWindowHeight;		//窗口的宽度、高度
	private int m_BodyHeight;  // 中间区域height
	
	/**
	 * Tick matrix from the launching intent, or null when the intent has no extras; it is passed
	 * to the adapter only when present.
	 */
	private int[][] checkChild;
	

	private ArrayList<String> m_list;
	public final static String LIST_KEY = "com.cn.daming.ArrayList";
	private CLS_VideoViewController m_cls_VideoViewController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetBundleData();
		setContentView(R.layout.video_add_show);
		
		Video_List= (ExpandableListViewEx)findViewById(R.id.All_Channel);
		Expandadapter =new EListAdapter_Video_Add(this,Video_List);
		if(checkChild!=null){
			Expandadapter.setCheckChild(checkChild);
		}
		
		Video_List.setAdapter(Expandadapter);
		
		InitVaraible();
		InitEvent();
		SuitScreen(); 
	}
	
	private void InitVaraible(){

		ibtnReturn=(ImageButton)findViewById(R.id.btn_return);
		ibtnConfirm=(ImageButton)findViewById(R.id.btn_confirm);
		
	}
	
		
	private void InitEvent(){
		ibtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		
		
		
		ibtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Expandadapter.GetChannelInfoList();
				 cls_ChannelArrayList channelList = new cls_ChannelArrayList();
				 cls_Channel[] selectedChannels = Expandadapter.GetChannelInfoList();
				 // The matrix travels with the channels so the caller can pass it back and reopen
				 // this screen with the same ticks.
				 int[][] CheckChild = Expandadapter.getCheckChild();
				 channelList.setM_cls_Channel(selectedChannels);
				 channelList.setCheckChild(CheckChild);
				
				Intent intent = new Intent();
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("ChannelList", channelList);
				intent.putExtras(myBundle);
				
				// Result code 1 marks a confirmed choice; the return button instead uses
				// RESULT_CANCELED with an empty intent.
				setResult(1, intent);
				
				finish();
			}
		});
		
		
		Video_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {

					Expandadapter.onChildClick(groupPosition, childPosition);
				
				// Returning true tells the list that the click was handled.
				return true;
			}
		});
		
		
		Video_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {

				// Collapsing every other group keeps at most one group open at a time.
				for (int i = 0; i < Expandadapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						Video_List.collapseGroup(i);
					}
				}

			}
		});
		
		
	}

	private boolean SuitScreen()
	{
		WindowManager manage = getWindowManager(); 
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
	    m_iWindowHeight = manage.getDefaultDisplay().getHeight(); 
	    
		// The list gets the display width and the display height less 50 pixels.
		m_BodyHeight=m_iWindowHeight-50;

		Video_List.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth,m_BodyHeight));

		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key also finishes with result code 1, but its intent carries no ChannelList
	    // extra, unlike the confirm button's.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent();  
			setResult(1, intent);   
	    	finish();
	    	return false;
	    } else
	        return super.onKeyDown(keyCode, event);
	}
	
	//  取得传过来的数据  ( CheckedChild ) 
		private void GetBundleData()
		{
			Bundle SelectChannel =this.getIntent().getExtras();
			if (SelectChannel != null) {
				cls_ChannelArrayList channelList = (cls_ChannelArrayList) SelectChannel.getSerializable("ChannelList");
				checkChild = channelList.getCheckChild();
			}	
		}
}
