/*
 * Provides a pager of 100 month pages of AttendanceDetailFragment for one student. Page 50 shows
 * the month held in calendar, and every other page is offset from it by position minus 50 months.
 * Each fragment created gets two listeners that forward its data-loaded and cell-checked events to
 * the pagerCallback and the PagerCellChecked set on the adapter. Those listeners read the
 * adapter's fields when an event fires, so setPagerCallback and setPagerCheckedback take effect
 * for pages that already exist. Events that arrive while a field is null are dropped.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.seldevex.runmedu.activity.fragment.AttendanceDetailFragment;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.view.calendarcard.CardGridItem;
import com.seldevex.runmedu.view.calendarcard.MyCalendarCard;
import com.seldevex.runmedu.view.calendarcard.OnCellItemClick;

import java.util.Calendar;

public class AttendanceDetailPagerAdapter extends
        FragmentStatePagerAdapter {

    /**
     * Reference month, taken from the current time when the adapter is built.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnCellItemClick defaultOnCellItemClick;
    private Integer mStudentId;
    private String studentIcon, studentName;
    private Context mContext;
    private pagerCallback callback;
    private PagerCellChecked checkBack;

    public AttendanceDetailPagerAdapter(FragmentManager fm, Context ctx, Integer student, String icon, String name) {
        super(fm);
        mStudentId = student;
        studentIcon = icon;
        studentName = name;
        mContext = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("Fragmentstateadapter", "\u5f53\u524dposition=" + position);
        Fragment fragment = null;
        // Page 50 receives this calendar itself, while other pages get a clone, so shifting their
        // month never changes the reference.
        if (position == 50) {
            AttendanceDetailFragment f = new AttendanceDetailFragment(calendar, mStudentId, studentName, studentIcon);
            //注册回调
            f.setOnLoadBackListener(new AttendanceDetailFragment.onLoadBack() {
                @Override
                public void callback(MyCalendarCard calendarcard, AttendanceData data) {
                    Log.e("pager", "\u6570\u636e\u56de\u8c031");
                    if (callback != null) {
                        callback.callBack(calendarcard, data);
                    }
                }
            });
            f.setOnCheckedCallBack(new AttendanceDetailFragment.CellCheckCallBack() {
                @Override
                public void onChecked(View view, CardGridItem clickCellItem) {

                    if (checkBack != null) {
                        Log.d("pager", "cell\u70b9\u51fb\u56de\u8c031");
                        checkBack.onCallBack(view, clickCellItem);
                    }
                }
            });
            fragment = f;
        } else {
            Calendar cal = (Calendar) calendar.clone();
            // For example, position 47 is three months before the reference, position 99 is
            // forty-nine months after it, and position 0 is fifty months before it.
            cal.add(Calendar.MONTH, position - 50);
            AttendanceDetailFragment f = new AttendanceDetailFragment(cal, mStudentId, studentName, studentIcon);
            //注册回调
            f.setOnLoadBackListener(new AttendanceDetailFragment.onLoadBack() {
                @Override
                public void callback(MyCalendarCard calendarcard, AttendanceData data) {
                    Log.d("pager", "\u6570\u636e\u56de\u8c031");
                    if (callback != null) {
                        callback.callBack(calendarcard, data);
                    }
                }
            });
            f.setOnCheckedCallBack(new AttendanceDetailFragment.CellCheckCallBack() {
                @Override
                public void onChecked(View view, CardGridItem clickCellItem) {

                    if (checkBack != null) {
                        Log.d("pager", "cell\u70b9\u51fb\u56de\u8c031");
                        checkBack.onCallBack(view, clickCellItem);
                    }
                }
            });
            fragment = f;
        }
        return fragment;
    }

    /**
     * Receives the calendar card and the attendance data when a page's fragment reports that its
     * data has loaded.
     */
    public interface pagerCallback {
        void callBack(MyCalendarCard v, AttendanceData data);
    }

    /**
     * Receives the tapped view and the cell item when a day cell is checked on any page.
     */
    public interface PagerCellChecked {
        void onCallBack(View v, CardGridItem clickCellItem);
    }

    @Override
    public int getCount() {
        // The page count is fixed at 100, so positions 0 to 99 cover from 50 months before to 49
        // months after the reference month.
        return 100;
    }

    public OnCellItemClick getDefaultOnCellItemClick() {
        return defaultOnCellItemClick;
    }

    public void setDefaultOnCellItemClick(
            OnCellItemClick defaultOnCellItemClick) {
        this.defaultOnCellItemClick = defaultOnCellItemClick;
    }

    public void setPagerCallback(pagerCallback callback) {
        this.callback = callback;
    }

    public void setPagerCheckedback(PagerCellChecked callback) {
        this.checkBack = callback;
    }


}
