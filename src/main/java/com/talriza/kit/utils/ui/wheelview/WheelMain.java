/*
 * Builds year, month and optional day, hour and minute NumberPickers inside the given layout, and
 * formats their values. showDay and showHM must be set before initDateTimePicker, which recreates
 * all wheels from a Calendar, and getTime needs that call first. The year bounds are static, so
 * they apply to every instance.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日时分滚轮，放在给定的 LinearLayout 中
 */
public class WheelMain {

	/**
	 * Shared by all instances; the setters only affect wheels built afterwards.
	 */
	private static int START_YEAR = 1990;
	private static int END_YEAR = 2100;

	private final LinearLayout view;
	private boolean showHM = false;
	private boolean showDay = true;
	private NumberPicker year, month, day, hour, minute;

	public WheelMain(LinearLayout view) {
		this.view = view;
	}

	public static void setSTART_YEAR(int startYear) {
		START_YEAR = startYear;
	}

	public static void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	public void setShowHM(boolean showHM) {
		this.showHM = showHM;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	public void initDateTimePicker(Calendar calendar) {
		view.removeAllViews();
		year = add(START_YEAR, END_YEAR, calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, while the wheel counts from 1.
		month = add(1, 12, calendar.get(Calendar.MONTH) + 1);
		day = showDay ? add(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH)) : null;
		hour = showHM ? add(0, 23, calendar.get(Calendar.HOUR_OF_DAY)) : null;
		minute = showHM ? add(0, 59, calendar.get(Calendar.MINUTE)) : null;
		if (day != null) {
			// Changing the year or month recomputes the month's length: picking February 2024
			// limits days to 29.
			NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					Calendar c = Calendar.getInstance();
					// clear drops the old time fields, so set builds the first of the chosen
					// month.
					c.clear();
					c.set(year.getValue(), month.getValue() - 1, 1);
					day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
			};
			year.setOnValueChangedListener(dayRange);
			month.setOnValueChangedListener(dayRange);
		}
	}

	private NumberPicker add(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Clamps the start value into range: a 1985 date on a 1990–2100 wheel starts at 1990.
		picker.setValue(Math.max(min, Math.min(max, value)));
		// the four-digit year wheel gets more room than the two-digit ones, or its digits are cut
		view.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, max > 99 ? 1.5f : 1));
		return picker;
	}

	/** yyyy-MM，显示日时加 -dd，显示时分时再加 HH:mm */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		sb.append(year.getValue()).append('-').append(two(month.getValue()));
		if (day != null) {
			sb.append('-').append(two(day.getValue()));
		}
		// hour and minute are created together, so checking hour covers both. Example output:
		// 2024-03-05 09:07.
		if (hour != null) {
			sb.append(' ').append(two(hour.getValue())).append(':').append(two(minute.getValue()));
		}
		return sb.toString();
	}

	private static String two(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

}
