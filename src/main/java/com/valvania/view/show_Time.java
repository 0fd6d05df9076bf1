/*
 * Holds a date and time picked on five wheels, stored as the year, 0-based month and day indexes,
 * the hour and the minute, and gettime formats it. setStartTime and setEndTime seed it with today
 * at the start or end of the day. onCreate reseeds it from its arguments, builds the wheels at
 * those values, then attaches listeners that write each wheel's index back into the fields.
 * Changes to the year or month also rebuild the day wheel for that month's length, so the day
 * index stays within it.
 */
package com.valvania.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;

/**
 * 回放查询的时间选择：年、月、日、时、分五个滚轮。
 * gettime()返回"yyyy-MM-dd HH:mm"，其中月和日是从0开始的序号，取用的地方各自加1。
 */
public class show_Time {
	private static final int MIN_YEAR = 2000;

	private Context m_Context;
	private int m_iYear;
	private int m_iMonth;	// 0-11
	private int m_iDay;		// 0-30
	private int m_iHour;
	private int m_iMinute;

	public show_Time(Context context) {
		m_Context = context;
		setStartTime();
	}

	/**
	 * 默认开始时间：今天00:00
	 */
	public void setStartTime() {
		Calendar c = Calendar.getInstance();
		SetTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0);
	}

	/**
	 * 默认结束时间：今天23:59
	 */
	public void setEndTime() {
		Calendar c = Calendar.getInstance();
		SetTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59);
	}

	/**
	 * month从0开始，day从1开始；越界的日期(如0月31日、4月31日)由Calendar换成真实日期
	 */
	private void SetTime(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Clearing first leaves the seconds and milliseconds at zero instead of taking them from
		// the current time.
		c.clear();
		c.set(year, month, day, hour, minute);
		m_iYear = c.get(Calendar.YEAR);
		m_iMonth = c.get(Calendar.MONTH);
		// Stored 0-based to match the day wheel, whose first item shows 1.
		m_iDay = c.get(Calendar.DAY_OF_MONTH) - 1;
		m_iHour = c.get(Calendar.HOUR_OF_DAY);
		m_iMinute = c.get(Calendar.MINUTE);
	}

	public String gettime() {
		return String.format("%04d-%02d-%02d %02d:%02d", m_iYear, m_iMonth, m_iDay, m_iHour, m_iMinute);
	}

	/**
	 * 每次返回新的滚轮视图，从给定时间开始(month从0开始，day从1开始)
	 */
	public View onCreate(int year, int month, int day, int hour, int minute) {
		SetTime(year, month, day, hour, minute);
		View view = LayoutInflater.from(m_Context).inflate(R.layout.time_layout, null);
		WheelView wheelYear = (WheelView) view.findViewById(R.id.year);
		WheelView wheelMonth = (WheelView) view.findViewById(R.id.month);
		final WheelView wheelDay = (WheelView) view.findViewById(R.id.day);
		WheelView wheelHour = (WheelView) view.findViewById(R.id.hour);
		WheelView wheelMinute = (WheelView) view.findViewById(R.id.mins);

		// The range always contains the given year, which sits at item year minus iMinYear, for
		// example item 10 for a year ten past MIN_YEAR.
		final int iMinYear = Math.min(MIN_YEAR, m_iYear);
		int iMaxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR) + 1, m_iYear);
		wheelYear.setAdapter(new NumericAdapter(iMinYear, iMaxYear, "%04d"));
		wheelYear.setCurrentItem(m_iYear - iMinYear);
		wheelMonth.setAdapter(new NumericAdapter(1, 12, "%02d"));
		// The 0-11 month index is used as the wheel index directly, because the wheel shows 1 to
		// 12.
		wheelMonth.setCurrentItem(m_iMonth);
		wheelDay.setAdapter(new NumericAdapter(1, GetDaysOfMonth(), "%02d"));
		wheelDay.setCurrentItem(m_iDay);
		wheelHour.setAdapter(new NumericAdapter(0, 23, "%02d"));
		wheelHour.setCurrentItem(m_iHour);
		wheelMinute.setAdapter(new NumericAdapter(0, 59, "%02d"));
		wheelMinute.setCurrentItem(m_iMinute);

		// Listeners are added after the initial setCurrentItem calls, so positioning the wheels
		// does not write back into the fields.
		wheelYear.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				m_iYear = iMinYear + newValue;
				UpdateDays(wheelDay);
			}
		});
		wheelMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				m_iMonth = newValue;
				UpdateDays(wheelDay);
			}
		});
		wheelDay.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				m_iDay = newValue;
			}
		});
		wheelHour.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				m_iHour = newValue;
			}
		});
		wheelMinute.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				m_iMinute = newValue;
			}
		});
		return view;
	}

	/**
	 * 年或月变了：日的滚轮换成这个月的天数，超出的日取这个月最后一天
	 */
	private void UpdateDays(WheelView wheelDay) {
		int iDays = GetDaysOfMonth();
		wheelDay.setAdapter(new NumericAdapter(1, iDays, "%02d"));
		// Keeps the day within the new month: index 30 (day 31) becomes 29 when the new month has
		// 30 days.
		if (m_iDay > iDays - 1) {
			m_iDay = iDays - 1;
		}
		wheelDay.setCurrentItem(m_iDay);
	}

	private int GetDaysOfMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Setting the first of the month lets getActualMaximum read this month's length, leap
		// years included.
		c.set(m_iYear, m_iMonth, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * min到max的整数，按format显示
	 */
	private static class NumericAdapter implements WheelAdapter {
		private int m_iMin;
		private int m_iMax;
		private String m_strFormat;

		NumericAdapter(int min, int max, String format) {
			m_iMin = min;
			m_iMax = max;
			m_strFormat = format;
		}

		public int getItemsCount() {
			// The range is inclusive: 1 to 12 gives 12 items.
			return m_iMax - m_iMin + 1;
		}

		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			return String.format(m_strFormat, m_iMin + index);
		}

		public int getMaximumLength() {
			// Gives the width in characters of the largest value, for example 2 for 59, and
			// onMeasure sizes the wheel from it.
			return String.valueOf(m_iMax).length();
		}
	}
}
