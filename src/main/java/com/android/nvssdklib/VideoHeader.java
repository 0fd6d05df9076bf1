/*
 * Holds three ints, SamplesPerSec, BitsPerSample and AChannels, with no behaviour of its own.
 */
package com.android.nvssdklib;

public class VideoHeader {
    public int SamplesPerSec;
    public int BitsPerSample;
    public int AChannels;
}
