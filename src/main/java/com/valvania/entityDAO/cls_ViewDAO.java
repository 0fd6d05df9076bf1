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
	 * Appends one entry per view row to the caller's list and never clears it first. Returns false
	 * only when the query throws, so an empty view still gives true.
	 */
	public boolean GetChannelToHost(ArrayList<cls_Channel_Host> _arrChannelToHost)
	{
		String strSQL = "select I_ID_CHANNEL,S_CHANNELNAME,S_HOSTNAME from View_ChannelID_HostName";

		Cursor cur;
		
		boolean bolResult = false;

		try {
			cur = m_MyDB.rawQuery(strSQL,null);
		} catch (SQLException e) {
			return bolResult;
		}
		
		if (cur != null)
		{		
			int iChannelID     = cur.getColumnIndex("I_ID_CHANNEL");
			int iChannelName   = cur.getColumnIndex("S_CHANNELNAME");
			int iHostName      = cur.getColumnIndex("S_HOSTNAME");

			cls_Channel_Host clsChannelToHost;
			
			if(cur.moveToFirst()){
	           do{
	        	   clsChannelToHost = new cls_Channel_Host();
	        	   
	        	   clsChannelToHost.setChannelID(cur.getInt(iChannelID));
	        	   clsChannelToHost.setChannelName(cur.getString(iChannelName));
	        	   clsChannelToHost.setHostName(cur.getString(iHostName));

	        	   _arrChannelToHost.add(clsChannelToHost);
	           }
	           while(cur.moveToNext()); 
	        }
			
			// The cursor is closed here once the loop has finished.
			cur.close();
			
		}
		return true;
	}

}
