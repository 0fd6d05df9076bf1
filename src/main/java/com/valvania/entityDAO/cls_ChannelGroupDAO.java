/*
 * Manages rows of TAB_CHANNEL_GROUP, each pairing a group ID with a channel ID. GetChannelGroup
 * runs its query through Search, which leaves the cursor in m_curResult, then copies and closes
 * that cursor into a new list. The insert, membership-check and delete methods each build their
 * own SQL by concatenating integer arguments. They turn caught exceptions into a false or -1
 * result.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_ChannelGroup;

import java.util.ArrayList;

public class cls_ChannelGroupDAO extends Activity {
	private SQLiteDatabase m_MyDB;
	private Cursor m_curResult;
	
	public cls_ChannelGroupDAO(SQLiteDatabase _sqlMyDB) {
		m_MyDB = _sqlMyDB;
	}

	private boolean Search(int _iGroupID) {
		boolean blnSearch = false;
		
		// Negative group IDs are rejected before any query runs, so GetChannelGroup returns null
		// for them.
		if (_iGroupID < 0)
			return blnSearch;

		String strSQL = "select * from TAB_CHANNEL_GROUP where I_ID_GROUP = "
				+ _iGroupID;

		if (m_MyDB != null) {
			try {
				m_curResult = m_MyDB.rawQuery(strSQL, null);
				blnSearch = true;
			} catch (SQLException e) {
			}
		}

		return blnSearch;
	}
	
	/**
	 * Get List Of Channel belong to 1 group
	 */
	public ArrayList<cls_ChannelGroup> GetChannelGroup(int _iGroup) {
		// Stays null when Search fails or the ID is negative, while a group with no members yields
		// an empty list. Callers must tell these two cases apart.
		ArrayList<cls_ChannelGroup> arrChannel = null;
		cls_ChannelGroup TempChannelGroup;
		if (Search(_iGroup)) {
			arrChannel = new ArrayList<cls_ChannelGroup>();
			if (m_curResult != null) {
				int iNumCGroupID = m_curResult.getColumnIndex("I_ID_GROUP");
				int iNumChannelID = m_curResult
						.getColumnIndex("I_ID_CHANNEL");

				if (m_curResult.moveToFirst()) {
					do {
						TempChannelGroup = new cls_ChannelGroup();
						TempChannelGroup.setGroupID(m_curResult.getInt(iNumCGroupID));
						TempChannelGroup.setChannelID(m_curResult.getInt(iNumChannelID));
						arrChannel.add(TempChannelGroup);
					} while (m_curResult.moveToNext());
				}
				m_curResult.close();
			}
		}

		return arrChannel;
	}
	
	/**
	 * Insert channel id to a group id
	 */
	public boolean InsertChannelGroup(int _iGroupID, int _iChannelID) {
		// These column names differ in letter case from the ones used in the queries. SQLite
		// matches identifiers without regard to case.
		String strInsert = "insert into TAB_CHANNEL_GROUP (I_ID_Group,I_ID_Channel) values("
				+ _iGroupID + "," + _iChannelID + ")";

		boolean blnCheck = false;

		try {
			m_MyDB.execSQL(strInsert);
			blnCheck = true;
		} catch (Exception e) {
		}

		return blnCheck;
	}
	
	/**
	 * Check channel ID is in group or not.
	 * @return 0 if found, 1 if not found, -1 on error
	 */
	public int SelectChannelGroup(int _iGroupID, int _iChannelID) {
		// Starts at -1, so an exception from the query or the cursor leaves the error code in
		// place.
		int iReturn = -1;
		String strSelect = "select * from TAB_CHANNEL_GROUP where I_ID_Group = "
				+ _iGroupID + " and I_ID_Channel = " + _iChannelID;

		try {
			Cursor TempCur = m_MyDB.rawQuery(strSelect, null);
			if (TempCur.getCount() > 0) {
				iReturn = 0;
			} else {
				iReturn = 1;
			}
			TempCur.close();
		} catch (Exception e) {
		}

		return iReturn;
	}
	
	/**
	 * Delete group: if _iChannelID > 0 delete only that channel from the group,
	 * otherwise delete all channels belong to the group
	 */
	public boolean DeleteGroup(int _iGroupID, int _iChannelID) {
		String strDelete = "delete from TAB_CHANNEL_GROUP where I_ID_GROUP = "
				+ _iGroupID;
		// A channel ID of 0 or less widens the delete to every row of the group. For example,
		// DeleteGroup(5, 0) empties group 5.
		if (_iChannelID > 0)
			strDelete += " and I_ID_CHANNEL = " + _iChannelID;
		boolean blnCheck = false;

		try {
			m_MyDB.execSQL(strDelete);
			blnCheck = true;
		} catch (Exception e) {
		}

		return blnCheck;
	}
}
