package com.example.plusble.swipelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Makes a row with generateView and fills it with fillValues. A row's listeners keep the position
 * it was made for, so a row is reused, swiped state and all, only for that same position.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int key = getSwipeLayoutResourceId(position);
		if (v == null || !Integer.valueOf(position).equals(v.getTag(key))) {
			v = generateView(position, parent);
			v.setTag(key, position);
		}
		fillValues(position, v);
		return v;
	}
}
