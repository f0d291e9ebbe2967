package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * Shows the toString() of each array element. setItem swaps the array and redraws the wheel.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setItem(T[] items) {
		this.items = items;
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? "" : item.toString();
	}
}
