/*
 * Package-private connection fields, passed to NetClient_GetInfoByConnectID along with a receive
 * ID.
 */
package com.android.nvssdklib;

public class CONNECTINFOR {
		int m_iDrawIndex;
		int m_iChannel ;
		String m_strDownLoadFile;
		String m_strIP;
		String m_strDeviceID;
		int m_iLogonID;
		int m_iStreamNO;
	
}
