/*
 * Covers app start under Robolectric: the register screen on first start, a database copy that
 * fails, the login screen, the remembered password, auto login and the main menu's rows. Tests
 * read the started activities in order through next(), where null means none is left, and read
 * stored state back through DBAccess.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_User;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
	@Test
	public void firstStartConfirmsTheDefaultAccountThenOffersTheAccountScreen() throws Exception {
		register form = start(register.class);
		// On first start the register screen opens nothing by itself.
		assertNull(next());
		type(form, R.id.Register_Password, "ADMIN");
		click(form, R.id.Register);
		// The password check is case sensitive; a wrong password shows a toast and no dialog.
		assertEquals(text(R.string.Notes_Login_Error), toast());
		assertNull(dialog());

		type(form, R.id.Register_Password, "admin");
		click(form, R.id.Register);
		cls_User user = new cls_User();
		DBAccess.GetInstance().GetUserInfo(user);
		// A correct password clears the first-login flag in the database before the dialog is
		// answered.
		assertEquals(0, user.getFirstLogin());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// register starts the menu, then the account screen on top, with one Intent that the host
		// here records by reference: both records name the account screen.
		assertNotNull(next());
		assertTrue(next() instanceof Show_User_Config);
		assertTrue(form.isFinishing());
	}

	@Test
	public void aDatabaseThatCannotBeCopiedEndsTheStartWithANote() throws Exception {
		// A file stands where the app's folder should be, so the copy cannot be written.
		File folder = new File(Environment.getDataDirectory(), "data/com.valvania.view");
		// The folder is replaced by a plain file of the same name, and the assert guards that the
		// file was created. The finally block restores an empty folder so later tests can write
		// there.
		folder.delete();
		assertTrue(folder.createNewFile());
		try {
			register form = start(register.class);
			// Register shows this fixed toast text, finishes, and starts no other screen.
			assertEquals("数据库加载失败", toast());
			assertTrue(form.isFinishing());
			assertNull(next());
		} finally {
			folder.delete();
			folder.mkdir();
		}
	}

	@Test
	public void firstStartCancelGoesToTheMenu() throws Exception {
		register form = start(register.class);
		type(form, R.id.Register_Password, "admin");
		click(form, R.id.Register);
		// The negative button opens only the menu, with nothing started after it.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(next() instanceof Show_Main_Menu);
		assertNull(next());
	}

	@Test
	public void loginChecksNameAndPasswordExactly() throws Exception {
		Show_Login login = loginScreen();
		type(login, R.id.Login_Password, "ADMIN");
		click(login, R.id.Login);
		assertEquals(text(R.string.Notes_Login_Error), toast());
		assertFalse(login.isFinishing());

		type(login, R.id.Login_Password, "admin");
		click(login, R.id.Login);
		assertTrue(next() instanceof Show_Main_Menu);
		assertTrue(login.isFinishing());
	}

	@Test
	public void rememberedPasswordIsFilledInOnTheNextStart() throws Exception {
		Show_Login login = loginScreen();
		// Without remember, the password field starts empty.
		assertEquals("", ((android.widget.TextView) login.findViewById(R.id.Login_Password)).getText().toString());
		((CheckBox) login.findViewById(R.id.Login_check_Remember)).setChecked(true);
		type(login, R.id.Login_Password, "admin");
		click(login, R.id.Login);
		next();

		Show_Login again = start(Show_Login.class);
		assertTrue(((CheckBox) again.findViewById(R.id.Login_check_Remember)).isChecked());
		assertEquals("admin", ((android.widget.TextView) again.findViewById(R.id.Login_Password)).getText().toString());
	}

	@Test
	public void autoLoginSkipsTheLoginScreen() throws Exception {
		loginScreen().finish();
		cls_LocalSet settings = new cls_LocalSet();
		// The auto login flag is written straight to the database, bypassing the settings screen.
		DBAccess.GetInstance().SearchLoclSet(settings);
		settings.setiAutoLogin(1);
		DBAccess.GetInstance().UpdateLocalSetInfo(settings);

		start(register.class);
		// The login screen is still started but finishes at once, and the menu follows it.
		Activity login = next();
		assertTrue(login instanceof Show_Login);
		assertTrue(login.isFinishing());
		assertTrue(next() instanceof Show_Main_Menu);
	}

	@Test
	public void eachMenuRowOpensItsScreen() throws Exception {
		// The order must match the menu's rows, and the assert pins their count to these nine.
		Class<?>[] screens = { Show_Video_View.class, Show_PlayBack_Query.class, Show_Device_Management.class, Show_Group_Config.class,
				Show_Channel_Config.class, Show_Local_Config.class, Show_User_Config.class, Show_Help.class, Show_About.class };
		Show_Main_Menu menu = menu();
		ListView list = (ListView) menu.findViewById(R.id.listview_Menu);
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int row = 0; row < screens.length; row++) {
			clickRow(list, row);
			assertEquals(screens[row], next().getClass());
		}
	}
}
