package com.android.RegServerTypes;

/**
 * Each char array is sized to match the C field quoted beside it. m_stReserve starts null.
 */
public class CLICONN {

	/* [CONSTRUCTOR] */
	public CLICONN() {
		szClientIP = new char[32];
	}

	
	/* [数据类型转换] */
	char[] szClientIP;			//char szClientIP[32];
	int dwConnectID;			//DWORD dwConnectID;
	int dwConnMode;				//DWORD dwConnMode;
	int dwChannel;				//DWORD dwChannel;
	int dwStreamType;			//DWORD dwStreamType;
	/*
	 * 保留字段，m_iReserved m_dwReserved方便相关的功能扩展
	 * 表示参数作用不明或者预留无特殊意义
	 */
	NSLookReserve m_stReserve;
}
