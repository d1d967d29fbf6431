/*
 * Backs the sign-in grid, where each AttendanceStudentInfo cell shows a head image, a name and a
 * checkbox tied to the item's check state. The state lives in the data items, not in the views.
 * setCheckedPosition and setIsAllChecked change the items and then redraw the grid, and
 * bunldHolderValue copies the state into the checkbox on each bind.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AttendanceActGridViewHolder;
import com.seldevex.runmedu.bean.AttendanceStudentInfo;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

/**
 * 考勤签到页面 GridView Adapter
 */
public class AttendanceSignGridAdapter extends TempRunMeduListAdapter<AttendanceStudentInfo,AttendanceActGridViewHolder> {
	private Context mContext;

	public AttendanceSignGridAdapter(List<AttendanceStudentInfo> data, Context context, int srcId) {
		super(data, context, srcId);
		mContext = context;
	}

	@Override
	AttendanceActGridViewHolder createHolder() {
		return new AttendanceActGridViewHolder();
	}

	@Override
	void initHolder(int position, View v, AttendanceActGridViewHolder holder) {
		holder.setHeadImage((CircleImageView)v.findViewById(R.id.attendance_sign_item_thumb));
		holder.setName((TextView) v.findViewById(R.id.attendance_sign_item_name));
		holder.setCheckbox((CheckBox) v.findViewById(R.id.attendance_sign_item_checkbox));
	}

	@Override
	void bunldHolderValue(int position, AttendanceActGridViewHolder holder, AttendanceStudentInfo item) {
		// Glide loads the thumbnail into the head image and falls back to the default head
		// drawable if loading fails.
		Glide.with(mContext).load(item.getThumb()).error(R.drawable.head_image_default).into(holder.getHeadImage());
		holder.getName().setText(item.getStudentname());
		holder.getCheckbox().setChecked(item.isCheckState());
	}

	/**
	 * 点击item部分，改变 checkbox 选中状态
	 *
	 * @param position
	 */
	public void setCheckedPosition(int position) {
		// Flips one item's state, so a checked student becomes unchecked and an unchecked one
		// becomes checked; the position must lie within the data list.
		getData().get(position).setCheckState(!getData().get(position).isCheckState());
		notifyDataSetChanged();
	}

	/**
	 * 全选全不选刷新数据
	 *
	 * @param State
	 */
	public void setIsAllChecked(boolean State) {
		for (AttendanceStudentInfo attendanceStudentInfo : getData()) {
			attendanceStudentInfo.setCheckState(State);
		}
		notifyDataSetChanged();
	}

	/**
	 * 刷新已点击item数据
	 *
	 * @param item
	 * @param location
	 */
	public void updateItemData(AttendanceStudentInfo item, int location) {
		// Locations past the end are ignored. The grid is not redrawn here, so a
		// notifyDataSetChanged call is needed to show the new item.
		if (location < getData().size()) {
			getData().set(location, item);
		}
	}
}
