/*
 * A date and time as six int fields, used as record file start and stop times.
 */
package com.android.nvssdklib;

public class NVS_FILE_TIME {
		public int 	iYear;
		public int 	iMonth;
		public int 	iDay;
		public int 	iHour;
		public int 	iMinute;
		public int 	iSecond;
	}
