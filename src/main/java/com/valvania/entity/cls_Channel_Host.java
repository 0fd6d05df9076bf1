/*
 * Carries a channel's ID and name together with its host's name as plain values. Nothing here
 * looks up the host or keeps the three fields consistent.
 */
package com.valvania.entity;

public class cls_Channel_Host
{
	private int m_iChannelID;
	private String m_strChannelName;
	private String m_strHostName;
	
	public int getChannelID() 
	{
		return m_iChannelID;
	}
	public String getChannelName() 
	{
		return m_strChannelName;
	}
	public String getHostName() 
	{
		return m_strHostName;
	}
	
	public void setChannelID(int _iChannelID)
	{
		m_iChannelID = _iChannelID;
	}
	
	public void setChannelName(String _strChannelName)
	{
		m_strChannelName = _strChannelName;
	}
	
	public void setHostName(String _strHostName)
	{
		m_strHostName = _strHostName;
	}
}
