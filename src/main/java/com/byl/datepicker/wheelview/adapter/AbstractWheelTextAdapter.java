package com.byl.datepicker.wheelview.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;

/**
 * Supplies the item texts of a WheelView and how they look. The text size is in sp.
 */
public abstract class AbstractWheelTextAdapter {
	private int textColor = 0xFF000000;
	private int textSize = 18;
	private int gravity = Gravity.CENTER;
	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	// Tells the wheels showing this adapter that the items changed.
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
