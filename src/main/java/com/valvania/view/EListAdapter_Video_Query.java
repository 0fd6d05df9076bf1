/*
 * Builds an expandable list of video query conditions: group 0 is a start time, group 1 an end
 * time, group 2 the video-type buttons, and each later group is a host read from DBAccess with its
 * channels as children. addDB fills parallel host, channel and name lists, so host data sits at
 * group position minus 3. The group views for the two times store their text views, and
 * getChildView later parses that text to seed the time pickers. The channel choice is one tick in
 * checkChild, drawn through the radio images kept in lists, and callers read it back through the
 * getters and GetChannelInfo.
 */
package com.valvania.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** 
 * @Description 视频查询条件选择
 */
public class EListAdapter_Video_Query extends BaseExpandableListAdapter {

	private ArrayList<cls_Host> m_arrHost;
	/**
	 * Channel lists per host, in host order; null for a host whose channel query failed.
	 */
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel;
	/**
	 * Full group position, including the offset of 3, as recorded by isChildSelectable or
	 * setimageView.
	 */
	private int m_iSelectGroup;// 选中的父Id
	/**
	 * -1 until a child position is recorded.
	 */
	private int m_iSelectChild = -1;// 选中的子id
	private TextView m_btnVideoAll;// 视频类型:所有
	private TextView m_btnVideoTime;// 视频类型:定时
	private int m_iVideoType = 255;// 视频类型:1-手动，2-定时，3-报警，255-全部，默认为全部
	private TextView m_btnVideoAlarm;// 视频类型:报警
	private TextView m_btnVideoManual;// 视频类型:手动

	/**
	 * Host names shortened by cutOutDivName, one per host in query order.
	 */
	private List<String> groupList = null;
	/**
	 * Shortened channel names per host; null where a host has no channels or its query failed.
	 */
	private List<List<String>> itemList = null;
	private Context mContext = null;
	/**
	 * Only stored and returned here.
	 */
	private int timeCollapse = 0;
	/**
	 * Indexed by full group position, so rows 0 to 2 exist but only host rows are filled by
	 * getChildView.
	 */
	private ImageView[][] lists;// 单选按钮
	/**
	 * 1 marks the single ticked channel and 0 any other; uses the same indexing as lists.
	 */
	private int[][] checkChild;
	/**
	 * Only index 0 is filled, by getGroupView for group 0; getChildView parses it.
	 */
	private TextView[] startTime;
	/**
	 * Only index 1 is filled, by getGroupView for group 1.
	 */
	private TextView[] endTime;
	private show_Time show_TimeStart;//弹出时间对话框
	private show_Time show_TimeEnd;

	public int getTimeCollapse() {
		return timeCollapse;
	}

	public void setTimeCollapse(int timeCollapse) {
		this.timeCollapse = timeCollapse;
	}

	public EListAdapter_Video_Query(Context context) {
		mContext = context;
		// addDB must run before SizeChildArrays and before the arrays below are sized, because
		// getGroupCount reads groupList.
		addDB();

		SizeChildArrays();

		// Sized to the whole group count, but only the slots for groups 0 and 1 are used.
		startTime = new TextView[this.getGroupCount()];
		endTime = new TextView[this.getGroupCount()];
		show_TimeStart = new show_Time(mContext);
		show_TimeEnd = new show_Time(mContext);
		if (show_TimeStart != null && show_TimeEnd != null) {
			show_TimeStart.setStartTime();
			show_TimeEnd.setEndTime();
		}
	}

	/**
	 * 刷新设备列表,
	 */
	public boolean RefreshHostList() {
		// addDB replaces all four lists with new ones, so these clears only empty the old
		// instances.
		m_arrHost.clear();
		m_arrChannel.clear();

		itemList.clear();
		groupList.clear();

		addDB();
		// Rebuilds the tick and image arrays, which drops any earlier channel tick.
		SizeChildArrays();
		return true;
	}

	// Sizes the child icons and ticks to the lists addDB built.
	private void SizeChildArrays() {
		// With 2 hosts of 4 and 0 channels this gives 5 rows sized 1, 1, 0, 4 and 0.
		lists = new ImageView[this.getGroupCount()][];
		checkChild = new int[this.getGroupCount()][];
		for (int i = 0; i < this.getGroupCount(); i++) {
			lists[i] = new ImageView[this.getChildrenCount(i)];
			checkChild[i] = new int[this.getChildrenCount(i)];
		}
	}

	/**
	 * Every host gets a group name, a child list and a channel list. A host whose channel query
	 * fails gets null for both lists, so it shows no children.
	 */
	private void addDB() {// 动态加入组菜单列表框和子菜单列表框内容

		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<String>>();

		m_arrHost = new ArrayList<cls_Host>();
		m_arrChannel = new ArrayList<ArrayList<cls_Channel>>();

		// If the host query fails, every list stays empty and only the three fixed groups appear.
		if (DBAccess.GetInstance().GetAllHostInfo(m_arrHost)) {
			for (Iterator<cls_Host> it = m_arrHost.iterator(); it.hasNext();) {
				cls_Host TempHost = it.next();

				// 父菜单(设备名称)
				groupList.add(cutOutDivName(TempHost.getHostName()));

				// 子菜单(视频名称)
				List<String> TempItem = new ArrayList<String>();
				ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();

				if (DBAccess.GetInstance().GetAllChannelByHostID(
						TempHost.getHostID(), arrChannel)) {
					// Added before the names so m_arrChannel keeps one entry per host, in the same
					// order as groupList.
					m_arrChannel.add(arrChannel);

					for (Iterator<cls_Channel> itChannel = arrChannel
							.iterator(); itChannel.hasNext();) {
						cls_Channel TempChannel = itChannel
								.next();
						TempItem.add(cutOutChannelName(TempChannel.getChannelName()));
					}

					// An empty channel list still adds an empty list to m_arrChannel, but null to
					// itemList.
					if (TempItem.size() == 0)
						itemList.add(null);// 如果父菜单没有子菜单的话，设置成null
					else
						itemList.add(TempItem);
				} else {
					m_arrChannel.add(null);
					itemList.add(null);
				}

			}
		}
	}

	/**
	 * 获取group的ID
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取child的ID
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取group数量
	 */
	public int getGroupCount() {
		// The first 3 positions are the fixed start-time, end-time and video-type groups; 2 hosts
		// give 5 groups.
		return groupList.size() + 3;
	}

	/**
	 * 获取group下的child数
	 */
	public int getChildrenCount(int groupPosition) {
		// Each time group has one child, the picker; the type group has none. A host whose
		// itemList entry is null throws inside the try, which is caught, so it reports 0 children.
		int iRet = 0;
		try {
			// 开始时间与结束时间
			if (groupPosition < 2) {
				iRet = 1;
			}
			// 视频类型
			else if (groupPosition == 2) {
				iRet = 0;
			} else {
				iRet = itemList.get(groupPosition - 3).size();
			}

		} catch (Exception e) {
		}

		return iRet;
	}

	/**
	 * 获取group对应的数据
	 */
	public Object getGroup(int groupPosition) {
		// Takes a host index, not a group position; getGroupView passes groupPosition - 3.
		return groupList.get(groupPosition);
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a new row, and a host group's radio
		// images are stored again when its children are drawn.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setBackgroundResource(R.drawable.list_select_bkg_icon);

		TextView textView = getTextView();
		TextView title = getTextView();
		final ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				40, 40);

		StringBuffer starttime = null;
		StringBuffer endtime = null;
		// Both strings are built on every call, even for host groups that show neither.
		endtime = getEndTime();
		starttime = getStartTime();
		switch (groupPosition) {
		case 0:// 开始时间
			ll.setOrientation(LinearLayout.HORIZONTAL);
			imageView.setBackgroundResource(R.drawable.button_time);
			imageView.setLayoutParams(layoutParams);
			ll.addView(imageView);
			textView.setText(starttime.toString());
			title.setText(mContext.getString(R.string.start_Time));
			// getChildView reads the time back from this view, so group 0 must be drawn before its
			// child.
			startTime[groupPosition] = textView;
			ll.addView(title);
			ll.addView(textView);
			break;
		case 1:// 结束时间
			ll.setOrientation(LinearLayout.HORIZONTAL);
			imageView.setBackgroundResource(R.drawable.button_time);
			imageView.setLayoutParams(layoutParams);
			ll.addView(imageView);
			title.setText(mContext.getString(R.string.end_Time));
			textView.setText(endtime.toString());
			endTime[groupPosition] = textView;
			ll.addView(title);
			ll.addView(textView);
			break;
		case 2:// 视频类型
			ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.video_query_title, null);
			ll.setBackgroundResource(R.drawable.list_select_bkg_icong);
			m_btnVideoAll = (TextView) ll.findViewById(R.id.imageBtnAll);
			TextView textvideoall = (TextView) ll.findViewById(R.id.imageBtnAll);
			textvideoall.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each button sets its type code and swaps the highlighted backgrounds for
					// immediate feedback; the switch below draws the same state again whenever
					// this row is rebuilt.
					m_iVideoType = 255;
					m_btnVideoAll
							.setBackgroundResource(R.drawable.playback_videoall_s);
					m_btnVideoTime
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoAlarm
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoManual
							.setBackgroundResource(R.drawable.playback_videoalarm);
				}
			});
			m_btnVideoTime = (TextView) ll.findViewById(R.id.imageBtnTime);
			TextView textvideotime = (TextView) ll.findViewById(R.id.imageBtnTime);
			textvideotime.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					m_iVideoType = 2;
					m_btnVideoTime
							.setBackgroundResource(R.drawable.playback_videotime_s);
					m_btnVideoAll
							.setBackgroundResource(R.drawable.playback_videoall);
					m_btnVideoAlarm
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoManual
							.setBackgroundResource(R.drawable.playback_videoalarm);
				}
			});
			m_btnVideoAlarm = (TextView) ll.findViewById(R.id.imageBtnAlarm);
			TextView textvideoalarm = (TextView) ll.findViewById(R.id.imageBtnAlarm);
			textvideoalarm.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					m_iVideoType = 3;
					m_btnVideoAlarm
							.setBackgroundResource(R.drawable.playback_videotime_s);
					m_btnVideoAll
							.setBackgroundResource(R.drawable.playback_videoall);
					m_btnVideoTime
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoManual
							.setBackgroundResource(R.drawable.playback_videoalarm);
				}
			});
			m_btnVideoManual = (TextView) ll.findViewById(R.id.imageBtnManual);
			TextView textvideomanual = (TextView) ll.findViewById(R.id.imageBtnManual);
			textvideomanual.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					m_iVideoType = 1;
					m_btnVideoAlarm
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoAll
							.setBackgroundResource(R.drawable.playback_videoall);
					m_btnVideoTime
							.setBackgroundResource(R.drawable.playback_videotime);
					m_btnVideoManual
							.setBackgroundResource(R.drawable.playback_videoalarm_s);
				}
			});
			// The row is inflated anew on each call, so the highlight is taken from m_iVideoType
			// rather than from the old view.
			switch (m_iVideoType) {
			case 1:
				m_btnVideoAll
						.setBackgroundResource(R.drawable.playback_videoall);
				m_btnVideoTime
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoAlarm
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoManual
						.setBackgroundResource(R.drawable.playback_videoalarm_s);
				break;
			case 2:
				m_btnVideoAll
						.setBackgroundResource(R.drawable.playback_videoall);
				m_btnVideoTime
						.setBackgroundResource(R.drawable.playback_videotime_s);
				m_btnVideoAlarm
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoManual
						.setBackgroundResource(R.drawable.playback_videoalarm);
				break;
			case 3:
				m_btnVideoAll
						.setBackgroundResource(R.drawable.playback_videoall);
				m_btnVideoTime
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoAlarm
						.setBackgroundResource(R.drawable.playback_videotime_s);
				m_btnVideoManual
						.setBackgroundResource(R.drawable.playback_videoalarm);
				break;
			case 255:
				m_btnVideoAll
						.setBackgroundResource(R.drawable.playback_videoall_s);
				m_btnVideoTime
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoAlarm
						.setBackgroundResource(R.drawable.playback_videotime);
				m_btnVideoManual
						.setBackgroundResource(R.drawable.playback_videoalarm);
				break;
			}

			break;
		default:
			ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.host, null);
			ll.setBackgroundResource(R.drawable.list_select_bkg_icon);
			textView = (TextView) ll.findViewById(R.id.textView1);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.BLACK);

			textView.setWidth(160);
			// Converts the group position to a host index; group 3 shows host 0.
			textView.setText(getGroup(groupPosition - 3).toString());
			break;
		}
		return ll;
	}

	/**
	 * 获取child对应的数据
	 */
	public Object getChild(int groupPosition, int childPosition) {
		// Both indexes are into itemList, so the first one is a host index, not a group position.
		return itemList.get(groupPosition).get(childPosition);
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The inflated layout is used as it is for channel rows, but is emptied and filled with a
		// picker for the two time groups.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.camera, null);
		ll.setBackgroundResource(R.drawable.list_select_bkg_icon);

		TextView textView = null;

		String time = "";
		int year;
		int month;
		int day;
		int hour;
		int minute;
		switch (groupPosition) {
		case 0:// 开始时间
			ll.removeAllViews();
			// Expects fixed positions like "yyyy-MM-dd HH:mm": year 0-4, month 5-7, day 8-10, hour
			// 11-13, minute 14-16; shorter text throws.
			time = (String) startTime[groupPosition].getText();
			year = Integer.parseInt(time.substring(0, 4));
			month = Integer.parseInt(time.substring(5, 7));
			// The picker gets the displayed month minus one, so text month 03 is passed as 2.
			month = month - 1;
			day = Integer.parseInt(time.substring(8, 10));
			hour = Integer.parseInt(time.substring(11, 13));
			minute = Integer.parseInt(time.substring(14, 16));
			ll.addView(show_TimeStart.onCreate(year, month, day, hour, minute));
			break;
		case 1:// 结束时间
			ll.removeAllViews();
			time = (String) endTime[groupPosition].getText();
			year = Integer.parseInt(time.substring(0, 4));
			month = Integer.parseInt(time.substring(5, 7));
			month = month - 1;
			day = Integer.parseInt(time.substring(8, 10));
			hour = Integer.parseInt(time.substring(11, 13));
			minute = Integer.parseInt(time.substring(14, 16));
			ll.addView(show_TimeEnd.onCreate(year, month, day, hour, minute));
			break;

		default:
			ImageView img = (ImageView) ll
					.findViewById(R.id.imageRadioboxEmpty);
			textView = (TextView) ll.findViewById(R.id.textView1);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.BLACK);

			textView.setWidth(140);
			// Uses groupPosition - 3 as the host index, while lists and checkChild below keep the
			// full group position.
			textView.setText(getChild(groupPosition - 3, childPosition)
					.toString());

			// Stored so setimageView can redraw the tick without rebuilding the row.
			lists[groupPosition][childPosition] = img;

			if (checkChild[groupPosition][childPosition] == 1) {
				img.setImageResource(R.drawable.list_radiobox_full);
			} else {
				img.setImageResource(R.drawable.list_radiobox_empty);
			}
			break;
		}

		return ll;
	}

	private TextView getTextView() {
		TextView textView = new TextView(mContext);
		textView.setTextSize(18f);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Records whatever position the list asks about as the current selection, so every call
		// overwrites the previous one.
		m_iSelectGroup = groupPosition;
		m_iSelectChild = childPosition;
		return true;
	}

	public boolean hasStableIds() {
		return false;
	}

	public int getM_iSelectGroup() {
		return m_iSelectGroup;
	}

	public void setM_iSelectGroup(int m_iSelectGroup) {
		this.m_iSelectGroup = m_iSelectGroup;
	}

	public int getM_iSelectChild() {
		return m_iSelectChild;
	}

	public void setM_iSelectChild(int m_iSelectChild) {
		this.m_iSelectChild = m_iSelectChild;
	}

	public int[][] getCheckChild() {
		return checkChild;
	}

	public void setCheckChild(int[][] checkChild) {
		this.checkChild = checkChild;
	}

	/**
	 * Keeps a single tick: every host child is cleared, then only the given position is set.
	 * Groups 0 to 2 are skipped, so a position there, or one out of range, leaves nothing ticked.
	 * Children not yet drawn have no stored image, so only their flag changes.
	 */
	public void setimageView(int prantindex, int childindex) {
		m_iSelectGroup = prantindex;
		m_iSelectChild = childindex;
		for (int i = 3; i < this.getGroupCount(); i++) {
			for (int j = 0; j < this.getChildrenCount(i); j++) {

				checkChild[i][j] = 0;

				if (lists[i][j] != null) {
					lists[i][j].setImageResource(R.drawable.list_radiobox_empty);
				}

				if (i == prantindex && j == childindex) {
					checkChild[i][j] = 1;
					if (lists[i][j] != null) {
						lists[i][j].setImageResource(R.drawable.list_radiobox_full);
					}
				}

			}
		}
		return;
	}

	/**
	 * Returns 1, 2, 3 or 255, as set by the type buttons; 255 until one is pressed.
	 */
	public int Get_VideoType() {
		return m_iVideoType;
	}

	public String GetStartTimeStr() {
		String str = "";
		if (show_TimeStart != null) {
			// Returns the picker's own string, not the text built by getStartTime.
			str = show_TimeStart.gettime();
		}
		return str;
	}
	/**
	 * 获得开始日期
	 * @return
	 */
	public StringBuffer getStartTime() {
		String time = "";
		if (show_TimeStart != null) {
			time = show_TimeStart.gettime();
		}
		// With no picker time, the current date and time are used.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		if (time != null && !"".equals(time)) {
			year = Integer.parseInt(time.substring(0, 4));
			month = Integer.parseInt(time.substring(5, 7));
			month = month + 1;
			day = Integer.parseInt(time.substring(8, 10));
			day = day + 1;
			hour = Integer.parseInt(time.substring(11, 13));
			minute = Integer.parseInt(time.substring(14, 16));
		}
		// Months with 31 days; every other month starts at 30. The count is that of month - 1,
		// December before January.
		int iMonthBefore = (month + 10) % 12 + 1;
		int d[] = { 1, 3, 5, 7, 8, 10, 12 };
		int lday = 30;
		for (int i = 0; i < d.length; i++) {
			if (d[i] == iMonthBefore) {
				lday = 31;
			}
		}
		// The leap rule gives February 29 days when month - 1 is 2: 2024-03-01 becomes 2024-02-29
		// and 2023-03-01 becomes 2023-02-28.
		if (((year % 4) == 0 && (year % 100) != 0 || (year % 400) == 0)
				&& (month - 1) == 2) {
			lday = 29;
		} else if ((month - 1) == 2) {
			lday = 28;
		}
		// Day 1 is moved to day lday of month - 1, so the result is never a first of the month;
		// January 1 moves to December 31 of the year before.
		if (day == 1) {
			day = lday;
			month = iMonthBefore;
			if (month == 12)
				year = year - 1;
		}
		// Zero-pads to "yyyy-MM-dd HH:mm"; year 2024, month 3, day 5, 9:07 gives 2024-03-05 09:07.
		StringBuffer starttime = new StringBuffer();
		starttime.append(year + "-");
		starttime.append(month < 10 ? "0" + month : month);
		starttime.append("-");
		starttime.append(day < 10 ? "0" + day + " " : day + " ");
		starttime.append(hour < 10 ? "0" + hour + ":" : hour + ":");
		starttime.append(minute < 10 ? "0" + minute : minute);
		return starttime;
	}

	public String GetEndTimeStr() {
		String str = "";
		if (show_TimeEnd != null) {
			str = show_TimeEnd.gettime();
		}
		return str;
	}
	/**
	 * 获得结束日期
	 * @return
	 */
	public StringBuffer getEndTime() {
		// Builds the same string as getStartTime, but without moving a first of the month back.
		String time = "";
		if (show_TimeEnd != null) {
			time = show_TimeEnd.gettime();
		}
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		if (time != null && !"".equals(time)) {
			year = Integer.parseInt(time.substring(0, 4));
			month = Integer.parseInt(time.substring(5, 7));
			month = month + 1;
			day = Integer.parseInt(time.substring(8, 10));
			day = day + 1;
			hour = Integer.parseInt(time.substring(11, 13));
			minute = Integer.parseInt(time.substring(14, 16));
		}
		StringBuffer endtime = new StringBuffer();
		endtime.append(year + "-");
		endtime.append(month < 10 ? "0" + month : month);
		endtime.append("-");
		endtime.append(day < 10 ? "0" + day + " " : day + " ");
		endtime.append(hour < 10 ? "0" + hour + ":" : hour + ":");
		endtime.append(minute < 10 ? "0" + minute : minute);
		return endtime;
	}

	/**
	 * 取上一次选择的频道信息
	 * 
	 * @return
	 */
	public cls_Channel GetChannelInfo(int _iGroup, int _iChild) {
		// _iGroup is a host index, so callers pass group position minus 3. An out-of-range index
		// or a failed host's null list is caught and returns null.
		cls_Channel ChannelInfo = null;
		try {
			ChannelInfo = m_arrChannel.get(_iGroup).get(_iChild);
		} catch (Exception e) {
		}
		return ChannelInfo;
	}

	/**
	 * 获得时间之前的几天
	 * 
	 * @param date
	 * @param num
	 * @return
	 */
	public Date getbeforeTime(Date date, int num) {
		// num is added in days, so -7 goes back a week, and month or year ends are handled by
		// Calendar.
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.DATE, num);// 取时间
		return ca.getTime();
	}

	/**
	 * 将字符串日期转换成日期类型
	 * 
	 * @param dateStr
	 * @return
	 */
	public Date stringSubDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			// On a parse failure the trace is printed and null is returned.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private String cutOutDivName(String name) {
		// Names of 9 or more characters keep the first 7 plus "...", so a 9-character name becomes
		// 10 characters long.
		if (name.length() >= 9) {
			name = name.substring(0, 7) + "...";
		}
		return name;
	}
	private String cutOutChannelName(String name){
		// Keeps 6 characters rather than 7 before "..."; shorter names are returned as they are.
		if(name.length() >= 9){
			name = name.substring(0,6) + "...";
		}
		return name;
	}
}
