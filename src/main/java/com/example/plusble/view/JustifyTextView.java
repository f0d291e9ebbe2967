package com.example.plusble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws its text justified: lines that do not end a paragraph have their spare width spread
 * evenly between their characters.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = layout.getText();
		int lines = layout.getLineCount();
		canvas.save();
		canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
		for (int i = 0; i < lines; i++) {
			int start = layout.getLineStart(i);
			int end = layout.getLineVisibleEnd(i);
			float y = layout.getLineBaseline(i);
			boolean paragraphEnd = i == lines - 1 || text.charAt(layout.getLineEnd(i) - 1) == '\n';
			String line = text.subSequence(start, end).toString();
			int chars = line.codePointCount(0, line.length());
			float spare = layout.getWidth() - paint.measureText(line);
			if (paragraphEnd || chars < 2 || spare <= 0) {
				canvas.drawText(line, layout.getLineLeft(i), y, paint);
				continue;
			}
			float gap = spare / (chars - 1);
			float x = 0;
			for (int j = 0; j < line.length();) {
				int next = line.offsetByCodePoints(j, 1);
				canvas.drawText(line, j, next, x, y, paint);
				x += paint.measureText(line, j, next) + gap;
				j = next;
			}
		}
		canvas.restore();
	}
}
