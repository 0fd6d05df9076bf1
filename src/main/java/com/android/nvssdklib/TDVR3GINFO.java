/*
 * Carries device settings: a GPS filter flag, GPS overlay channels, the SIM card number, and
 * power-on and power-off delay times.
 */
package com.android.nvssdklib;

public class TDVR3GINFO {
    public int  iGpsFilter;			                        ///<是否启用GPS过滤
    public int[]  iGpsOverlay;			                ///<GPS叠加通道
    public String strSimNum;								 /*!<SIM卡号*/
    public int  iPowerDelayOnTime;		                	///<开机时间
    public int  iPowerDelayOffTime;    	                	///<关机时间
}
