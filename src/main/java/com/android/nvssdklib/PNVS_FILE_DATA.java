/*
 * One record file entry, passed with an index to NetClient_NetFileGetQueryfile; both time objects
 * exist from construction.
 */
package com.android.nvssdklib;

public class PNVS_FILE_DATA {
		public String strFileName;
		public int iChannel;
		public int iType;
		public int iFileSize;
		public NVS_FILE_TIME struStartTime = new NVS_FILE_TIME();
		public NVS_FILE_TIME struStopTime = new NVS_FILE_TIME();
}
