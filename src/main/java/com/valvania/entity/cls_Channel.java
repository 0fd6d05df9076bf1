/*
 * Serializable holder for one channel's settings. Plain get/set pairs store values exactly as
 * given, with no range or null checks. A freshly built instance starts with control address 1, COM
 * number 1, PTZ type 0 and protocol "9600"; all other fields start at zero or null.
 */
package com.valvania.entity;

import java.io.Serializable;

public class cls_Channel implements Serializable
{
	
	/**
	 * Fixed at 1L, so serialized channels still deserialize after fields are added. On
	 * deserialization the initializers below do not run, so any added field comes back as 0 or
	 * null, not its initializer value.
	 */
	private static final long serialVersionUID = 1L;
	private int iWindowNo;
	private int m_iChannelID;
	private int m_iHostID;
	private int m_iRecommendID;
	private String m_strChannelName;
	private int m_iChannelNo;  
	/**
	 * Starts at 1, not 0, when a channel is created with new; setControlAddress accepts any int.
	 */
	private int m_iControlAddress = 1;
	private int m_iComNumber = 1;
	private int m_iControlStep;
	private int m_iPTZType = 0;
	private int m_iRecTime;
	/**
	 * Kept as a String and never parsed, so a non-numeric protocol value is stored without
	 * complaint.
	 */
	private String m_strProtocol = "9600";
	
	/**
	 * Unlike the other accessors, these two keep the field's name without the m_ prefix.
	 */
	public int getiWindowNo()
	{
		return iWindowNo;
	}
	public void setiWindowNo(int iWindowNo)
	{
		this.iWindowNo = iWindowNo;
	}
	
	public int getChannelID()
	{
		return m_iChannelID;
	}

	public int getHostID()
	{
		return m_iHostID;
	}

	public int getRecommendID()
	{
		return m_iRecommendID;
	}

	public int getChannelNo()
	{
		return m_iChannelNo;
	}

	public String getChannelName()
	{
		return m_strChannelName;
	}

	public String getProtocol()
	{
		return m_strProtocol;
	}

	public int getControlAddress()
	{
		return m_iControlAddress;
	}

	public int getComNumber()
	{
		return m_iComNumber;
	}
	
	public int getControlStep()
	{
		return m_iControlStep;
	}

	public int getRecTime()
	{
		return m_iRecTime;
	}

	public void setChannelID(int _iChannelID)
	{
		m_iChannelID = _iChannelID;
	}

	public void setHostID(int _iHostID)
	{
		m_iHostID = _iHostID;
	}

	public void setRecommendID(int _iRecommendID)
	{
		m_iRecommendID = _iRecommendID;
	}

	public void setChannelNo(int _iChannelNo)
	{
		m_iChannelNo = _iChannelNo;
	}

	public void setChannelName(String _strChannelName)
	{
		m_strChannelName = _strChannelName;
	}

	public void setProtocol(String _strProtocol)
	{
		m_strProtocol = _strProtocol;
	}

	public void setControlAddress(int _iControlAddress)
	{
		m_iControlAddress = _iControlAddress;
	}

	public void setComNumber(int _iComNumber)
	{
		m_iComNumber = _iComNumber;
	}
	
	public void setControlStep(int _iControlStep)
	{
		m_iControlStep = _iControlStep;
	}

	public void setRecTime(int _iRecTime)
	{
		m_iRecTime = _iRecTime;
	}
	
	public int getPTZType()
	{
		return m_iPTZType;
	}
	
	public void setPTZType(int _iPTZType)
	{
		m_iPTZType = _iPTZType;
	}
}
