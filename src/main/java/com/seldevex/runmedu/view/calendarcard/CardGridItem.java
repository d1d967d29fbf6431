package com.seldevex.runmedu.view.calendarcard;

import java.util.Calendar;

/**
 * One day cell of MyCalendarCard, kept as the cell's tag: the day number, the date (current-month
 * cells only), whether it is enabled, and the attendance status with its day data.
 */
public class CardGridItem {

	private Integer dayOfMonth;
	private Calendar date;
	private boolean enabled;
	/**
	 * 0 or 1 arrival, 2 leave, 3 or 5 non-arrival, 4 vacation (see MyCalendarCard).
	 */
	private int status;
	private Object data;

	public CardGridItem(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public CardGridItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public CardGridItem setDate(Calendar date) {
		this.date = date;
		return this;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The day's attendance data (an AttendanceMxDayData), or null when none was loaded.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
