/*
 * Feeds an expandable list in which each group is a host and each child a channel of that host,
 * both read through DBAccess and shortened for display. addDB fills four index-aligned lists: host
 * objects and their display names for groups, and channel objects and their display names for
 * children. Group selection works as a radio choice: onClick marks one entry of CheckGroup, and
 * the next getGroupView for that row fills the radio image and records it in m_iSelectGroup. Child
 * selection is set from outside and used by getChildView, which stores the drawn channel for
 * GetSelectChannel.
 */
package com.valvania.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EListAdapter_Device extends BaseExpandableListAdapter {

	private Context mContext = null;
	/**
	 * Child index set by setM_iSelectChild; -1 means none, and getChildView puts it back to -1
	 * once it has drawn that child.
	 */
	private int m_iSelectChild = -1;
	private List<String> groupList = null;
	private List<List<String>> itemList = null;
	/**
	 * One entry per group, 1 for the checked group and 0 otherwise. It must be resized whenever
	 * the group count changes, or getGroupView can index past its end.
	 */
	private int[] CheckGroup;
	private ImageView   [] imageViews;
	/**
	 * Position of the group most recently drawn by getGroupView.
	 */
	private int index;
	private ArrayList<cls_Host> m_arrHost; 
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel;
	private int m_iSelectGroup = -1;
	private cls_Channel m_clsChannel = null;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private boolean m_blLoadChannels;
	/**
	 * _blLoadChannels decides whether channels are loaded at all. When it is false, every group has no
	 * children.
	 */
	public EListAdapter_Device(Context context, boolean _blLoadChannels) {

		mContext = context;

		m_blLoadChannels = _blLoadChannels;
		addDB();
		// addDB has to run first, because both sizes come from the group count it fills in.
		CheckGroup = new int[this.getGroupCount()];
		imageViews = new ImageView[this.getGroupCount()];
	}


	/**
	 * The lists are cleared and then replaced by addDB, and the check and image arrays are resized
	 * to match. The checks are cleared, so the selected group is cleared with them.
	 */
	public boolean RefreshMenu(){
		this.m_arrHost.clear();
		this.m_arrChannel.clear();
		
		itemList.clear();
		groupList.clear();
	
		addDB();
		CheckGroup = new int[this.getGroupCount()];
		imageViews = new ImageView[this.getGroupCount()];
		m_iSelectGroup = -1;
		return true;
	}
	
	/**
	 * The four lists are kept index-aligned, so all of them must be removed at the same group
	 * index. CheckGroup and imageViews are resized and the selection cleared, as in RefreshMenu.
	 */
	public void DeleteHost()
	{
		// Needs a selected group: with m_iSelectGroup at -1 this call throws
		// IndexOutOfBoundsException. Only the adapter's lists change here, not the database.
		m_arrHost.remove(m_iSelectGroup);
		groupList.remove(m_iSelectGroup);
		
		m_arrChannel.remove(m_iSelectGroup);
		itemList.remove(m_iSelectGroup);
		CheckGroup = new int[this.getGroupCount()];
		imageViews = new ImageView[this.getGroupCount()];
		m_iSelectGroup = -1;
		
	}
	
	public cls_Host GetHostInfo()
	{
		// A value of -1, meaning nothing is selected, gives null instead of an out-of-range
		// lookup.
		return (m_iSelectGroup < 0) ? null : m_arrHost.get(m_iSelectGroup);
	}
	
	public void SetSelectGroup(int _iSelectGroup)
	{
		m_iSelectGroup = _iSelectGroup;
	}

	public int GetSelectGroup()
	{
		return m_iSelectGroup;
	}
	
	public int getM_iSelectChild() {
		return m_iSelectChild;
	}


	public void setM_iSelectChild(int m_iSelectChild) {
		this.m_iSelectChild = m_iSelectChild;
	}


	public cls_Channel GetChannelInfo(int _iGroup, int _iChild) {
		cls_Channel channel = null;
		try {
			// Out-of-range indexes, or a group whose channel list is null, are swallowed and give
			// null.
			channel = m_arrChannel.get(_iGroup).get(_iChild);
		} catch (Exception e) {

		}
		return channel;
	}

	public cls_Channel GetSelectChannel()
	{
		return m_clsChannel;
	}

	/**
	 * groupList, itemList and m_arrChannel get one entry per host. When m_blLoadChannels is false or the
	 * channel query fails, the host gets null in itemList and m_arrChannel.
	 */
	private void addDB(){
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<String>>();
		
		m_arrHost = new ArrayList<cls_Host>();
		m_arrChannel = new ArrayList<ArrayList<cls_Channel>>();
		// If the host query fails, the lists stay empty and the list shows no groups.
		if(DBAccess.GetInstance().GetAllHostInfo(m_arrHost))
		{
			Iterator<cls_Host>  itHost = m_arrHost.iterator();
			while(itHost.hasNext()){
				cls_Host TempHost = itHost.next();
				groupList.add(cutOutDivName(TempHost.getHostName()));

				if(m_blLoadChannels){
					List<String> TempItem = new ArrayList<String>();	
					ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
					
					if(DBAccess.GetInstance().GetAllChannelByHostID(TempHost.getHostID(),arrChannel))
					{	
						m_arrChannel.add(arrChannel);
						
						Iterator<cls_Channel> itChannel = arrChannel.iterator();

						// A successful query with no channels stores the empty list in
						// m_arrChannel but null in itemList, so the group shows no children. The
						// null added to TempItem is discarded along with it.
						if(!itChannel.hasNext())
						{
							TempItem.add(null);
							itemList.add(null);
						}
						else{

							while(itChannel.hasNext())
							{
								cls_Channel TempChannel = itChannel.next();
								TempItem.add(cutOutChannelName(TempChannel.getChannelName()));
							}
							itemList.add(TempItem);
						}
					}
				}
				// Pads both lists when no channel entry was added for this host, keeping them
				// aligned with groupList. After a successful query the sizes already match and
				// nothing is added.
				if(m_arrChannel.size() < groupList.size())
				{
					m_arrChannel.add(null);
					itemList.add(null);
				}
			}
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView text = null;
		if (convertView == null) {
			text = new TextView(mContext);
		} else {
			text = (TextView) convertView;
		}
		String name = itemList.get(groupPosition).get(childPosition);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		LayoutParams.MATCH_PARENT, 60);
		
		text.setLayoutParams(lp);
		text.setTextSize(20);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setPadding(45, 0, 0, 0);
		text.setTextColor(Color.BLACK);
		// Drawing the selected child captures its channel into m_clsChannel and resets the child
		// index. Only this one draw shows the highlight; a later redraw of the row shows the plain
		// background.
		if(m_iSelectGroup == groupPosition && m_iSelectChild == childPosition){
			text.setBackgroundResource(R.drawable.list_select_bkg_icons);
			m_clsChannel  = m_arrChannel.get(m_iSelectGroup).get(m_iSelectChild);
			m_iSelectChild = -1;
		}else{
			text.setBackgroundResource(R.drawable.list_select_bkg_icon);
		}
		text.setText(name);
		return text;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int item_count = 0;
		try {
			// itemList holds null for hosts without children; the NullPointerException is
			// swallowed, so those groups report 0.
			item_count = itemList.get(groupPosition).size();
			
		} catch (Exception e) {

		}
		return item_count;
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		TextView  textView = this.getTextView();
		
		LinearLayout ll = new LinearLayout(mContext);
		// A new row is inflated on every call, and convertView is not reused.
		ll = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.host_message, null);
		
		ll.setBackgroundResource(R.drawable.list_select_bkg_icon);
		
		TextView textView1 = (TextView)ll.findViewById(R.id.textView1);
		textView1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView1.setWidth(160);
		textView1.setTextColor(Color.BLACK);
		
		
		String name = groupList.get(groupPosition);
		textView1.setText(name);
		
		ImageView imageView = (ImageView)ll.findViewById(R.id.imageRadioboxEmpty);
		// With channels loaded the radio image is hidden, though it is still tracked and set
		// below.
		if(m_blLoadChannels){
			imageView.setVisibility(View.INVISIBLE);
		}
		index = groupPosition;
		imageViews[index] = imageView;
		
		// This is where a click made through onClick becomes the selection: the checked row, once
		// drawn, sets m_iSelectGroup.
		if (CheckGroup[groupPosition] == 1) {
			m_iSelectGroup = groupPosition;
			imageViews[groupPosition].setImageResource(R.drawable.list_radiobox_full);
		} else {
			imageViews[groupPosition].setImageResource(R.drawable.list_radiobox_empty);
		}
		return ll;
	}

    /**
     * Marks only groupPosition as checked and clears the rest. Nothing changes on screen until the
     * list redraws and getGroupView reads CheckGroup.
     */
    public void onClick(int groupPosition) {
		CheckGroup[groupPosition] = 1;
		for (int i = 0; i < this.getGroupCount(); i++) {
			if (i != groupPosition) {
				CheckGroup[i] = 0;
			}
		}
    }

	private TextView getTextView() {
		TextView textView = new TextView(mContext);
		textView.setTextSize(18);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child can be selected. The list asks this of each row it lays out, so the selection is
	 * not taken from here: the screens set it with SetSelectGroup and setM_iSelectChild.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
		
	}

	private String cutOutDivName(String name){
		// Names of 9 or more characters keep their first 7 and gain "...", so "Warehouse01"
		// becomes "Warehou...", while an 8-character name is left whole.
		if(name.length() >= 9){
			name = name.substring(0, 7) + "...";
		}
		return name;
	}
	
	private String cutOutChannelName(String name)
	{
		// Here 8 characters are kept: "Channel-10" becomes "Channel-...".
		if(name.length() >= 9){
			name = name.substring(0, 8) + "...";
		}
		return name;
	}
}
