/*
 * Contract for touch handlers: take MotionEvents, report scaling state, notify a listener.
 */
package com.elteren.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
