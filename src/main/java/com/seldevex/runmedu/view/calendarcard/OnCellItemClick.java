/*
 * Listener told which calendar cell was clicked and its day item.
 */
package com.seldevex.runmedu.view.calendarcard;

import android.view.View;

public interface OnCellItemClick {
    void onCellClick(View v, CardGridItem item);
}
