package com.seldevex.runmedu.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog: getDate shows it at a given date, and the picked date goes to the
 * PriorityListener as year, two-digit month and two-digit day strings.
 */
public class DateDialog {

	private PriorityListener mListener;

	/**
	 * The dialog itself is built on getDate's context.
	 */
	public DateDialog(Context context) {
	}

	/**
	 * The listener is read when a date is picked, so it may be set after getDate.
	 */
	public void setPriorityListener(PriorityListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the picker at cur, read as year, month and day numbers in that order (e.g. "2016-03-08"
	 * or "2016年3月8日"); an empty or unreadable cur starts at today.
	 */
	public void getDate(Context context, String cur) {
		Calendar start = Calendar.getInstance();
		String[] parts = cur == null ? new String[0] : cur.trim().split("\\D+");
		if (parts.length >= 3) {
			try {
				start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			} catch (NumberFormatException e) {
				start = Calendar.getInstance();
			}
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				if (mListener != null) {
					mListener.refreshPriorityUI(String.valueOf(year), twoDigits(month + 1), twoDigits(day));
				}
			}
		}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * Gets the picked date; month and day are zero-padded ("03", "08").
	 */
	public interface PriorityListener {
		void refreshPriorityUI(String year, String month, String day);
	}
}
