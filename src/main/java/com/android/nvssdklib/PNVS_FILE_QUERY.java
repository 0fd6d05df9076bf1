/*
 * Record file query criteria passed to NetClient_NetFileQuery and NetClient_NetFileQueryEx. The
 * start and stop time objects are created with the query, so they are never null at first.
 */
package com.android.nvssdklib;

public class  PNVS_FILE_QUERY {
		//任意时间 开始时间结束时间类型选择（iType），条件iFiletype类型为（0：自动，1：手动
		//2：开关量名  3：移动侦测）时间年月日，时分秒（三次结构），iChannel通道
		public int         iChannel;
		public int         iFiletype;
		public NVS_FILE_TIME struStartTime = new NVS_FILE_TIME();
		public NVS_FILE_TIME struStopTime = new NVS_FILE_TIME();
		public int         iType;
		public int         iPageSize;//换页的查询的页面
		public int         iPageNo;//在查询结果中的位置
		public String strOtherQuery;
		public int         iDevType;	
}
