/*
 * A device record, a registered flag, a proxy record and reserve; with no constructor, the objects
 * start null.
 */
package com.android.RegServerTypes;

public class REG_TRANSFER {

	NvsSingle   stNvs;/* 申请请求服务器的信息 */
	boolean blRegister;
	ProxyInfo   m_stPorxy;
	NSLookReserve   m_stReserve;
}
