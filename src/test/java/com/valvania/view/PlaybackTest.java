/*
 * Drives the playback query and playback screens through Robolectric, using a two-channel device
 * added at 127.0.0.1. query fills in the query panel by turning the start and end time wheels,
 * pressing a record-type button and ticking the first channel, then presses query and returns the
 * file list's adapter; that list fills in asynchronously, so tests poll it with waitFor. play then
 * opens one file row and takes the playback screen from next(). Checks read the middle pixel of
 * the VView, the time label, the seek bar and the button icons, and they ask
 * CLS_VideoViewController directly for frame counts through window 0's connection.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PlayCtrlIn;
import com.android.nvssdklib.PlayCtrlOut;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTest {
	private static final int RED = 0xF800, BLACK = 0; // channel 1's colour in the stand-in, and the stopped view

	/** The query screen of the app's main menu, with a 2-channel device on 127.0.0.1 added through the device screens. */
	private Activity queryScreen() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 2);
		return open(menu(), R.string.PlayBack);
	}

	/**
	 * Depends on this nesting: the panel is the first child of the first row of the screen's list,
	 * so it exists only once that row is laid out.
	 */
	private static ExpandableListView panel(Activity query) {
		ListView list = (ListView) query.findViewById(android.R.id.list);
		return (ExpandableListView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	/**
	 * getChildAt counts only the rows on screen, so the row is first selected to scroll it into
	 * view and laid out by idle, and its flat position is then shifted by the first visible one;
	 * for example, flat 7 with first visible 5 gives child 2.
	 */
	private static View row(ExpandableListView list, long packed) {
		int flat = list.getFlatListPosition(packed);
		list.setSelection(flat);
		idle();
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/** Turns the wheels of the start (group 0) or end (group 1) time to that day of March 2024 and hour. */
	private static void setTime(ExpandableListView panel, int group, int day, int hour, int minute) {
		panel.expandGroup(group);
		idle();
		// Wheel indices start at zero: the year index counts from 2000, so 24 means 2024, month 2
		// is March, and the day index is the day minus 1, while hour and minute indices equal
		// their values.
		View picker = row(panel, ExpandableListView.getPackedPositionForChild(group, 0));
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2024 - 2000);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(minute);
		panel.collapseGroup(group);
		idle();
	}

	/** Sets the range and record type, ticks the device's first channel and queries. */
	private static ExpandableListAdapter query(Activity query, int endDay, int endHour, int endMinute, int typeButton) {
		ExpandableListView panel = panel(query);
		setTime(panel, 0, 5, 10, 0);
		setTime(panel, 1, endDay, endHour, endMinute);
		row(panel, ExpandableListView.getPackedPositionForGroup(2)).findViewById(typeButton).performClick();
		panel.expandGroup(3);
		idle();
		long channel = ExpandableListView.getPackedPositionForChild(3, 0);
		int flat = panel.getFlatListPosition(channel);
		panel.performItemClick(row(panel, channel), flat, panel.getItemIdAtPosition(flat));
		click(query, R.id.PlayBackQuery);
		return ((ExpandableListView) query.findViewById(R.id.file_name)).getExpandableListAdapter();
	}

	/** Queries 10:00 to 11:01 (an hour's file, then a minute's) and plays the file of that row. */
	private Show_PlayBack_View play(Activity query, int file) throws Exception {
		// A range from 10:00 to 11:01 yields two files: row 0 is the hour (shown as "/60:00") and
		// row 1 the minute (shown as "/1:00").
		final ExpandableListAdapter files = query(query, 5, 11, 1, R.id.imageBtnAll);
		waitFor(() -> files.getGroupCount() == 2);
		clickRow((ExpandableListView) query.findViewById(R.id.file_name), file);
		return (Show_PlayBack_View) next();
	}

	/** The RGB565 colour at the middle of the picture the playback VView draws (its pixel buffer, little-endian). */
	private static int picture(Activity playback) {
		VView view = (VView) playback.findViewById(R.id.playback_view);
		// The pixel index is h/2 rows down plus w/2 across, doubled for two bytes per pixel; in a
		// 4x2 picture that is (1*4+2)*2 = 12, so bytes 12 and 13 are read, low byte first. The
		// result is -1 when the buffer is not that long.
		int middle = (view.VideoBit.getHeight() / 2 * view.VideoBit.getWidth() + view.VideoBit.getWidth() / 2) * 2;
		return middle + 1 < view.mPixel.length ? (view.mPixel[middle] & 0xff) | (view.mPixel[middle + 1] & 0xff) << 8 : -1;
	}

	private static String time(Activity playback) {
		return ((TextView) playback.findViewById(R.id.textView1)).getText().toString();
	}

	private static int progress(Activity playback) {
		return ((SeekBar) playback.findViewById(R.id.seekBar1)).getProgress();
	}

	private static int icon(Activity screen, int id) {
		// This is the resource id the button's drawable was created from, which lets tests compare
		// icons against R.drawable values.
		return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Asks the playing connection for its total (6) or current (7) frame as the screen's timer does; -1 once it is gone. */
	private static int frames(int control) {
		PlayCtrlOut out = new PlayCtrlOut();
		// The connection id is looked up again on every call from window 0, so once playback has
		// ended the control call returns false and frames yields -1.
		int connection = CLS_VideoViewController.getInstance().GetCurrentCLS_Channel(0).GetulID();
		return CLS_VideoViewController.getInstance().PlayBackControl(connection, control, new PlayCtrlIn(), 0, out, new int[1]) ? out.iParam : -1;
	}

	private static void seek(Activity playback, int percent) {
		SeekBar bar = (SeekBar) playback.findViewById(R.id.seekBar1);
		bar.setProgress(percent);
		// setProgress alone does not report the end of a drag, so the listener's
		// onStopTrackingTouch is called as it would be when a user lets go of the thumb.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void aQueryScreenTheSystemEndedGetsNoNewsOfLiveVideo() throws Exception {
		addDevice("Gate", "127.0.0.1", 3000, 1);
		// A query screen is taken through its whole lifecycle before live video starts; the test
		// has no assertion and passes when playing a channel afterwards throws nothing.
		Robolectric.buildActivity(Show_PlayBack_Query.class).setup().pause().stop().destroy();
		Activity live = open(menu(), R.string.Video_View);
		click(live, R.id.btn_video_switch);
		Activity picker = next();
		((ExpandableListView) picker.findViewById(R.id.All_Channel)).expandGroup(0);
		idle();
		clickRow((ExpandableListView) picker.findViewById(R.id.All_Channel), 1);
		click(picker, R.id.btn_confirm);
		shadowOf(live).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> CLS_VideoViewController.getInstance().HasPlayed(0));
		idle();
	}

	@Test
	public void queryListsTheFilesWithTheirTimesPagesThroughAllAndFiltersByType() throws Exception {
		Activity query = queryScreen();
		// From 5 March 10:00 to 6 March 11:00 the query lists 25 hour-long files, from index 0 at
		// 10:00 on the 5th to index 24 at 10:00 on the 6th, and the title shows the count in
		// brackets.
		final ExpandableListAdapter files = query(query, 6, 11, 0, R.id.imageBtnAll);
		waitFor(() -> files.getGroupCount() == 25);
		assertEquals("2024-03-05 10:00:00~2024-03-05 11:00:00", files.getGroup(0));
		assertEquals("2024-03-06 10:00:00~2024-03-06 11:00:00", files.getGroup(24));
		assertEquals(text(R.string.video_query_title) + "(25)", ((TextView) query.findViewById(R.id.videofile)).getText().toString());
		assertEquals(text(R.string.query_end), toast());

		// The alarm filter over the same range lists 8 files, the first starting at 12:00; over
		// 10:00 to 11:00 on the 5th it finds none, so the title drops its count.
		query(query, 6, 11, 0, R.id.imageBtnAlarm);
		waitFor(() -> files.getGroupCount() == 8);
		assertEquals("2024-03-05 12:00:00~2024-03-05 13:00:00", files.getGroup(0));
		assertEquals(text(R.string.video_query_title) + "(8)", ((TextView) query.findViewById(R.id.videofile)).getText().toString());

		query(query, 5, 11, 0, R.id.imageBtnAlarm);
		waitFor(() -> text(R.string.query_zero).equals(toast()));
		assertEquals(0, files.getGroupCount());
		assertEquals(text(R.string.video_query_title), ((TextView) query.findViewById(R.id.videofile)).getText().toString());
		click(query, R.id.menuButton);
	}

	@Test
	public void aPlayedFileShowsItsPictureAndTimeAndObeysPauseSeekCaptureSoundAndStop() throws Exception {
		Activity query = queryScreen();
		final Show_PlayBack_View playback = play(query, 1);
		waitFor(() -> picture(playback) == RED);
		waitFor(() -> progress(playback) > 0 && time(playback).endsWith("/1:00"));

		// While paused the current frame stays the same for 300 ms; after resuming it has moved on
		// within 200 ms.
		click(playback, R.id.btn_playback_pause_play);
		assertEquals(R.drawable.playback_play_icon, icon(playback, R.id.btn_playback_pause_play));
		int paused = frames(7);
		Thread.sleep(300);
		assertEquals(paused, frames(7));
		click(playback, R.id.btn_playback_pause_play);
		assertEquals(R.drawable.playback_play_icon_s, icon(playback, R.id.btn_playback_pause_play));
		Thread.sleep(200);
		assertTrue(frames(7) > paused);

		seek(playback, 50);
		// Seeking to 50 percent of the one-minute file shows 0:30, and playback then carries on to
		// 0:31.
		waitFor(() -> progress(playback) >= 50 && "0:30/1:00".equals(time(playback)));
		waitFor(() -> progress(playback) > 50 && "0:31/1:00".equals(time(playback)));

		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		FilenameFilter bmp = (dir, name) -> name.endsWith(".bmp");
		// The folder may not exist before the first capture, and in that case the count starts at
		// 0.
		int pictures = folder.exists() ? folder.list(bmp).length : 0;
		click(playback, R.id.btn_playback_capture);
		assertEquals(pictures + 1, folder.list(bmp).length);
		assertEquals(text(R.string.message_Capture) + folder.getAbsolutePath() + "/", toast());

		final AtomicInteger sound = new AtomicInteger();
		// The listener adds up the bytes written to any AudioTrack. It is registered statically,
		// so the finally block removes it to keep it from outliving this test.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> sound.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			click(playback, R.id.btn_playback_volume);
			assertEquals(R.drawable.video_music, icon(playback, R.id.btn_playback_volume));
			waitFor(() -> sound.get() > 0);
			click(playback, R.id.btn_playback_volume);
			assertEquals(R.drawable.video_music_s, icon(playback, R.id.btn_playback_volume));
			int heard = sound.get();
			Thread.sleep(300);
			assertEquals(heard, sound.get());
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}

		// Stopping drops the connection, so frames gives -1, and it also resets the time label,
		// the seek bar and the picture.
		click(playback, R.id.btn_playback_stop);
		assertEquals(-1, frames(7));
		assertEquals("00:00/00:00", time(playback));
		assertEquals(0, progress(playback));
		waitFor(() -> picture(playback) == BLACK);
		click(playback, R.id.menuButton);
		click(query, R.id.menuButton);
	}

	@Test
	public void theFileEndStopsItAnotherFilePlaysAndLeavingTheQueryLogsOff() throws Exception {
		final Activity query = queryScreen();
		final Show_PlayBack_View first = play(query, 1);
		waitFor(() -> picture(first) == RED);
		// Seeking to 99 percent runs the minute file to its end, and the screen stops it on its
		// own, with frames reaching -1 and the picture going black.
		seek(first, 99);
		waitFor(() -> frames(7) == -1);
		assertEquals("00:00/00:00", time(first));
		waitFor(() -> picture(first) == BLACK);

		click(first, R.id.menuButton);
		assertTrue(first.isFinishing());
		shadowOf(query).receiveResult(first.getIntent(), shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
		idle();
		clickRow((ExpandableListView) query.findViewById(R.id.file_name), 0);
		final Show_PlayBack_View second = (Show_PlayBack_View) next();
		waitFor(() -> picture(second) == RED);
		// Row 0 is the hour file, which gives 3600 * 25 = 90000 total frames.
		assertEquals(3600 * 25, frames(6));
		click(second, R.id.menuButton);
		shadowOf(query).receiveResult(second.getIntent(), shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());

		// The logon id comes from the intent that started the playback screen; once the query
		// screen is left, the controller's host-to-logon map no longer holds it and the file count
		// call for it returns -1.
		int logon = second.getIntent().getIntExtra("LogonID", -1);
		click(query, R.id.menuButton);
		assertTrue(query.isFinishing());
		assertFalse(CLS_VideoViewController.getInstance().m_mapstrHostIDToLogID.containsValue(String.valueOf(logon)));
		assertEquals(-1, NvssdkAPI.GetInstance().NetClient_NetFileGetFileCount(logon, new int[1], new int[1]));
	}

	/** A finger on the video at x,y: down, then up where given, with a move there between when the points differ. */
	private static boolean tap(Activity playback, int x, int y, int upX, int upY) {
		View video = playback.findViewById(R.id.playback_view);
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		if (x != upX || y != upY)
			video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, upX, upY, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0));
		// The result is whether the stop2 button is visible after the gesture.
		return playback.findViewById(R.id.btn_playback_stop2).getVisibility() == View.VISIBLE;
	}

	private static void turn(ActivityController<?> screen, String to) {
		// The leading "+" applies the qualifier on top of the current ones, and
		// configurationChange then passes the new orientation to the screen.
		RuntimeEnvironment.setQualifiers("+" + to);
		screen.configurationChange();
	}

	@Test
	public void anHourFileShowsItsMinutesLandscapeTapsToggleTheButtonsAndLeavingReleasesTheScreen() throws Exception {
		Activity query = queryScreen();
		final ExpandableListAdapter files = query(query, 5, 11, 1, R.id.imageBtnAll);
		waitFor(() -> files.getGroupCount() == 2);
		clickRow((ExpandableListView) query.findViewById(R.id.file_name), 0);
		// The screen is built from the queued intent instead of being taken from next(), so the
		// test holds a controller it can turn and destroy.
		ActivityController<Show_PlayBack_View> screen = Robolectric.buildActivity(Show_PlayBack_View.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		final Show_PlayBack_View playback = screen.get();
		waitFor(() -> time(playback).endsWith("/60:00"));

		turn(screen, "land");
		// After each turn to landscape, a tap leaves the buttons hidden, and so does a drag from
		// 10,10 to 300,200; only the still tap that follows shows them.
		assertFalse(tap(playback, 50, 50, 50, 50));
		turn(screen, "port");
		turn(screen, "land");
		assertFalse(tap(playback, 50, 50, 50, 50));
		assertFalse(tap(playback, 10, 10, 300, 200));
		assertTrue(tap(playback, 10, 10, 10, 10));

		// The private player is read before the screen is destroyed so that its state can be
		// checked afterwards. After destroy, no receiver nested in Show_PlayBack_View remains
		// registered, the phone listener is cleared, and the player is in the END state.
		MediaPlayer sound = ReflectionHelpers.getField(playback, "mMediaAudioPlayer");
		click(playback, R.id.menuButton);
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			assertNotEquals(Show_PlayBack_View.class, receiver.broadcastReceiver.getClass().getEnclosingClass());
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf((TelephonyManager) playback.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		click(query, R.id.menuButton);
	}
}
