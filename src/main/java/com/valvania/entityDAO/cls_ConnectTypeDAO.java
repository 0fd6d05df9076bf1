/*
 * Reads, updates, inserts and deletes rows of TAB_CONNECTTYPE, each holding a numeric ID and a
 * connection name. GetConnectType creates the result object, then SerachDB runs Search, which
 * leaves a cursor in m_curResult. SerachDB copies the matching rows into that object and closes
 * the cursor. The write methods each build their own statement and report any exception as false.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_ConnectType;

/**
 * Access to TAB_CONNECTTYPE. Results are written into m_clsConnnectType, made anew for each lookup.
 */
public class cls_ConnectTypeDAO extends Activity{
	private SQLiteDatabase m_MyDB;
	private Cursor m_curResult;
	private cls_ConnectType m_clsConnnectType;
	
	public cls_ConnectTypeDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
	
	private boolean Search(int _iConnectType)
	{
		boolean blnSearch = false;
		
		// A negative ID skips the query, so GetConnectType returns a blank object.
		if (_iConnectType < 0)
			return blnSearch;
		
		String strSQL = "select * from TAB_CONNECTTYPE where I_ID_CONNECTTYPE = '"+_iConnectType+"'";
		
		if (m_MyDB != null)
		{
			try
			{
				m_curResult = m_MyDB.rawQuery(strSQL, null);
				blnSearch = true;
			}
			catch(SQLException e)
			{
			}
		}
		
		return blnSearch;
	}
	
	/**
	 * Reads the rows only when Search succeeded; a failed search leaves the object empty.
	 */
	private void SerachDB(int _iConnectType)
	{
		if (Search(_iConnectType) && m_curResult != null)
		{
			int iNumConnectTypeID = m_curResult.getColumnIndex("I_ID_CONNECTTYPE");
			int iNumConnectName = m_curResult.getColumnIndex("S_CONNECTNAME");
			
			if (m_curResult.moveToFirst())
			{
				// Each row overwrites the same object, so with several matches the last row's
				// values remain.
				do{
					m_clsConnnectType.setConnectType(m_curResult.getInt(iNumConnectTypeID));
					m_clsConnnectType.setConnectName(m_curResult.getString(iNumConnectName));
				}while (m_curResult.moveToNext());
			}
			m_curResult.close();
		}
	}
	
	public cls_ConnectType GetConnectType(int _iConnectType)
	{
		m_clsConnnectType = new cls_ConnectType();
		SerachDB(_iConnectType);
		// Never null: an ID with no match gives back the object as freshly built, with no setters
		// called.
		return m_clsConnnectType;
	}

	public boolean UpdateConnectType(int _iConnectType,String _strConnectName)
	{
		// This method and the insert/delete use I_ID_CONNECT, while lookups use I_ID_CONNECTTYPE.
		String strUpdate = "update TAB_CONNECTTYPE set S_CONNECTNAME = ? where I_ID_CONNECT = ?";
		
		boolean blnCheck = false;
		try
		{
			// The ? marks bind the name first and the ID second, matching their order in the SQL.
			m_MyDB.execSQL(strUpdate, new Object[] { _strConnectName, _iConnectType });
			blnCheck = true;
		}
		catch(Exception e)
		{
		}
		
		return blnCheck;
	}
	
	public boolean InsertConnectType(int _iConnectType,String _strConnectName)
	{
		// The ID is concatenated into the statement, and only the name is bound.
		String strInsert = "insert into TAB_CONNECTTYPE (I_ID_CONNECT,S_CONNECTNAME)"
							+"values ("+_iConnectType+",?)";
		boolean blnCheck = false;
		try
		{
			m_MyDB.execSQL(strInsert, new Object[] { _strConnectName });
			blnCheck = true;
		}
		catch(Exception e)
		{
		}
		
		return blnCheck;
	}
	
	public boolean DeleteConnectType(int _iConnectType)
	{
		boolean blnCheck = false;
		
		// IDs of zero or below return false without running the delete.
		if (_iConnectType > 0)
		{
			String strDelete = "delete from TAB_CONNECTTYPE where I_ID_CONNECT = "+_iConnectType;
			
			try
			{
				m_MyDB.execSQL(strDelete);
				blnCheck = true;
			}
			catch(Exception e)
			{
			}
		}
		
		return blnCheck;
	}
}
