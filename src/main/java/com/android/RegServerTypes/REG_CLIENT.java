/*
 * Client query record holding the primary server buffer, the device record, tried-proxy slots, a
 * try count and a wait time.
 */
package com.android.RegServerTypes;

public class REG_CLIENT {

	/*[CONSTRUCTOR]*/
	public REG_CLIENT() {
		szPrimaryDS = new char[32];
		szTriedProxy = new char[3][32];
	}
	
	/*[数据类型转换]*/
	char [] szPrimaryDS;
	NvsSingle stNvs;/*与主DomainServer建立连接的NVS信息*/
	/**
	 * Three rows of 32 chars, so up to three proxy addresses fit, 96 chars in all.
	 */
	char [][] szTriedProxy;// [3][32];
	int iTriedNum;
	int iWaitTime; /*查询等待时间 */


	NSLookReserve  m_stReserve;
}
