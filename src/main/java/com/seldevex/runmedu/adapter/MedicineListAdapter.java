/*
 * Lists medicine records, showing the student name, use time, component, a creation date and a
 * coloured status label in each row. getView reads each MedicineData from the shared data list,
 * and timeStamp2Date turns the creation time, given in seconds, into a "yyyy-MM-dd" string.
 * upDataMessage appends a page of records, while freshDataMessage replaces them all. Both change
 * the list passed to the constructor and then redraw.
 */
package com.seldevex.runmedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.MedicineListViewHolder;
import com.seldevex.runmedu.bean.MedicineData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MedicineListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	/**
	 * This is the caller's list itself, not a copy, and the two update methods add to it and clear
	 * it in place.
	 */
	List<MedicineData> data;
	

	public MedicineListAdapter( Context mContext,List<MedicineData> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When data is null, getCount returns 0, so no rows are requested. In that case this check
		// just returns convertView unchanged.
		if (data != null) {
			MedicineListViewHolder mMedicineListViewHolder;
			if(convertView != null){
				 mMedicineListViewHolder = (MedicineListViewHolder) convertView.getTag();
			}else {
				convertView = getLayoutInflater().inflate(
						R.layout.medicine_leave_list_item, null);
				 mMedicineListViewHolder = new MedicineListViewHolder();
				 mMedicineListViewHolder.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				 mMedicineListViewHolder.tv_medicine_time = (TextView) convertView
						.findViewById(R.id.tv_medicine_time);
				 mMedicineListViewHolder.tv_medicine_component = (TextView) convertView
						.findViewById(R.id.tv_medicine_component);
				 mMedicineListViewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				 mMedicineListViewHolder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				 convertView.setTag(mMedicineListViewHolder);
			}

			String username = data.get(position).getStudentname();
			String medicine_time = data.get(position).getUseTime();
			String medicine_component = data.get(position).getComponent();
			mMedicineListViewHolder.tv_username.setText(username);
			mMedicineListViewHolder.tv_medicine_time.setText(medicine_time=="" ? "":medicine_time);
			mMedicineListViewHolder.tv_medicine_component.setText(medicine_component=="" ? "":medicine_component);
			String sd = timeStamp2Date(data.get(position).getCreateTime(), "yyyy-MM-dd");
			mMedicineListViewHolder.tv_time.setText(sd);
			String status = "";
			// Status codes "0" to "3" each pick a label and a text colour. Any other value shows
			// an empty label in the no_deal colour. The status must not be null, since equals is
			// called on it.
			if(data.get(position).getStatus().equals("0")){
				status = "作废";
				mMedicineListViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.no_nima));
			}else if(data.get(position).getStatus().equals("1")){
				status = "未处理";
				mMedicineListViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.no_deal));
			}else if(data.get(position).getStatus().equals("2")){
				status = "已接受";
				mMedicineListViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.deal));
			}else if(data.get(position).getStatus().equals("3")){
				status = "未同意";
				mMedicineListViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.no_caonima));
			}else{
				status = "";
				mMedicineListViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.no_deal));
			}
			mMedicineListViewHolder.tv_status.setText(status);
		}

		return convertView;
	}

	/**
	 * Treats the input as seconds and appends "000" to get milliseconds, so "1500000000" becomes
	 * 1500000000000. Null, empty or the text "null" return "", and a null or empty format falls
	 * back to "yyyy-MM-dd HH:mm:ss". Non-numeric input makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return "";
		}
		if (format == null || format.isEmpty()) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(Long.valueOf(seconds + "000")));
	}

	/**
	 * Appends each record of a non-null, non-empty page to the end. An empty or null page leaves
	 * data unchanged but still triggers a redraw.
	 */
	public void upDataMessage(List<MedicineData> datalist) {
		if(datalist != null && datalist.size() != 0){
			for(MedicineData dataOne : datalist){
				data.add(dataOne);
			}
		}
		//notifyDataSetChanged: 갱신한다. getView 함수가 여러번 호출된다
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents in place. datalist must not be null, since addAll needs a collection.
	 */
	public void freshDataMessage(List<MedicineData> datalist){
		data.clear();
		data.addAll(datalist);
		notifyDataSetChanged();
	}
	/**
	 * Creates the inflater on first use and keeps it for later rows.
	 */
	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}

		return mInflater;
	}
}
