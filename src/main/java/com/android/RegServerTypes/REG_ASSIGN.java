/*
 * A device record, a proxy record and a reserve block; with no constructor, all three start null.
 */
package com.android.RegServerTypes;

public class REG_ASSIGN {

	NvsSingle   stNvs;/* 申请请求服务器的信息 */
	ProxyInfo 	m_stPorxy;
	NSLookReserve   m_stReserve;	
}
