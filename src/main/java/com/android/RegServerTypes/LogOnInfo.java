package com.android.RegServerTypes;

/**
 * The three char arrays are 32 chars each. stNvs and m_stReserve start null until assigned.
 */
public class LogOnInfo {

	/* [CONSTRUCTOR] */
	public LogOnInfo() {
		cDSIP = new char[32];
		cUserName = new char[32];
		cUserPwd  = new char[32];
	}
	
	
	/* [数据类型转换] */
	char[] cDSIP;			//char	cDSIP[32];		//平台服务器IP地址 
	char[] cUserName;		//char	cUserName[32];  //登陆用户名 
	char[] cUserPwd;		//char	cUserPwd[32];	//登陆密码 
	NvsSingle stNvs;		//与认资服务器建立连接的NVS信息
	/*保留字段,m_iReserved1,m_iReserved2,m_iReserved3
	 * 表示参数作用不明或着预留无特殊意义,方便相关功能扩展
	 */
	NSLookReserve m_stReserve; 
}
