/*
 * Drives the settings screens reached from the main menu under Robolectric: local configuration,
 * account editing, help and about. Each test opens a screen through the menu, changes its widgets
 * and presses its buttons. It then checks the toast shown, whether the activity is finishing, or
 * what DBAccess now reads back from the database. The static helpers read and tick check boxes,
 * load the stored local settings into a fresh cls_LocalSet, read an asset whole, and fill and
 * confirm the account dialogs. The tests start from a state in which the account name and password
 * are both admin.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
	/**
	 * The cast is unchecked, so the id must name a CheckBox in the screen's layout or the test
	 * fails with a ClassCastException.
	 */
	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	private static void tick(Activity screen, int id, boolean on) {
		((CheckBox) screen.findViewById(id)).setChecked(on);
	}

	/**
	 * SearchLoclSet fills the new object in place, so the result shows what was last written to
	 * the database, not what the screen currently shows.
	 */
	private static cls_LocalSet stored() {
		cls_LocalSet settings = new cls_LocalSet();
		DBAccess.GetInstance().SearchLoclSet(settings);
		return settings;
	}

	/**
	 * The pattern \A matches only at the start of input, so the Scanner's single token is the
	 * whole asset; try-with-resources closes the stream. An empty asset would make next() throw
	 * NoSuchElementException.
	 */
	private static String asset(Activity screen, String name) throws Exception {
		try (InputStream in = screen.getAssets().open(name)) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void localSettingsAreSavedAndTheNextStartFollowsThem() throws Exception {
		// The defaults are checked first: dormancy off, the sub stream selected and the four-way
		// split.
		Activity local = open(menu(), R.string.Local_Config);
		assertTrue(local instanceof Show_Local_Config);
		assertFalse(checked(local, R.id.Local_Config_Dormant_Is));
		assertTrue(((RadioButton) local.findViewById(R.id.StreamTypeGroupSub)).isChecked());
		assertTrue(((RadioButton) local.findViewById(R.id.ScreenNum4)).isChecked());

		// Ticking auto login also ticks remember, as the next test shows, which is why iRemember
		// reads 1 after the save although remember is never ticked here.
		tick(local, R.id.Local_Config_Dormant_Is, true);
		tick(local, R.id.Local_Config_AutoLogin_Is, true);
		((RadioButton) local.findViewById(R.id.StreamTypeMain)).setChecked(true);
		((RadioButton) local.findViewById(R.id.ScreenNum1)).setChecked(true);
		// Saving writes the row and finishes the screen; the stored values show the encoding, with
		// the main stream stored as 0 and a single screen as split 1.
		click(local, R.id.Local_Config_Save);
		assertTrue(local.isFinishing());
		cls_LocalSet settings = stored();
		assertEquals(1, settings.getiRemember());
		assertEquals(1, settings.getiDormant());
		assertEquals(1, settings.getiAutoLogin());
		assertEquals(0, settings.getiStreamType());
		assertEquals(1, settings.getSplitScreen());

		// a new start of the app: the flag starts false, register reads it back from the database
		CLS_Check.setIsUnlocal(false);
		start(register.class);
		// With auto login saved as 1, the first screen started finishes at once and the menu
		// follows; the held wake lock goes with the dormant setting saved as 1.
		assertTrue(next().isFinishing());
		assertTrue(next() instanceof Show_Main_Menu);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Reopening the screen shows that it reads the saved values back instead of the defaults.
		Show_Local_Config again = start(Show_Local_Config.class);
		assertTrue(checked(again, R.id.Local_Config_AutoLogin_Is));
		assertTrue(((RadioButton) again.findViewById(R.id.ScreenNum1)).isChecked());
	}

	@Test
	public void localSettingsLinkTheBoxesHideSplitsByMemoryAndBackSavesNothing() throws Exception {
		Activity local = open(menu(), R.string.Local_Config);
		tick(local, R.id.Local_Config_AutoLogin_Is, true);
		// The two boxes are linked: ticking auto login forces remember on, and clearing remember
		// clears auto login.
		assertTrue(checked(local, R.id.Local_Config_check_Remember));
		tick(local, R.id.Local_Config_check_Remember, false);
		assertFalse(checked(local, R.id.Local_Config_AutoLogin_Is));

		// The split choices offered depend on total memory, with mb being the value divided by
		// 1024. One screen is always offered, four from 700, nine from 1536 and sixteen from 2560.
		// For example, 2048 shows one, four and nine but hides sixteen.
		long mb = Show_Local_Config.getmem_TOLAL() / 1024;
		assertEquals(View.VISIBLE, local.findViewById(R.id.ScreenNum1).getVisibility());
		assertEquals(mb >= 700, local.findViewById(R.id.ScreenNum4).getVisibility() == View.VISIBLE);
		assertEquals(mb >= 1536, local.findViewById(R.id.ScreenNum9).getVisibility() == View.VISIBLE);
		assertEquals(mb >= 2560, local.findViewById(R.id.ScreenNum16).getVisibility() == View.VISIBLE);

		tick(local, R.id.Local_Config_Dormant_Is, true);
		// Back finishes without saving, so the dormant tick is dropped, the stored value stays 0
		// and the unlocal flag stays false.
		click(local, R.id.Local_Config_Back);
		assertTrue(local.isFinishing());
		assertEquals(0, stored().getiDormant());
		assertFalse(CLS_Check.getIsUnlocal());
	}

	@Test
	public void networkButtonOpensThePhoneSettings() throws Exception {
		Activity local = open(menu(), R.string.Local_Config);
		// Only the action of the next started intent is checked, read from the application's
		// shadow.
		click(local, R.id.ConnectType);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void aFailedSaveWarnsAndKeepsTheScreenOpen() throws Exception {
		Activity local = open(menu(), R.string.Local_Config);
		tick(local, R.id.Local_Config_Dormant_Is, true);
		// another connection holds the database's write lock, so the app's update fails as busy
		SQLiteDatabase other = SQLiteDatabase.openDatabase(new File(Environment.getDataDirectory(),
				"data/com.valvania.view/EasyMobil.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The open transaction holds the write lock until endTransaction, so the click must fall
		// between them. Ending without setTransactionSuccessful rolls the split screen update
		// back.
		other.beginTransaction();
		other.execSQL("update TAB_SETLOCAL set I_SPLITSCREEN = 9");
		click(local, R.id.Local_Config_Save);
		other.endTransaction();
		other.close();
		// The toast, the screen left open and the unchanged stored dormant value together show
		// that the failed write changed nothing.
		assertEquals(text(R.string.Notes_DataBase_Option_Error), toast());
		assertFalse(local.isFinishing());
		assertFalse(CLS_Check.getIsUnlocal());
		assertEquals(0, stored().getiDormant());
	}

	/**
	 * Types the name, presses the positive button, then calls idle() before the caller checks the
	 * toast or the list.
	 */
	private static void changeName(String name) {
		TextView field = (TextView) dialog().findViewById(R.id.UserName_Modify);
		field.setText(name);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Fills the password dialog's three fields in the order old, new, confirm, then confirms it
	 * the same way as changeName.
	 */
	private static void changePassword(String old, String neu, String confirm) {
		((TextView) dialog().findViewById(R.id.Password_Modify_Old)).setText(old);
		((TextView) dialog().findViewById(R.id.Password_Modify_New)).setText(neu);
		((TextView) dialog().findViewById(R.id.Password_Modify_Confirm)).setText(confirm);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void accountChangesNameAndPasswordForTheNextLogin() throws Exception {
		Activity account = open(menu(), R.string.Account_Config);
		ListView list = (ListView) account.findViewById(R.id.List_User_Config);
		// Row 0 of the account list edits the name and row 1 the password.
		clickRow(list, 0);
		changeName("boss");
		clickRow(list, 1);
		changePassword("admin", "secret1", "secret1");
		// The list masks the password with one asterisk per character: seven for secret1.
		assertEquals("*******", ((Map<?, ?>) list.getAdapter().getItem(1)).get("info"));

		Show_Login login = start(Show_Login.class);
		assertEquals("boss", ((TextView) login.findViewById(R.id.Login_UserName)).getText().toString());
		type(login, R.id.Login_Password, "admin");
		click(login, R.id.Login);
		// The login screen shows the new name, and the old password is now refused.
		assertEquals(text(R.string.Notes_Login_Error), toast());
		type(login, R.id.Login_Password, "secret1");
		click(login, R.id.Login);
		assertTrue(next() instanceof Show_Main_Menu);
	}

	@Test
	public void accountRejectsBadNamesAndPasswords() throws Exception {
		Activity account = open(menu(), R.string.Account_Config);
		ListView list = (ListView) account.findViewById(R.id.List_User_Config);
		clickRow(list, 0);
		// A name of only spaces is refused as empty, and one of 17 characters as too long.
		changeName("  ");
		assertEquals(text(R.string.Notes_UserName_Empty), toast());
		clickRow(list, 0);
		changeName("abcdefghijklmnopq");
		assertEquals(text(R.string.Notes_UserName_LenWrong), toast());

		// Each row holds old, new, confirm and the expected toast. A wrong or empty old password
		// gives the same error, and a 25-character new password is too long.
		String[][] cases = {
				{ "wrong", "new1", "new1", text(R.string.Notes_Password_Error) },
				{ "", "new1", "new1", text(R.string.Notes_Password_Error) },
				{ "admin", "", "", text(R.string.Notes_New_Password_Empty) },
				{ "admin", "abcdefghijklmnopqrstuvwxy", "abcdefghijklmnopqrstuvwxy", text(R.string.Notes_Password_LenWrong) },
				{ "admin", "new1", "new2", text(R.string.Notes_Password_Diffrent) } };
		for (String[] c : cases) {
			clickRow(list, 1);
			changePassword(c[0], c[1], c[2]);
			assertEquals(c[3], toast());
		}
		// After all the refusals the stored account still holds admin as both name and password.
		cls_User user = new cls_User();
		DBAccess.GetInstance().GetUserInfo(user);
		assertEquals("admin", user.getUserName());
		assertEquals("admin", user.getPassword());
	}

	@Test
	public void aBadCharacterTypedInsideANameOrPasswordIsDroppedAlone() throws Exception {
		Activity account = open(menu(), R.string.Account_Config);
		ListView list = (ListView) account.findViewById(R.id.List_User_Config);
		clickRow(list, 0);
		TextView field = (TextView) dialog().findViewById(R.id.UserName_Modify);
		field.setText("boss");
		// The $ inserted inside the name is rejected on its own and the rest of the text is kept;
		// the # at the front of the password is handled the same way.
		field.getEditableText().insert(2, "$");
		assertEquals("boss", field.getText().toString());
		clickRow(list, 1);
		field = (TextView) dialog().findViewById(R.id.Password_Modify_New);
		field.setText("secret1");
		field.getEditableText().insert(0, "#");
		assertEquals("secret1", field.getText().toString());
	}

	@Test
	public void helpShowsTheEnglishPageWhoseLinkGoesBackToTheMenu() throws Exception {
		Activity help = open(menu(), R.string.Help);
		WebView view = (WebView) help.findViewById(R.id.HelpView);
		// The default locale loads the English page from the asset folder, and that page must call
		// the bridge to go back.
		assertEquals("file:///android_asset/help_en.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(asset(help, "help_en.html").contains("javascript:help.backToMenu()"));

		// The bridge registered as help must carry @JavascriptInterface on backToMenu, or a
		// WebView on API 17 and later will not let the page call it. Invoking it directly finishes
		// the help screen.
		Object bridge = shadowOf(view).getJavascriptInterface("help");
		Method back = bridge.getClass().getMethod("backToMenu");
		assertNotNull(back.getAnnotation(JavascriptInterface.class));
		back.invoke(bridge);
		assertTrue(help.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void helpInChinaShowsTheChinesePage() throws Exception {
		Activity help = open(menu(), R.string.Help);
		WebView view = (WebView) help.findViewById(R.id.HelpView);
		// The zh-rCN qualifier selects help_main.html instead; the native back button also
		// finishes the screen.
		assertEquals("file:///android_asset/help_main.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(asset(help, "help_main.html").contains("javascript:help.backToMenu()"));
		click(help, R.id.Help_Back_Button);
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersionAndGoesBack() throws Exception {
		Activity about = open(menu(), R.string.About);
		assertTrue(about instanceof Show_About);
		ViewGroup body = (ViewGroup) about.findViewById(R.id.about_shows);
		// The first child of the about body holds the app name, and the second contains the
		// version name from the package manager.
		assertEquals(text(R.string.app_name), ((TextView) body.getChildAt(0)).getText().toString());
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertTrue(((TextView) body.getChildAt(1)).getText().toString().contains(version));
		click(about, R.id.return_to_menu);
		assertTrue(about.isFinishing());
	}
}
