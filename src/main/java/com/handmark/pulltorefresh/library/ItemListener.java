package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * 点击事件的监听
 */
public class ItemListener {

	/**
	 * Interface definition for a callback to be invoked when an item in this view has been clicked.
	 */
	public interface OnItemClickListener {
		public void onItemClick(SwipeListView parent, View view, int position, long id);
	}
	
}
