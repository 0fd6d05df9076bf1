package com.android.nvssdklib;

/**
 * Package-private fields; strctTempletTime stays null until it is set.
 */
public class VIDEOPARAM {
    SCHEDTIME strctTempletTime;//模板时间
    short m_u16Contrast;//对比度
    short m_u16Brightness;//亮度
    short m_u16Hue;//色调
    short m_u16Saturation;//饱和度

}
