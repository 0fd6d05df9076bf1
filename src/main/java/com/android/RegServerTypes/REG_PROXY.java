/*
 * Proxy registration record holding the primary server and last refresh time as 32-char buffers,
 * the proxy record, a registered flag and reserve.
 */
package com.android.RegServerTypes;

public class REG_PROXY {

	/*[CONSTRUCTOR]*/
	public REG_PROXY() {
		szPrimaryDS = new char[32];
		szRegTime = new char[32];
	}
	
	
	/*[数据类型转换]*/
	char [] szPrimaryDS;
	ProxyInfo m_stProxy; /* 代理信息 */
	char [] szRegTime; /* 注册用户最后刷新在线状态时间*/
	boolean bRegister;

	/*保留字段m_iReserved.m_dwReserved
	 * 表示参数作用不明或着预留无特殊意义方便相关功能扩展
	 */
	NSLookReserve m_stReserve;
	
}
