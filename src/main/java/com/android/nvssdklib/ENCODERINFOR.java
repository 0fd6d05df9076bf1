package com.android.nvssdklib;

/**
 * Fields are package-private. m_nvsType starts at 0, the single-channel value in its comment.
 */
public class  ENCODERINFOR {
		int m_iRecvMode;
		int m_iLogonState;//登录状态
		int m_iServerType; //服务器类型
		String m_strHostName;//IP或域名
		String m_strEncoder; //设备端ID，写操作使用
		String m_strProxy;//IP或域名
		int  m_iPort;
		int  m_iChanNum;	//实际通道数
		int  m_nvsType;   //0:单路设备; 1:多路设备
		String m_strFactoryID;//厂商信息。
}
