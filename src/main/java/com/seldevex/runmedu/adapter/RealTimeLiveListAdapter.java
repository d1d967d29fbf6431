/*
 * Shows live-view entries as rows with a class label, a time text and an image loaded through
 * Universal Image Loader using display options from ImageLoaderHelper. Rows are recycled through a
 * holder kept in each view's tag. There are two refresh paths: freshDataMessage refills the list
 * object the adapter already holds, while refreshData replaces it by reference. Both then redraw.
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
import com.seldevex.runmedu.bean.RealTimeLiveData;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

public class RealTimeLiveListAdapter extends BaseAdapter {
	private static String TAG = "DayRemindListAdapter";

	class RealTimeViewHodler {
		TextView clazz;
		TextView realTime;
		ImageView mImageView;
	}

	Context mContext;
	LayoutInflater mInflater;
	List<RealTimeLiveData> datas;

	public RealTimeLiveListAdapter(Context mContext,
			List<RealTimeLiveData> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (datas != null && datas.size() > 0) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RealTimeViewHodler holder = null;
		// A recycled row reuses the holder from its tag; only new rows are inflated and looked up.
		if (convertView != null) {
			holder = (RealTimeViewHodler) convertView.getTag();
		} else {

			convertView = getLayoutInflater().inflate(
					R.layout.real_time_live_list_item, null);
			holder = new RealTimeViewHodler();
			holder.clazz = (TextView) convertView
					.findViewById(R.id.live_tv_clazz);
			holder.realTime = (TextView) convertView
					.findViewById(R.id.live_tv_time);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.live_iv_show);

			convertView.setTag(holder);

		}

		RealTimeLiveData real = datas.get(position);
		// Class and time are set only when non-null, so a null value leaves the text of the
		// recycled row in place.
		if (datas.get(position).getClazz() != null) {
			holder.clazz.setText(real.getClazz());
		}

		if (datas.get(position).getReal_time() != null) {
			holder.realTime.setText(real.getReal_time());
		}
		// The image is requested for every row, so a recycled view's old picture is replaced by
		// this row's load.
		ImageLoader.getInstance().displayImage(
				datas.get(position).getImg_url(),
				holder.mImageView,
				ImageLoaderHelper
						.getDisplayDailyMealImageOptions());
		return convertView;
	}

	/**
	 * 刷新数据
	 */
	@Deprecated
	public void freshDataMessage(List<RealTimeLiveData> datalist) {
		// Clears and refills the list held since construction, so any other holder of that same
		// list object sees the change; a null or empty input leaves it empty.
		datas.clear();
		if (datalist != null && datalist.size() > 0) {
			datas.addAll(datalist);
		}
		notifyDataSetChanged();
	}
	
	public void refreshData(List<RealTimeLiveData> list){
		// Keeps the caller's list itself, so later changes the caller makes to it appear on the
		// next redraw.
		datas = list;
		notifyDataSetChanged();
	}

	private LayoutInflater getLayoutInflater() {
		// Built from the stored context on first use and reused for all later rows.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}
}
