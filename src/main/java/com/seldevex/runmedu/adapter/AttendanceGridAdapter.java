/*
 * Fills attendance grid cells through TempRunMeduListAdapter's hooks. initHolder finds the head
 * image and name views, and bunldHolderValue loads the student's thumbnail with the head-image
 * options and sets the name. The class is marked @Deprecated.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AttendanceActGridViewHolder;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

@Deprecated
public class AttendanceGridAdapter extends TempRunMeduListAdapter<AttendanceData,AttendanceActGridViewHolder> {


	public AttendanceGridAdapter(List<AttendanceData> data, Context context, int srcId) {
		super(data, context, srcId);
	}

	@Override
	AttendanceActGridViewHolder createHolder() {
		return new AttendanceActGridViewHolder();
	}

	@Override
	void initHolder(int position, View v, AttendanceActGridViewHolder holder) {
		holder.setHeadImage((CircleImageView)v.findViewById(R.id.attendance_gridView_item_thumb));
		holder.setName((TextView) v.findViewById(R.id.attendance_gridView_item_name));
	}

	@Override
	void bunldHolderValue(int position, AttendanceActGridViewHolder holder, AttendanceData item) {
		// A null item leaves the cell's views as they were.
		if (item != null ) {
			ImageLoader.getInstance().displayImage( item.getThumb(), holder.getHeadImage(), ImageLoaderHelper.getHeadImageOptions() );
			holder.getName().setText(item.getStudentname());
		}

	}

}
