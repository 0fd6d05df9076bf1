package com.valvania.entity;

/**
 * Serial port settings. The fields are public and not validated.
 */
public class cls_SerialParam
{	
	public String m_strCommFormat;            /*串口参数*/
	/**
	 * Nothing here enforces the 0 to 3 range.
	 */
	public int m_iComPort;				/*串口地址：0~3。0-Com1  3-Com4*/
	public int m_iWorkMode;				/*工作模式*/		
	public String m_strProtocol;/*通信协议*/
	public int m_iDevAddress;			/*设备地址*/
	public String m_strDeviceType;         	/*设备类型*/
	
}
