/*
 * Callback that draws a calendar cell from its day item.
 */
package com.seldevex.runmedu.view.calendarcard;

// 单元格状态和选项转化的回调
public interface OnItemRender {
    void onRender(CheckableLayout v, CardGridItem item);
}
