/*
 * Reads and updates the user settings kept in TAB_USER through a SQLiteDatabase handed in by the
 * caller. GetUserInfo copies stored columns into a cls_User through a cursor kept in m_curResult.
 * The update methods run statements with no where clause, so they touch every row. Each public
 * method reports success as a boolean, and SQLException becomes false.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_User;

public class cls_UserDAO extends Activity{

	/**
	 * Shared by Search and SearchDB: Search opens it and SearchDB reads and closes it.
	 */
	private Cursor m_curResult;
	private SQLiteDatabase m_MyDB;
	
	public cls_UserDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
	
	/**
	 * Returns false when there is no database or the query throws; an empty table still gives
	 * true.
	 */
	private boolean Search()
	{
		boolean bolResult = false;

		String strSQL = "select * from TAB_USER";
		if (m_curResult != null)
		{
			m_curResult.close();
		}
		
		if (m_MyDB != null)
		{
			try {
				m_curResult = m_MyDB.rawQuery(strSQL,null);
				bolResult = true;
			} catch (SQLException e) {
				bolResult = false;
			}
		}
		return bolResult;
	}
	
	private boolean SearchDB(cls_User _clsUser)
	{	
		boolean bolResult = true;

		if (Search() == false)
		{
			bolResult = false;
		}
		else
		{
			if (m_curResult != null)
			{
				int iNumUserName = m_curResult.getColumnIndex("S_USERNAME");
				int iNumPassword = m_curResult.getColumnIndex("S_PASSWORD");
				int iNumRemember = m_curResult.getColumnIndex("I_REMEMBER");
				int iNumFirstLogin = m_curResult.getColumnIndex("I_FIRSTLOGIN");

				// Every row is copied into the same object, so with several rows _clsUser ends up
				// holding the last one. With no rows it is left unchanged and the method still
				// returns true.
				if(m_curResult.moveToFirst()){
		           do{
		        	   _clsUser.setUserName(m_curResult.getString(iNumUserName));
		        	   _clsUser.setPassword(m_curResult.getString(iNumPassword));
		        	   _clsUser.setRemember(m_curResult.getInt(iNumRemember));
		        	   _clsUser.setFirstLogin(m_curResult.getInt(iNumFirstLogin));
		           }
		           while(m_curResult.moveToNext()); 
		        }
				m_curResult.close();
			}
		}
		
		return bolResult;
	}

	public boolean GetUserInfo(cls_User _clsUser)
	{
		return SearchDB(_clsUser);
	}
	
	public boolean UpdateUserInfo(cls_User _clsUser)
	{
		
		String strUpdate;
		Object[] bindArgs = new Object[0];
		
		// Only both being null selects the remember-only update. A single null value goes through
		// String.valueOf and is stored as the four-letter text null.
		if (_clsUser.getUserName() == null && _clsUser.getPassword() == null)
		{
			strUpdate = "update TAB_USER set I_REMEMBER = " + _clsUser.getRemember();
		}
		else
		{
			// user name and password are bound as parameters instead of being spliced into the SQL
			strUpdate = "update TAB_USER set S_USERNAME = ?" + 
					",S_PASSWORD = ?" +
					",I_REMEMBER = " + _clsUser.getRemember(); 
			bindArgs = new Object[] { String.valueOf(_clsUser.getUserName()),
					String.valueOf(_clsUser.getPassword()) };
		}
		
		boolean bolResult = false;
		
		try {
			m_MyDB.execSQL(strUpdate, bindArgs);
			bolResult = true;
		} catch (SQLException sql) {
			bolResult = false;
		}

		return bolResult;
	}
	
	public boolean ChangeToNotFirstLogin()
	{
		String strUpdate = "update TAB_USER set I_FIRSTLOGIN = 0";
		
		boolean bolResult = false;
		
		try {
			m_MyDB.execSQL(strUpdate);
			bolResult = true;
		} catch (SQLException sql) {
			bolResult = false;
		}

		return bolResult;
	}
	
}
