/*
 * An expandable list that, on each press, tells its parent not to intercept the rest of the
 * gesture, so an enclosing scrolling list cannot take the drag away from it.
 */
package com.valvania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可放在外层列表里的ExpandableListView：按下时不让外层列表抢走滑动
 */
public class ExpandableListViewEx extends ExpandableListView {

	public ExpandableListViewEx(Context context) {
		super(context);
	}

	public ExpandableListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
