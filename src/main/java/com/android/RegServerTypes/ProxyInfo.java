/*
 * Proxy address as a fixed 32-char buffer, its port, and a reserve block.
 */
package com.android.RegServerTypes;

public class ProxyInfo {

	/*[CONSTRUCTOR]*/
	public ProxyInfo() {
		cProxyIP = new char[32];
	}
	
	
	/*[数据类型转换]*/
	char [] cProxyIP;
	//将要注册DomainServer之间的链接端口
	int     iProxyPort;

	NSLookReserve   m_stReserve;
}
