package com.android.RegServerTypes;

/**
 * Only szRegTime is allocated here. m_stDNSInfo and m_stReserve start null.
 */
public class REG_DNS {

	/*[CONSTRUCTOR]*/
	public REG_DNS() {
		szRegTime = new char[32];
	}
	
	
	/*[数据类型转换]*/
	char [] szRegTime; /* 注册用户最后刷新在线状态时间*/
	DNSRegInfo m_stDNSInfo; //注册DNS的信息  
	
	/*保留字段,m_iReserved,m_dwReserved
	 * 表示参数作用不明或着预留无特殊意义,方便相关功能扩展
	 */
	NSLookReserve m_stReserve;
}
