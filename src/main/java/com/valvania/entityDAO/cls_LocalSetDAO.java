/*
 * Loads and saves the local settings held in TAB_SETLOCAL, stored as integer columns. Search opens
 * a cursor over the whole table in m_curResult; SearchLoclSet reads that cursor into a
 * cls_LocalSet and closes it. The update builds its SQL from integers and has no where clause, so
 * it writes every row of the table.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_LocalSet;

public class cls_LocalSetDAO extends Activity
{

	private SQLiteDatabase m_MyDB ;
	private Cursor m_curResult; 
	public cls_LocalSetDAO(SQLiteDatabase _sqlMyDB) 
	{
		m_MyDB = _sqlMyDB;
	}
	
	/**
	 * Returns false when m_MyDB is null or the query throws; otherwise m_curResult holds a cursor
	 * over every settings row.
	 */
	private boolean Search() 
    {
		boolean bResult = false;
		String strSQL = "select * from TAB_SETLOCAL";
		if(m_curResult != null)
			m_curResult.close();
		if(m_MyDB != null)
		{
			try 
	        {
				m_curResult = m_MyDB.rawQuery(strSQL, null);
				bResult = true;
	        } catch (SQLException se) 
	        {
				bResult = false;
	        }
		}
		return bResult;
	}
   
	/**
	 * Copies the settings columns into the caller's object. If there are several rows the last one
	 * wins, and with no rows the object is left unchanged while the method still returns true.
	 */
	public boolean SearchLoclSet(cls_LocalSet _clsLocalSet)
	{
		boolean bResult = false;
	    bResult = Search();
	    if(!bResult)
		    return bResult;
	    if(m_curResult != null)
        {
		    int iRemmember = m_curResult.getColumnIndex("I_REMEMBER");
		    int iDormant = m_curResult.getColumnIndex("I_DORMANT");
		    int iAutoLogin = m_curResult.getColumnIndex("I_AUTOLOGIN");
		    int streamType = m_curResult.getColumnIndex("I_STREAMTYPE");
		    int SplitScreen = m_curResult.getColumnIndex("I_SPLITSCREEN");
			
		    if (m_curResult.moveToFirst()) 
		    { 
			    do {
				    _clsLocalSet.setiDormant(m_curResult.getInt(iDormant));
				    _clsLocalSet.setiRemember(m_curResult.getInt(iRemmember));
				    _clsLocalSet.setiAutoLogin(m_curResult.getInt(iAutoLogin));
				    _clsLocalSet.setiStreamType(m_curResult.getInt(streamType));
				    _clsLocalSet.setSplitScreen(m_curResult.getInt(SplitScreen));
			    } while (m_curResult.moveToNext());
		    }
		    m_curResult.close();
        }
	    bResult = true;
	    return bResult;
	}
	
	public boolean UpdateLocalSetInfo(cls_LocalSet _clsLocalSet)
	{
		boolean bResult = false;
	    String strUpdate;
	    // A dormant value of -1 marks a partial save in which only I_REMEMBER is written and the
	    // other columns keep their stored values. For example, remember 1 with dormant -1 gives
	    // "update TAB_SETLOCAL set I_REMEMBER = 1".
	    if(_clsLocalSet.getiDormant() == -1)
	    {
		    strUpdate = "update TAB_SETLOCAL set I_REMEMBER = "+_clsLocalSet.getiRemember();
	    }
	    else
	    {
		    strUpdate = "update TAB_SETLOCAL set I_REMEMBER = "+_clsLocalSet.getiRemember()+
						",I_DORMANT = "+_clsLocalSet.getiDormant()+
						",I_AUTOLOGIN = "+_clsLocalSet.getiAutoLogin()+
                        ",I_STREAMTYPE = "+_clsLocalSet.getiStreamType()+
                        ",I_SPLITSCREEN = "+_clsLocalSet.getSplitScreen();
	    }
	    try
	    {
	        // Returns true only if execSQL does not throw SQLException.
	        m_MyDB.execSQL(strUpdate);
	        bResult = true;
        }catch (SQLException ae) 
	    {
		
	    }
	    return bResult;
	}
}
