/*
 * Callback receiving a wheel's old and new values when it changes.
 */
package com.seldevex.runmedu.androidI;

import com.seldevex.runmedu.view.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
