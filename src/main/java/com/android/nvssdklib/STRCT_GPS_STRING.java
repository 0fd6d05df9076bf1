/*
 * Carries one GPS reading: longitude, latitude, speed and the current time as text.
 */
package com.android.nvssdklib;

public class STRCT_GPS_STRING {
    public double dLon;
    public double dLat;
    public double   dSpeed;
    public String	  strTimeCur;

}
