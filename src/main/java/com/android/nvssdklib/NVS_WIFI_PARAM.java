/*
 * Wi-Fi settings passed to NetClient_GetWifiParam and NetClient_SetWifiParam: two card flags as
 * ints, then network name, encryption, addressing, key and password as strings.
 */
package com.android.nvssdklib;

public class  NVS_WIFI_PARAM {
		public int iHaveCard;
		public int iCardOnline;
		public String strESSID;
		public String strEncryption;
		public String strWifiSvrIP;
		public String strWifiDNS;
		public String strWifiMask;
		public String strWifiGateway; 
		public String strWifiKeyType;
		public String strWifiKeyNum;
		public String strWifiPassword;
		public int iPwdFormat; //0--WPA_PASS_PHARSE; 1--HEX
		
}
