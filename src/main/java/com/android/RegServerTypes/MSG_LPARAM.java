/*
 * Holds a user name, password and reference text in fixed 32-char buffers, an int reference, and a
 * reserve block.
 */
package com.android.RegServerTypes;

public class MSG_LPARAM {

	/*[CONSTRUCTOR]*/
	public MSG_LPARAM() {
		szUserName = new char[32];
		szPassWord = new char[32];
		szReference = new char[32];
	}


	/*[数据类型转换]*/
	char[] szUserName;
	char[] szPassWord;
	char[] szReference;
	int iReference;

	/*保留字段,m_iReserved,m_dwReserved
	 * 表示参数作用不明或着预留无特殊意义,方便相关功能扩展
	 */
	NSLookReserve m_stReserve;
	
}
