/*
 * Pairs one group ID with one channel ID per instance, so a channel in several groups needs
 * several instances.
 */
package com.valvania.entity;

public class cls_ChannelGroup
{
	private int m_iGroupID;
	private int m_iChannelID;

	
	public int getGroupID()
	{
		return m_iGroupID;
	}

	public int getChannelID()
	{
		return m_iChannelID;
	}

	public void setGroupID(int _iGroupID)
	{
		m_iGroupID = _iGroupID;
	}

	public void setChannelID(int _iChannelID)
	{
		m_iChannelID = _iChannelID;
	}
}
