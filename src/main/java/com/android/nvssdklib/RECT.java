/*
 * Holds a rectangle as four int edges: left, top, right and bottom.
 */
package com.android.nvssdklib;

public class RECT {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
