/*
 * Backs an expandable list of flat headers, each a name added through GroupAddName, with no
 * children, because getChildrenCount returns zero for every header. Each header shows a file icon,
 * and its click handler gives that icon and every other recorded header icon the same image.
 * isChildSelectable also stores the positions it is asked about in m_iSelectGroup and
 * m_iSelectChild, and callers read or reset these through the getters and setters.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EListAdapter_Video_File extends BaseExpandableListAdapter {
	
	private Context mContext = null;
	/**
	 * Header names in display order; neither ClearGroupList nor GroupAddName notifies the list, so
	 * the caller must trigger the refresh.
	 */
	private List<String> groupList = new ArrayList<String>();
	private int m_iSelectGroup;
	/**
	 * Starts at -1 and is overwritten by isChildSelectable or setM_iSelectChild.
	 */
	private int m_iSelectChild = -1;
	/**
	 * imageViews keeps the icon view of each header by its position, the one drawn last.
	 */
	private int i = 0;
    public EListAdapter_Video_File(Context context) {
    	this.mContext = context;
    }
    
    public void ClearGroupList() {
    	groupList.clear();
    }
    
    public void GroupAddName(String _strName) {
    	groupList.add(_strName);
    }
   
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
   
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
   
    public int getGroupCount() {
        return groupList.size();
    }
   
    public int getChildrenCount(int groupPosition) {
        return 0;
    }
   
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }
   
    private Map<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	// Inflates a fresh header for each call instead of reusing convertView.
    	LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.file, null);
    	ll.setBackgroundResource(R.drawable.list_select_bkg_icon);  
    	
    	ImageView imageView = (ImageView) ll.findViewById(R.id.imageRadioboxEmpty);
    	imageView.setImageResource(R.drawable.list_video_file_s);
    	// The handler loops over imageViews when it is clicked, so it also reaches headers drawn
    	// after this one.
    	imageView.setOnClickListener(new OnClickListener() {
    	 
    	            @Override
    	            public void onClick(View v) {
    	            	ImageView imageView = (ImageView) v;
    	            	
    	        		imageView.setImageResource(R.drawable.list_video_file_s);	
    	        		for(ImageView e:imageViews.values()){
    	        			if(e!=imageView)
    	        				e.setImageResource(R.drawable.list_video_file_s);
    	        		}
    	            }
    	        });
    	imageViews.put(groupPosition, imageView);
    	
    	TextView textView = (TextView) ll.findViewById(R.id.textView1);
    	textView.setText(getGroup(groupPosition).toString());
    	return ll;
    }
   
    public Object getChild(int groupPosition, int childPosition) {
        return arms[groupPosition][childPosition];
    }
   
    public View getChildView(int groupPosition, int childPosition, boolean arg2, View arg3, ViewGroup arg4) {
    	
    	// Inflates the host layout and sets its background, binding no data to it.
    	LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.host, null);
    	ll.setBackgroundResource(R.drawable.list_select_bkg_icon); 
    	return ll;
    }
   
    private TextView getTextView() {
    	TextView textView = new TextView(mContext);
    	new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60);
    	textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    	textView.setTextColor(Color.BLACK);
    	return textView;
    }

    /**
     * Stores the asked-about position as the current selection as a side effect, then allows every
     * child to be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
		m_iSelectGroup = groupPosition;
		m_iSelectChild = childPosition;
        return true;
    }
   
    public boolean hasStableIds() {
        return false;
    }

    private String[][] arms = {};
    
	/**
	 * Return the positions stored by isChildSelectable or by the setters below.
	 */
	public int getM_iSelectGroup() {
		return m_iSelectGroup;
	}

	public void setM_iSelectGroup(int _iSelectGroup) {
		m_iSelectGroup = _iSelectGroup;
	}

	public int getM_iSelectChild() {
		return m_iSelectChild;
	}

	public void setM_iSelectChild(int _iSelectChild) {
		m_iSelectChild = _iSelectChild;
	}
}
