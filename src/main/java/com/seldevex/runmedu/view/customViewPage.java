/*
 * A ViewPager whose swiping can be switched off. While isNoScroll is true, which it is by default,
 * both touch handlers return false, so the pager neither intercepts nor handles touches.
 * setNoScroll(false) restores normal paging.
 */
package com.seldevex.runmedu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class customViewPage extends ViewPager{
    private boolean isNoScroll=true;
    public customViewPage(Context context) {
        super(context);
    }
    public customViewPage(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }
    public void setNoScroll(boolean misNoScroll){
        this.isNoScroll=misNoScroll;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return isNoScroll? false:super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        return isNoScroll? false:super.onInterceptTouchEvent(event);
    }
}
