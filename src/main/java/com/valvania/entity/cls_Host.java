/*
 * Holds one host's connection record, with two separate credential pairs: the host login, and a
 * server login reached through the getM_/setM_ accessors. Every setter assigns without validation,
 * so lengths such as Define_Type_Length.USER_NAME or CONNECT_IP are not enforced here.
 */
package com.valvania.entity;

public class cls_Host
{
	private int m_iHostID;
	/**
	 * Holds a connect type number. Matching it to a cls_ConnectType entry is left to the caller.
	 */
	private int m_iConnectTypeID;
	private String m_strUserName;
	private String m_strPassword;
	/**
	 * Stored apart from any channel list. Keeping it equal to the number of cls_Channel entries
	 * carrying this host ID is up to the caller.
	 */
	private int m_iChannelNumber;
	private String m_strHostName;
	private String m_strDeviceID;
	private String m_strDomainName;
	private String m_strConnectIP;
	/**
	 * A plain int with no range check, 0 until set.
	 */
	private int m_iConnectPort;
	/**
	 * This credential pair is separate from m_strUserName and m_strPassword. Setting one pair
	 * never changes the other.
	 */
	private String m_strServerUserName;
	private String m_strServerPassword;
	
	
	/**
	 * The server credential accessors are named after the fields rather than following the class's
	 * get/set naming.
	 */
	public String getM_strServerUserName() {
		return m_strServerUserName;
	}

	public String getM_strServerPassword() {
		return m_strServerPassword;
	}

	/**
	 * @param UserName the m_strServerUserName to set
	 */
	public void setM_strServerUserName(String UserName) {
		m_strServerUserName = UserName;
	}
	
	/**
	 * @param Password the m_strServerPassword to set
	 */
	public void setM_strServerPassword(String Password) {
		m_strServerPassword = Password;
	}

	public int getHostID()
	{
		return m_iHostID;
	}

	public int getConnectTypeID()
	{
		return m_iConnectTypeID;
	}

	public String getUserName()
	{
		return m_strUserName;
	}

	public String getPassword()
	{
		return m_strPassword;
	}

	public int getChannelNumber()
	{
		return m_iChannelNumber;
	}
	
	public String getDomainName()
	{
		return m_strDomainName;
	}

	public String getConnectIP()
	{
		return m_strConnectIP;
	}

	public int getConnectPort()
	{
		return m_iConnectPort;
	}

	public void setHostID(int _iHostID)
	{
		m_iHostID = _iHostID;
	}

	public void setConnectTypeID(int _iConnectTypeID)
	{
		m_iConnectTypeID = _iConnectTypeID;
	}

	public void setUserName(String _strUserName)
	{
		m_strUserName = _strUserName;
	}

	public void setPassword(String _strPassword)
	{
		m_strPassword = _strPassword;
	}

	public void setChannelNumber(int _iChannelNumber)
	{
		m_iChannelNumber = _iChannelNumber;
	}
	
	public void setDomainName(String _strDomainName)
	{
		m_strDomainName = _strDomainName;
	}

	public void setConnectIP(String _strConnectIP)
	{
		m_strConnectIP = _strConnectIP;
	}

	public void setConnectPort(int _iConnectPort)
	{
		m_iConnectPort = _iConnectPort;
	}

	public String getHostName()
	{
		return m_strHostName;
	}
	
	public void setHostName(String _strHostName)
	{
		m_strHostName = _strHostName;
	}

	public String getDeviceID()
	{
		return m_strDeviceID;
	}
	
	public void setDeviceID(String _strDeviceID)
	{
		m_strDeviceID = _strDeviceID;
	}
}
