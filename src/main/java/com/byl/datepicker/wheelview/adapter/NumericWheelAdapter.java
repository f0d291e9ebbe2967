package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * Shows the numbers minValue to maxValue, formatted with format, or plainly when format is null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	// flag is unused; it is kept for the callers' signature.
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, boolean flag) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
