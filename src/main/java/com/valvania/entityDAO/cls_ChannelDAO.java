/*
 * Reads and writes channel rows of TAB_CHANNEL through the SQLiteDatabase given to the
 * constructor, copying columns by name into cls_Channel objects. Single-record lookups put their
 * query in m_strSQL and call Search, which leaves the cursor in m_curResult. SetChannel then reads
 * and closes that cursor into the caller's object, so the two private methods must run in that
 * order on the same instance. The list lookups and the existence check use a local cursor instead.
 * Writes and list reads turn a caught SQL error into a false result rather than an exception.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Channel;

import java.util.ArrayList;

public class cls_ChannelDAO extends Activity{
	/**
	 * Database handle set once at construction. Search checks it for null before querying, but the
	 * other methods call it directly.
	 */
	private SQLiteDatabase m_MyDB;
	/**
	 * Cursor left here by Search for SetChannel to read. SetChannel closes it after copying the
	 * rows.
	 */
	private Cursor m_curResult;
	/**
	 * Query text that GetChannelByID and GetChannelByHostID set just before calling Search, which
	 * executes this field.
	 */
	private String m_strSQL;
	
	public cls_ChannelDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
		
	/**
	 * Check record channel name is already in table or not?
	 */
	public boolean IsExist(String _strChannelName,int _HostID)
	{
		boolean blnExist = false;
		// The name is passed as a bound argument, while the host ID is concatenated as a number.
		// For example, host 3 gives "... and I_ID_HOST = 3".
		String strSQL = "select * from TAB_CHANNEL where S_CHANNELNAME = ? and I_ID_HOST = "+_HostID;
		Cursor Tempcur;
		try
		{
			Tempcur = m_MyDB.rawQuery(strSQL, new String[] { String.valueOf(_strChannelName) });
		}
		catch(SQLException e)
		{
			// A query error reads as "not present", the same false returned for an empty result.
			return blnExist;
		}
		
		// Any row count above zero counts as a match, so duplicate names still give true.
		if (Tempcur != null && Tempcur.getCount() > 0)
		{
			blnExist = true;
		}
		// The cursor is closed in both outcomes, so the check holds no open result afterwards.
		if (Tempcur != null)
			Tempcur.close();
		
		return blnExist;
	}
	
	/**
	 * Find data by query (runs the query stored in m_strSQL)
	 */
	private boolean Search(String _strSQL)
	{
		boolean blnSearch = false;
		
		if (m_MyDB != null)
		{
			try
			{
				m_curResult = m_MyDB.rawQuery(m_strSQL, null);
				// True only means the query ran. An empty result still returns true and is judged
				// later by SetChannel.
				blnSearch = true;
			}
			catch(SQLException e)
			{
			}
		}
		
		return blnSearch;
	}
	
	/**
	 * Copies the cursor rows into one object, so with several rows the last row wins. No rows
	 * returns false and leaves the object unchanged.
	 */
	private boolean SetChannel(cls_Channel _clsChannel)
	{
		boolean blnCheck;
		
		if (m_curResult != null)
		{
			// Column positions are looked up once by name before the loop, so the column order of
			// select * does not matter.
			int iNumChannelID = m_curResult.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID = m_curResult.getColumnIndex("I_ID_HOST");
			int iNumRecommendID = m_curResult.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo = m_curResult.getColumnIndex("I_CHANNELNO");
			int iNumChannelName = m_curResult.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol = m_curResult.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress = m_curResult.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber = m_curResult.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep = m_curResult.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime =  m_curResult.getColumnIndex("I_RECTIME");
			int iNumPTZType =  m_curResult.getColumnIndex("I_PTZTYPE");
			
			// moveToFirst is false for an empty result, and that false becomes the method's return
			// value.
			blnCheck = m_curResult.moveToFirst();
			if (blnCheck)
			{
				do{
					_clsChannel.setChannelID(m_curResult.getInt(iNumChannelID));
					_clsChannel.setHostID(m_curResult.getInt(iNumHostID));
					_clsChannel.setRecommendID(m_curResult.getInt(iNumRecommendID));
					_clsChannel.setChannelNo(m_curResult.getInt(iNumChannelNo));
					_clsChannel.setChannelName(m_curResult.getString(iNumChannelName));
					_clsChannel.setProtocol(m_curResult.getString(iNumProtocol));
					_clsChannel.setControlAddress(m_curResult.getInt(iNumControlAddress));
					_clsChannel.setComNumber(m_curResult.getInt(iNumComNumber));
					_clsChannel.setControlStep((m_curResult.getInt(iNumControlStep)));
					_clsChannel.setRecTime((m_curResult.getInt(iNumRecTime)));
					_clsChannel.setPTZType((m_curResult.getInt(iNumPTZType)));
				}while (m_curResult.moveToNext());
			}
			// Closed whether or not rows were found, so m_curResult must not be read again until
			// the next Search.
			m_curResult.close();
		}
		else
		{
			blnCheck = false;
		}
		
		return blnCheck;
	}
	
	/**
	 * Find channel by channel ID
	 */
	public boolean GetChannelByID(int _iChannelID,cls_Channel _clsChannel)
	{
		boolean blnCheck;
		// The ID is concatenated into the SQL and stored in m_strSQL for Search to execute.
		m_strSQL = "select * from TAB_CHANNEL where I_ID_CHANNEL = "+_iChannelID;
		// False comes either from a failed query or from SetChannel finding no row.
		if (!Search(m_strSQL)) 
			blnCheck = false;
		else
			blnCheck = SetChannel(_clsChannel);
		
		return blnCheck;
	}
	
	/**
	 * Find channel by host ID
	 */
	public boolean GetChannelByHostID(int _iHostID,cls_Channel _clsChannel)
	{
		boolean blnCheck;
		// A host can have many channels, but through SetChannel only the last row returned ends up
		// in the object.
		m_strSQL = "select * from TAB_CHANNEL where I_ID_HOST = "+_iHostID;
		if (!Search(m_strSQL)) 
			blnCheck = false;
		else
			blnCheck = SetChannel(_clsChannel);
		
		return blnCheck;
	}
	
	/**
	 * Appends one new cls_Channel per row to the caller's list without clearing it first, so
	 * existing entries stay ahead of the new ones.
	 */
	public boolean GetAllChannel(ArrayList<cls_Channel> _arrChannel)
	{
		Cursor cur;
		boolean blnCheck = false;
		String strSQL = "select * from TAB_CHANNEL";
		
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
		}
		catch(SQLException e)
		{
			// Only a query error gives false. An empty table leaves the list unchanged and still
			// returns true.
			return blnCheck;
		}
		
		if (cur != null)
		{
			int iNumChannelID = cur.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID = cur.getColumnIndex("I_ID_HOST");
			int iNumRecommendID = cur.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo = cur.getColumnIndex("I_CHANNELNO");
			int iNumChannelName = cur.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol = cur.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress = cur.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber = cur.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep = cur.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime =  cur.getColumnIndex("I_RECTIME");
			int iNumPTZType =  cur.getColumnIndex("I_PTZTYPE");
			
			if (cur.moveToFirst())
			{
				do
				{
					// A fresh object per row keeps each list entry independent, unlike SetChannel,
					// which overwrites a single object.
					cls_Channel TempChannel = new cls_Channel();
					TempChannel.setChannelID(cur.getInt(iNumChannelID));
					TempChannel.setHostID(cur.getInt(iNumHostID));
					TempChannel.setRecommendID(cur.getInt(iNumRecommendID));
					TempChannel.setChannelNo(cur.getInt(iNumChannelNo));
					TempChannel.setChannelName(cur.getString(iNumChannelName));
					TempChannel.setProtocol(cur.getString(iNumProtocol));
					TempChannel.setControlAddress(cur.getInt(iNumControlAddress));
					TempChannel.setComNumber(cur.getInt(iNumComNumber));
					TempChannel.setControlStep(cur.getInt(iNumControlStep));
					TempChannel.setRecTime(cur.getInt(iNumRecTime));
					TempChannel.setPTZType(cur.getInt(iNumPTZType));
					_arrChannel.add(TempChannel);
				}while(cur.moveToNext());
			}
			
			cur.close();
		}
		return true;
	}
	
	/**
	 * Get all channel belong to a hostID
	 */
	public boolean GetAllChannelByHostID(int _iHostID,ArrayList<cls_Channel> _arrChannel)
	{
		Cursor cur;
		boolean blnCheck = false;
		// Uses the same row mapping as GetAllChannel, limited to rows whose I_ID_HOST equals the
		// argument. No match returns true with nothing appended.
		String strSQL = "select * from TAB_CHANNEL where I_ID_HOST="+_iHostID;
		
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
		}
		catch(SQLException e)
		{
			return blnCheck;
		}
		
		if (cur != null)
		{
			int iNumChannelID = cur.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID = cur.getColumnIndex("I_ID_HOST");
			int iNumRecommendID = cur.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo = cur.getColumnIndex("I_CHANNELNO");
			int iNumChannelName = cur.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol = cur.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress = cur.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber = cur.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep = cur.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime =  cur.getColumnIndex("I_RECTIME");
			int iNumPTZType =  cur.getColumnIndex("I_PTZTYPE");
			
			if (cur.moveToFirst())
			{
				do
				{
					cls_Channel TempChannel = new cls_Channel();
					TempChannel.setChannelID(cur.getInt(iNumChannelID));
					TempChannel.setHostID(cur.getInt(iNumHostID));
					TempChannel.setRecommendID(cur.getInt(iNumRecommendID));
					TempChannel.setChannelNo(cur.getInt(iNumChannelNo));
					TempChannel.setChannelName(cur.getString(iNumChannelName));
					TempChannel.setProtocol(cur.getString(iNumProtocol));
					TempChannel.setControlAddress(cur.getInt(iNumControlAddress));
					TempChannel.setComNumber(cur.getInt(iNumComNumber));
					TempChannel.setControlStep(cur.getInt(iNumControlStep));
					TempChannel.setRecTime(cur.getInt(iNumRecTime));
					TempChannel.setPTZType(cur.getInt(iNumPTZType));
					_arrChannel.add(TempChannel);
				}while(cur.moveToNext());
			}
			
			cur.close();
		}
		
		return true;
	}
	
	/**
	 * Update channel to database
	 */
	public boolean UpdateChannel(cls_Channel _clsChannel)
	{
		// Numeric fields are concatenated, while the name and protocol fill the two ? marks in
		// that order, matching the Object array below. The row is chosen by the object's channel
		// ID, and an ID matching no row changes nothing yet still returns true.
		String strUpdate = "update TAB_CHANNEL set I_ID_HOST = "+_clsChannel.getHostID()+",I_ID_RECOMMEND = "+_clsChannel.getRecommendID()+",I_CHANNELNO = "+_clsChannel.getChannelNo()+",S_CHANNELNAME = ?,S_PROTOCOL = "
							+"?,I_CONTROL_ADDRESS = "+_clsChannel.getControlAddress()+",I_COM_NUMBER = "+_clsChannel.getComNumber()
							+",I_CONTROLSTEP = "+_clsChannel.getControlStep()+",I_RECTIME = "+_clsChannel.getRecTime()+", I_PTZTYPE = "+_clsChannel.getPTZType()
							+" where I_ID_CHANNEL = "+_clsChannel.getChannelID();
		
		boolean blnCheck = false;
		try
		{
			// Any exception, not only SQLException, is caught here and reported as false.
			m_MyDB.execSQL(strUpdate, new Object[] { _clsChannel.getChannelName(), _clsChannel.getProtocol() });
			blnCheck = true;
		}
		catch(Exception e)
		{
		}
		
		return blnCheck;
	}
	
	/**
	 * Insert channel to database
	 */
	public boolean InsertChannel(cls_Channel _clsChannel)
	{
		// I_ID_CHANNEL is not in the column list, so the channel ID held in the object is not
		// written.
		String strInsert = "insert into TAB_CHANNEL (I_ID_HOST,I_ID_RECOMMEND,I_CHANNELNO,S_CHANNELNAME,S_PROTOCOL,I_CONTROL_ADDRESS,I_COM_NUMBER,I_CONTROLSTEP,I_RECTIME,I_PTZTYPE)"
							+"values ("+_clsChannel.getHostID()+","+_clsChannel.getRecommendID()+","+_clsChannel.getChannelNo()+","
							+"?,?,"+_clsChannel.getControlAddress()+","+_clsChannel.getComNumber()+","+_clsChannel.getControlStep()+","+_clsChannel.getRecTime()+","+_clsChannel.getPTZType()+")";
		
		boolean blnCheck = false;
		try
		{
			// The two bound values fill the ? marks in column order: name first, then protocol.
			m_MyDB.execSQL(strInsert, new Object[] { _clsChannel.getChannelName(), _clsChannel.getProtocol() });
			blnCheck = true;
		}
		catch(Exception e)
		{
		}
		
		return blnCheck;
	}
}
