/*
 * Stores stream and video settings in TAB_TRANSPORT, one record per I_ID_RECOMMEND value; every
 * column is an integer, so all values are written straight into the SQL text. GetTransportInfo
 * calls Search, which opens a cursor in the shared field m_curResult, then copies the rows into
 * the caller's cls_Transport and closes the cursor. Insert, update and delete each run one
 * statement and return true only if no exception is thrown.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Transport;

public class cls_TransportDAO extends Activity
{
	private SQLiteDatabase m_MyDB ;
	private cls_Transport m_clsTransport;
    private Cursor m_curResult;

	public cls_TransportDAO(SQLiteDatabase _sqlMyDB) 
	{
	       m_MyDB = _sqlMyDB;
	}
	
	/**
	 * A negative ID returns false without querying, but zero is accepted; a null m_MyDB also gives
	 * false. Any cursor left in m_curResult is closed before being replaced.
	 */
	private boolean Search(int _iRecommendID) 
	{
		boolean bResult = false;
		if(_iRecommendID<0)
			return bResult;
		if(m_curResult != null)
			m_curResult.close();
		String strSQL = "select * from TAB_TRANSPORT where I_ID_RECOMMEND = "+_iRecommendID;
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
	 * Returns false only if Search fails. When no row matches, it returns true and leaves
	 * _clsTransport unchanged; when several rows match, the last row's values win because each one
	 * overwrites the fields.
	 */
	public boolean GetTransportInfo(int _iRecommendID,cls_Transport _clsTransport)
	{
		boolean bResult = false;
		bResult = Search(_iRecommendID);
        if(!bResult)
		    return bResult;
        if(m_curResult != null)
	    {
		    int iNumRecommendID = m_curResult.getColumnIndex("I_ID_RECOMMEND");
		    int iNumStreamType = m_curResult.getColumnIndex("I_STREAMTYPE");
		    int iNumVideoSize = m_curResult.getColumnIndex("I_VIDEOSIZE");
		    int iNumQuality = m_curResult.getColumnIndex("I_QUALITY");
		    int iNumBitType = m_curResult.getColumnIndex("I_BITTYPE");
		    int iNumZhiShi = m_curResult.getColumnIndex("I_ZHISHI");
		    int iNumMaxBit = m_curResult.getColumnIndex("I_MAXBIT");
		    int iNumFrameRate = m_curResult.getColumnIndex("I_FRAMERATE");
		    int iNumVideoType = m_curResult.getColumnIndex("I_VIDEOTYPE");

            if (m_curResult.moveToFirst()) 
            { 
                do {
                	_clsTransport.setRecommendID(m_curResult.getInt(iNumRecommendID));
                	_clsTransport.setStreamType(m_curResult.getInt(iNumStreamType));
                	_clsTransport.setVideoSize(m_curResult.getInt(iNumVideoSize));
                	_clsTransport.setQuality(m_curResult.getInt(iNumQuality));
                	_clsTransport.setBitType(m_curResult.getInt(iNumBitType));
                	_clsTransport.setZhiShi(m_curResult.getInt(iNumZhiShi));
				    _clsTransport.setMaxBit(m_curResult.getInt(iNumMaxBit));
				    _clsTransport.setFrameRate(m_curResult.getInt(iNumFrameRate));
				    _clsTransport.setVideoType(m_curResult.getInt(iNumVideoType));
			    } while (m_curResult.moveToNext());
		      }
		      m_curResult.close();
	     }
	     bResult = true;
         return bResult;
	}
	
	public boolean UpdateTransportInfo(cls_Transport _clsTransport)
	{
		boolean bResult = false;
		// All eight settings are rewritten for the row with the object's recommend ID; a missing
		// row still gives true because execSQL reports no row count.
		String strUpdate = "update TAB_TRANSPORT set I_STREAMTYPE = "+_clsTransport.getStreamType()+
                 ",I_VIDEOSIZE = " + _clsTransport.getVideoSize()+
                 ",I_QUALITY = "+_clsTransport.getQuality()+
                 ",I_BITTYPE = "+_clsTransport.getBitType()+
                 ",I_ZHISHI = " +_clsTransport.getZhiShi()+
                 ",I_MAXBIT = "+_clsTransport.getMaxBit()+
                 ",I_FRAMERATE = "+_clsTransport.getFrameRate()+
                 ",I_VIDEOTYPE = "+_clsTransport.getVideoType()+
                 " where I_ID_RECOMMEND = "+_clsTransport.getRecommendID();
        try 
        {
        	m_MyDB.execSQL(strUpdate);
        	bResult = true;
        }catch (Exception e) 
        {
        }
        return bResult;
	}
	
	public boolean InsertTransport(int _iRecommendID,int _iStreamType,int _iVideoSize,int _iQuality,
			                          int _iBitType,int _iZhiShi,int _iMaxBit,int _iFrameRate,int _iVideoType)
	{
		boolean bResult = false;
		// The caller supplies I_ID_RECOMMEND along with the other values, in the same order as the
		// column list. For example, arguments 5,0,1,2,0,0,512,25,1 produce "values
		// (5,0,1,2,0,0,512,25,1)".
		String strInsert = "insert into TAB_TRANSPORT (I_ID_RECOMMEND,I_STREAMTYPE,I_VIDEOSIZE,I_QUALITY,"+
		                   "I_BITTYPE,I_ZHISHI,I_MAXBIT,I_FRAMERATE,I_VIDEOTYPE)values ("+
		                   _iRecommendID+","+_iStreamType+","+_iVideoSize+","+_iQuality+","+_iBitType+","+_iZhiShi+","+
		                   _iMaxBit+","+_iFrameRate+","+_iVideoType+")";
        try 
        {
            m_MyDB.execSQL(strInsert);
            bResult = true;
        }catch (Exception e) 
        {
        }
         return bResult;
	}

	public boolean DeleteTransport(int _iRecommendID) 
	{
		boolean bResult = false;
		String strDelete = null;
		// Only positive IDs are deleted; zero is rejected here even though Search accepts it. A
		// positive ID with no row still returns true.
		if(_iRecommendID>0)
			 strDelete = "delete from TAB_TRANSPORT where I_ID_RECOMMEND = " + _iRecommendID;
		else
			return bResult;
		try 
		{
		    m_MyDB.execSQL(strDelete);
		    bResult = true;
		} catch (Exception e) 
		{
		}
		return bResult;
	}
}
