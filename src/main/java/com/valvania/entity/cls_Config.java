/*
 * Holds capture and record paths, a network type string and a language number. The setters store
 * values as given, with no check against limits such as Define_Type_Length.PATH_LENGTH.
 */
package com.valvania.entity;

public class cls_Config
{
	private String m_strCapturePath;
	private String m_strRecordPath;
	private String m_strNetType; 
	/**
	 * Language is an int code, 0 until setLanguage is called.
	 */
	private int m_iLanguage;
	
	public String getCapturePath()
	{
		return m_strCapturePath;
	}

	public String getRecordPath()
	{
		return m_strRecordPath;
	}

	public String getNetType()
	{
		return m_strNetType; 
	}

	public void setCapturePath(String _strCapturePath)
	{
		m_strCapturePath = _strCapturePath;
	}

	public void setRecordPath(String _strRecordPath)
	{
		m_strRecordPath = _strRecordPath;
	}

	public void setNetType(String _strNetType)
	{
		m_strNetType = _strNetType;
	}

	public int getLanguage() {
		return m_iLanguage;
	}

	public void setLanguage(int _iLanguage) {
		this.m_iLanguage = _iLanguage;
	}
}
