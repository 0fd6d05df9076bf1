/*
 * Spare fields nested in the register types: char buffers of 32 and 64, plus two ints.
 */
package com.android.RegServerTypes;

public class NSLookReserve {

	 /*[CONSTRUCTOR]*/
	public NSLookReserve() {
		m_cReserved1 = new char[32];
		m_cReserved2 = new char[64];
	}


	/*[数据类型转换]*/
	char [] m_cReserved1;
	char [] m_cReserved2;
	int m_iReserved1;
	int m_dwReserved2;
	
}
