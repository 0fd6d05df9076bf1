/*
 * Describes one group by ID, parent ID, name and description, each kept as set.
 */
package com.valvania.entity;

public class cls_Group
{
	private int 	m_iGroupID;
	/**
	 * Holds another group's ID. Nothing checks that it exists, that it differs from m_iGroupID, or
	 * that the parent chain has no cycle.
	 */
	private int		m_iParentID;
	private String	m_strGroupName;
	private String	m_strDiscription;
	
	public int	getGroupID()
	{
		return m_iGroupID;
	}
	
	public int	getParentID()
	{
		return m_iParentID;
	}
	
	public String	getGroupName()
	{
		return m_strGroupName;
	}
	
	public String getDiscription()
	{
		return m_strDiscription;
	}
	
	public void setGroupID(int _iGroupID)
	{
		m_iGroupID = _iGroupID;
	}
	
	public void setParentID(int _iParentID)
	{
		m_iParentID = _iParentID;
	}
	
	public void setGroupName(String _strGroupName)
	{
		m_strGroupName = _strGroupName;
	}
	
	public void setDiscription(String _strDiscription)
	{
		m_strDiscription = _strDiscription;
	}
}
