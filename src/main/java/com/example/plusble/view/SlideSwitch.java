package com.example.plusble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.handmark.pulltorefresh.library.SwipeListView;

/**
 * On/off switch: a rounded track with a round knob, right and green when on, left and grey when
 * off. A tap toggles it and a slide moves the knob to the nearer side.
 */
public class SlideSwitch extends View {

	public interface SlideListener {
		void open(int id);

		void close(int id);
	}

	private static final int COLOR_ON = 0xFF4CAF50, COLOR_OFF = 0xFFBDBDBD;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;
	private final int mTouchSlop;
	private SlideListener mListener;
	private SwipeListView mSwipeListView;
	private boolean mOn, mTouch, mDragging;
	// Knob position from 0 (left) to 1 (right).
	private float mPos;
	private float mDownX;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideListener(SlideListener listener) {
		mListener = listener;
	}

	public void setSwipeListView(SwipeListView list) {
		mSwipeListView = list;
	}

	// Sets how the switch is drawn. The listener is not called.
	public void setState(boolean on) {
		mOn = on;
		mPos = on ? 1 : 0;
		invalidate();
	}

	// True once the user changed the switch by touch, until the listener clears it.
	public boolean getTouch() {
		return mTouch;
	}

	public void setTouch(boolean touch) {
		mTouch = touch;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
				resolveSize((int) (30 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		mPaint.setColor(mPos >= 0.5f ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(r + mPos * (w - h), r, r - 2 * mDensity, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Neither the list nor the parent takes the gesture while the switch moves.
			if (mSwipeListView != null) {
				mSwipeListView.requestDisallowInterceptTouchEvent(true);
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mDownX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float pos = (mOn ? 1 : 0) + (x - mDownX) / Math.max(1, getWidth() - getHeight());
				mPos = Math.max(0, Math.min(1, pos));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean on = mDragging ? mPos >= 0.5f : !mOn;
			boolean changed = on != mOn;
			setState(on);
			if (changed) {
				mTouch = true;
				if (mListener != null) {
					if (on) {
						mListener.open(getId());
					} else {
						mListener.close(getId());
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setState(mOn);
			break;
		}
		return true;
	}
}
