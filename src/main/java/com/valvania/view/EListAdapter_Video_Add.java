/*
 * Builds a two-level checklist for an expandable list: the headers are the database's groups
 * followed by its hosts, and each header's children are that group's or that host's channels.
 * addDB fills parallel lists in that order, with display names in groupList and itemList and
 * channel objects in m_arrChannel_Group and then m_arrChannel_Host. The constructor sizes the tick
 * arrays from those counts, so the data must be loaded before any view is drawn. Header and child
 * views record their check icons in imageViews and lists, and the header click handler,
 * onChildClick and isGroupStatus keep CheckChild, CheckGroup and those icons in step.
 * GetChannelInfoList turns the ticked cells back into channel objects.
 */
package com.valvania.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Channel_Host;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EListAdapter_Video_Add extends BaseExpandableListAdapter  {
	
	private Context mContext = null;
	
	/**
	 * List that the header click handler expands after it toggles a group.
	 */
	private ExpandableListViewEx Video_List = null;
	/**
	 * Header labels in display order: every group name, then every host name, each shortened by
	 * cutOutDivName.
	 */
	private List<String> groupList = null;
	/**
	 * Child labels, one entry per header in the same order; the entry is null for a header with no
	 * channels, and getChildrenCount reports that as zero.
	 */
	private List<List<String>> itemList = null;
	
	/** Array Group of Channel */
	private ArrayList<cls_Group> m_arrGroup;
	/** Array Host of Channel */
	private ArrayList<cls_Host> m_arrHost;
	/** Array Channel of Host */
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel_Host;
	/** Array Channel of Group */
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel_Group;
	/** Array Channel to Host */
	private ArrayList<cls_Channel_Host> m_arrChannelToHost;
	/**
	 * Channel-to-host links keyed by the channel ID written as a decimal string; getChildView only
	 * checks whether a key is present.
	 */
	private Map<String, cls_Channel_Host> m_mapChannelToHost;
	
	private int m_iSelectGroup;
	
	private LayoutInflater mChildInflater;
	/**
	 * Holds the three child-row views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ExpandableListHolder  
     {  
         TextView ChannelInfo;  
         ImageView ChannelIcon;  
         ImageView ChannelCheck;
     }  
	
	/**
	 * Maps a flat header position back to a channel object, splitting at the group count. With 3
	 * groups, header 4 and child 2 read m_arrChannel_Host.get(1).get(2). Any failed lookup is
	 * swallowed and the method returns null.
	 */
	public cls_Channel GetChannelInfo(int _iGroup, int _iChild) {
		cls_Channel channel = null;
		int iHostNo;
		int iGroupCount = m_arrGroup.size();
		try {
			// positions after the groups belong to hosts
			iHostNo = _iGroup + 1 - iGroupCount;
			// iHostNo > 0 exactly when _iGroup >= number of groups, so rows below that count read
			// group channels and the rest read host channels.
			if (iHostNo > 0) {
				channel = m_arrChannel_Host.get(_iGroup - m_arrGroup.size()).get(_iChild);
			} else {
				channel = m_arrChannel_Group.get(_iGroup).get(_iChild);
			}
		} catch (Exception e) {
		}
		return channel;
	}
	
	/**
	 * Walks headers and children in display order and collects the channel of each ticked cell, so
	 * the result follows the list's order; nothing ticked gives an empty array.
	 */
	public cls_Channel[] GetChannelInfoList() {
		List<cls_Channel> TempArray = new ArrayList<cls_Channel>();
		int i;
		int j;
		for (i = 0; i < getGroupCount(); i++) {
			for (j = 0; j < getChildrenCount(i); j++) {
				if (CheckChild[i][j] == 1) {
					TempArray.add(GetChannelInfo(i, j));
				}
			}
		}
		cls_Channel[] cls_Channels = new cls_Channel[TempArray.size()];
		for (i = 0; i < TempArray.size(); i++) {
			cls_Channels[i] = TempArray.get(i);
		}
		return cls_Channels;
	}
	
	/**
	 * Data is loaded first because every tick and icon array below is sized from getGroupCount and
	 * getChildrenCount; a header with no channels gets zero-length rows.
	 */
	public EListAdapter_Video_Add(Context context, ExpandableListViewEx Video_List) {
		this.mContext = context;
		this.Video_List  = Video_List;
		mChildInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		addDB();
		
		// lists holds the check icon last bound to each child cell and is filled in by
		// getChildView.
		lists = new ImageView[getGroupCount()][];
		for(int i = 0;i<getGroupCount();i++){
			lists[i]=new ImageView[getChildrenCount(i)];
		}
		
		imageViews = new ImageView[getGroupCount()];
		// CheckGroup and CheckChild start at 0, so nothing is ticked at first.
		CheckGroup = new int[getGroupCount()];
		CheckChild = new int[getGroupCount()][];
		for(int i = 0;i<getGroupCount();i++){
			CheckChild[i] = new int[getChildrenCount(i)];
		}
	}
	
	/**
	 * Hosts are read only when the group query succeeds, and channel-to-host links only when the
	 * host query succeeds; if GetAllGroup fails, every list stays empty. Each channel list is
	 * appended before the empty check, so header indexes stay aligned across groupList, itemList
	 * and the channel lists.
	 */
	private void addDB(){
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<String>>();
		
		m_arrHost = new ArrayList<cls_Host>();
		m_arrChannel_Host = new ArrayList<ArrayList<cls_Channel>>();
		m_arrGroup = new ArrayList<cls_Group>();
		m_arrChannel_Group = new ArrayList<ArrayList<cls_Channel>>();
		m_arrChannelToHost = new ArrayList<cls_Channel_Host>();
		m_mapChannelToHost = new HashMap<String, cls_Channel_Host>();
		
		String TempGroupName;
		String TempHostName;
		String TempChannelName;
		
		if (DBAccess.GetInstance().GetAllGroup(m_arrGroup)) {
			Iterator<cls_Group> itGroup = m_arrGroup.iterator();
			while (itGroup.hasNext()) {
				cls_Group TempGroup = itGroup.next();
				TempGroupName = cutOutDivName(TempGroup.getGroupName());
				groupList.add(TempGroupName);
				List<String> TempItemGroup = new ArrayList<String>();
				ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
				DBAccess.GetInstance().GetAllChannelOfGroup(TempGroup.getGroupID(), arrChannel);
				m_arrChannel_Group.add(arrChannel);
				Iterator<cls_Channel> itChannel = arrChannel.iterator();
				// An empty channel list adds a null child entry and skips ahead, but the header
				// still appears.
				if(itChannel.hasNext()) {
				} else {
					itemList.add(null);
					continue;
				}
				while (itChannel.hasNext()) {
					cls_Channel TempChannel = itChannel.next();
					// Group channel names are stored as they are; getChildView may shorten them
					// when they are shown.
					TempChannelName = TempChannel.getChannelName();
					TempItemGroup.add(TempChannelName);
				}
				itemList.add(TempItemGroup);
			}
		
			if (DBAccess.GetInstance().GetAllHostInfo(m_arrHost)) {
				Iterator<cls_Host> itHost = m_arrHost.iterator();
				while (itHost.hasNext()) {
					cls_Host TempHost = itHost.next();
					TempHostName = cutOutDivName(TempHost.getHostName());
					groupList.add(TempHostName);
					List<String> TempItemHost = new ArrayList<String>();
					ArrayList<cls_Channel> arrChannelHost = new ArrayList<cls_Channel>();
					DBAccess.GetInstance().GetAllChannelByHostID(TempHost.getHostID(), arrChannelHost);
					m_arrChannel_Host.add(arrChannelHost);
					Iterator<cls_Channel> itChannel = arrChannelHost.iterator();
					if(itChannel.hasNext()) {
					} else {
						itemList.add(null);
						continue;
					}
					while (itChannel.hasNext()) {
						cls_Channel TempChannel = itChannel.next();
						// Host channel names are shortened here at load time, unlike group channel
						// names.
						TempChannelName = cutOutChannelName(TempChannel.getChannelName());
						TempItemHost.add(TempChannelName);
					}
					itemList.add(TempItemHost);
				}
			
				ArrayList<cls_Channel_Host> arrChannelToHost = new ArrayList<cls_Channel_Host>();
				if (DBAccess.GetInstance().GetChannelToHost(arrChannelToHost)) {
					Iterator<cls_Channel_Host> itChannelToHost = arrChannelToHost.iterator();
					while (itChannelToHost.hasNext()) {
						cls_Channel_Host TempChannelToHost = itChannelToHost.next();
						// A later link with the same channel ID replaces the earlier one.
						m_mapChannelToHost.put(TempChannelToHost.getChannelID()+"", TempChannelToHost);
					}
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
	
	/**
	 * Tick state per cell, indexed like itemList: 1 means ticked and 0 means not.
	 */
	private int[][] CheckChild;
	private ImageView[][] lists;
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,  
                View convertView, ViewGroup parent) {
		String TempName = itemList.get(groupPosition).get(childPosition);
		String strName = TempName;
		
		// Same split as GetChannelInfo: positions at or past the group count are hosts.
		int iHostNo = groupPosition + 1 - m_arrGroup.size();
		if (iHostNo > 0) {
			try {
				cls_Channel TempChannel = m_arrChannel_Host.get(groupPosition-m_arrGroup.size()).get(childPosition);
				int iChannelID = TempChannel.getChannelID();
				cls_Channel_Host TempChannelToHost = m_mapChannelToHost.get(iChannelID+"");
				// Names are trimmed only for channels that have a host mapping; any other channel
				// is shown with its name as stored.
				if(TempChannelToHost!=null) {
					strName = cutOutChannelName(TempName);
				}
			} catch (Exception e) {
    		}
		} else {
			try {
				cls_Channel TempChannel = m_arrChannel_Group.get(groupPosition).get(childPosition);
				int iChannelID = TempChannel.getChannelID();
				cls_Channel_Host TempChannelToHost = m_mapChannelToHost.get(iChannelID+"");
				if(TempChannelToHost!=null) {
					strName = cutOutChannelName(TempName);
				}
        	} catch (Exception e) {
        	}
        }
		
		ExpandableListHolder holder;
		if (convertView == null) {  
            convertView = mChildInflater.inflate(R.layout.video_add_item, null);  
               
            holder = new ExpandableListHolder();              
            holder.ChannelInfo = (TextView) convertView.findViewById(R.id.Video_Add_Title );  
            holder.ChannelIcon = (ImageView) convertView.findViewById(R.id.Video_Add_Icon);  
            holder.ChannelCheck = (ImageView) convertView.findViewById(R.id.Video_Check);
            convertView.setTag(holder);  
              
        } else {
            holder = (ExpandableListHolder) convertView.getTag();              
        }  
		
        // Records this row's icon under its cell, so header clicks and onChildClick can repaint it
        // without a rebind.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.Video_Check);
        lists[groupPosition][childPosition] = imageView;
        
        // The icon is redrawn from CheckChild on every bind, because a recycled row may still show
        // another cell's image.
        if(CheckChild[groupPosition][childPosition]==1) {
        	imageView.setImageResource(R.drawable.list_box_full);
        }else {
        	imageView.setImageResource(R.drawable.list_box_empty);
        }
        
				
		holder.ChannelInfo.setText(strName);
        holder.ChannelInfo.setTextSize(20);  
        holder.ChannelInfo.setTextColor(Color.BLACK); 
              
        // Each row is forced to full width and a height of 60 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 60);   
        convertView.setLayoutParams(lp);        
        
        convertView.setBackgroundResource(R.drawable.list_select_bkg_icon);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null itemList entry or a bad position makes size() throw, and that is reported as zero
		// children.
		int iRet;
		try {
			iRet = itemList.get(groupPosition).size();
		} catch (Exception e) {
			iRet = 0;
		}
		return iRet;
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

	private ImageView[] imageViews;
	private int[] CheckGroup;
	/**
	 * Header check handler: a full group (CheckGroup 1) is cleared, and an empty or half group is
	 * ticked in full. CheckChild is updated for every child, but a child icon is repainted only
	 * where a view has been recorded. The group is then expanded so that its children show.
	 */
	class Group_CheckBox_Click implements OnClickListener {
		
		private int groupPosition;
		private ExpandableListViewEx Video_List;
		
		private Group_CheckBox_Click(int groupPosition, ExpandableListViewEx _Video_List) {
			this.groupPosition = groupPosition;
			this.Video_List = _Video_List;
		}

		public int getGroupPosition() {
			return this.groupPosition;
		}

		public void setGroupPosition(int groupPosition) {
			this.groupPosition = groupPosition;
			this.Video_List = Video_List;
		}
		
		@Override
		public void onClick(View view) {
			ImageView imageView = (ImageView) view;
			
			if(CheckGroup[groupPosition]==1){
				CheckGroup[groupPosition] = 0;
				imageView.setImageResource(R.drawable.list_box_empty);
				for(int i = 0;i<getChildrenCount(groupPosition);i++){
					if(lists[groupPosition][i]!=null)
						lists[groupPosition][i].setImageResource(R.drawable.list_box_empty);
					CheckChild[groupPosition][i]=0;
				}
			}else{
				CheckGroup[groupPosition] = 1;
				imageView.setImageResource(R.drawable.list_box_full);
				for(int i = 0;i<getChildrenCount(groupPosition);i++){
					if(lists[groupPosition][i]!=null)
						lists[groupPosition][i].setImageResource(R.drawable.list_box_full);
					CheckChild[groupPosition][i]=1;
				}
			}
						
			Video_List.expandGroup(groupPosition);
		}
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup parent) {
		// A new header is inflated on every call, reusing the child row layout with its leading
		// icon hidden.
		LinearLayout ll = (LinearLayout) mChildInflater.inflate(R.layout.video_add_item, null);
		ll.setBackgroundResource(R.drawable.list_select_bkg_icon);  
        TextView text = (TextView) ll.findViewById(R.id.Video_Add_Title);
        text.setBackgroundColor(Color.TRANSPARENT);
        
        String name = groupList.get(groupPosition);
               
        text.setTextSize(20); 
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); 
        text.setTextColor(Color.BLACK);		
        
        text.setText(name);
        
        ImageView imageView = (ImageView) ll.findViewById(R.id.Video_Add_Icon);
        imageView.setVisibility(View.INVISIBLE);
        
        ImageView imageView1 = (ImageView) ll.findViewById(R.id.Video_Check);
        // The header's check icon must be recorded before the isGroupStatus call below, which
        // repaints it through imageViews.
        imageViews[groupPosition] = imageView1;
        imageView1.setOnClickListener(new Group_CheckBox_Click(groupPosition, Video_List));
        
        isGroupStatus(groupPosition);
        
		return ll;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Toggles one cell and then refreshes the header box; the cell's icon must already have been
	 * recorded by getChildView, because lists entries start as null.
	 */
	public void onChildClick(int groupPosition, int childPosition) {
		
		if(CheckChild[groupPosition][childPosition]==1){
			lists[groupPosition][childPosition].setImageResource(R.drawable.list_box_empty);
			CheckChild[groupPosition][childPosition] = 0;
		}else{
			lists[groupPosition][childPosition].setImageResource(R.drawable.list_box_full);
			CheckChild[groupPosition][childPosition] = 1;
		}

		isGroupStatus(groupPosition);
	}
		
	/**
	 * Sets the header box to full when every child is ticked, half when some are, and empty
	 * otherwise, or when the group has no children. CheckGroup follows: 1 only when full, so the
	 * header's next click clears a full group and ticks any other.
	 */
	public void isGroupStatus(int groupPosition){
		int j = 0;
		for(int i = 0;i<getChildrenCount(groupPosition);i++){
			if(CheckChild[groupPosition][i]==1)
				j++;
		}
		
		CheckGroup[groupPosition] = 0;
		if(j==getChildrenCount(groupPosition)&&getChildrenCount(groupPosition)!=0){
			CheckGroup[groupPosition] = 1;
			imageViews[groupPosition].setImageResource(R.drawable.list_box_full);
		}else if(j>0){
			imageViews[groupPosition].setImageResource(R.drawable.list_box_half);
		}else{
			imageViews[groupPosition].setImageResource(R.drawable.list_box_empty);
		}
	}

	/**
	 * Names of 9 or more characters keep their first 8 and gain "...", so "Channel01" becomes
	 * "Channel0..."; names of 8 or fewer pass unchanged.
	 */
	private String cutOutDivName(String Name) {
		if (Name.length() >= 9) {
			Name = Name.substring(0, 8) + "...";
		}
		return Name;
	}
	
	/**
	 * Same 8-character cut as cutOutDivName, applied to channel labels.
	 */
	private String cutOutChannelName(String Name) {
		if (Name.length() >= 9) {
			Name = Name.substring(0, 8) + "...";
		}
		return Name;
	}

	/**
	 * Returns the live array, so a caller's writes change the ticks directly.
	 */
	public int[][] getCheckChild() {
		return this.CheckChild;
	}

	/**
	 * Copies values into the existing arrays row by row. The source needs at least getGroupCount
	 * rows, and no row may be longer than that header's child count. Icons are not repainted here
	 * and only follow on the next bind.
	 */
	public void setCheckChild(int[][] checkChild) {
		for (int i = 0; i < getGroupCount(); i++) {
			for (int j = 0; j < checkChild[i].length; j++) { 
				this.CheckChild[i][j] = checkChild[i][j];
			}
        }
	}

}
