/*
 * Callback for a WheelView whose value changes from oldValue to newValue.
 */
package com.valvania.view;

/**
 * 滚轮变化监听接口
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
