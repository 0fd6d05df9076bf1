package com.android.RegServerTypes;

/**
 * Both char arrays hold 32 chars, like the C fields. stNvs and m_stReserve start null.
 */
public class DNSRegInfo {

	/* [CONSTRUCTOR] */
	public DNSRegInfo() {
		m_cUserName = new char[32];
		m_cPwd = new char[32];
	}
	
	
	/* [数据类型转换] */
	char[] m_cUserName;	//char m_cUserName[32];	//用户名 
	char[] m_cPwd;		//char m_cPwd[32];		//密码  
	int m_iPort;		//int	 m_iPort;		//注册端口 
	int m_iChannel;		//int	 m_iChannel;	//通道号 
	/*
	 * 保留字段，m_iReserved m_dwReserved方便相关的功能扩展
	 * 表示参数作用不明或者预留无特殊意义
	 */
	NvsSingle stNvs;				//NVS_SINGLE	stNvs; 设备信息  
	NSLookReserve	m_stReserve;
}
