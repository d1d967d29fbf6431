/*
 * Draws a one-month calendar as a grid of checkable cells and marks each day with an attendance
 * icon chosen from a numeric status. init builds the weekday header and the cell list once.
 * updateCells, run through notifyChanges, fills the cells in order: trailing days of the previous
 * month, then the days of the shown month, then hides what is left. Callers set the month with
 * setDateDisplay, can set per-day data with changeDataStatus, and then call notifyChanges to
 * redraw. Clicks keep only one cell checked and are passed to an optional listener.
 */
package com.seldevex.runmedu.view.calendarcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.AttendanceMxDayData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class MyCalendarCard extends RelativeLayout {
    private TextView cardTitle;
    private LinearLayout cardGrid;
    /**
     * Cells in row-major order as init finds them in the grid; after updateCells, day d of the
     * shown month sits at index daySpacing + d - 1.
     */
    private ArrayList<CheckableLayout> cells = new ArrayList<CheckableLayout>();

    /**
     * Month to show; init sets it to the current time, setDateDisplay replaces it, and updateCells
     * works on a clone so this calendar is not moved.
     */
    private Calendar dateDisplay;

    // item的layout
    private int itemLayout = R.layout.card_item_simple;

    /**
     * When this is null, updateCells falls back to mOnItemRenderDefault.
     */
    private OnItemRender mOnItemRender;//单元格状态和选项转化的回调
    private OnItemRender mOnItemRenderDefault;//默认的单元格显示效果
    /**
     * Called only from updateCells, and only for a cell that already has a tag and whose date
     * matches currentData.
     */
    private OnTodayChecked mOnTodayChecked;
    /**
     * Invoked by every cell's click listener after the selection has moved to the clicked cell.
     */
    private OnCellItemClick mOnCellItemClick;
    /**
     * Taken once in init and used as "today" in every later updateCells; it is not refreshed
     * afterwards.
     */
    private Calendar currentData;
    /**
     * Written by each updateCells and read by changeDataStatus; it stays 0 until the first
     * updateCells.
     */
    private int daySpacing;//每个月的第一天和周日相隔几天

    /**
     * All three constructors pass straight to init, so the view is built the same way from code or
     * from XML.
     */
    public MyCalendarCard(Context context) {
        super(context);
        init(context);
    }

    public MyCalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCalendarCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        // In the layout editor nothing is built, so the title, grid, cells and default renderer
        // stay unset.
        if (!isInEditMode()) {
            // Inflated with no parent, then attached at the end with addView.
            View v = LayoutInflater.from(ctx).inflate(R.layout.card_view, null, false);
            currentData = Calendar.getInstance();
            // The field has no initializer, so during construction this always starts from the
            // current time.
            if (dateDisplay == null) {
                dateDisplay = Calendar.getInstance();
            }
            cardTitle = (TextView) v.findViewById(R.id.cardTitle);
            cardGrid = (LinearLayout) v.findViewById(R.id.cardGrid);
            cardTitle.setText(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(dateDisplay.getTime()));
            // Setting DAY_OF_WEEK to 1 moves to Sunday; each add then steps one day, so the seven
            // headers read Sunday to Saturday in the device locale's short names.
            Calendar cal = Calendar.getInstance();
            // Set to sunday
            cal.set(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay1)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay2)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay3)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay4)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay5)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay6)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
            ((TextView) v.findViewById(R.id.cardDay7)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            LayoutInflater la = LayoutInflater.from(ctx);
            // Every child of cardGrid must be a LinearLayout and every child of a row a
            // CheckableLayout, or the casts throw.
            for (int y = 0; y < cardGrid.getChildCount(); y++) {
                LinearLayout row = (LinearLayout) cardGrid.getChildAt(y);
                for (int x = 0; x < row.getChildCount(); x++) {
                    CheckableLayout cell = (CheckableLayout) row.getChildAt(x);
                    // Single selection: a click clears every cell and then checks the clicked one.
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Iterator iterator = MyCalendarCard.this.cells.iterator();

                            while (iterator.hasNext()) {
                                CheckableLayout layout = (CheckableLayout) iterator.next();
                                layout.setChecked(false);
                            }

                            ((CheckableLayout) v).setChecked(true);
                            // The tag passed on is null for a cell that no updateCells pass has
                            // reached yet.
                            if (MyCalendarCard.this.getOnCellItemClick() != null) {
                                MyCalendarCard.this.getOnCellItemClick().onCellClick(v, (CardGridItem) v.getTag());
                            }

                        }
                    });
                    // itemLayout is read only here, while the constructor runs; the cell is given
                    // as parent so the item's layout params apply, and it is added by hand.
                    View cellContent = la.inflate(itemLayout, cell, false);
                    cell.addView(cellContent);
                    // Adding in row-then-column order makes the list index match the grid
                    // position.
                    cells.add(cell);
                }
            }
            addView(v);
            // The default rendering writes only the day number, so any item layout used with it
            // needs a cell_checkedTextView.
            mOnItemRenderDefault = new OnItemRender() {

                @Override
                public void onRender(CheckableLayout v, CardGridItem item) {
                    ((CheckedTextView) v.findViewById(R.id.cell_checkedTextView)).setText(item.getDayOfMonth().toString());
                }
            };
        }
    }

    /**
     * Both branches give dayOfWeek - SUNDAY: a month starting on Sunday needs 0 leading cells, one
     * starting on Wednesday (4) needs 3, and one starting on Saturday (7) needs 6.
     */
    private int getDaySpacing(int dayOfWeek) {
        return Calendar.SUNDAY == dayOfWeek ? dayOfWeek - Calendar.SUNDAY : dayOfWeek - Calendar.SUNDAY;
    }

    /**
     * Returns 8 - dayOfWeek: Saturday (7) gives 1 and Sunday (1) gives 7.
     */
    private int getDaySpacingEnd(int dayOfWeek) {
        return (Calendar.SATURDAY - dayOfWeek) + Calendar.SUNDAY;
    }

    // 更新界面数据
    private void updateCells() {
        // Each cell keeps the tag it gets on its first pass, so later passes reuse the stored day
        // and status and only redraw the icon and call the renderer.
        Integer counter = 0;
        Calendar cal;
        if (dateDisplay != null) {
            cal = (Calendar) dateDisplay.clone();
        } else {
            cal = Calendar.getInstance();
        }
        // The weekday of day 1 sets how many leading cells belong to the previous month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        daySpacing = getDaySpacing(cal.get(Calendar.DAY_OF_WEEK));
        CheckableLayout cell;
        if (daySpacing > 0) {
            Calendar prevMonth = (Calendar) cal.clone();
            prevMonth.add(Calendar.MONTH, -1);
            // Starts at the first day that still fits: with a 30-day previous month and daySpacing
            // 3, the leading cells get days 28, 29 and 30.
            prevMonth.set(Calendar.DAY_OF_MONTH, prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - daySpacing + 1);
            for (int i = 0; i < daySpacing; i++) {
                cell = cells.get(counter);
                // A reused tag keeps its status, which may have come from changeDataStatus, and
                // the cell's visibility is left as it was.
                if (cell.getTag() != null) {
                    CardGridItem tag = (CardGridItem) cell.getTag();
                    switch (tag.getStatus()) {
                        case 0:
                        case 1:
                            // The icon is the cell's second child, and it is set only when that
                            // child is an ImageView; statuses 0, 1, 6 and unknown values share one
                            // icon, and 3 and 5 share another.
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                            }
                            break;
                        case 2:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_leave);
                            }
                            break;
                        case 3:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                            }
                            break;
                        case 4:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_vacation);
                            }
                            break;
                        case 5:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                            }
                            break;
                        case 6:
                        default:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                            }
                    }
                } else {
                    // Leading cells are tagged with the previous month's day and marked disabled.
                    cell.setTag(new CardGridItem(prevMonth.get(Calendar.DAY_OF_MONTH)).setEnabled(false));
                    CardGridItem tag = (CardGridItem) cell.getTag();
                    // 周六、周日标记为休假
                    if (dayForWeek(prevMonth, tag.getDayOfMonth()) == 6 ||
                            dayForWeek(prevMonth, tag.getDayOfMonth()) == 7) {
                        tag.setStatus(4);
                    }
                    switch (tag.getStatus()) {
                        case 0:
                        case 1:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                            }
                            break;
                        case 2:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_leave);
                            }
                            break;
                        case 3:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                            }
                            break;
                        case 4:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_vacation);
                            }
                            break;
                        case 5:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                            }
                            break;
                        case 6:
                        default:
                            if (cell.getChildAt(1) instanceof ImageView) {
                                ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                            }
                    }
                    cell.setEnabled(false);
                    // Leading cells keep their space in the grid but are not drawn.
                    cell.setVisibility(INVISIBLE);
                }
                // 数据改变，刷新界面
                OnItemRender ms = mOnItemRender == null ? mOnItemRenderDefault : mOnItemRender;
                // The renderer runs for every leading cell, hidden or not.
                ms.onRender(cell, (CardGridItem) cell.getTag());
                counter++;
                // Keeps prevMonth on the same day as the next cell's tag.
                prevMonth.add(Calendar.DAY_OF_MONTH, 1);
            }
        }


        // Always 1, because of the set above.
        int firstDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // One past the month length, so the loop covers day 1 through the last day, e.g. 1..31.
        int lastDay = cal.get(Calendar.DAY_OF_MONTH) + 1;

        for (int i = firstDay; i < lastDay; i++) {
            // Day i-1 plus one day gives day i; for i = 1 the lenient day 0 becomes the last day
            // of the previous month, and the add brings it back to day 1.
            cal.set(Calendar.DAY_OF_MONTH, i - 1);
            Calendar date = (Calendar) cal.clone();
            date.add(Calendar.DAY_OF_MONTH, 1);
            // The list must hold at least daySpacing plus the month length, up to 6 + 31 = 37
            // cells, or get throws.
            cell = cells.get(counter);
            if (cell.getTag() != null) {
                CardGridItem tag = (CardGridItem) cell.getTag();
                // Today is checked here and the today callback fires only on passes after the
                // first, once the cell already has a tag.
                if (currentData.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                        currentData.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) &&
                        currentData.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
                    cell.setChecked(true);
                    if (mOnTodayChecked != null) {
                        mOnTodayChecked.callBack(cell, tag);
                    }
                }
                switch (tag.getStatus()) {
                    case 0:
                    case 1:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                        }
                        break;
                    case 2:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_leave);
                        }
                        break;
                    case 3:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                        }
                        break;
                    case 4:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_vacation);
                        }
                        break;
                    case 5:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                        }
                        break;
                    case 6:
                    default:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                        }
                }
            } else {
                // A new tag gets the day number and its own copy of the date.
                cell.setTag(new CardGridItem(i).setEnabled(true).setDate(date));
                CardGridItem tag = (CardGridItem) cell.getTag();
                if (currentData.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                        currentData.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) &&
                        currentData.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
                    // On the first pass today's cell is checked, but mOnTodayChecked is not
                    // called.
                    cell.setChecked(true);
                }
                // dayForWeek sets date's day to the same value, so date does not change here.
                if (dayForWeek(date, tag.getDayOfMonth()) == 6 ||
                        dayForWeek(date, tag.getDayOfMonth()) == 7) {
                    tag.setStatus(4);
                }
                switch (tag.getStatus()) {
                    case 0:
                    case 1:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                        }
                        break;
                    case 2:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_leave);
                        }
                        break;
                    case 3:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                        }
                        break;
                    case 4:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_vacation);
                        }
                        break;
                    case 5:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_non_arrival);
                        }
                        break;
                    case 6:
                    default:
                        if (cell.getChildAt(1) instanceof ImageView) {
                            ((ImageView) cell.getChildAt(1)).setImageResource(R.drawable.attendance_arrival);
                        }
                }
                cell.setEnabled(true);
                // Shown again in case it was hidden by an earlier pass.
                cell.setVisibility(VISIBLE);
            }
            OnItemRender ms = mOnItemRender == null ? mOnItemRenderDefault : mOnItemRender;
            ms.onRender(cell, (CardGridItem) cell.getTag());
            counter++;
        }
        Log.d("myCalendarCard", "counter=" + counter);
        // 隐藏剩余的单元格
        if (counter < cells.size()) {
            // With daySpacing 3 and 31 days, counter is 34, so every cell from index 34 to the end
            // is hidden.
            for (int i = counter; i < cells.size(); i++) {
                cells.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int getItemLayout() {
        return itemLayout;
    }

    /**
     * Has effect only before init inflates the cells; a value set after construction does not
     * change the existing cells.
     */
    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public OnItemRender getOnItemRender() {
        return mOnItemRender;
    }

    /**
     * Takes effect on the next updateCells; passing null returns to the day-number default.
     */
    public void setOnItemRender(OnItemRender mOnItemRender) {
        this.mOnItemRender = mOnItemRender;
    }

    public Calendar getDateDisplay() {
        return dateDisplay;
    }

    /**
     * Keeps the given calendar and updates the title, adding "< " and " >" that init's title
     * lacks; the cells change only after notifyChanges, and cells that already have a tag keep
     * their day numbers.
     */
    public void setDateDisplay(Calendar dateDisplay) {
        this.dateDisplay = dateDisplay;
        cardTitle.setText("< " + new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(dateDisplay.getTime()) + " >");
    }

    public void setOnTodayCheckedListener(OnTodayChecked listener) {
        this.mOnTodayChecked = listener;
    }

    public OnCellItemClick getOnCellItemClick() {
        return mOnCellItemClick;
    }

    public void setOnCellItemClick(OnCellItemClick l) {
        this.mOnCellItemClick = l;
    }

    /**
     * Stores data and status on the tag of a day in the shown month without redrawing;
     * notifyChanges must follow to update the icons.
     */
    public void changeDataStatus(int dayOfMonth, int status, AttendanceMxDayData mxData) {
        // Accepts dayOfMonth from 1 to the month length of dateDisplay; other values are ignored.
        if ((dayOfMonth - 1) < dateDisplay.getActualMaximum(Calendar.DAY_OF_MONTH) && (dayOfMonth - 1) >= 0) {
            // Uses daySpacing from the last updateCells: day 5 in a month starting on Wednesday is
            // index 4 + 3 = 7; if no pass has run, the tag is null and setData throws.
            CheckableLayout checkLayout = cells.get((dayOfMonth - 1) + daySpacing);
            CardGridItem item = (CardGridItem) checkLayout.getTag();
            item.setData(mxData);
            item.setStatus(status);
        }
    }
    /**
     * The public way to run updateCells.
     */
    public void notifyChanges(){
        updateCells();
    }

    // 返回星期几：周一为1，周日为7
    public static int dayForWeek(Calendar cal, int day) {
        // With null, the current month is used.
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        // Changes the day of the caller's calendar; callers in this class pass the day it already
        // holds.
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Calendar.SATURDAY (7) maps to 6 and SUNDAY (1) to 7, so 6 and 7 mean the weekend.
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : (cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

}
