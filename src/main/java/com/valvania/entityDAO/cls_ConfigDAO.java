/*
 * Loads and saves application settings held in TAB_CONFIG, which is read and written as a whole
 * with no key. GetConfig delegates to SearchDB, which calls Search to open a cursor over every row
 * into m_curResult. SearchDB then copies the columns into the caller's cls_Config. UpdateConfig
 * writes the given values to all rows at once.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Config;

public class cls_ConfigDAO extends Activity{
	private SQLiteDatabase m_MyDB;
	private Cursor m_curResult;
	
	public cls_ConfigDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
	
	private boolean Search()
	{
		boolean blnSearch = false;
		String strSQL = "select * from TAB_CONFIG";
		
		// Closes any previous result before a new query.
		if (m_curResult != null)
			m_curResult.close();
		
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

	private boolean SearchDB(cls_Config _clsConfig)
	{
		boolean blnCheck = false;
		
		if (!Search())
		{
			blnCheck = false;
		}
		else
		{
			if (m_curResult != null)
			{
				int iNumCapturePath = m_curResult.getColumnIndex("S_CAPTUREPATH");
				int iNumRecordPath = m_curResult.getColumnIndex("S_RECORDPATH");
				int iNumNetType = m_curResult.getColumnIndex("S_NETTYPE");
				int iNumLanguage = m_curResult.getColumnIndex("I_LANGUAGE");
				
				// With several rows, each one overwrites the object, so the last row wins. With
				// none, the object keeps its previous values.
				if (m_curResult.moveToFirst())
				{
					do
					{
						_clsConfig.setCapturePath(m_curResult.getString(iNumCapturePath));
						_clsConfig.setRecordPath(m_curResult.getString(iNumRecordPath));
						_clsConfig.setNetType(m_curResult.getString(iNumNetType));
						_clsConfig.setLanguage(m_curResult.getInt(iNumLanguage));
					}while(m_curResult.moveToNext());
				}
				m_curResult.close();
			}
			
			// True even when the table is empty, since only a failed query gives false.
			blnCheck = true;
		}
				
		return 	blnCheck;
	}

	public boolean GetConfig(cls_Config _clsConfig)
	{
		return SearchDB(_clsConfig);
	}
	
	public boolean UpdateConfig(cls_Config _clsConfig)
	{
		// There is no where clause, so every row in TAB_CONFIG receives these values. The three
		// strings are bound in order to the ? marks, and the language is concatenated.
		String strUpdate = "update TAB_CONFIG set S_CAPTUREPATH = ?, S_RECORDPATH = ?"
									+", S_NETTYPE = ?, I_LANGUAGE = "+_clsConfig.getLanguage();
		boolean blnCheck = false; 
		
		try
		{
			m_MyDB.execSQL(strUpdate, new Object[] { _clsConfig.getCapturePath(), _clsConfig.getRecordPath(), _clsConfig.getNetType() });
			blnCheck = true;
		}
		catch(SQLException e)
		{
		}
		
		return blnCheck;
	}
}
