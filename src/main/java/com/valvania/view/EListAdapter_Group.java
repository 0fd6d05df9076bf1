/*
 * Feeds an expandable list of channel groups read through DBAccess, where each child is one
 * channel of the group shown with the name of its host. addDB fills groupList, m_arrChannel and
 * itemList index-aligned with m_arrGroup, and looks up the host of every channel as it goes. The
 * selection is recorded when the list calls isChildSelectable, and GetSelectGroup and
 * GetSelectChild read it back. DeleteChild and DeleteGroup remove rows in the database first, then
 * rebuild everything through RefreshMenu and invalidate the list.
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
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EListAdapter_Group extends BaseExpandableListAdapter {

	private Context mContext = null;
	private List<String> groupList = null;
	private List<List<List_Child_Node>> itemList = null;
	private ArrayList<cls_Group> m_arrGroup; 
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel;
	private ArrayList<ArrayList<String>> m_strHostName;
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	/**
	 * Left at 0 until isChildSelectable or SetSelectGroup sets it, so GetSelectGroup returns the
	 * first group before any selection.
	 */
	private int m_iSelectGroup;
	/**
	 * Child index written only by isChildSelectable, and paired with m_iSelectGroup in
	 * GetSelectChild.
	 */
	private int m_iSelectChannel;

	public EListAdapter_Group(Context context) {

		mContext = context;
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<List_Child_Node>>();
		m_arrGroup = new ArrayList<cls_Group>();
		mChildInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrGroup = new ArrayList<cls_Group>();
		m_arrChannel = new ArrayList<ArrayList<cls_Channel>>();
		addDB();

	}

	
	/**
	 * The lists are emptied rather than replaced because addDB appends to them. Without the
	 * clears, each refresh would duplicate every group.
	 */
	public boolean RefreshMenu(){
		this.m_arrGroup.clear();
		this.m_arrChannel.clear();	
		
		itemList.clear();
		groupList.clear();
	
		addDB();
		return true;
	}
	
	public cls_Group GetSelectGroup()
	{
		return m_arrGroup.get(m_iSelectGroup);
	}

	public void SetSelectGroup(int _iSelectGroup)
	{
		m_iSelectGroup = _iSelectGroup;
	}

	public cls_Channel GetSelectChild()
	{
		// Throws for a group with no channels, since m_arrChannel holds null for it, and also
		// throws when an index is out of range.
		return m_arrChannel.get(m_iSelectGroup).get(m_iSelectChannel);
	}
	
	public boolean DeleteChild(int _iSelectGroup,int _iSelectChild)
	{
		boolean bolResult = false;
		
		// The delete needs both the channel id and the owning group id. The adapter is rebuilt
		// only when DBAccess reports success, so on failure the lists stay as they were.
		if(DBAccess.GetInstance().DeleteOneChannel(m_arrChannel.get(_iSelectGroup).get(_iSelectChild).getChannelID(),
				m_arrGroup.get(_iSelectGroup).getGroupID())){
			this.RefreshMenu();
			notifyDataSetInvalidated();
			bolResult = true;
		}
		
		return bolResult;
	}
	
	public boolean DeleteGroup(int _iSelectGroup)
	{
		boolean bolResult = false;
	
		if(DBAccess.GetInstance().DeleteGroupByGroupID(m_arrGroup.get(_iSelectGroup).getGroupID())){
			this.RefreshMenu();
			notifyDataSetInvalidated();
			bolResult = true;
		}
		
		return bolResult;
	}

	
	/**
	 * Expects m_arrGroup to be empty on entry, as the constructor and RefreshMenu leave it.
	 */
	private void addDB(){
		DBAccess.GetInstance().GetAllGroup(m_arrGroup);
	        
		Iterator<cls_Group> itGroup = m_arrGroup.iterator();	
       
		while(itGroup.hasNext()){
			
			ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
			cls_Group TempGroup = itGroup.next();
			groupList.add(TempGroup.getGroupName());

			DBAccess.GetInstance().GetAllChannelOfGroup(TempGroup.getGroupID(),arrChannel);
			
			Iterator<cls_Channel> itChannel = arrChannel.iterator();
			
			// A group with no channels gets null in both channel lists, which getChildrenCount
			// turns into 0 children.
			if(!itChannel.hasNext())
			{

				m_arrChannel.add(null);
				itemList.add(null);
			}
			else{
				List_Child_Node Temp_Child_Node;
				List<List_Child_Node> TempItem = new ArrayList<List_Child_Node>();
				m_arrChannel.add(arrChannel);
				while(itChannel.hasNext())
				{
					Temp_Child_Node = new List_Child_Node();
					Temp_Child_Node.m_clsChannel = itChannel.next();
					Temp_Child_Node.m_clsHost = new cls_Host();
					
					// One host lookup per channel, filling the cls_Host created just above.
					DBAccess.GetInstance().GetHostInfoByID(Temp_Child_Node.m_clsChannel.getHostID(),Temp_Child_Node.m_clsHost);
					TempItem.add(Temp_Child_Node);
				}
				itemList.add(TempItem);
				
			}
        }
		
	}
	
	/**
	 * Pairs a channel with its host so a child row can show both names.
	 */
	class List_Child_Node{
		public cls_Channel m_clsChannel;
		public cls_Host m_clsHost;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList.get(groupPosition).get(childPosition).m_clsChannel.getChannelName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ExpandableListHolder holder = null;
		if (convertView == null) {
			convertView = mChildInflater.inflate(R.layout.group_channel_item,
					null);
			holder = new ExpandableListHolder();
			holder.ChannelInfo = (TextView) convertView
					.findViewById(R.id.Group_Delete_Title);
			holder.ButtonDelete = (ImageView) convertView
					.findViewById(R.id.Group_Delete_Channel);

			// The holder is stored in the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ExpandableListHolder) convertView.getTag();
		}
		String DeviceName = itemList.get(groupPosition).get(childPosition).m_clsHost.getHostName();
		String ChannelName = itemList.get(groupPosition).get(childPosition).m_clsChannel.getChannelName();
		// Both parts are cut to 4 characters: host "Camera" with channel "Front" shows as "Came...
		// -  Fron...".
		String strName = cutOutDivName(DeviceName) + "  -  " + cutOutChannelName(ChannelName);
		
		holder.ChannelInfo.setText(strName);
		

		holder.ChannelInfo.setTextSize(20);
		holder.ChannelInfo.setTextColor(Color.BLACK);
		holder.ButtonDelete.setVisibility(View.VISIBLE);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		LayoutParams.MATCH_PARENT, 60);
		convertView.setLayoutParams(lp);
		convertView.setBackgroundResource(R.drawable.list_select_bkg_icon);
		
		return convertView;
		
	}

	class ExpandableListHolder {
		TextView ChannelInfo;
		ImageView ButtonDelete;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		int item_count = 0;
		try {
			// A null entry for a group without channels throws here and is counted as 0.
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
		TextView text = null;
		if (convertView == null) {
			text = new TextView(mContext);
		} else {
			text = (TextView) convertView;
		}
		text.setBackgroundColor(Color.TRANSPARENT);
		String name = groupList.get(groupPosition);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		LayoutParams.MATCH_PARENT, 50);
		
		text.setLayoutParams(lp);
		text.setTextSize(20);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setPadding(36, 0, 0, 0);
		text.setTextColor(Color.BLACK);
		text.setText(cutOutGroupName(name));
		text.setBackgroundResource(R.drawable.list_select_bkg_icon);
		return text;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Each call records its position as the current selection, so the selection is whichever
		// child the list asked about last.
		m_iSelectGroup = groupPosition;
		m_iSelectChannel = childPosition;
		return true;

	}

	private List<Map<String, Object>> getData(String _strChildTitle) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", _strChildTitle);
		map.put("img", R.drawable.delete);
		list.add(map);
		return list;
	}

	//目的缩略名称 cls_Group
	private String cutOutGroupName(String name){
		// Group names of 9 or more characters keep 8, so "Warehouse1" becomes "Warehous...".
		if(name.length() >= 9){
			name = name.substring(0, 8) + "...";
		}
		return name;
	}
	
	private String cutOutDivName(String name){
		if(name.length() >= 5){
			name = name.substring(0, 4) + "...";
		}
		return name;
	}
	
	private String cutOutChannelName(String name)
	{
		if(name.length() >= 5){
			name = name.substring(0, 4) + "...";
		}
		return name;
	}
	
}
