package com.handmark.pulltorefresh.library;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show a right part of getRightViewWidth() pixels. Each row is
 * a horizontal LinearLayout whose second child lies just past the row's right edge.
 */
public class SwipeListView extends ListView {

	private static final int UNDECIDED = 0, SWIPE = 1, NONE = 2;

	// True while a row shows its right part. A tap that only closed a row leaves it set, and the
	// caller's click listener clears it.
	public boolean iSVisibe;
	private final int mTouchSlop;
	private int mRightViewWidth;
	private int mMode = NONE;
	private float mDownX, mDownY;
	private int mStartScrollX;
	private View mTouchRow, mShownRow;
	private ObjectAnimator mAnimator;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int width) {
		mRightViewWidth = width;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	public boolean mShown() {
		return mShownRow != null;
	}

	public void resetItems() {
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.end();
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).scrollTo(0, 0);
		}
		if (mShownRow != null) {
			mShownRow.scrollTo(0, 0);
			mShownRow = null;
		}
		iSVisibe = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once a swipe starts sends ACTION_CANCEL to the touched child.
		if (track(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSwiping = mMode == SWIPE;
		if (track(ev)) {
			// Ends the list's own press and scroll handling when a swipe starts or ends here.
			if (!wasSwiping || ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	// Returns true while the event belongs to a horizontal swipe.
	private boolean track(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null && mAnimator.isRunning()) {
				mAnimator.end();
			}
			mDownX = x;
			mDownY = y;
			mMode = UNDECIDED;
			mTouchRow = rowAt(y);
			// Touching another row closes the shown one. iSVisibe stays set.
			if (mShownRow != null && mShownRow != mTouchRow) {
				settle(mShownRow, false);
			}
			mStartScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mDownX;
			if (mMode == UNDECIDED) {
				float adx = Math.abs(dx), ady = Math.abs(y - mDownY);
				if (mTouchRow != null && mRightViewWidth > 0 && adx > mTouchSlop && adx > ady
						&& (dx < 0 || mStartScrollX > 0)) {
					mMode = SWIPE;
					mDownX = x;
					dx = 0;
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (ady > mTouchSlop) {
					// The list scrolls. The shown row is closed first, as rows get recycled.
					mMode = NONE;
					if (mShownRow != null) {
						settle(mShownRow, false);
					}
					iSVisibe = false;
				}
			}
			if (mMode == SWIPE) {
				int scroll = (int) (mStartScrollX - dx);
				mTouchRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = mMode;
			mMode = NONE;
			if (mode == SWIPE) {
				iSVisibe = mTouchRow.getScrollX() > mRightViewWidth / 2;
				settle(mTouchRow, iSVisibe);
				return true;
			}
			// A tap on the shown row's left part closes it. Its right part keeps its clicks.
			if (mode == UNDECIDED && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& mShownRow != null && x < getWidth() - mRightViewWidth) {
				settle(mShownRow, false);
			}
			return false;
		}
		return false;
	}

	private View rowAt(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (y >= row.getTop() && y < row.getBottom()) {
				return row;
			}
		}
		return null;
	}

	private void settle(View row, boolean open) {
		mShownRow = open ? row : null;
		mAnimator = ObjectAnimator.ofInt(row, "scrollX", open ? mRightViewWidth : 0);
		mAnimator.setDuration(150).start();
	}
}
