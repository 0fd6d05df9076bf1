/*
 * Reads and writes rows of TAB_GROUP through a SQLiteDatabase supplied by the caller, with one SQL
 * statement per public method. The two list queries turn each result row into a new cls_Group and
 * append it to a list the caller passes in. The write methods and the name check report success as
 * a boolean and never throw SQLException to the caller. No method opens or closes the database, so
 * the caller keeps ownership of it for the whole life of the object.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Group;

import java.util.ArrayList;

public class cls_GroupDAO extends Activity
{
	private SQLiteDatabase m_MyDB ;
	private cls_Group m_clsGroup;
	public cls_GroupDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	/**
	 * Appends to _arrGroup without clearing it, so entries already in the list stay ahead of the
	 * new ones. It returns false only when rawQuery throws SQLException; an empty table still
	 * returns true and leaves the list unchanged.
	 */
	public boolean GetAllGroup(ArrayList<cls_Group> _arrGroup)
	{
		String strSQL = "select * from TAB_GROUP";
		boolean bResult = false;
		Cursor cur = null;
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
		}
	    catch (SQLException ae) 
        {
			return bResult;
        }
		if(cur != null)
		{
			// Column positions are looked up once per cursor, so the loop below only reads values
			// by index.
			int iNumGroupID = cur.getColumnIndex("I_ID_GROUP");
			int iNUMParentID = cur.getColumnIndex("I_ID_PARENT");
			int iNUMGroupName  = cur.getColumnIndex("S_GROUPNAME");
			int iNUMDiscription = cur.getColumnIndex("S_DISCRIPTION");
			// moveToFirst returns false on an empty result, so the body is skipped; a do-while is
			// used because moveToFirst has already placed the cursor on the first row.
			if(cur.moveToFirst())
			{
				do
				{
					cls_Group TempGroup = new cls_Group();
					TempGroup.setGroupID(cur.getInt(iNumGroupID));
					TempGroup.setParentID(cur.getInt(iNUMParentID));
					TempGroup.setGroupName(cur.getString(iNUMGroupName));
					TempGroup.setDiscription(cur.getString(iNUMDiscription));
					_arrGroup.add(TempGroup);
					
				}while(cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}
	
	/**
	 * A negative parent ID returns true without running a query and leaves the list untouched, so
	 * the caller sees the same result as for a parent that has no children.
	 */
	public boolean GetGroupByParentID(int _iParentID,ArrayList<cls_Group> _arrGroup)
	{
		if(_iParentID<0)
			return true;
		// The integer is inserted into the SQL text directly; for example, 3 gives "where
		// I_ID_PARENT = 3".
		String strSQL = "select * from TAB_GROUP where I_ID_PARENT = "+_iParentID;
		boolean bResult = false;
		Cursor cur = null;
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
			
		}
	    catch (SQLException ae) 
        {
			return bResult;
        }
		if(cur != null)
		{
			int iNumGroupID = cur.getColumnIndex("I_ID_GROUP");
			int iNUMParentID = cur.getColumnIndex("I_ID_PARENT");
			int iNUMGroupName  = cur.getColumnIndex("S_GROUPNAME");
			int iNUMDiscription = cur.getColumnIndex("S_DISCRIPTION");
			if(cur.moveToFirst())
			{
				do
				{
					cls_Group TempGroup = new cls_Group();
					TempGroup.setGroupID(cur.getInt(iNumGroupID));
					TempGroup.setParentID(cur.getInt(iNUMParentID));
					TempGroup.setGroupName(cur.getString(iNUMGroupName));
					TempGroup.setDiscription(cur.getString(iNUMDiscription));
					_arrGroup.add(TempGroup);
				}while(cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}
	
	public boolean InsertGroup(cls_Group _clsGroup)
	{
		boolean bResult = false;
		if(_clsGroup!=null)
		{
			String strSQL ;
			Object[] arrArgs;
             // With an empty description the S_DISCRIPTION column is left out of the insert, so
             // the stored value is whatever the table gives that column by default. I_ID_GROUP is
             // never supplied, so the database assigns it.
             if(_clsGroup.getDiscription().equalsIgnoreCase(""))
			     {
			           strSQL = "insert into TAB_GROUP (I_ID_PARENT,S_GROUPNAME) values("+
							_clsGroup.getParentID()+",?)";
			           arrArgs = new Object[]{String.valueOf(_clsGroup.getGroupName())};
			     }
             else
             	{
			    strSQL = "insert into TAB_GROUP (I_ID_PARENT,S_GROUPNAME,S_DISCRIPTION) values("+
							_clsGroup.getParentID()+",?,?)";
			    arrArgs = new Object[]{String.valueOf(_clsGroup.getGroupName()),
			                           String.valueOf(_clsGroup.getDiscription())};
            	}
			try
			{
				// bResult becomes true only if execSQL returns without an SQLException; the
				// exception is swallowed, so the caller sees only false.
				m_MyDB.execSQL(strSQL, arrArgs);
				bResult = true;
			}
			catch(SQLException ae)
			{
				
			}
		}
		return bResult;
	}
	
	/**
	 * Overwrites the parent, name and description of the row whose I_ID_GROUP matches. This still
	 * returns true when no row matches, because execSQL reports no row count.
	 */
	public boolean UpdateGroup(cls_Group _clsGroup)
	{
        boolean bResult = false;
		if(_clsGroup!=null)
		{
			String strSQL = "update TAB_GROUP set I_ID_PARENT = "+_clsGroup.getParentID()+
							",S_GROUPNAME = ?,S_DISCRIPTION = ? where I_ID_GROUP = "+_clsGroup.getGroupID();
			try
			{
				m_MyDB.execSQL(strSQL, new Object[]{String.valueOf(_clsGroup.getGroupName()),
				                                    String.valueOf(_clsGroup.getDiscription())});
				bResult = true;
			}
			catch(SQLException ae)
			{
				
			}
		}
		return bResult;
	}
	
	public boolean DeleteGroup(int _iGroupID)
	{
		boolean bResult = false;
		// Negative IDs are rejected with false and no statement is run; zero is accepted. Deleting
		// an ID that has no row still returns true.
		if(_iGroupID>=0)
		{
			String strSQL = "delete from TAB_GROUP where I_ID_GROUP = "+_iGroupID;
			try 
			{
				m_MyDB.execSQL(strSQL);
				bResult = true;
			}catch (SQLException e) 
			{
			}
		}
		return bResult;
	}
	
	/**
	 * Returns true when at least one row has exactly this name. It returns false both when there
	 * is no such row and when the query throws.
	 */
	public boolean GroupNameIsExist(String strGroupName)
	{
		boolean bResult = false;
		String strSQL = "select * from TAB_GROUP where S_GROUPNAME = ?";
		Cursor Tempcur;
		try 
		{
			Tempcur = m_MyDB.rawQuery(strSQL, new String[]{String.valueOf(strGroupName)});
		} catch (SQLException e) 
		{
			return bResult;
		}
		if(Tempcur != null && Tempcur.getCount()>0)
		{
			bResult = true;
		}
		// The cursor is closed whether or not a match was found.
		if(Tempcur != null)
			Tempcur.close();
		return bResult;
	}
}
