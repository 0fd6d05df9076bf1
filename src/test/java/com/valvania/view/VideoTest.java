/*
 * Covers the live view's channel picker and the playback query under Robolectric. Devices are
 * added through the device screens, and groups are written directly through DBAccess. The helpers
 * find rows of ExpandableListViews by flat position, tick channels, turn the time wheels, read
 * header text and read the picker's result intent.
 */
package com.valvania.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_ChannelArrayList;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {
	/** Adds a device on 127.0.0.1 through the device screens; returns its channel ids. */
	private int[] device(String name, int channels) throws Exception {
		// The ids come back in the order GetAllChannelByHostID returns them; saved must hold at
		// least channels entries or get throws.
		addDevice(name, "127.0.0.1", 3000, channels);
		cls_Host host = new cls_Host();
		DBAccess.GetInstance().GetHostInfoByName(name, host);
		ArrayList<cls_Channel> saved = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannelByHostID(host.getHostID(), saved);
		int[] ids = new int[channels];
		for (int i = 0; i < channels; i++)
			ids[i] = saved.get(i).getChannelID();
		return ids;
	}

	private static void addGroup(String name, int channelID) {
		cls_Group group = new cls_Group();
		group.setGroupName(name);
		group.setDiscription("");
		DBAccess.GetInstance().AddGroup(group);
		ArrayList<cls_Group> groups = new ArrayList<cls_Group>();
		DBAccess.GetInstance().GetAllGroup(groups);
		// The new group's id is taken from the last entry of GetAllGroup, so this relies on a new
		// group being listed last.
		DBAccess.GetInstance().AddOneChannel(channelID, groups.get(groups.size() - 1).getGroupID());
	}

	/**
	 * Only VView children that are visible count; other children of the layout are ignored.
	 */
	private static int visibleWindows(Activity live) {
		ViewGroup body = (ViewGroup) live.findViewById(R.id.Video_View_Absolute_Layout);
		int n = 0;
		for (int i = 0; i < body.getChildCount(); i++)
			if (body.getChildAt(i) instanceof VView && body.getChildAt(i).getVisibility() == View.VISIBLE)
				n++;
		return n;
	}

	/** The query panel: the first row of the playback query's list. */
	private static ExpandableListView panel(Activity query) {
		ListView list = (ListView) query.findViewById(android.R.id.list);
		// The panel is the first child of the list's first row, so that row must be attached for
		// getChildAt to find it.
		return (ExpandableListView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	private static View row(ExpandableListView list, int group, int child) {
		// The group and child pair is packed and turned into a flat position, and the list scrolls
		// there. getChildAt indexes only attached rows, so the first visible position is
		// subtracted: flat 7 with first visible 5 gives child 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.setSelection(flat);
		idle();
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// The group is expanded first, because a collapsed group's children have no flat position
		// to click.
		list.expandGroup(group);
		idle();
		View row = row(list, group, child);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
		idle();
	}

	/** Opens the start (0) or end (1) time, turns the wheels to the given time and closes it. */
	private static void setTime(ExpandableListView panel, int group, int year, int month, int day, int hour, int minute) {
		// The wheels count from zero, starting at year 2000, month 1 and day 1, so month 3 is
		// index 2. Hours and minutes are used as they are. Collapsing the group lets its header
		// show the new time.
		panel.expandGroup(group);
		idle();
		View picker = row(panel, group, 0);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 2000);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(minute);
		panel.collapseGroup(group);
		idle();
	}

	/** The time shown in the header of the start (0) or end (1) time. */
	private static String header(ExpandableListView panel, int group) {
		int flat = panel.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		ViewGroup header = (ViewGroup) panel.getChildAt(flat - panel.getFirstVisiblePosition());
		// The time text is the third child of the group's header row.
		return ((TextView) header.getChildAt(2)).getText().toString();
	}

	private static cls_Channel[] picked(Activity picker) {
		ShadowActivity shadow = shadowOf(picker);
		// The result code must be 1 before the ChannelList extra is read.
		assertEquals(1, shadow.getResultCode());
		return ((cls_ChannelArrayList) shadow.getResultIntent().getSerializableExtra("ChannelList")).getM_cls_Channel();
	}

	@Test
	public void liveViewOpensWithItsGridAndThePickerReturnsTheTickedChannels() throws Exception {
		int[] gate = device("Gate", 2);
		Show_Main_Menu menu = menu();
		addGroup("Front", gate[1]);
		Activity live = open(menu, R.string.Video_View);
		// Four windows show by default, matching the default four-way split.
		assertEquals(4, visibleWindows(live));

		click(live, R.id.btn_video_switch);
		Show_Video_Add picker = (Show_Video_Add) next();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.All_Channel);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// The group Front is listed before the device Gate, so child 1 of group 1 is Gate's second
		// channel.
		assertEquals("Front", list.getExpandableListAdapter().getGroup(0));
		assertEquals("Gate", list.getExpandableListAdapter().getGroup(1));
		clickChild(list, 1, 1);
		click(picker, R.id.btn_confirm);
		cls_Channel[] channels = picked(picker);
		assertEquals(1, channels.length);
		assertEquals(gate[1], channels[0].getChannelID());
	}

	@Test
	public void pickerTicksWholeGroupsAndDevicesAndCancelReturnsNothing() throws Exception {
		int[] gate = device("Gate", 2);
		Show_Main_Menu menu = menu();
		addGroup("Front", gate[1]);
		Activity live = open(menu, R.string.Video_View);
		click(live, R.id.btn_video_switch);
		Show_Video_Add picker = (Show_Video_Add) next();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.All_Channel);
		// Ticking the headers of group 0 and group 1 adds all their channels. Front's channel
		// comes first and then Gate's two, so gate[1] appears twice and the count is 3.
		list.getChildAt(0).findViewById(R.id.Video_Check).performClick();
		idle();
		list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1))
				- list.getFirstVisiblePosition()).findViewById(R.id.Video_Check).performClick();
		idle();
		click(picker, R.id.btn_confirm);
		cls_Channel[] channels = picked(picker);
		assertEquals(3, channels.length);
		assertEquals(gate[1], channels[0].getChannelID());
		assertEquals(gate[0], channels[1].getChannelID());
		assertEquals(gate[1], channels[2].getChannelID());

		click(live, R.id.btn_video_switch);
		picker = (Show_Video_Add) next();
		click(picker, R.id.btn_return);
		// Return gives result code 0 and an intent with no extras.
		assertEquals(0, shadowOf(picker).getResultCode());
		assertNull(shadowOf(picker).getResultIntent().getExtras());
	}

	@Test
	public void pickerHeaderClearsAGroupWhoseChannelsWereTickedOneByOne() throws Exception {
		device("Gate", 2);
		Activity live = open(menu(), R.string.Video_View);
		click(live, R.id.btn_video_switch);
		Show_Video_Add picker = (Show_Video_Add) next();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.All_Channel);
		clickChild(list, 0, 0);
		clickChild(list, 0, 1);
		// After both channels are ticked one by one, the group header's box clears them both, so
		// the result is empty.
		list.getChildAt(0).findViewById(R.id.Video_Check).performClick();
		idle();
		click(picker, R.id.btn_confirm);
		assertEquals(0, picked(picker).length);
	}

	@Test
	public void playbackQueryListsDevicesAndRefusesBadQueries() throws Exception {
		device("Gate", 2);
		Show_Main_Menu menu = menu();
		Activity query = open(menu, R.string.PlayBack);
		ExpandableListView panel = panel(query);
		EListAdapter_Video_Query adapter = (EListAdapter_Video_Query) panel.getExpandableListAdapter();
		// There are four groups: group 0 shows the device name and group 3 holds its two channels.
		// The alarm button in row 2 sets video type 3.
		assertEquals(4, adapter.getGroupCount());
		assertEquals("Gate", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(3));
		panel.getChildAt(2).findViewById(R.id.imageBtnAlarm).performClick();
		assertEquals(3, adapter.Get_VideoType());

		click(query, R.id.PlayBackQuery);
		// A query with no channel chosen is refused.
		assertEquals(text(R.string.pl_select_video_channel), toast());

		clickChild(panel, 3, 1);
		setTime(panel, 0, 2024, 3, 5, 10, 30);
		// An end earlier than the start on the same day is refused; an end more than two days
		// after the start gets the two-day toast.
		setTime(panel, 1, 2024, 3, 5, 9, 0);
		click(query, R.id.PlayBackQuery);
		assertEquals(text(R.string.Notes_Query_Error), toast());

		setTime(panel, 1, 2024, 3, 7, 10, 31);
		click(query, R.id.PlayBackQuery);
		assertEquals(text(R.string.choose_time_in_two_days), toast());
	}

	@Test
	public void timeSetOnTheWheelsIsTheQuerysStartAndEnd() throws Exception {
		device("Gate", 1);
		Show_Main_Menu menu = menu();
		Activity query = open(menu, R.string.PlayBack);
		ExpandableListView panel = panel(query);
		setTime(panel, 0, 2024, 3, 5, 10, 30);
		setTime(panel, 1, 2024, 3, 5, 13, 15);
		assertEquals("2024-03-05 10:30", header(panel, 0));
		assertEquals("2024-03-05 13:15", header(panel, 1));
		clickChild(panel, 3, 0);
		click(query, R.id.PlayBackQuery);
		ExpandableListView files = (ExpandableListView) query.findViewById(R.id.file_name);
		// waitFor holds until the three result groups are present. They are hour-long spans from
		// the start, with the last span cut off at the end time.
		waitFor(() -> files.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("2024-03-05 10:30:00~2024-03-05 11:30:00", files.getExpandableListAdapter().getGroup(0));
		assertEquals("2024-03-05 12:30:00~2024-03-05 13:15:00", files.getExpandableListAdapter().getGroup(2));
		click(query, R.id.menuButton);
	}

	@Test
	public void aStartOnTheFirstOfAMonthIsShownAsTheLastDayBeforeItAndQueried() throws Exception {
		device("Gate", 1);
		Activity query = open(menu(), R.string.PlayBack);
		ExpandableListView panel = panel(query);
		setTime(panel, 0, 2024, 1, 1, 0, 0);
		// The header of a start on the first of a month shows the last day of the month before.
		assertEquals("2023-12-31 00:00", header(panel, 0));
		setTime(panel, 0, 2024, 9, 1, 0, 0);
		setTime(panel, 1, 2024, 9, 1, 12, 0);
		assertEquals("2024-08-31 00:00", header(panel, 0));
		clickChild(panel, 3, 0);
		click(query, R.id.PlayBackQuery);
		ExpandableListView files = (ExpandableListView) query.findViewById(R.id.file_name);
		// The query still counts from the wheel's own day, so midnight to noon gives twelve
		// hour-long groups.
		waitFor(() -> files.getExpandableListAdapter().getGroupCount() == 12);
		click(query, R.id.menuButton);
	}
}
