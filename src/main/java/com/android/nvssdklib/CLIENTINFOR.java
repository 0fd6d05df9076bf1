package com.android.nvssdklib;

/**
 * A new instance has every int at 0 and every String null. So m_iNetMode starts at 0, the UDP
 * value.
 */
public class  CLIENTINFOR {
		
	public int m_iFlag;//标志位
	public int m_iChannelNo;//数据翻映通道
	public String m_strRemoteIP;//远端IP
	public String m_strNetFile; /*网络文件打包下载，成功后服务器本地地址*/
	public int m_iSpeed;
	public int m_iBufferCount; //接收数据缓冲个数
	public int m_iPosition; //客户端初始定位点
	public int m_iStreamNO;//子码流
	public int m_iServerID;//服务器ID
	public int m_iTimeout;
	
	public int m_iNetMode;//1TCP 0:UDP
	public int m_iTTL;
	public int m_iDelayTime;
	public int m_iDelayNum;
	
}
