/*
 * Picture and stream settings for one channel, held in public mutable fields that are read and
 * written directly without accessors.
 */
package com.valvania.entity;

public class cls_PictureSetting
{
	public int m_iChannelID;
	public int m_iStreamType;
	public int m_iVideoSize;
	public int m_iVideoQuality;
	public int m_iVideoRate;
	public int m_iVideoType;
	public int m_iZhiShi;
	public int m_iStreamLimit;

	public int m_iCodeSetting;
}
