/*
 * Listener told when a refresh finds the cell for today.
 */
package com.seldevex.runmedu.view.calendarcard;

import android.view.View;

public interface OnTodayChecked {
    void callBack(View v, CardGridItem item);
}
