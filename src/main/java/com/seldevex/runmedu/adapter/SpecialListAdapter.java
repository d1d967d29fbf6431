/*
 * Lists feedback records from a SpecialData list, showing for each the student name inside a fixed
 * sentence, the description, the creation date and a label for its status code. timeStamp2Date
 * turns the stored seconds into text. upDataMessage appends to the list, freshDataMessage replaces
 * its contents, and setData swaps the list reference without redrawing.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.SpecialDataHolder;
import com.seldevex.runmedu.bean.SpecialData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpecialListAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	Context mContext;
	List<SpecialData> data;

	public SpecialListAdapter(Context mContext, List<SpecialData> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list yields no rows; getView reads data directly, so it only runs for rows
		// getCount reported.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpecialDataHolder holder;

		if (convertView != null) {

			holder = (SpecialDataHolder) convertView.getTag();
		} else {

			convertView = getLayoutInflater().inflate(R.layout.special_list_item, null);
			holder = new SpecialDataHolder();
			holder.tv_username_special = (TextView) convertView.findViewById(R.id.tv_username_special);
			holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);// 描述
			holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);// 时间
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);// 状态
			convertView.setTag(holder);
		}
		String name = data.get(position).getStudentName();
		holder.tv_username_special.setText("给" + name + "家长的反馈");
		holder.tv_description.setText("描述:" + data.get(position).getDescription());

		String time = data.get(position).getCreateTime();
		// createTime holds Unix seconds as text and is shown as a day-level date.
		holder.tv_createtime.setText(timeStamp2Date(time, "yyyy-MM-dd"));

		String status = "";// 状态
		// Each known status code "0", "1" or "2" gets its own label, and any other value gets an
		// error label.
		if (data.get(position).getStatus().equals("0")) {

			status = "作废";
		} else if (data.get(position).getStatus().equals("1")) {

			status = "已查看";
		} else if (data.get(position).getStatus().equals("2")) {

			status = "未查看";
		} else {

			status = "数据有误!";
		}
		holder.tv_status.setText(status);
		return convertView;
	}

	/**
	 * Appends "000" to turn seconds into milliseconds, so "60" becomes 60000 ms, one minute past
	 * the epoch, then formats in the device's default time zone; null, empty or the literal "null"
	 * give "", and a missing format falls back to date plus time to the second.
	 */
	public static String timeStamp2Date(String seconds, String format) {
		String s = "";
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return s;
		}
		if (format == null || format.isEmpty()) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		s = sdf.format(new Date(Long.valueOf(seconds + "000")));
		return s;
	}

	/**
	 * Appends to the existing list; a null or empty batch adds nothing, but the list is still told
	 * to redraw.
	 */
	public void upDataMessage(List<SpecialData> datalist) {
		if (datalist == null || datalist.size() == 0) {

			// no message
		} else {

			for (SpecialData dataOne : datalist) {

				data.add(dataOne);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list object, so the list given to the constructor must be
	 * mutable and datalist must be non-null.
	 */
	public void freshDataMessage(List<SpecialData> datalist) {

		data.clear();
		data.addAll(datalist);
		notifyDataSetChanged();
	}

	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<SpecialData> data) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the change to
		// show.
		this.data = data;
	}

}
