/*
 * Drives the picture settings screen of a playing channel through Robolectric, reaching it as a
 * user does: a device is added, the live view is opened from the main menu, channel 1 is picked in
 * the channel picker, and the settings item is chosen from the live view's menu. Every test reads
 * the form back as one string from shown, made of the six spinner rows in SPINNERS order followed
 * by the bit limit. Tests change the form with set, preset and the save and save-as-mode dialogs.
 * The live field links play to the @After method, which leaves the live view only when a test
 * played.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureTest extends AppTest {
	/**
	 * This order fixes which spinner each argument of set and each number in shown stands for, so
	 * reordering it breaks every expected string such as "1 0 2 1 0 5 2048".
	 */
	private static final int[] SPINNERS = { R.id.Picture_Video_Type, R.id.Picture_Video_zhishi, R.id.Picture_Video_Size,
			R.id.Picture_Video_quality, R.id.Picture_Code_Setting, R.id.Picture_Video_Rate };
	/**
	 * Stays null in any test that never reaches play, which leaveLiveView checks before trying to
	 * leave.
	 */
	private Show_Video_View live;

	/** A device added, the live view opened from the menu and channel 1 playing in its first window. */
	private void play() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		live = (Show_Video_View) open(menu(), R.string.Video_View);
		// Empties the queue of started activities, so the next() after the switch button returns
		// the channel picker and not an earlier screen.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // what login left behind
		assertNull(menuItem(live, R.string.Image_Config)); // no window plays yet
		click(live, R.id.btn_video_switch);
		Activity picker = next();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.All_Channel);
		// Group 0 is the added device; it has to be expanded, and the list laid out by idle,
		// before clickRow can reach row 1 beneath it.
		list.expandGroup(0);
		idle();
		clickRow(list, 1);
		click(picker, R.id.btn_confirm);
		// Robolectric does not return the picker's result on its own, so its result code and
		// intent are handed to the live view here, as the system would do when the picker closes.
		shadowOf(live).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> CLS_VideoViewController.getInstance().HasPlayed(0));
	}

	/** Picks the menu item with this title from the menu the screen builds; returns the screen it opens. */
	private Activity menuItem(Activity screen, int title) throws Exception {
		// A fresh RoboMenu is built on every call, so the items reflect the screen's current
		// state, and items are matched by their visible title text.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (text(title).equals(menu.getItem(i).getTitle().toString())) {
				screen.onOptionsItemSelected(menu.getItem(i));
				return next();
			}
		throw new AssertionError("no menu item " + text(title));
	}

	/**
	 * Each call opens a new Show_Picture_Config, which is how tests reopen the screen to see what
	 * a save kept.
	 */
	private Show_Picture_Config settings() throws Exception {
		return (Show_Picture_Config) menuItem(live, R.string.Image_Config);
	}

	/** Sets the spinners in SPINNERS order (-1 keeps one) and the bit limit, as a user picks them. */
	private static void set(Activity screen, String limit, int... rows) {
		for (int i = 0; i < rows.length; i++)
			if (rows[i] >= 0) {
				((Spinner) screen.findViewById(SPINNERS[i])).setSelection(rows[i]);
				idle();
			}
		type(screen, R.id.Picture_Bit_Limit, limit);
	}

	/** The spinner rows in SPINNERS order and the bit limit, as the screen shows them. */
	private static String shown(Activity screen) {
		// Running idle first lets selections and preset loads still queued on the main looper
		// appear in the string.
		idle();
		StringBuilder s = new StringBuilder();
		for (int id : SPINNERS)
			s.append(((Spinner) screen.findViewById(id)).getSelectedItemPosition()).append(' ');
		return s.append(text(screen, R.id.Picture_Bit_Limit)).toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Rows 1 to 3 of the protocol-type spinner each load a whole set of form values, as
	 * presetsLoadIntoTheForm checks.
	 */
	private static void preset(Activity screen, int row) {
		((Spinner) screen.findViewById(R.id.Picture_Protocol_Type)).setSelection(row);
		idle();
	}

	/**
	 * Clicks the given button of the dialog now showing, then idles so that whatever the click
	 * starts, such as a toast or finishing the screen, has already happened when the caller
	 * checks.
	 */
	private static void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	@After
	public void leaveLiveView() {
		if (live == null)
			return;
		// Pressing back on the live view brings up a dialog, and the positive button confirms
		// leaving.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void playingChannelsSettingsShowTheDevicesValues() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		assertEquals(text(R.string.New_Channel_Name) + "1", text(screen, R.id.Picture_Channel_Name));
		assertEquals(text(R.string.Item_Picture_BitType_sub_stream), text(screen, R.id.Picture_Stream_Type));
		// Read in SPINNERS order, this is type row 1, zhishi row 0, size row 2, quality row 1,
		// code setting row 0, rate row 5 and a bit limit of 2048, which is what the device reports
		// for channel 1.
		assertEquals("1 0 2 1 0 5 2048", shown(screen));
	}

	@Test
	public void changedValuesAreSavedAndShownAgain() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		set(screen, "1024", 0, 1, 3, 3, 1, 6);
		click(screen, R.id.Picture_Save);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(text(R.string.Notes_Save_Succeed), toast());
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("0 1 3 3 1 6 1024", shown(settings()));
	}

	@Test
	public void presetsLoadIntoTheForm() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		preset(screen, 1);
		// Preset row 1 loads "0 0 0 2 0 2 512" and locks the size spinner; row 2 loads "0 0 2 1 0
		// 4 1024" and unlocks it.
		assertEquals("0 0 0 2 0 2 512", shown(screen));
		assertFalse(screen.findViewById(R.id.Picture_Video_Size).isClickable());
		preset(screen, 2);
		assertEquals("0 0 2 1 0 4 1024", shown(screen));
		assertTrue(screen.findViewById(R.id.Picture_Video_Size).isClickable());
		preset(screen, 3);
		assertEquals("1 0 4 0 1 5 2048", shown(screen));
	}

	private void saveAsMode(Activity screen, int mode) throws Exception {
		// The menu item opens a list dialog rather than a screen, so the value returned by
		// menuItem is ignored here; row mode picks the slot and the positive button stores the
		// form in it.
		menuItem(screen, R.string.Title_Picture_SaveToMode);
		clickRow(dialog().getListView(), mode);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void currentValuesSaveAsMode1OrMode2AndLoadBack() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		set(screen, "800", 1, -1, 3, 4, 1, 1);
		saveAsMode(screen, 1);
		set(screen, "400", 0, -1, 1, 2, 0, 3);
		saveAsMode(screen, 0);
		preset(screen, 1);
		preset(screen, 3);
		assertEquals("1 0 3 4 1 1 800", shown(screen));
		preset(screen, 2);
		assertEquals("0 0 1 2 0 3 400", shown(screen));
	}

	@Test
	public void alarmOutputsSwitchOnAndOff() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		// The dialog lists two alarm ports. Ticking port 1 and closing with the negative button
		// keeps the tick, as the reopened list shows; clicking it again clears it.
		click(screen, R.id.Picture_Port_Able);
		ListView ports = dialog().getListView();
		assertEquals(2, ports.getCount());
		assertEquals(text(R.string.Item_Picture_Port_Num) + "2", ports.getItemAtPosition(1));
		assertFalse(ports.isItemChecked(0));
		clickRow(ports, 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		click(screen, R.id.Picture_Port_Able);
		ports = dialog().getListView();
		assertTrue(ports.isItemChecked(0));
		assertFalse(ports.isItemChecked(1));
		clickRow(ports, 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		click(screen, R.id.Picture_Port_Able);
		assertFalse(dialog().getListView().isItemChecked(0));
	}

	@Test
	public void unchangedVgaSavesWithoutRebootAndA25FpsRateIsWrittenOver5Fps() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		set(screen, "2048", -1, -1, 5, -1, -1, 1);
		click(screen, R.id.Picture_Save);
		answer(DialogInterface.BUTTON_NEGATIVE);
		screen = settings();
		assertEquals("1 0 5 1 0 1 2048", shown(screen));
		set(screen, "2048", -1, -1, -1, -1, -1, 5);
		click(screen, R.id.Picture_Save);
		assertFalse(dialog().isShowing());
		assertTrue(screen.isFinishing());
		assertEquals("1 0 5 1 0 5 2048", shown(settings()));
	}

	@Test
	public void aBitLimitThatIsNoNumberIsRefused() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		set(screen, "99999999999");
		click(screen, R.id.Picture_Save);
		assertEquals(text(R.string.Notes_Save_failed), toast());
		assertFalse(screen.isFinishing());
		saveAsMode(screen, 0);
		preset(screen, 2);
		assertEquals("0 0 2 1 0 4 1024", shown(screen));
	}

	@Test
	public void sizeOrPalNtscChangeAsksToRebootTheDevice() throws Exception {
		play();
		Show_Picture_Config screen = settings();
		set(screen, "2048", -1, -1, 4);
		click(screen, R.id.Picture_Save);
		assertTrue(dialog().isShowing());
		assertEquals(text(R.string.Notes_Device_Reboot), shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());

		screen = settings();
		set(screen, "2048", -1, 1);
		click(screen, R.id.Picture_Save);
		assertTrue(dialog().isShowing());
		answer(DialogInterface.BUTTON_POSITIVE);

		screen = settings();
		assertEquals("1 1 4 1 0 5 2048", shown(screen));
		click(screen, R.id.Picture_Save);
		assertFalse(dialog().isShowing());
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
	}
}
