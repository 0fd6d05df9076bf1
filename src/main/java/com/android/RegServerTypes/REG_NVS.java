/*
 * Device registration record holding the primary server, last refresh time, client connection
 * count, registered flag, device record and reserve.
 */
package com.android.RegServerTypes;

public class REG_NVS {

	/*[CONSTRUCTOR]*/
	public REG_NVS() {
		szPrimaryDS = new char[32];
		szRegTime   = new char[32];
	}
	
	
	/*[数据类型转换]*/
	char [] szPrimaryDS;    
	char [] szRegTime;      /* 注册用户最后刷新在线状态时间*/
	int     dwClientConnNum;
	boolean bRegister;	   //=1认资中心有NVS注册

	NvsSingle m_stNvs;
	

	//认资中心库保留字段
	NSLookReserve m_stReserve; 
}
