/*
 * Drives the live video screen under Robolectric. Each test adds devices through the app's own
 * screens, opens the live view and picks channels in the channel picker. It then checks what the
 * windows draw, which SDK calls go out, and what is still running after the view is left. The
 * picker helpers hand the picker's result back to the live view by hand through receiveResult.
 * colour() samples one RGB565 pixel of a window, so windows can be told apart by what they draw.
 * plainSdk clears any NvssdkAPI.instance a test installs, and noteTheShutter keeps the latest
 * MediaPlayer for the capture test.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.nvssdklib.NvssdkAPI;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view with the device stand-in loaded: channels show video, PTZ, capture, sound, groups. */
public class LiveTest extends AppTest {
	/**
	 * The most recently created MediaPlayer, set by the create listener; the capture test waits
	 * for it to play after pressing capture.
	 */
	private MediaPlayer shutter;

	@Before
	public void noteTheShutter() {
		// Each new player overwrites the field, so only the latest creation is kept.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shutter = player);
	}

	@After
	public void plainSdk() {
		// The instance field is static, so an SDK installed by one test would otherwise still be
		// in place for the next test.
		NvssdkAPI.instance = null;
	}

	/** The SDK object the app calls (NvssdkAPI.instance), noting the device commands and COM bytes it is given. */
	private static class NotedSdk extends NvssdkAPI {
		/**
		 * Every command code in call order, duplicates kept; the PTZ test compares its toString
		 * with a fixed list.
		 */
		final List<Integer> commands = new ArrayList<Integer>();
		/**
		 * Replaced on every call, and null until the first call.
		 */
		int[] last; // the last command with its first two parameters
		/**
		 * Sticky: once any call returns non-zero it stays true for the rest of the test.
		 */
		boolean failed;
		/**
		 * A copy of the buffer from the latest ComSend, null until one is sent.
		 */
		int[] com;

		@Override
		public int NetClient_DeviceCtrlEx(int id, int channel, int command, int p1, int p2, int p3) {
			// The real call runs first, so the app gets the same result it would get unwatched;
			// the result is only recorded and then returned unchanged.
			int result = super.NetClient_DeviceCtrlEx(id, channel, command, p1, p2, p3);
			commands.add(command);
			last = new int[] { command, p1, p2 };
			failed |= result != 0;
			return result;
		}

		@Override
		public int NetClient_ComSend(int id, int[] buf, int len, int port) {
			// Cloned before sending, so any later change the caller makes to its own array does
			// not alter what the test reads.
			com = buf.clone();
			return super.NetClient_ComSend(id, buf, len, port);
		}
	}

	/** Adds a device on 127.0.0.1 with this many channels through the device screens, then opens the live view. */
	private Activity live(int channels) throws Exception {
		// Always named Gate on port 3000, so a test uses this once; a second device needs
		// addDevice with another port.
		addDevice("Gate", "127.0.0.1", 3000, channels);
		return open(menu(), R.string.Video_View);
	}

	/** Adds a device in domain mode through the device form. */
	private void addDomainDevice(Activity devices, String name, String domain) throws Exception {
		click(devices, R.id.Add_Device_Button);
		Activity form = next();
		((Spinner) form.findViewById(R.id.Modify_Device_Type)).setSelection(2);
		// Lets the spinner's selection listener run so the form shows the domain field before it
		// is typed into.
		idle();
		type(form, R.id.Modify_Device_Name, name);
		type(form, R.id.Modify_Device_DOMAIN, domain);
		type(form, R.id.Modify_Device_ChannelNum, "1");
		click(form, R.id.Device_Modify_Save);
		// A finishing form shows the save passed every check; a refusal would leave it open with a
		// toast.
		assertTrue(form.isFinishing());
	}

	private Activity picker(Activity live) throws Exception {
		// The switch button starts the channel picker, and next() returns the screen it started.
		click(live, R.id.btn_video_switch);
		return next();
	}

	/** In the picker, taps these channel rows of the group or device with this name (none: its tick). */
	private static void tick(Activity picker, String name, int... children) {
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.All_Channel);
		int group = 0;
		// The search has no bound, so the name must be one of the picker's groups or devices.
		while (!name.equals(list.getExpandableListAdapter().getGroup(group)))
			group++;
		// With no children given, the row's check box is clicked, which ticks the whole group or
		// device at once.
		if (children.length == 0)
			row(list, ExpandableListView.getPackedPositionForGroup(group)).findViewById(R.id.Video_Check).performClick();
		else
			list.expandGroup(group);
		// Lets the expansion lay out the child rows before any of them is clicked.
		idle();
		for (int child : children) {
			long packed = ExpandableListView.getPackedPositionForChild(group, child);
			// Flat positions count every shown row: with group 0 expanded, child 1 of group 0 is
			// flat position 2.
			int flat = list.getFlatListPosition(packed);
			list.performItemClick(row(list, packed), flat, list.getItemIdAtPosition(flat));
			idle();
		}
	}

	/** Confirms the picker and hands its result back to the live view, as the phone would. */
	private static void confirm(Activity live, Activity picker) {
		click(picker, R.id.btn_confirm);
		// Robolectric does not deliver the picker's result itself, so the picker's intent, result
		// code and result intent are passed to the live view here.
		shadowOf(live).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Runs the live view's result handling, which starts logging on and playing.
		idle();
	}

	private void pick(Activity live, String name, int... children) throws Exception {
		Activity picker = picker(live);
		tick(picker, name, children);
		confirm(live, picker);
	}

	private static View row(ExpandableListView list, long packed) {
		int flat = list.getFlatListPosition(packed);
		// Scrolls the row into view first, since the list only holds views for rows on screen.
		list.setSelection(flat);
		idle();
		// Children are indexed from the first shown row: flat 12 with first visible 10 is child 2.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static VView window(Activity live, int w) {
		ViewGroup body = (ViewGroup) live.findViewById(R.id.Video_View_Absolute_Layout);
		// Windows are found by their m_iID, not by child order, and a missing one fails the test.
		for (int i = 0; i < body.getChildCount(); i++)
			if (body.getChildAt(i) instanceof VView && ((VView) body.getChildAt(i)).getM_iID() == w)
				return (VView) body.getChildAt(i);
		throw new AssertionError("no window " + w);
	}

	/** What window w shows: the RGB565 pixel in the middle of the picture the SDK filled in (0: black or none). */
	private static int colour(Activity live, int w) {
		byte[] p = window(live, w).mPixel;
		// Half the array length, rounded down to an even index so it starts a two-byte pixel: 10
		// bytes (5 pixels) gives index 4, the third pixel.
		int i = p.length / 4 * 2;
		// Low byte first, so bytes 0x1F, 0x00 read as 0x001F.
		return (p[i] & 0xff) | (p[i + 1] & 0xff) << 8;
	}

	private static int visibleWindows(Activity live) {
		int n = 0;
		// Checks IDs 0 to 79, and window() throws for any missing one, so the layout must hold at
		// least 80 windows.
		for (int w = 0; w < 80; w++)
			if (window(live, w).getVisibility() == View.VISIBLE)
				n++;
		return n;
	}

	private static boolean playing(int w) {
		// Asks the shared controller whether window w has started playing.
		return CLS_VideoViewController.getInstance().HasPlayed(w);
	}

	private static void touch(View view, int action, int x, int y, long down, long at) {
		// Uses metaState 0; the event is recycled once dispatched, because obtain hands out pooled
		// events.
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger put down at (x1, y1) and lifted at (x2, y2). */
	private static void drag(View view, int x1, int y1, int x2, int y2) {
		// All three events share one down time, as they belong to one gesture: the move at +20 ms
		// and the lift at +40 ms.
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x1, y1, t, t);
		touch(view, MotionEvent.ACTION_MOVE, x2, y2, t, t + 20);
		touch(view, MotionEvent.ACTION_UP, x2, y2, t, t + 40);
		idle();
	}

	private static void press(Activity live, int button) {
		// A touch down and up at the same point rather than a click, since the PTZ buttons act on
		// touch events.
		drag(live.findViewById(button), 5, 5, 5, 5);
	}

	private static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, 20, 20, t, t);
		touch(view, MotionEvent.ACTION_UP, 20, 20, t, t + 50);
		// The second tap starts 150 ms after the first, inside Android's double-tap timeout, so
		// the view sees one double tap.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20, t + 150, t + 150);
		touch(view, MotionEvent.ACTION_UP, 20, 20, t + 150, t + 200);
		idle();
	}

	/** A swipe on window 0, then the page flip's two halves (500 ms each) as the phone runs them. */
	private static void swipe(Activity live, int dx) {
		// Centred on x = 160: dx = -200 runs from 260 to 60, a swipe to the left.
		drag(window(live, 0), 160 - dx / 2, 100, 160 + dx / 2, 100);
		// Advances the main looper by 30 × 50 = 1500 ms, enough for both 500 ms halves of the
		// flip.
		for (int i = 0; i < 30; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static float scale(VView view) {
		float[] values = new float[9];
		view.m_Matrix.getValues(values);
		// The window's horizontal scale; the zoom test compares it with the fit scale.
		return values[Matrix.MSCALE_X];
	}

	private static int icon(Activity live, int button) {
		// The resource the button's current drawable was made from, used to tell the on and off
		// icons apart.
		return shadowOf(((ImageButton) live.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Every host the view logged on to is logged off again ("-1" in the controller's map). */
	private static void allLoggedOff() {
		// Passes when the map is empty too, so tests first check that hosts were logged on.
		for (String id : CLS_VideoViewController.getInstance().m_mapstrHostIDToLogID.values())
			assertEquals("-1", id);
	}

	@Test
	public void channelsShowTheirOwnColoursInEverySplitAndPage() throws Exception {
		// Saves the 16-window setting first; the later check after the 16-split button expects 16
		// visible windows.
		Activity local = open(menu(), R.string.Local_Config);
		((RadioButton) local.findViewById(R.id.ScreenNum16)).setChecked(true);
		click(local, R.id.Local_Config_Save);
		Activity live = live(5);
		pick(live, "Gate", 0);
		waitFor(() -> colour(live, 0) != 0);
		assertEquals(1, visibleWindows(live));
		int first = colour(live, 0);

		// With five channels picked, the view shows nine windows: the smallest split in this test
		// that holds five.
		pick(live, "Gate", 1, 2, 3, 4);
		waitFor(() -> colour(live, 4) != 0);
		assertEquals(9, visibleWindows(live));
		int[] seen = new int[5];
		HashSet<Integer> distinct = new HashSet<Integer>();
		for (int w = 0; w < 5; w++)
			distinct.add(seen[w] = colour(live, w));
		assertEquals(5, distinct.size());
		assertEquals(first, seen[0]);

		click(live, R.id.btn_video_FullScreen);
		click(live, R.id.btn_split_screen_16);
		assertEquals(16, visibleWindows(live));
		for (int w = 0; w < 5; w++)
			assertEquals(seen[w], colour(live, w));
		click(live, R.id.btn_split_screen_4);
		assertEquals(4, visibleWindows(live));
		// In the 4-split, window 4 is off the first page, so its picture is cleared and it stops
		// playing.
		waitFor(() -> colour(live, 4) == 0);
		assertFalse(playing(4));

		// A left swipe turns to the next page: window 4 shows its old colour again and window 0 is
		// hidden.
		swipe(live, -200);
		assertEquals(View.VISIBLE, window(live, 4).getVisibility());
		assertEquals(View.INVISIBLE, window(live, 0).getVisibility());
		waitFor(() -> colour(live, 4) == seen[4]);
		swipe(live, 200);
		waitFor(() -> colour(live, 3) == seen[3]);
		assertEquals(View.VISIBLE, window(live, 0).getVisibility());

		click(live, R.id.btn_split_screen_1);
		assertEquals(1, visibleWindows(live));
		assertEquals(seen[0], colour(live, 0));
	}

	@Test
	public void doubleTapShowsOneWindowFullAndBackAndDigitalZoomEnlargesIt() throws Exception {
		Activity live = live(2);
		pick(live, "Gate", 0, 1);
		waitFor(() -> colour(live, 1) != 0);
		int second = colour(live, 1);
		int body = live.findViewById(R.id.Video_View_Absolute_Layout).getLayoutParams().width;

		doubleTap(window(live, 1));
		assertEquals(1, visibleWindows(live));
		// The full window takes the layout width minus two pixels.
		assertEquals(body - 2, window(live, 1).getLayoutParams().width);
		assertEquals(second, colour(live, 1));
		doubleTap(window(live, 1));
		// Back from full screen to the 4-split that two channels used, and window 0 has to play
		// again.
		assertEquals(4, visibleWindows(live));
		waitFor(() -> playing(0) && colour(live, 0) != 0);

		click(live, R.id.btn_video_ZoomBig);
		VView zoomed = window(live, 0);
		// The scale at which the channel's picture fills the window: a 352-pixel window on a
		// 176-pixel picture gives 2.0, and zooming in should give 3.0.
		float fit = (float) zoomed.getLayoutParams().width / CLS_VideoViewController.getInstance().GetCurrentCLS_Channel(0).getM_iWidth();
		assertEquals(1, visibleWindows(live));
		assertEquals(R.drawable.video_fangda_s, icon(live, R.id.btn_video_ZoomBig));
		assertTrue(zoomed.m_blIsBig);
		assertEquals(fit + 1.0f, scale(zoomed), 0.001f);
		click(live, R.id.btn_video_ZoomBig);
		assertFalse(zoomed.m_blIsBig);
		assertEquals(fit, scale(zoomed), 0.001f);
	}

	@Test
	public void ptzCommandsPresetsAndTheDragBoxReachTheDevice() throws Exception {
		Activity live = live(1);
		pick(live, "Gate", 0);
		waitFor(() -> colour(live, 0) != 0);
		// Installed only after the picture shows, so the recorded commands are just those from the
		// PTZ buttons.
		NotedSdk sdk = new NotedSdk();
		NvssdkAPI.instance = sdk;
		click(live, R.id.btn_video_ptz);
		assertEquals(View.VISIBLE, live.findViewById(R.id.Ptz_up).getVisibility());
		for (int arrow : new int[] { R.id.Ptz_up, R.id.Ptz_down, R.id.Ptz_left, R.id.Ptz_right })
			press(live, arrow);
		click(live, R.id.btn_video_multiple);
		press(live, R.id.Video_View_Largen);
		press(live, R.id.Video_View_Shorten);
		click(live, R.id.btn_video_bright);
		press(live, R.id.Video_View_Largen);
		press(live, R.id.Video_View_Shorten);
		click(live, R.id.btn_video_focalize);
		press(live, R.id.Video_View_Focus_Near);
		press(live, R.id.Video_View_Focus_Far);
		// Each of the ten presses adds two entries, its own code followed by 9, in the order
		// pressed.
		assertEquals("[1, 9, 2, 9, 3, 9, 4, 9, 10, 9, 11, 9, 17, 9, 18, 9, 13, 9, 14, 9]", sdk.commands.toString());
		assertFalse(sdk.failed);
		// No toast means the app reported no failed command.
		assertNull(toast());

		click(live, R.id.btn_video_PTZ_Speed);
		((SeekBar) live.findViewById(R.id.progress_Control_Step)).setProgress(80);
		// Closing the speed bar stores the chosen step on the channel, which the database read
		// below confirms.
		click(live, R.id.btn_video_PTZ_Speed);
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(channels);
		assertEquals(80, channels.get(0).getControlStep());

		click(live, R.id.btn_video_preset);
		TextView preset = (TextView) dialog().findViewById(R.id.UserName_Modify);
		// The preset field filters what it accepts: "300" keeps "30", a lone "0" is refused, and
		// "7x" keeps "7".
		preset.setText("300");
		assertEquals("30", preset.getText().toString());
		preset.setText("0");
		assertEquals("", preset.getText().toString());
		preset.setText("7x");
		assertEquals("7", preset.getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// The preset number and the saved speed of 80 go out as the two parameters.
		assertArrayEquals(new int[] { 0x1C, 7, 80 }, sdk.last);
		click(live, R.id.btn_video_preset);
		((TextView) dialog().findViewById(R.id.UserName_Modify)).setText("12");
		// The other dialog button sends a different command with the same kind of parameters.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new int[] { 0x19, 12, 80 }, sdk.last);

		// Boxes drawn right-down and left-up over the same square must send the same values in
		// elements 5 to 7, whichever way the finger moved.
		drag(window(live, 0), 60, 60, 160, 160);
		int[] rightDown = sdk.com;
		drag(window(live, 0), 160, 160, 60, 60);
		int[] leftUp = sdk.com;
		assertTrue(rightDown[7] > 0);
		assertArrayEquals(new int[] { rightDown[5], rightDown[6], rightDown[7] }, new int[] { leftUp[5], leftUp[6], leftUp[7] });
	}

	@Test
	public void captureSavesTheWindowsPictureWithTheShutterAndSoundGoesOnAndOff() throws Exception {
		Activity live = live(1);
		pick(live, "Gate", 0);
		waitFor(() -> colour(live, 0) != 0);
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		click(live, R.id.btn_video_capture);
		// The toast names the folder with a trailing slash.
		assertEquals(text(R.string.message_Capture) + folder.getAbsolutePath() + "/", toast());
		waitFor(() -> shutter.isPlaying());
		// The file name starts with the device name and 1 for the first channel.
		File[] pictures = folder.listFiles((dir, name) -> name.startsWith("Gate_1_") && name.endsWith(".bmp"));
		assertEquals(1, pictures.length);
		byte[] bmp = Files.readAllBytes(pictures[0].toPath());
		assertEquals("BM", new String(bmp, 0, 2, "US-ASCII"));
		// Pixel data starts after BMP's 54-byte header, stored blue, green, red.
		int b = bmp[54] & 0xff, g = bmp[55] & 0xff, r = bmp[56] & 0xff;
		// Keeps the top 5, 6 and 5 bits to turn the 24-bit pixel back into RGB565 for comparison
		// with the window's sample.
		assertEquals(colour(live, 0), (r >> 3) << 11 | (g >> 2) << 5 | b >> 3);

		AtomicInteger heard = new AtomicInteger();
		// Counts each audio chunk that holds any non-zero byte; the early return counts a chunk
		// once.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			for (byte x : data)
				if (x != 0) {
					heard.incrementAndGet();
					return;
				}
		});
		click(live, R.id.btn_video_volume);
		assertEquals(R.drawable.video_music, icon(live, R.id.btn_video_volume));
		waitFor(() -> heard.get() >= 3);
		click(live, R.id.btn_video_volume);
		assertEquals(R.drawable.video_music_s, icon(live, R.id.btn_video_volume));
		// The first sleep lets a chunk already on its way arrive; after that, no new sound may be
		// heard for 400 ms.
		Thread.sleep(200);
		int heardBefore = heard.get();
		Thread.sleep(400);
		assertEquals(heardBefore, heard.get());
	}

	@Test
	public void channelsAddedToAGroupFromTheViewOpenAsTheWholeGroup() throws Exception {
		// The group exists before the device, so in the picker Hall is group 0.
		Activity groups = open(menu(), R.string.Group_Setting);
		click(groups, R.id.Group_Add);
		Activity form = next();
		type(form, R.id.Add_Group_Name, "Hall");
		click(form, R.id.Group_Add_Save);
		Activity live = live(3);
		pick(live, "Gate", 1, 2);
		waitFor(() -> colour(live, 1) != 0);
		// Channels 1 and 2 fill windows 0 and 1, in that order.
		int second = colour(live, 0), third = colour(live, 1);

		// Window 0 is added to Hall, then added again and refused as a duplicate, then window 1 is
		// added.
		for (int[] step : new int[][] { { 0, R.string.save_finish }, { 0, R.string.channel_has_added }, { 1, R.string.save_finish } }) {
			// A tap on the window selects it as the one the group button acts on.
			drag(window(live, step[0]), 20, 20, 20, 20);
			click(live, R.id.btn_video_group);
			ListView names = dialog().getListView();
			assertEquals("Hall", names.getAdapter().getItem(0));
			names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(text(step[1]), toast());
		}

		click(live, R.id.btn_video_stop);
		waitFor(() -> colour(live, 0) == 0 && colour(live, 1) == 0);
		Activity picker = picker(live);
		ExpandableListAdapter list = ((ExpandableListView) picker.findViewById(R.id.All_Channel)).getExpandableListAdapter();
		// Only the two distinct channels were stored, so the refused duplicate added nothing.
		assertEquals(2, list.getChildrenCount(0));
		tick(picker, "Hall");
		confirm(live, picker);
		// Ticking the group brings both channels back into the same windows they had before.
		waitFor(() -> colour(live, 0) == second && colour(live, 1) == third);
	}

	@Test
	public void stopAllBlanksEveryWindowAndLeavingLogsEveryHostOff() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 1);
		addDevice("Yard", "127.0.0.1", 3001, 1);
		Activity live = open(menu(), R.string.Video_View);
		Activity picker = picker(live);
		tick(picker, "Gate");
		tick(picker, "Yard");
		confirm(live, picker);
		waitFor(() -> colour(live, 0) != 0 && colour(live, 1) != 0);
		CLS_VideoViewController controller = CLS_VideoViewController.getInstance();
		// Two hosts give two distinct log IDs.
		assertEquals(2, new HashSet<String>(controller.m_mapstrHostIDToLogID.values()).size());

		click(live, R.id.menuButton);
		assertEquals(text(R.string.Title_Noate_Quit_VideoView), shadowOf(dialog()).getMessage().toString());
		// Declining the quit dialog keeps the live view open.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(live.isFinishing());

		click(live, R.id.btn_video_stop);
		waitFor(() -> colour(live, 0) == 0 && colour(live, 1) == 0);
		assertFalse(controller.HasAllPlayed());
		// Stopping leaves the hosts logged on; none is marked "-1" yet.
		assertFalse(controller.m_mapstrHostIDToLogID.containsValue("-1"));
		// With nothing playing, the menu button leaves at once without asking.
		click(live, R.id.menuButton);
		assertTrue(live.isFinishing());
		allLoggedOff();
	}

	@Test
	public void aDomainDeviceIsReachedByItsNameAndOneThatDoesNotResolveFailsAlone() throws Exception {
		Activity devices = open(menu(), R.string.Device_Commend);
		addDomainDevice(devices, "Far", "nosuchhost.invalid");
		addDomainDevice(devices, "Near", "localhost");
		Activity live = open(menu(), R.string.Video_View);
		Activity picker = picker(live);
		// Far is picked first, so it is window 0, and its name cannot resolve.
		tick(picker, "Far");
		tick(picker, "Near");
		confirm(live, picker);
		waitFor(() -> colour(live, 1) != 0);
		// Far's failure is reported by a toast while Near still plays in window 1.
		assertEquals(text(R.string.Notes_Logon_Failed), toast());
		assertFalse(playing(0));
		assertEquals(0, colour(live, 0));

		click(live, R.id.menuButton);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(live.isFinishing());
		assertFalse(CLS_VideoViewController.getInstance().HasAllPlayed());
		allLoggedOff();
	}

	/** The live view's player loop among the threads not in old, or null. */
	private static Thread player(Set<Thread> old) {
		// Scans every live thread's stack for a frame of a Show_Video_View inner class, skipping
		// threads that already existed.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (!old.contains(thread.getKey()) && frame.getClassName().startsWith(Show_Video_View.class.getName() + "$"))
					return thread.getKey();
		return null;
	}

	@Test
	public void leavingTheLiveViewEndsItsPlayerLoopAndItsListeners() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 1);
		menu();
		// Taken after the device and menu exist, so only threads started by the live view count as
		// new.
		Set<Thread> old = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// Built directly so the test holds the controller and can run pause, stop and destroy
		// itself.
		ActivityController<Show_Video_View> screen = Robolectric.buildActivity(Show_Video_View.class).setup();
		Activity live = screen.get();
		pick(live, "Gate", 0);
		waitFor(() -> colour(live, 0) != 0);
		Thread player = player(old);
		// The back key brings up the quit dialog, and its positive button leaves.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(live.isFinishing());
		waitFor(() -> !player.isAlive());
		screen.pause().stop().destroy();
		assertFalse(shadowOf(live.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
		assertFalse(shadowOf(live.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
		TelephonyManager phone = (TelephonyManager) live.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow's registration map is private, so it is read by reflection; it must be empty
		// once the view is destroyed.
		assertTrue(((Map<?, ?>) ReflectionHelpers.getField(shadowOf(phone), "phoneStateRegistrations")).isEmpty());
	}

	@Test
	public void aChannelStillLoggingOnWhenTheScreenGoesOffPlaysWhenItComesOn() throws Exception {
		Activity live = live(2);
		// asked signals that a logon has begun; answer holds that logon until the test releases
		// it.
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		NvssdkAPI.instance = new NvssdkAPI() {
			@Override
			public int NetClient_Logon(String proxy, String host, String user, String password, String mode, int port) {
				asked.countDown();
				try {
					// An interrupt ends the wait early, and the logon then goes ahead.
					answer.await();
				} catch (InterruptedException e) {
				}
				return super.NetClient_Logon(proxy, host, user, password, mode, port);
			}
		};
		pick(live, "Gate", 0, 1);
		waitFor(() -> asked.getCount() == 0);
		// The tap selects window 1 while its logon is still held.
		drag(window(live, 1), 20, 20, 20, 20);
		// The screen goes off while the logon is still blocked.
		live.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		answer.countDown();
		// Gives the released logon time to finish while the screen is still off.
		Thread.sleep(500);
		live.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Both channels must play once the screen comes back on.
		waitFor(() -> colour(live, 0) != 0 && colour(live, 1) != 0);
	}
}
