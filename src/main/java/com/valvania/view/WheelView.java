/*
 * A vertical picker that draws adapter items as centred text rows around a highlighted middle row.
 * Dragging adds to a pixel offset, and each time the offset passes half a row the current item
 * steps by one and the offset moves back by a row, so the text follows the finger. Item changes
 * reach the changed listeners through setCurrentItem. A drag reports its start on the first move
 * and its end on release or cancel.
 */
package com.valvania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：上下拖动选择WheelAdapter中的一项，中间一行是当前项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 3;

	private WheelAdapter m_Adapter = null;
	private int m_iCurrentItem = 0;
	private int m_iItemHeight;
	// 拖动中内容偏离当前项的像素，松手后归零
	private float m_fScrollOffset = 0;
	private float m_fLastY;
	private boolean m_blScrolling = false;
	private Paint m_paintText;
	private Paint m_paintCenter;

	private List<OnWheelChangedListener> m_listChanging = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> m_listScrolling = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		InitVaraible();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitVaraible();
	}

	private void InitVaraible() {
		float fTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintText.setTextSize(fTextSize);
		m_paintText.setColor(Color.BLACK);
		m_paintText.setTextAlign(Paint.Align.CENTER);
		m_paintCenter = new Paint();
		m_paintCenter.setColor(0xFFBBDEFB);
		// Rows are twice the text size: at a scaled density of 2 the text is 36 px and a row is 72
		// px.
		m_iItemHeight = (int) (fTextSize * 2);
	}

	public WheelAdapter getAdapter() {
		return m_Adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		m_Adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return m_iCurrentItem;
	}

	/**
	 * 超出范围的序号取到两端；序号变了才通知监听者
	 */
	public void setCurrentItem(int index) {
		// Without an adapter, or with no items, the call does nothing and the current item stays
		// where it was.
		if (m_Adapter == null || m_Adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps the index to the valid range: with 12 items, 15 becomes 11 and -3 becomes 0.
		index = Math.max(0, Math.min(index, m_Adapter.getItemsCount() - 1));
		if (index != m_iCurrentItem) {
			int iOld = m_iCurrentItem;
			m_iCurrentItem = index;
			notifyChangingListeners(iOld, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		m_listChanging.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : m_listChanging) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		m_listScrolling.add(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : m_listScrolling) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : m_listScrolling) {
			listener.onScrollingFinished(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iMaxLength = m_Adapter != null ? m_Adapter.getMaximumLength() : 0;
		// Allows the adapter's maximum length plus two, measured in widths of "0"; a maximum
		// length of 4 gives six widths.
		int iWidth = (int) (m_paintText.measureText("0") * (iMaxLength + 2));
		int iHeight = m_iItemHeight * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(iWidth, widthMeasureSpec), resolveSize(iHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int iCenterY = getHeight() / 2;
		// The highlight band is drawn before the adapter check, so a wheel without an adapter
		// still shows it.
		canvas.drawRect(0, iCenterY - m_iItemHeight / 2, getWidth(), iCenterY + m_iItemHeight / 2, m_paintCenter);
		if (m_Adapter == null) {
			return;
		}
		// Shifts the baseline so the middle of the text, not its baseline, sits on each row's
		// centre.
		float fTextOffset = -(m_paintText.ascent() + m_paintText.descent()) / 2;
		// 上下各多画一项，拖动时从边上移进来
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			// With three visible rows, i runs from -2 to 2, so up to five rows are drawn around
			// the current item.
			int index = m_iCurrentItem + i;
			if (index < 0 || index >= m_Adapter.getItemsCount()) {
				continue;
			}
			String strItem = m_Adapter.getItem(index);
			if (strItem == null) {
				continue;
			}
			canvas.drawText(strItem, getWidth() / 2f, iCenterY + i * m_iItemHeight + m_fScrollOffset + fTextOffset, m_paintText);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_Adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 不让外层列表抢走上下拖动
			getParent().requestDisallowInterceptTouchEvent(true);
			m_fLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!m_blScrolling) {
				m_blScrolling = true;
				// The start is reported once per drag, on its first move; a tap with no move
				// reports neither a start nor an end.
				notifyScrollingListenersAboutStart();
			}
			m_fScrollOffset += event.getY() - m_fLastY;
			m_fLastY = event.getY();
			// 向下拖过半行换成前一项，向上拖过半行换成后一项
			while (m_fScrollOffset > m_iItemHeight / 2 && m_iCurrentItem > 0) {
				setCurrentItem(m_iCurrentItem - 1);
				m_fScrollOffset -= m_iItemHeight;
			}
			while (m_fScrollOffset < -m_iItemHeight / 2 && m_iCurrentItem < m_Adapter.getItemsCount() - 1) {
				setCurrentItem(m_iCurrentItem + 1);
				m_fScrollOffset += m_iItemHeight;
			}
			// 到了两端不再拖远
			m_fScrollOffset = Math.max(-m_iItemHeight / 2, Math.min(m_fScrollOffset, m_iItemHeight / 2));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight back onto the current item, with no settling animation.
			m_fScrollOffset = 0;
			if (m_blScrolling) {
				m_blScrolling = false;
				notifyScrollingListenersAboutEnd();
			}
			invalidate();
			break;
		}
		return true;
	}
}
