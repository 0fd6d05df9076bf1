/*
 * Exercises the device, channel and group management screens end to end. Each test fills forms
 * through their fields, presses save, and checks the toast and what DBAccess stored. A finished
 * form's result is handed back to the list screen by returnTo, after which the list's adapter is
 * read again. save() covers the refusal path: it expects a toast and the form still open. Row taps
 * go through tap(), and a flat row number counts device or group rows plus the shown channel rows
 * of each expanded one.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices, channels and groups, through the management screens. */
public class ManageTest extends AppTest {
	// ---- devices ----

	@Test
	public void addingADeviceListsItWithItsChannels() throws Exception {
		Show_Device_Management devices = addDevice("Gate", "127.0.0.1", 3000, 3);
		assertEquals("Gate", list(devices, R.id.Host_menu).getGroup(0));
		ArrayList<cls_Channel> channels = channels("Gate");
		assertEquals(3, channels.size());
		for (int i = 0; i < 3; i++) {
			// Default names use the channel's 1-based number, while channel numbers are stored
			// from 0.
			assertEquals(text(R.string.New_Channel_Name) + (i + 1), channels.get(i).getChannelName());
			assertEquals(i, channels.get(i).getChannelNo());
		}
	}

	@Test
	public void deviceFormRefusesBadNamesAddressesAndChannelCounts() throws Exception {
		Show_Device_Management devices = addDevice("Gate", "127.0.0.1", 3000, 1);
		click(devices, R.id.Add_Device_Button);
		Activity form = next();
		// Each refusal passes the checks before it, so the order matters; a blank name counts as
		// empty.
		save(form, R.string.Notes_Device_Modify_DeviceName_Empty, R.id.Modify_Device_Name, "  ");
		save(form, R.string.Notes_Device_Modify_DeviceName_Exist, R.id.Modify_Device_Name, "Gate");
		// A name that passes exposes the next check, the empty IP.
		save(form, R.string.Notes_Device_Modify_ConnectIP_Empty, R.id.Modify_Device_Name, "Yard");
		save(form, R.string.Notes_Device_Modify_ConnectIP_Illegal, R.id.Modify_Device_IP, "127.0.0.256");
		// Host names are refused in this connect type; the IP must be dotted numbers, and 256 is
		// out of range.
		save(form, R.string.Notes_Device_Modify_ConnectIP_Illegal, R.id.Modify_Device_IP, "localhost");
		type(form, R.id.Modify_Device_Port, "3000");
		// Refused because Gate already uses the same IP and port; port 3001 then clears the clash.
		save(form, R.string.Notes_Device_Modify_ConnectIP_Exist, R.id.Modify_Device_IP, "127.0.0.1");
		type(form, R.id.Modify_Device_Port, "3001");
		// Channel counts outside 1 to 64 are refused: 0 and 65 fail, 64 is accepted.
		save(form, R.string.Notes_Device_Modify_ChannelNum_Illegal, R.id.Modify_Device_ChannelNum, "0");
		save(form, R.string.Notes_Device_Modify_ChannelNum_Illegal, R.id.Modify_Device_ChannelNum, "65");
		type(form, R.id.Modify_Device_ChannelNum, "64");
		click(form, R.id.Device_Modify_Save);
		assertTrue(form.isFinishing());
		assertEquals(64, channels("Yard").size());
	}

	@Test
	public void serverAndDomainDevicesFollowTheirIdAndDomainRules() throws Exception {
		Activity devices = open(menu(), R.string.Device_Commend);
		click(devices, R.id.Add_Device_Button);
		Activity form = next();
		// Connect type 1 shows the device ID row that the next checks use.
		connectType(form, 1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.LinearLayout_Device_ID).getVisibility());
		save(form, R.string.Notes_Device_Modify_DeviceID_Empty, R.id.Modify_Device_Name, "Relay");
		save(form, R.string.Notes_Device_Modify_DeviceID_WRONG, R.id.Modify_Device_ID, "ID0010020030040050060022");
		// The ID is accepted in lower case and stored in upper case.
		type(form, R.id.Modify_Device_ID, "id0010020030040050060021");
		// Type 1 accepts a host name in the IP field.
		type(form, R.id.Modify_Device_IP, "localhost");
		click(form, R.id.Device_Modify_Save);
		assertTrue(form.isFinishing());
		cls_Host relay = host("Relay");
		assertEquals(1, relay.getConnectTypeID());
		assertEquals("ID0010020030040050060021", relay.getDeviceID());
		assertEquals("localhost", relay.getConnectIP());
		// The stored port is 6004 though no port was typed.
		assertEquals(6004, relay.getConnectPort());

		click(devices, R.id.Add_Device_Button);
		form = next();
		connectType(form, 1);
		type(form, R.id.Modify_Device_Name, "Yard");
		save(form, R.string.Notes_Device_Modify_DeviceID_EXIST, R.id.Modify_Device_ID, "ID0010020030040050060021");
		// The ID is cleared before switching to type 2.
		type(form, R.id.Modify_Device_ID, "");
		connectType(form, 2);
		save(form, R.string.Notes_Device_Modify_DomainName_Empty, R.id.Modify_Device_DOMAIN, "");
		save(form, R.string.Notes_Device_Modify_DomainName_Ill, R.id.Modify_Device_DOMAIN, "local host");
		type(form, R.id.Modify_Device_DOMAIN, "localhost");
		click(form, R.id.Device_Modify_Save);
		assertTrue(form.isFinishing());
		cls_Host yard = host("Yard");
		assertEquals(2, yard.getConnectTypeID());
		assertEquals("localhost", yard.getDomainName());
		// A type 2 device stores an empty IP and keeps the name in the domain field.
		assertEquals("", yard.getConnectIP());
	}

	@Test
	public void editingADeviceOpensItsFormFilledAndSavesTheChanges() throws Exception {
		// Yard is added first, so Gate is row 1 while both are collapsed.
		addDevice("Yard", "127.0.0.1", 3001, 1);
		Show_Device_Management devices = addDevice("Gate", "127.0.0.1", 3000, 2);
		ExpandableListView list = (ExpandableListView) devices.findViewById(R.id.Host_menu);
		tap(list, 1);
		click(devices, R.id.Modify_Device_Button);
		Activity form = next();
		assertEquals("Gate", text(form, R.id.Modify_Device_Name));
		assertEquals("127.0.0.1", text(form, R.id.Modify_Device_IP));
		assertEquals("3000", text(form, R.id.Modify_Device_Port));
		assertEquals("2", text(form, R.id.Modify_Device_ChannelNum));
		// The channel count is read-only when editing.
		assertFalse(form.findViewById(R.id.Modify_Device_ChannelNum).isEnabled());

		save(form, R.string.Notes_Device_Modify_DeviceName_Exist, R.id.Modify_Device_Name, "Yard");
		type(form, R.id.Modify_Device_Name, "Door");
		type(form, R.id.Modify_Device_Port, "3002");
		click(form, R.id.Device_Modify_Save);
		assertTrue(form.isFinishing());
		returnTo(devices, form);
		// The renamed device keeps its row.
		assertEquals("Door", list.getExpandableListAdapter().getGroup(1));
		assertEquals(3002, host("Door").getConnectPort());
		assertEquals(2, channels("Door").size());
	}

	@Test
	public void deletingADeviceAfterConfirmingRemovesItsChannelsAndGroupLinks() throws Exception {
		Show_Device_Management devices = addDevice("Gate", "127.0.0.1", 3000, 2);
		Activity groups = open(menu(), R.string.Group_Setting);
		addGroup(groups, "Hall");
		// Puts Gate's first channel into Hall.
		addChannel(groups, 0, 0, 0);
		int hallID = groups().get(0).getGroupID();
		int first = channels("Gate").get(0).getChannelID();
		// Both buttons refuse with the same toast while no device is selected.
		click(devices, R.id.Delete_Device_Button);
		assertEquals(text(R.string.Notes_Device_No_Select), toast());
		click(devices, R.id.Modify_Device_Button);
		assertEquals(text(R.string.Notes_Device_No_Select), toast());

		tap((ExpandableListView) devices.findViewById(R.id.Host_menu), 0);
		click(devices, R.id.Delete_Device_Button);
		assertEquals(text(R.string.Notes_Delte_Select_Item), shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list(devices, R.id.Host_menu).getGroupCount());
		click(devices, R.id.Delete_Device_Button);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.Notes_Delte_Succeed), toast());
		assertEquals(0, list(devices, R.id.Host_menu).getGroupCount());
		ArrayList<cls_Channel> left = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(left);
		assertEquals(0, left.size());
		// Uses the channel ID noted before the delete, since the channel rows are gone by now.
		assertEquals(1, DBAccess.GetInstance().SelectOneChannel(first, hallID));

		click(devices, R.id.Delete_Device_Button);
		// With no devices left, the toast differs from the no-selection one.
		assertEquals(text(R.string.Notes_Device_No_Device), toast());
	}

	// ---- channels ----

	@Test
	public void editingAChannelSavesItsNameAddressProtocolAndPort() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		Activity screen = open(menu(), R.string.Channel_Config);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.Channel_Host_menu);
		tap(list, 0);
		// Row 0 opens Gate, so row 1 is its first channel and row 2 its second.
		tap(list, 2);
		click(screen, R.id.Channel_Modify_Button);
		Activity form = next();
		assertEquals("Channel2", text(form, R.id.Modif_Channel_Name));
		// A new channel's address field starts at 1.
		assertEquals("1", text(form, R.id.Modif_Device_ID));
		assertEquals(0, spinner(form, R.id.Modif_Procol_Type).getSelectedItemPosition());
		assertEquals("9600", spinner(form, R.id.Modif_Com_Rate).getSelectedItem());
		assertEquals("Com2", spinner(form, R.id.Modif_Com_Port).getSelectedItem());
		// A bad character pasted or typed is dropped alone.
		type(form, R.id.Modif_Device_ID, "7b");
		assertEquals("7", text(form, R.id.Modif_Device_ID));
		((TextView) form.findViewById(R.id.Modif_Channel_Name)).getEditableText().insert(4, "$");
		assertEquals("Channel2", text(form, R.id.Modif_Channel_Name));

		type(form, R.id.Modif_Channel_Name, "Door");
		type(form, R.id.Modif_Device_ID, "7");
		select(form, R.id.Modif_Procol_Type, 2);
		select(form, R.id.Modif_Com_Rate, 1);
		select(form, R.id.Modif_Com_Port, 0);
		click(form, R.id.Modif_Save);
		assertEquals(text(R.string.Notes_Save_Succeed), toast());
		assertTrue(form.isFinishing());
		returnTo(screen, form);
		assertEquals("Door", list.getExpandableListAdapter().getChild(0, 1));
		cls_Channel door = channels("Gate").get(1);
		assertEquals(7, door.getControlAddress());
		// The fixed code stored for protocol position 2.
		assertEquals(0x97, door.getPTZType());
		// The text of rate position 1 is kept as the protocol string.
		assertEquals("2400", door.getProtocol());
		assertEquals(0, door.getComNumber());
	}

	@Test
	public void channelNameMustBeFilledAndFreeOnItsDevice() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 3);
		addDevice("Yard", "127.0.0.1", 3001, 1);
		Activity screen = open(menu(), R.string.Channel_Config);
		click(screen, R.id.Channel_Modify_Button);
		assertEquals(text(R.string.Notes_Channel_Config_No_Channel_Selected), toast());

		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.Channel_Host_menu);
		tap(list, 0);
		tap(list, 2);
		click(screen, R.id.Channel_Modify_Button);
		Activity form = next();
		// A single space counts as no name.
		save(form, R.string.Notes_ChannelName_Not_Empty, R.id.Modif_Channel_Name, " ");
		// Channel3 is already used on the same device.
		save(form, R.string.Notes_Channel_exist, R.id.Modif_Channel_Name, "Channel3");
		// Differs from Channel2 only in case, and is accepted.
		type(form, R.id.Modif_Channel_Name, "CHANNEL2");
		click(form, R.id.Modif_Save);
		assertTrue(form.isFinishing());
		returnTo(screen, form);

		// Yard's only channel may take a name that Gate uses.
		tap(list, 4);
		tap(list, 2);
		click(screen, R.id.Channel_Modify_Button);
		form = next();
		type(form, R.id.Modif_Channel_Name, "Channel3");
		click(form, R.id.Modif_Save);
		assertTrue(form.isFinishing());
		assertEquals("Channel3", channels("Yard").get(0).getChannelName());
		assertEquals("CHANNEL2", channels("Gate").get(1).getChannelName());
	}

	// ---- groups ----

	@Test
	public void addingAGroupListsIt() throws Exception {
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		assertEquals(text(R.string.Notes_Group_Add_AddSucceed), toast());
		assertEquals("Hall", list(screen, R.id.Group_Menu).getGroup(0));
	}

	@Test
	public void groupNameMustBeFilledAndFree() throws Exception {
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		click(screen, R.id.Group_Add);
		Activity form = next();
		save(form, R.string.Notes_Group_Add_GroupName_Empty, R.id.Add_Group_Name, " ");
		save(form, R.string.Notes_Group_Add_GroupName_exist, R.id.Add_Group_Name, "Hall");
		// Neither refused save added a group.
		assertEquals(1, groups().size());
		type(form, R.id.Add_Group_Name, "Ha$ll");
		// The $ is dropped as it is typed.
		assertEquals("Hall", text(form, R.id.Add_Group_Name));
	}

	@Test
	public void addingAChannelToAGroupThroughThePicker() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		// Clears the toast from adding the group, so the next check sees the one from adding the
		// channel.
		ShadowToast.reset();
		addChannel(screen, 0, 0, 1);
		assertEquals(text(R.string.Notes_Group_Add_AddSucceed), toast());
		assertEquals("Channel2", list(screen, R.id.Group_Menu).getChild(0, 0));
		ArrayList<cls_Channel> inHall = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannelOfGroup(groups().get(0).getGroupID(), inHall);
		assertEquals("Channel2", inHall.get(0).getChannelName());
	}

	@Test
	public void addingAChannelNeedsAGroupAndAPickAndSkipsOneAlreadyIn() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		click(screen, R.id.Group_Add_Channel);
		assertEquals(text(R.string.Notes_Channel_Config_No_Group_Selected), toast());

		tap((ExpandableListView) screen.findViewById(R.id.Group_Menu), 0);
		click(screen, R.id.Group_Add_Channel);
		Activity picker = next();
		click(picker, R.id.Group_Add_Channel_Save);
		assertEquals(text(R.string.Notes_Channel_Config_No_Channel_Selected), toast());
		// With nothing picked the picker stays open.
		assertFalse(picker.isFinishing());

		addChannel(screen, 0, 0, 0);
		// The second add of the same channel is refused, and the group still holds one channel.
		addChannel(screen, 0, 0, 0);
		assertEquals(text(R.string.Notes_Group_Channel_Add_Exist), toast());
		assertEquals(1, list(screen, R.id.Group_Menu).getChildrenCount(0));
	}

	@Test
	public void removingAChannelFromAGroup() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		addChannel(screen, 0, 0, 0);
		addChannel(screen, 0, 0, 1);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.Group_Menu);
		// Row 0 is Hall, row 1 Channel1 and row 2 Channel2; tapping a channel asks whether to
		// remove it.
		tap(list, 2);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Channel2"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.Notes_Delte_Succeed), toast());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Channel1", list.getExpandableListAdapter().getChild(0, 0));
	}

	@Test
	public void deletingAGroupAfterConfirming() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 1);
		Activity screen = open(menu(), R.string.Group_Setting);
		addGroup(screen, "Hall");
		addChannel(screen, 0, 0, 0);
		int hallID = groups().get(0).getGroupID();
		// Hall was already tapped when its channel was added, so this tap leaves no group
		// selected, as the toast shows; the next tap selects it again.
		tap((ExpandableListView) screen.findViewById(R.id.Group_Menu), 0);
		click(screen, R.id.Group_Delete);
		assertEquals(text(R.string.Notes_Channel_Config_No_Group_Selected), toast());

		tap((ExpandableListView) screen.findViewById(R.id.Group_Menu), 0);
		click(screen, R.id.Group_Delete);
		assertEquals(text(R.string.Noste_Group_Delete_Select_Group), shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, groups().size());
		click(screen, R.id.Group_Delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.Notes_Delte_Succeed), toast());
		assertEquals(0, list(screen, R.id.Group_Menu).getGroupCount());
		assertEquals(0, groups().size());
		// Checked as after deleting a device, with the channel ID and the noted group ID.
		assertEquals(1, DBAccess.GetInstance().SelectOneChannel(channels("Gate").get(0).getChannelID(), hallID));
	}

	@Test
	public void deviceListsMarkTheTappedChannelAndForgetTheSelectionOfADeletedDevice() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 3);
		Show_Device_Management devices = addDevice("Yard", "127.0.0.1", 3001, 1);
		Activity screen = open(menu(), R.string.Channel_Config);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.Channel_Host_menu);
		tap(list, 0);
		// Row 3 is Gate's third channel, and the same row is drawn as selected.
		tap(list, 3);
		assertEquals(3, marked(list));

		Activity groups = open(menu(), R.string.Group_Setting);
		addGroup(groups, "Hall");
		tap((ExpandableListView) groups.findViewById(R.id.Group_Menu), 0);
		click(groups, R.id.Group_Add_Channel);
		list = (ExpandableListView) next().findViewById(R.id.Host_menu);
		tap(list, 0);
		// The picker's own list marks its own tapped row, here Gate's second channel.
		tap(list, 2);
		assertEquals(2, marked(list));

		tap((ExpandableListView) devices.findViewById(R.id.Host_menu), 0);
		click(devices, R.id.Delete_Device_Button);
		press(DialogInterface.BUTTON_POSITIVE);
		// Deleting Gate drops the selection, so a second press finds nothing selected.
		click(devices, R.id.Delete_Device_Button);
		assertEquals(text(R.string.Notes_Device_No_Select), toast());
	}

	// ---- helpers ----

	/** The shown row drawn with the selected background, or -1. */
	private static int marked(ExpandableListView list) {
		// Only rows on screen are checked, and the index is turned back into a flat position.
		for (int i = 0; i < list.getChildCount(); i++)
			if (shadowOf(list.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.list_select_bkg_icons)
				return list.getFirstVisiblePosition() + i;
		return -1;
	}

	/** Adds a group through the group form and hands its result back to the group list. */
	private void addGroup(Activity groups, String name) throws Exception {
		click(groups, R.id.Group_Add);
		Activity form = next();
		type(form, R.id.Add_Group_Name, name);
		click(form, R.id.Group_Add_Save);
		returnTo(groups, form);
	}

	/** Expands a group if needed, then adds the channel picked in the channel picker. */
	private void addChannel(Activity groups, int group, int host, int channel) throws Exception {
		ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.Group_Menu);
		// A group that is already open is not tapped again.
		if (!list.isGroupExpanded(group))
			tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
		click(groups, R.id.Group_Add_Channel);
		Activity picker = next();
		ExpandableListView hosts = (ExpandableListView) picker.findViewById(R.id.Host_menu);
		// Tapping the device's row opens it; its channels then follow it, so host 0, channel 1 is
		// row 2, assuming earlier devices stay closed.
		tap(hosts, host);
		tap(hosts, host + 1 + channel);
		click(picker, R.id.Group_Add_Channel_Save);
		returnTo(groups, picker);
	}

	/** A tap on a shown list row: the list asks the adapter whether the row is enabled, then clicks it. */
	private static void tap(ExpandableListView list, int row) {
		// A disabled row is skipped without failing, and the looper is idled either way.
		if (list.getAdapter().isEnabled(row))
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		idle();
	}

	/** The phone hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity done) {
		// Robolectric does not deliver the result itself, so it is passed to the caller here.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** Types into one field, presses the form's save, and expects the message and the form still open. */
	private static void save(Activity form, int message, int field, String value) {
		type(form, field, value);
		// The save button is chosen by the form's class; any other form is taken to be the group
		// form.
		int save = form instanceof Show_Device_Modify ? R.id.Device_Modify_Save
				: form instanceof Show_Channel_Modify ? R.id.Modif_Save : R.id.Group_Add_Save;
		click(form, save);
		assertEquals(text(message), toast());
		assertFalse(form.isFinishing());
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static void connectType(Activity form, int type) {
		select(form, R.id.Modify_Device_Type, type);
	}

	private static void select(Activity form, int id, int position) {
		spinner(form, id).setSelection(position);
		idle();
	}

	private static Spinner spinner(Activity screen, int id) {
		return (Spinner) screen.findViewById(id);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ExpandableListAdapter list(Activity screen, int id) {
		return ((ExpandableListView) screen.findViewById(id)).getExpandableListAdapter();
	}

	private static cls_Host host(String name) {
		cls_Host host = new cls_Host();
		// Fills a new empty host from the database by name.
		DBAccess.GetInstance().GetHostInfoByName(name, host);
		return host;
	}

	private static ArrayList<cls_Channel> channels(String device) {
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		// Looks the device up by name first, then loads all its channels by host ID.
		DBAccess.GetInstance().GetAllChannelByHostID(host(device).getHostID(), channels);
		return channels;
	}

	private static ArrayList<cls_Group> groups() {
		ArrayList<cls_Group> groups = new ArrayList<cls_Group>();
		DBAccess.GetInstance().GetAllGroup(groups);
		return groups;
	}
}
