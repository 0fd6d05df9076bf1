/*
 * Holds one login user's name, password, remember flag and first-login marker, stored and returned
 * exactly as given.
 */
package com.valvania.entity;

public class cls_User
{
	private String 	m_strUserName;
	private String 	m_strPassword;
	/**
	 * Despite the b prefix this is an int, not a boolean. getRemember and setRemember pass the
	 * number through unchanged.
	 */
	private int 	m_bRemember; 
	private int 	m_iFirstLogin;
	
	public int getFirstLogin() {
		return m_iFirstLogin;
	}

	public void setFirstLogin(int _iFirstLogin) {
		m_iFirstLogin = _iFirstLogin;
	}

	public String getUserName()
	{
		return m_strUserName;
	}

	public String getPassword()
	{
		return m_strPassword;
	}

	public int getRemember()
	{
		return m_bRemember;
	}

	public void setUserName(String _strUserName)
	{
		m_strUserName = _strUserName;
	}

	public void setPassword(String _strPassword)
	{
		m_strPassword = _strPassword;
	}

	public void setRemember(int _bRemember)
	{
		m_bRemember = _bRemember;
	}
}
