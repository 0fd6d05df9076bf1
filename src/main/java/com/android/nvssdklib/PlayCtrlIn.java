package com.android.nvssdklib;

/*
 * typedef union																			
 *	{																						
 *		unsigned long	key_v;		按键值	
 *		struct tag_NSRect
 *		{
 *			unsigned long lTop;
 *			unsigned long lRight;
 *			unsigned long lBottom;
 *			unsigned long lLeft;																						
 *		}NSRect;//输入区域	
 *	  	unsigned long   lValue[8];																						
 *	}unnamed;
 */
public class PlayCtrlIn {
		/**
		 * This holds one signed 32-bit int. An unsigned value above 2147483647 reads back
		 * negative.
		 */
		public int iParam;
}
