/*
 * Detector contract: it receives each MotionEvent, reports whether it is scaling, and sends
 * callbacks to one listener.
 */
package com.seldevex.runmedu.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
