/*
 * Pairs a numeric connect type with a name, stored and returned unchanged, with no check that the
 * two agree.
 */
package com.valvania.entity;

public class cls_ConnectType
{
	private int		m_iConnectType;
	private String	m_strConnectName;

	public int getConnectType()
	{
		return m_iConnectType;
	}

	public String getConnectName()
	{
		return m_strConnectName;
	}

	public void setConnectType(int _iConnectType)
	{
		m_iConnectType = _iConnectType;
	}

	public void setConnectName(String _strConnectName)
	{
		m_strConnectName = _strConnectName;
	}
}
