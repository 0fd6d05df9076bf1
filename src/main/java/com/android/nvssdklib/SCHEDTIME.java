/*
 * Holds start and stop hour and minute, plus a record mode, as shorts.
 */
package com.android.nvssdklib;

public class SCHEDTIME {
    short iStartMin;
    short iStartHour;
    short iStopMin;
    short iStopHour;
    short iRecordMode;
}
