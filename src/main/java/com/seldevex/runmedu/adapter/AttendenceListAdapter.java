/*
 * Lists classes with their attendance counts. A row shows a fixed full-attendance label when the
 * present count equals the total, and otherwise a red present count, a slash and the total. Counts
 * arrive as strings in AttdenceClassDetails and are parsed on each bind. The adapter keeps the
 * list it was given, and refreshData and refreshData2 change that same list in place.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AttdenceDataHolder;
import com.seldevex.runmedu.bean.AttdenceClassDetails;

import java.util.List;

public class AttendenceListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context mContext;
	List<AttdenceClassDetails> data;

	public AttendenceListAdapter(Context context, List<AttdenceClassDetails> data) {
		this.mContext = context;
		this.data = data;
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AttdenceDataHolder holder = null;
		if (convertView != null) {
			holder = (AttdenceDataHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater().inflate(R.layout.attdence_list_item, null);// 加载Item的布局
			holder = new AttdenceDataHolder();
			holder.tv_attdence_classes = ((TextView) convertView.findViewById(R.id.tv_attdence_classes));
			holder.tv_attdence_details = ((TextView) convertView.findViewById(R.id.tv_attdence_details));
			holder.tv_attdence_allStudent_class = ((TextView) convertView.findViewById(R.id.tv_attdence_allStudent_class));
			holder.slish = ((TextView) convertView.findViewById(R.id.attdence_slash));
			convertView.setTag(holder);
		}

		if (data.get(position) != null) {
			// -1 marks a missing or empty count; if both counts are missing, they compare equal
			// and the row shows the full-attendance label.
			Integer totalmans = -1;
			Integer realmans = -1;
			if ((data.get(position).getClassname() != null) && (!data.get(position).getClassname().equals(""))) {
				holder.tv_attdence_classes.setText(data.get(position).getClassname());
			}
			if ((data.get(position).getTotalmans() != null) && (!data.get(position).getTotalmans().equals(""))) {
				// Integer.valueOf throws NumberFormatException for text that is not a whole
				// number.
				totalmans = Integer.valueOf(data.get(position).getTotalmans());
			}

			if ((data.get(position).getRealmans() != null) && (!data.get(position).getRealmans().equals(""))) {
				realmans = Integer.valueOf(data.get(position).getRealmans());
			}

			// equals compares the values. For example, total "30" and present "30" give the label,
			// while total "30" and present "28" show 28 / 30 in red.
			if (totalmans.equals(realmans)) {
				holder.tv_attdence_details.setText("\u5168\u52e4");
				// Hides the slash and the total so only the dark label remains; the else branch
				// makes them visible again for recycled rows.
				holder.slish.setVisibility(View.GONE);
				holder.tv_attdence_allStudent_class.setVisibility(View.GONE);
				holder.tv_attdence_details.setTextColor(Color.parseColor("#2e2e2e"));
			} else {
				holder.slish.setVisibility(View.VISIBLE);
				holder.tv_attdence_allStudent_class.setVisibility(View.VISIBLE);
				holder.tv_attdence_details.setText(realmans + "");
				holder.tv_attdence_details.setTextColor(Color.parseColor("#ff0000"));
				holder.tv_attdence_allStudent_class.setText(totalmans + "");
			}
		}
        
        return convertView;
	}

	// 刷新数据
	public void refreshData(List<AttdenceClassDetails> datas){
		// Clears the list before copying, so datas must be a different list from the one the
		// adapter holds, or the rows end up empty; the list passed to the constructor is changed
		// too.
		this.data.clear();
		this.data.addAll(datas);
		this.notifyDataSetChanged();
	}

	// 清空数据
	public void refreshData2() {
		this.data.clear();
		this.notifyDataSetChanged();
	}

	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}

}
