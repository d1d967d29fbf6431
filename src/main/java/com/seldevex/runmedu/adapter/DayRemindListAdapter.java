/*
 * Lists meal reminders, each row showing a meal name, a thumbnail that Universal Image Loader
 * fetches asynchronously, and a content text. getView reuses rows through a DayRemindHolder kept
 * in the view tag. Data can be replaced either by copying into the existing list
 * (freshDataMessage) or by swapping the list reference (refreshData), and both trigger a redraw.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.DayRemindHolder;
import com.seldevex.runmedu.bean.RemindData;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

public class DayRemindListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<RemindData> data;
	private static String TAG = "DayRemindListAdapter";

	public DayRemindListAdapter(Context mContext, List<RemindData> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list can be shown before any data
		// arrives.
		if (data == null || data.size() <= 0) {
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayRemindHolder holder;
		if (convertView != null) {
			holder = (DayRemindHolder) convertView.getTag();
		} else {
			// The inflater is created lazily from the stored context the first time a new row is
			// needed.
			convertView = getLayoutInflater().inflate(
					R.layout.day_remind_leave_list_item, null);
			holder = new DayRemindHolder();
			holder.tv_breakfast = (TextView) convertView.findViewById(R.id.tv_breakfast);
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.iv_bottom_bg = (ImageView) convertView.findViewById(R.id.iv_bottom_bg);
			holder.tv_break_content = (TextView) convertView.findViewById(R.id.iv_break_content);
			convertView.setTag(holder);
		}
		String breakfastTime = data.get(position).getMeal();
		if (breakfastTime != null) {
			holder.tv_breakfast.setText(breakfastTime);
		}

		// The thumb URL is passed as it is, with display options from the shared helper for daily
		// meal images.
		ImageLoader.getInstance().displayImage(data.get(position).getThumb(), holder.iv_bg,ImageLoaderHelper.getDisplayDailyMealImageOptions());
		
		String breakfastContent = data.get(position).getContent();
		if (breakfastContent != null) {
			holder.tv_break_content.setText(breakfastContent);
		}

		return convertView;
	}

	@Deprecated
	public void freshDataMessage(List<RemindData> datalist) {
		this.data.clear();
		if (datalist != null && datalist.size() > 0) {
			this.data.addAll(datalist);
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list appear at the next
	 * refresh.
	 */
	public void refreshData(List<RemindData> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}
}
