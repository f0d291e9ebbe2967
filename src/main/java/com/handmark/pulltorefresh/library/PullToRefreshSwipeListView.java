package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		// The list takes the XML list attributes, but the XML id stays with this wrapper only.
		SwipeListView list = new SwipeListView(context, attrs);
		list.setId(View.NO_ID);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		SwipeListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= list.getPaddingTop());
	}
}
