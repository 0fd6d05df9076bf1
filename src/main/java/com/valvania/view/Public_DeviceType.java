/*
 * Holds package-visible int constants for device types: a three-value series starting at 0,
 * hexadecimal type codes below 0x100, a block from 0x100 under the DVR heading, and one code at
 * 0x400.
 */
package com.valvania.view;

public class Public_DeviceType {

	/**
	 * 336 is the same number as 0x150, the value given to TC_1002S2_3C below.
	 */
	static int defaultDeviceType = 336;
    
    static int NVS_T = 0;
    static int NVS_S = 1;
    static int NVS_TPLUS = 2;
    
    /**
     * These values overlap the series above, so TC_NVSS and NVS_T are both 0 and a bare 0 does not
     * say which series it came from.
     */
    static int TC_NVSS = 0x00;
    static int TC_NS621S = 0x10;
    static int TC_NS621S_USB = 0x11;
    static int TC_NS224S = 0x20;
    static int TC_NC621S = 0x30;
    static int TC_NC8000S = 0x40;
    static int TC_NC8001S = 0x41;
    
    static int TC_NC8100S = 0x42;
    static int TC_NC8101S = 0x43;	
    static int TC_NC8200S = 0x44;
    
    static int TC_NC8250 = 0x50;
    static int TC_NC9010S2_MP = 0x51;
    static int TC_NC9000S2_2MP = 0x52;
    static int TC_NS621S2 = 0x60;
    static int TC_NS324S2 = 0x62;
    static int TC_NS628S2 = 0x64;
    static int TC_NC9010I_2MP = 0xA1;
    static int TC_NC9000I_5MP = 0xA2;
    
    //- DVR ---------
    static int TC_2816AN_SH = 0x100;
    static int TC_2808AN_S_3511 = 0x110;
    static int TC_2816AN_SD = 0x120;
    static int TC_2808AN_S_3515 = 0x130;
    static int TC_2804AN_MX = 0x131;
    static int TC_2816AN_S = 0x140;
    static int TC_H802BHX_T = 0x141;

    static int  TC_1002S2_3C      = 0x150;
    
    static int  TC_ND921S2_MP  = 0x400;

}
