/*
 * Binds each AddVideoItemData that carries student data to a row showing a selection mark, a
 * thumbnail, the student's name and the student's id. Rows are recycled through a ViewHolder
 * stored in the view's tag. The row layout comes from the resource id given to the constructor.
 * The selection image follows the item's selected flag on every bind, so changing the flag and
 * refreshing the list updates the mark.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.AddVideoItemData;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

/**
 * 添加视频动态，选择学员使用的Adapter
 */
public class AddVideoAdapter extends ArrayAdapter<AddVideoItemData> {

    /**
     * Layout resource inflated for each new row; it is the same id that is passed to
     * ArrayAdapter's constructor.
     */
    private int resourceId;

    public AddVideoAdapter(Context context, int textViewResourceId, List<AddVideoItemData> objectList) {
        super(context, textViewResourceId, objectList);
        resourceId = textViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        AddVideoItemData addVideoItemData = getItem(position);
        // Rows are built only for items that carry student list data, because the name, id and
        // thumbnail all come from that nested object.
        if (addVideoItemData != null && addVideoItemData.getGrowthStudentListData() != null) {
            if(convertView == null) {
                // With a null parent, the layout_* parameters on the layout's root are not applied
                // from a parent.
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.selectImageId = (ImageView) view.findViewById(R.id.video_item_select);
                viewHolder.thumbId = (ImageView) view.findViewById(R.id.video_item_thumb);
                viewHolder.studentName = (TextView) view.findViewById(R.id.video_item_student_name);
                viewHolder.studentId = (TextView) view.findViewById(R.id.video_item_student_id);
                view.setTag(viewHolder); // 将ViewHolder存储在View中
            }else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag(); // 重新获取ViewHolder
            }
            // Both branches set an image, so a recycled row never keeps the mark of the item it
            // showed before.
            if (addVideoItemData.getSelectedFlag()) {
                viewHolder.selectImageId.setImageResource(R.drawable.video_item_selected);
            } else {
                viewHolder.selectImageId.setImageResource(R.drawable.video_item_unselected);
            }
            viewHolder.studentName.setText(addVideoItemData.getGrowthStudentListData().getStudentname());
            viewHolder.studentId.setText(addVideoItemData.getGrowthStudentListData().getStudentid());
            ImageLoader.getInstance().displayImage(addVideoItemData.getGrowthStudentListData().getThumb(), viewHolder.thumbId, ImageLoaderHelper.getHeadImageOptions());
        }else {
            view = null;
        }
        return view;
    }

    /**
     * Caches the four child views so that findViewById runs only once per inflated row.
     */
    private class ViewHolder {

        ImageView selectImageId;

        ImageView thumbId;

        TextView studentName;

        TextView studentId;
    }

}
