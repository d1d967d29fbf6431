/*
 * Binds grid cells for checked-notice entries, each with a round avatar and a user name, through
 * the holder hooks of TempRunMeduListAdapter.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AttendanceActGridViewHolder;
import com.seldevex.runmedu.bean.NoticeCheckedData;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class NoticeCheckedGridViewAdapter extends TempRunMeduListAdapter<NoticeCheckedData,AttendanceActGridViewHolder> {
	
	public NoticeCheckedGridViewAdapter(List<NoticeCheckedData> data, Context context,int layoutId) {
		super(data, context, layoutId);
	}
	
	@Override
	AttendanceActGridViewHolder createHolder() {
		return new AttendanceActGridViewHolder();
	}
	
	@Override
	void initHolder(int position,
			View v,
			AttendanceActGridViewHolder holder) {
		// Only the avatar and name views are looked up, so the layout given as layoutId must
		// contain both ids.
		holder.setHeadImage((CircleImageView)v.findViewById(R.id.attendance_gridView_item_thumb) );
		holder.setName((TextView)v.findViewById(R.id.attendance_gridView_item_name) );
		
	}
	
	@Override
	void bunldHolderValue(int position, AttendanceActGridViewHolder holder,
			NoticeCheckedData item) {
		// The avatar loads with the options from ImageLoaderHelper.getHeadImageOptions, unlike the
		// plain displayImage calls in the other list adapters.
		ImageLoader.getInstance().displayImage(item.getThumb(),holder.getHeadImage(),ImageLoaderHelper.getHeadImageOptions());
		holder.getName().setText(item.getUname());
	}
}
