package com.valvania.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvania.db.DBAccess;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts each test on a new install: the database copied anew by register, default settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void newInstall() throws Exception {
		// The DBAccess instance is dropped and its database closed. The next GetInstance then
		// opens the new file instead of keeping the deleted one open.
		Field field = DBAccess.class.getDeclaredField("dbAccess");
		field.setAccessible(true);
		DBAccess old = (DBAccess) field.get(null);
		if (old != null) {
			Field db = DBAccess.class.getDeclaredField("m_MyDB");
			db.setAccessible(true);
			((SQLiteDatabase) db.get(old)).close();
			field.set(null, null);
		}
		new File(Environment.getDataDirectory(), "data/com.valvania.view/EasyMobil.db").delete();
		// The flag is static and outlives a test in the same process.
		CLS_Check.setIsUnlocal(false);
		// The phone: memory to spare (the live view asks before each window), sounds that play,
		// and no video screen of an earlier test still registered for the device's news.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2048 << 20 bytes is 2 GiB.
		memory.availMem = 2048L << 20;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Each sound is 300 ms long and ready without delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		for (String screen : new String[] { "m_ReturnNotes", "m_PlayBackViewNotes", "m_PlayBackQueryNotes" }) {
			Field notes = CLS_VideoViewController.class.getDeclaredField(screen);
			notes.setAccessible(true);
			notes.set(null, null);
		}
	}

	protected <T extends Activity> T start(Class<T> screen) {
		// setup() takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the activity the app asked for last, as the phone would. */
	protected Activity next() throws Exception {
		// Posted work runs first, so any start the app posted is recorded. Returns null when the
		// app started nothing.
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The app started, past the first-run form: register hands on to the login screen. */
	protected Show_Login loginScreen() throws Exception {
		start(register.class);
		DBAccess.GetInstance().ChangtoNotFirstLogin();
		start(register.class);
		Activity login = next();
		// Skips any screens started between register and the login screen.
		while (!(login instanceof Show_Login))
			login = next();
		return (Show_Login) login;
	}

	/** Logs in through the login screen and returns the main menu it opens. */
	protected Show_Main_Menu menu() throws Exception {
		Show_Login login = loginScreen();
		// menu() relies on "admin" logging in on a new install; otherwise next() is not the main
		// menu and the cast fails.
		type(login, R.id.Login_Password, "admin");
		click(login, R.id.Login);
		return (Show_Main_Menu) next();
	}

	/** Taps the main menu's row with this title and starts the screen it opens. */
	protected Activity open(Show_Main_Menu menu, int title) throws Exception {
		ListView list = (ListView) menu.findViewById(R.id.listview_Menu);
		for (int row = 0; row < list.getCount(); row++)
			if (text(title).equals(((Map<?, ?>) list.getItemAtPosition(row)).get("title"))) {
				clickRow(list, row);
				return next();
			}
		throw new AssertionError("no menu row " + text(title));
	}

	/** Native callbacks post to the main looper: runs it until the condition holds (20 s at most). */
	protected static void waitFor(BooleanSupplier done) throws Exception {
		// 400 rounds of 50 ms make the 20 s. The sleep is real, so other threads get time to run.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected static void clickRow(AdapterView<?> list, int row) {
		// A row view is built from the adapter for the click, whether or not the list has laid it
		// out.
		View child = list.getAdapter().getView(row, null, list);
		list.performItemClick(child, row, list.getItemIdAtPosition(row));
		idle();
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Adds a direct-IP device as a user does: logs in, menu row Devices, Add, fills the form, Save.
	 * Returns the device list, reloaded with the form's result as the phone would hand it back.
	 */
	protected Show_Device_Management addDevice(String name, String ip, int port, int channels) throws Exception {
		Show_Device_Management devices = (Show_Device_Management) open(menu(), R.string.Device_Commend);
		click(devices, R.id.Add_Device_Button);
		Activity form = next();
		type(form, R.id.Modify_Device_Name, name);
		type(form, R.id.Modify_Device_IP, ip);
		type(form, R.id.Modify_Device_Port, String.valueOf(port));
		type(form, R.id.Modify_Device_ChannelNum, String.valueOf(channels));
		click(form, R.id.Device_Modify_Save);
		// A finishing form is taken as a saved device; otherwise the latest toast is reported.
		if (!form.isFinishing())
			throw new AssertionError("device not added: " + toast());
		shadowOf(devices).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		idle();
		return devices;
	}
}
