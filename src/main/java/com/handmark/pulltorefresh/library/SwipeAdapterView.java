/*
 * Abstract ViewGroup base typed by the Adapter it works with; each of its three constructors only
 * passes the context, attributes and default style on to ViewGroup.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class SwipeAdapterView<T extends Adapter> extends ViewGroup {

	public SwipeAdapterView(Context context) {
		super(context);
	}

	public SwipeAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
