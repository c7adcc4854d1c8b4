package com.elteren.photoview.gestures;

/**
 * GestureDetector把手势交给的监听者
 */
public interface OnGestureListener {
}
