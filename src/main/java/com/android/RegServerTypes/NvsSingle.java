package com.android.RegServerTypes;

/**
 * All three char arrays are 32 chars. m_stReserve is left null.
 */
public class NvsSingle {

	/*[CONSTRUCTOR]*/
	public NvsSingle() {
		cNvsIP = new char[32];
		cNvsName = new char[32];
		cFactoryID = new char[32];
	}
	
	/*[数据类型转换]*/
	char [] cNvsIP;
	int iNvsType; /* 0:单路设备; 1:多路设备; 2:二代认资客户。目前认资服务器列表中只关注单路设备	*/
	char [] cNvsName;/* 网络视频服务器名称 */
	char [] cFactoryID;/*厂商ID*/
	
	NSLookReserve m_stReserve;
}
