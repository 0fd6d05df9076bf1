/*
 * Holds one video encoding preset keyed by a recommend ID: stream type, size, quality, bit type,
 * maximum bit value, frame rate and video type. The accessors copy ints in and out with no range
 * checks, and every value starts at 0.
 */
package com.valvania.entity;

public class cls_Transport
{
	/**
	 * cls_Channel has a recommend ID field of the same name. A matching value is the only link
	 * between the two, and neither class enforces that the preset exists.
	 */
	private int m_iRecommendID;
	private int m_iStreamType; 
	private int m_iVideoSize;
	private int m_iQuality;
	private int m_iBitType;
	private int m_iZhiShi;
	/**
	 * Stored and returned unchanged. No relation to m_iBitType or m_iFrameRate is checked here.
	 */
	private int m_iMaxBit;
	private int m_iFrameRate;
	private int m_iVideoType;

	public int getRecommendID()
	{
		return m_iRecommendID;
	}

	public int getStreamType()
	{
		return m_iStreamType;
	}

	public int getVideoSize()
	{
		return m_iVideoSize;
	}

	public int getQuality()
	{
		return m_iQuality;
	}

	public int getBitType()
	{
		return m_iBitType;
	}

	public int getZhiShi()
	{
		return m_iZhiShi;
	}

	public int getMaxBit()
	{
		return m_iMaxBit;
	}

	public int getFrameRate()
	{
		return m_iFrameRate;
	}

	public int getVideoType()
	{
		return m_iVideoType;
	}

	public void setRecommendID(int _iRecommendID)
	{
		m_iRecommendID = _iRecommendID;
	}

	public void setStreamType(int _iStreamType)
	{
		m_iStreamType = _iStreamType;
	}

	public void setVideoSize(int _iVideoSize)
	{
		m_iVideoSize = _iVideoSize;
	}

	public void setQuality(int _iQuality)
	{
		m_iQuality = _iQuality;
	}

	public void setBitType(int _iBitType)
	{
		m_iBitType = _iBitType;
	}

	public void setZhiShi(int _iZhiShi)
	{
		m_iZhiShi = _iZhiShi;
	}

	public void setMaxBit(int _iMaxBit)
	{
		m_iMaxBit = _iMaxBit;
	}

	public void setFrameRate(int _iFrameRate)
	{
		m_iFrameRate = _iFrameRate;
	}

	public void setVideoType(int _iVideoType)
	{
		m_iVideoType = _iVideoType;
	}
}
