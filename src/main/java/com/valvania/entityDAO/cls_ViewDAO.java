/*
 * Loads channel-to-host pairs from the View_ChannelID_HostName view into a list the caller
 * supplies, one cls_Channel_Host per row.
 */
package com.valvania.entityDAO;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Channel_Host;

import java.util.ArrayList;

public class cls_ViewDAO {
	private SQLiteDatabase m_MyDB;
	
	public cls_ViewDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
	
	/**
	 * Appends without clearing, so two calls on one list duplicate the entries. Returns false only
	 * when rawQuery throws; a null cursor or an empty view still returns true with nothing added.
	 */
	public boolean GetChannelToHost(ArrayList<cls_Channel_Host> _arrChannelToHost)
	{
		String strSQL = "select I_ID_CHANNEL,S_CHANNELNAME,S_HOSTNAME from View_ChannelID_HostName";

		Cursor TempCur;
		
		boolean bolResult = false;

		try {
			TempCur = m_MyDB.rawQuery(strSQL,null);
		} catch (SQLException e) {
			return bolResult;
		}
		
		if (TempCur != null)
		{		
			// Indexes are looked up once, before the loop, by the names in the select list.
			int iChannelID     = TempCur.getColumnIndex("I_ID_CHANNEL");
			int iChannelName   = TempCur.getColumnIndex("S_CHANNELNAME");
			int iHostName      = TempCur.getColumnIndex("S_HOSTNAME");

			cls_Channel_Host TempChannelToHost;
			
			if(TempCur.moveToFirst()){
	           do{
	        	   TempChannelToHost = new cls_Channel_Host();
	        	   
	        	   TempChannelToHost.setChannelID(TempCur.getInt(iChannelID));
	        	   TempChannelToHost.setChannelName(TempCur.getString(iChannelName));
	        	   TempChannelToHost.setHostName(TempCur.getString(iHostName));

	        	   _arrChannelToHost.add(TempChannelToHost);
	           }
	           while(TempCur.moveToNext()); 
	        }
			
			TempCur.close();
			
		}
		return true;
	}

}
