/*
 * Manages TAB_HOST rows, the connection records for hosts, through a caller-supplied
 * SQLiteDatabase. The existence checks count the rows that match a name, an address and port, or a
 * device ID. GetHost runs Search, which stores its cursor in the shared field m_curResult, then
 * calls SetHost, which copies a row from that cursor into the caller's cls_Host and closes it;
 * SetHost therefore depends on a successful Search just before it. GetAllHost builds one cls_Host
 * per row. The update and insert methods bind text fields as parameters and put integer fields
 * into the SQL text.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Host;

import java.util.ArrayList;

public class cls_HostDAO extends Activity
{
	private SQLiteDatabase m_MyDB ;
	private cls_Host m_clsHost;
    /**
     * Holds the cursor opened by the most recent Search. Search closes any earlier one before
     * replacing it, and IsHostNameExist and SetHost close it once they have read it.
     */
    private Cursor m_curResult;
	public cls_HostDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
		m_clsHost = new cls_Host();
	}
	
	/**
	 * Returns a three-way count code: 0 for no matching host, 1 for exactly one, 2 for more than
	 * one, and -1 if the query throws. For example, three rows with the name give iCount 3, which
	 * becomes 2. The starting value of 1 covers the single-match case without a branch.
	 */
	public int IsExist(String _strHostName)
	{
		int iResult = 1;
		int iCount = 0;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		try 
		{
		    Cursor Tempcur = m_MyDB.rawQuery(strSQL, new String[]{String.valueOf(_strHostName)});
			if(Tempcur != null)
			{
				iCount = Tempcur.getCount();
				Tempcur.close();			
			}
			if(iCount<=0)
				iResult = 0;
			else if(iCount>1)
				iResult = 2; //Exist Several
		} catch (SQLException e) 
		{
			iResult = -1;
		}
		return iResult;
	}
	
	/**
	 * Returns false when the SQL is null, when m_MyDB is null, or when rawQuery throws. A true
	 * result means m_curResult holds a new cursor that the caller must read and close.
	 */
	private boolean Search(String _strSQL, String[] _arrArgs)
	{
		boolean bResult = false;
		if(_strSQL==null)
			return bResult;
		// The earlier cursor is closed first so that it is not left open when the field is
		// reassigned.
		if(m_curResult != null)
			m_curResult.close();
		if(m_MyDB != null)
		{
			try 
	        {
				m_curResult = m_MyDB.rawQuery(_strSQL, _arrArgs);
				bResult = true;
	        } catch (SQLException se) 
	        {
				bResult = false;
	        }
		}
		return bResult;
	}
	
	/**
	 * Gives false both when no host has the name and when the search fails, so the two cases
	 * cannot be told apart here.
	 */
	public boolean IsHostNameExist(String _strHostName)
	{
		boolean bResult = false;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		bResult = Search(strSQL, new String[]{String.valueOf(_strHostName)});
		if(bResult)
		{
			if(m_curResult.getCount()>0)
				bResult = true;
			else
				bResult = false;
			m_curResult.close();
		}
		return bResult;
	}
	
	public boolean IsDeviceIPExist(String _strDeviceIP,int _iDevicePort)
	{
		boolean bResult = false;
		// The IP is bound as a parameter and the port is added as text; for example, port 8000
		// gives "and I_CONNECTPORT = 8000". A match needs both values to agree on the same row.
		String strSQL = "select * from TAB_HOST where S_CONNECTIP = ?"+
		                " and I_CONNECTPORT = "+_iDevicePort;
		Cursor TempCur;
		try
		{
			TempCur = m_MyDB.rawQuery(strSQL, new String[]{String.valueOf(_strDeviceIP)});
			if(TempCur == null)
				return bResult;
		}catch(SQLException ae)
		{
			return bResult;
		}
		// The row count is read before the cursor is closed, and only the count decides the
		// result.
		int iCount = TempCur.getCount();
		TempCur.close();
		if(iCount>0)
			bResult = true;
		return bResult;
	}
	
	public boolean IsDeviceIDExist(String _strDeviceID)
	{
		boolean bResult = false;
		String strSQL = "select * from TAB_HOST where S_DEVICEID = ?";
		Cursor TempCur;
		try
		{
			// A match needs the device ID to be equal to a stored value, and the rows found are
			// only counted, never read.
			TempCur = m_MyDB.rawQuery(strSQL, new String[]{String.valueOf(_strDeviceID)});
			if(TempCur == null)
				return bResult;
		}catch(SQLException ae)
		{
			return bResult;
		}
		int iCount = TempCur.getCount();
		TempCur.close();
		if(iCount>0)
			bResult = true;
		return bResult;
	}
	
	/**
	 * Copies cursor rows into the caller's object. If several rows match, each one overwrites the
	 * last, so the final row wins. With no rows the object is left as it was, but the method still
	 * returns true once a cursor existed.
	 */
	private boolean SetHost(cls_Host _clsHost) 
    {
		boolean bResult = false;
		if(m_curResult != null) 
        {
			int iNumConType = m_curResult.getColumnIndex("I_ID_CONNECTTYPE");
            int iNumHostID = m_curResult.getColumnIndex("I_ID_HOST");
			int iNumHostName = m_curResult.getColumnIndex("S_HOSTNAME");
			int iNumUserName = m_curResult.getColumnIndex("S_USERNAME");
			int iNumPassword = m_curResult.getColumnIndex("S_PASSWORD");
			int iNumChannelNum = m_curResult.getColumnIndex("I_CHANNELNUMBER");
			int iNumDomainName = m_curResult.getColumnIndex("S_DOMAINNAME");
			int iNumConIP = m_curResult.getColumnIndex("S_CONNECTIP");
			int iNumConPort = m_curResult.getColumnIndex("I_CONNECTPORT");
			int iNumDeviceID = m_curResult.getColumnIndex("S_DEVICEID");
			int iNumServerUserName = m_curResult.getColumnIndex("S_SERVER_USERNAME");
			int iNumServerPassword = m_curResult.getColumnIndex("S_SERVER_PASSWORD");

			if (m_curResult.moveToFirst()) { 
				do {
					_clsHost.setConnectTypeID(m_curResult.getInt(iNumConType));
					_clsHost.setHostID(m_curResult.getInt(iNumHostID));
					_clsHost.setHostName(m_curResult.getString(iNumHostName));
					_clsHost.setUserName(m_curResult.getString(iNumUserName));
					_clsHost.setPassword(m_curResult.getString(iNumPassword));
					_clsHost.setChannelNumber(m_curResult.getInt(iNumChannelNum));
					_clsHost.setDomainName(m_curResult.getString(iNumDomainName));
					_clsHost.setConnectIP(m_curResult.getString(iNumConIP));
					_clsHost.setConnectPort(m_curResult.getInt(iNumConPort));
					_clsHost.setDeviceID(m_curResult.getString(iNumDeviceID));
					_clsHost.setM_strServerUserName(m_curResult.getString(iNumServerUserName));
					_clsHost.setM_strServerPassword(m_curResult.getString(iNumServerPassword));
				} while (m_curResult.moveToNext());
			}
			m_curResult.close();
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * Returns true even when no host has the name; in that case _clsHost keeps whatever values the
	 * caller put in it.
	 */
	public boolean GetHost(String _strHostName,cls_Host _clsHost) 
    {
		boolean bResult = false;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		bResult = Search(strSQL, new String[]{String.valueOf(_strHostName)});
		if(!bResult)
			return false;
		bResult = SetHost(_clsHost);
		return bResult;
	}
	
	public boolean GetHost(int _iHostID,cls_Host _clsHost) 
    {
		boolean bResult = false;
		// The host ID goes into the SQL text, so Search is given null for its arguments.
		String strSQL = "select * from TAB_HOST where I_ID_HOST = " + _iHostID;
		bResult = Search(strSQL, null);
		if(!bResult)
			return false;
		bResult = SetHost(_clsHost);
		return bResult;
	}
	
	/**
	 * Appends one new cls_Host per row to the caller's list without clearing it first. It returns
	 * false only when m_MyDB is null or the query throws; an empty table gives true.
	 */
	public boolean GetAllHost(ArrayList<cls_Host> _arrHost)
	{
		boolean bResult = false;
		String strSQL = "select * from TAB_HOST";
		Cursor cur = null;
		if(m_MyDB!=null)
		{
			try
	        {
				cur = m_MyDB.rawQuery(strSQL, null);	
	        }catch (SQLException ae) 
	        {
			    return bResult;
	        }
		
			if(cur != null)
			{
				int iNumConType = cur.getColumnIndex("I_ID_CONNECTTYPE");
				int iNumHostID = cur.getColumnIndex("I_ID_HOST");
				int iNumHostName = cur.getColumnIndex("S_HOSTNAME");
				int iNumUserName = cur.getColumnIndex("S_USERNAME");
				int iNumPassword = cur.getColumnIndex("S_PASSWORD");
				int iNumChannelNum = cur.getColumnIndex("I_CHANNELNUMBER");
				int iNumDomainName = cur.getColumnIndex("S_DOMAINNAME");
				int iNumConIP = cur.getColumnIndex("S_CONNECTIP");
				int iNumConPort = cur.getColumnIndex("I_CONNECTPORT");
				int iNumDeviceID = cur.getColumnIndex("S_DEVICEID");
				int iNumServerUserName = cur.getColumnIndex("S_SERVER_USERNAME");
				int iNumServerPassword = cur.getColumnIndex("S_SERVER_PASSWORD");

				if (cur.moveToFirst()) 
				{
					do {
						cls_Host TempHost = new cls_Host();
						TempHost.setConnectTypeID(cur.getInt(iNumConType));
						TempHost.setHostID(cur.getInt(iNumHostID));
						TempHost.setHostName(cur.getString(iNumHostName));
						TempHost.setUserName(cur.getString(iNumUserName));
						TempHost.setPassword(cur.getString(iNumPassword));
						TempHost.setChannelNumber(cur.getInt(iNumChannelNum));
						TempHost.setDomainName(cur.getString(iNumDomainName));
						TempHost.setConnectIP(cur.getString(iNumConIP));
						TempHost.setConnectPort(cur.getInt(iNumConPort));
						TempHost.setDeviceID(cur.getString(iNumDeviceID));
						TempHost.setM_strServerUserName(cur.getString(iNumServerUserName));
						TempHost.setM_strServerPassword(cur.getString(iNumServerPassword));
						_arrHost.add(TempHost);
					} while (cur.moveToNext());
				}
				cur.close();
			} 
		    bResult = true;
		}
		else
		  bResult = false;
		return bResult;
	}
	
	public boolean UpdateHost(cls_Host _clsHost) 
    {
		boolean bResult = false;
	    // Connect type, channel number, port and host ID go into the SQL text, and the nine ?
	    // marks are bound in order from arrArgs. The host name is bound twice because S_HOSTNAME
	    // is assigned twice, so any new text column must be placed at the matching position in
	    // both lists.
	    String strUpdate = "update TAB_HOST set I_ID_CONNECTTYPE = "+_clsHost.getConnectTypeID()+
		 ",S_HOSTNAME = ? ,S_USERNAME = ?"+
		 " ,S_PASSWORD = ? ,I_CHANNELNUMBER = "+_clsHost.getChannelNumber()+
		 " ,S_DOMAINNAME = ? ,S_CONNECTIP = ?"+
		 " ,I_CONNECTPORT = "+_clsHost.getConnectPort()+", S_DEVICEID = ?"+
		 ",S_HOSTNAME = ?,S_SERVER_USERNAME = ?"+
		 ",S_SERVER_PASSWORD = ?"+
		 " where I_ID_HOST = "+_clsHost.getHostID();
	    Object[] arrArgs = new Object[]{
	    		String.valueOf(_clsHost.getHostName()),
	    		String.valueOf(_clsHost.getUserName()),
	    		String.valueOf(_clsHost.getPassword()),
	    		String.valueOf(_clsHost.getDomainName()),
	    		String.valueOf(_clsHost.getConnectIP()),
	    		String.valueOf(_clsHost.getDeviceID()),
	    		String.valueOf(_clsHost.getHostName()),
	    		String.valueOf(_clsHost.getM_strServerUserName()),
	    		String.valueOf(_clsHost.getM_strServerPassword())};
		
	    try
	    {
	        m_MyDB.execSQL(strUpdate, arrArgs);
	        bResult = true;
        }catch (SQLException ae) 
	    {
	    }
	    return bResult;
	}
	
/**
 * Lists every column except I_ID_HOST, so the database assigns the ID. The eight ? marks follow
 * the column order: host name, user name, password, domain name, connect IP, device ID, server
 * user name and server password. Any Exception is caught, not only SQLException.
 */
public boolean InsertHost(cls_Host _clsHost) 
{
	    boolean bResult = false;
	    String strInsert = "insert into TAB_HOST (I_ID_CONNECTTYPE,S_HOSTNAME,S_USERNAME,S_PASSWORD,"+
						 "I_CHANNELNUMBER,S_DOMAINNAME,S_CONNECTIP,I_CONNECTPORT,S_DEVICEID,"+
						 "S_SERVER_USERNAME,S_SERVER_PASSWORD) values("+
						  _clsHost.getConnectTypeID()+",?,?,?,"+
						  _clsHost.getChannelNumber()+",?,?,"+_clsHost.getConnectPort()+",?,?,?)";
	    Object[] arrArgs = new Object[]{
	    		String.valueOf(_clsHost.getHostName()),
	    		String.valueOf(_clsHost.getUserName()),
	    		String.valueOf(_clsHost.getPassword()),
	    		String.valueOf(_clsHost.getDomainName()),
	    		String.valueOf(_clsHost.getConnectIP()),
	    		String.valueOf(_clsHost.getDeviceID()),
	    		String.valueOf(_clsHost.getM_strServerUserName()),
	    		String.valueOf(_clsHost.getM_strServerPassword())};
		try 
		{
			m_MyDB.execSQL(strInsert, arrArgs);
			bResult = true;
		}catch (Exception e) 
		{
		}
		return bResult;
	}

	/**
	 * Removes every row with this host name, and returns true even when none matched.
	 */
	public boolean DeleteHost(String _strHostName) 
    {
		boolean bResult = false;
		String strDelete = "delete from TAB_HOST where S_HOSTNAME = ?";
		try 
		{
			m_MyDB.execSQL(strDelete, new Object[]{String.valueOf(_strHostName)});
			bResult = true;
		} catch (Exception e) 
		{
		}
		return bResult;
    }
}
