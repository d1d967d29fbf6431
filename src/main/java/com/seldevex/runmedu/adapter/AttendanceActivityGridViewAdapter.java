/*
 * Shows AttendanceData students in a grid, each cell holding a round head image and the student's
 * name. Cells are recycled through an AttendanceActGridViewHolder kept in the view tag. upDate can
 * swap in a new list later and refreshes the grid.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AttendanceActGridViewHolder;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class AttendanceActivityGridViewAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context mContext;
	List<AttendanceData> Ddata;

	public AttendanceActivityGridViewAdapter(Context context, List<AttendanceData> data) {
		this.mContext = context;
		this.Ddata = data;
	}

	public int getCount() {
		// A null list and an empty list both count as zero cells.
		return Ddata != null && !Ddata.isEmpty() ? Ddata.size() : 0;
	}

	public Object getItem(int position) {
		return Ddata.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceActGridViewHolder holder = null;
		if (convertView != null) {
			holder = (AttendanceActGridViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater().inflate(R.layout.activity_attendance_gridview_item, null);
			holder = new AttendanceActGridViewHolder();
			holder.setHeadImage((CircleImageView)convertView.findViewById(R.id.attendance_gridView_item_thumb));
			holder.setName((TextView) convertView.findViewById(R.id.attendance_gridView_item_name));
			convertView.setTag(holder);
		}


		// No display options are passed here, so ImageLoader's default options apply.
		ImageLoader.getInstance().displayImage(Ddata.get(position).getThumb(), holder.getHeadImage());

		holder.getName().setText(Ddata.get(position).getStudentname());
		return convertView;
	}

	/**
	 * Creates the inflater on first use and reuses it for later cells.
	 */
	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}

	// 更新数据
	public void upDate(List<AttendanceData> data){
		// Replaces the list reference rather than copying it, so later changes to the caller's
		// list appear on the next refresh.
		Ddata=data;
		Log.d("long", "update");
		notifyDataSetChanged();
	}
	
}
