/*
 * Carries a wireless network's ESSID name and its encryption type as strings.
 */
package com.android.nvssdklib;

public class WIFI_INFO {

    public String strESSID;	///<无线局域网络ESSID名字
    public String strEncryption;				///<设备的加密类型
}
