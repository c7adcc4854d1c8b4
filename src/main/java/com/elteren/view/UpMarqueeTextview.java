/*
 * TextView that slides the new text in from below whenever setText changes what is shown.
 */
package com.elteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 向上滚动的文字：每次换文字时新文字从下方滚入
 */
public class UpMarqueeTextview extends TextView {

	private static final long DURATION = 500;

	public UpMarqueeTextview(Context context) {
		super(context);
	}

	public UpMarqueeTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The old text has to be read before super.setText replaces it; unchanged text, or a view
		// that has no height yet, is set without animation.
		boolean changed = getText() != null && !getText().toString().equals(String.valueOf(text));
		super.setText(text, type);
		if (changed && getHeight() > 0) {
			// The animation starts one view height below and moves into place over DURATION
			// milliseconds.
			Animation in = new TranslateAnimation(0, 0, getHeight(), 0);
			in.setDuration(DURATION);
			startAnimation(in);
		}
	}
}
