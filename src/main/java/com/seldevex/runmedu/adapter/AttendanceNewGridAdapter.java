/*
 * Builds the attendance page grid from AttendanceData, one cell per student with a name and head
 * image, and opens AttendanceEditActivity when a head image is tapped. Grid item clicks are
 * switched off through isEnabled. Instead, the adapter itself is the click listener on each head
 * image and finds the student through the position stored in that image's tag. refreshData swaps
 * in a new list and redraws the grid.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.AttendanceEditActivity;
import com.seldevex.runmedu.adapter.holder.AttendanceNewGridViewHolder;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

/**
 * 考勤页面使用的 GridView Adapter
 */
public class AttendanceNewGridAdapter extends BaseAdapter implements View.OnClickListener {


    Context mContext;
    /**
     * May be null; getCount then reports zero and getItem returns null.
     */
    private List<AttendanceData> mList;

    public AttendanceNewGridAdapter(Context context, List<AttendanceData> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AttendanceNewGridViewHolder viewHolder;
        if (mList != null) {
            if (convertView == null) {
                viewHolder = new AttendanceNewGridViewHolder();
                // Inflates with the application instance rather than with mContext.
                convertView = LayoutInflater.from(AppFrameApplication.getInstance()).inflate(R.layout.activity_attendance_gridview_item, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.attendance_gridView_item_name);
                viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.attendance_gridView_item_thumb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AttendanceNewGridViewHolder) convertView.getTag();
            }
            viewHolder.headImage.setOnClickListener(this);
            // The position is set on every bind, not only when the cell is inflated, so a recycled
            // cell carries the position it shows now; onClick relies on this.
            viewHolder.headImage.setTag(position);
            // A null entry keeps the cell's old name and image but still gets a click position.
            if (mList.get(position) != null) {
                viewHolder.name.setText(mList.get(position).getStudentname());
                ImageLoader.getInstance().displayImage(mList.get(position).getThumb(), viewHolder.headImage,ImageLoaderHelper.getHeadImageOptions());
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.attendance_gridView_item_thumb:
                // Casting back to Integer matches the tag set in getView.
                int position = (Integer) v.getTag();
                AttendanceData studentData = mList.get(position);
                /**跳转对应学员考勤编辑页面**/
                intent.setClass(mContext, AttendanceEditActivity.class);
                // The activity starts even for a null entry, in which case it gets no extras;
                // classId is sent as a String, while the other extras keep their own types.
                if (studentData != null) {
                    intent.putExtra("studentId", studentData.getStudentid());
                    intent.putExtra("studentIcon", studentData.getThumb());
                    intent.putExtra("studentName", studentData.getStudentname());
                    intent.putExtra("classId", String.valueOf(studentData.getClassid()));
                }
                mContext.startActivity(intent);
                break;
            default:

                break;
        }
    }

    /**
     * 刷新数据
     *
     * @param datalist
     */
    public void refreshData(List<AttendanceData> datalist) {
        this.mList = datalist;
        this.notifyDataSetChanged();
    }
}
