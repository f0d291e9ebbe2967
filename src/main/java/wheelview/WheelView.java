package wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.byl.datepicker.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * A vertical picker wheel. It shows visibleItems rows centred on the current item, scrolls with
 * the finger and settles on the nearest item when released.
 */
public class WheelView extends View {
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	// How far the items are drawn below their resting place while dragging, in pixels.
	private float offset;
	private float lastY;
	private boolean dragging;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			offset = 0;
			int count = getItemsCount();
			if (currentItem >= count) {
				currentItem = Math.max(0, count - 1);
			}
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		observer.onChanged();
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			currentItem = index;
			offset = 0;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// Sets up textPaint from the adapter and returns the row height that fits its text.
	private int textRowHeight() {
		float size = adapter == null ? 18 : adapter.getTextSize();
		textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		return (int) Math.ceil(textPaint.getTextSize() * 2);
	}

	private int rowHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return height > 0 ? Math.max(1, height / visibleItems) : textRowHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = visibleItems * textRowHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		textRowHeight();
		int row = rowHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
		int color = adapter.getTextColor();

		float x;
		int gravity = Gravity.getAbsoluteGravity(adapter.getGravity(), getLayoutDirection());
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			textPaint.setTextAlign(Paint.Align.LEFT);
			x = left;
			break;
		case Gravity.RIGHT:
			textPaint.setTextAlign(Paint.Align.RIGHT);
			x = right;
			break;
		default:
			textPaint.setTextAlign(Paint.Align.CENTER);
			x = (left + right) / 2f;
		}

		canvas.save();
		canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int half = visibleItems / 2;
		for (int i = -half - 1; i <= half + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * row + offset;
			// Rows fade out towards the edges.
			float fade = Math.max(0, 1 - Math.abs(y - centerY) / (row * (half + 1)));
			textPaint.setColor(color);
			textPaint.setAlpha((int) (Color.alpha(color) * fade));
			CharSequence text = adapter.getItemText(index);
			canvas.drawText(text, 0, text.length(), x, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
		canvas.restore();

		// Two thin lines above and below the centre row.
		linePaint.setColor(color);
		linePaint.setAlpha(Color.alpha(color) / 2);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		canvas.drawLine(left, centerY - row / 2f, right, centerY - row / 2f, linePaint);
		canvas.drawLine(left, centerY + row / 2f, right, centerY + row / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the gesture while the wheel is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// scrollBy keeps the nearest item current, so settling only drops the offset.
				dragging = false;
				offset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	// Moves the items down by dy pixels, making the row nearest the centre the current item.
	private void scrollBy(float dy) {
		int count = getItemsCount();
		int row = rowHeight();
		offset += dy;
		while (offset > row / 2f && (cyclic || currentItem > 0)) {
			offset -= row;
			currentItem = (currentItem - 1 + count) % count;
		}
		while (offset < -row / 2f && (cyclic || currentItem < count - 1)) {
			offset += row;
			currentItem = (currentItem + 1) % count;
		}
		if (!cyclic && (currentItem == 0 && offset > 0 || currentItem == count - 1 && offset < 0)) {
			offset = 0;
		}
		invalidate();
	}
}
