/*
 * Feeds a grid of day cells from a list of WeeksData, each cell showing a weekday label and a
 * shortened date. getView reuses cells through a holder stored in the view tag, maps the week code
 * to a label, trims the date with cutStrs, and colours the cell whose position equals clickTemp
 * with the highlight colour and every other cell black. Callers move the highlight with
 * setSeclection and must refresh the adapter themselves, because setSeclection does not notify it.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.WeeksData;

import java.util.List;

public class CourseDateAdapter extends BaseAdapter {
	private Context mcContext;
	private List<WeeksData> dateList;
	/**
	 * Index of the highlighted cell. It starts at 0, so the first cell is highlighted until
	 * setSeclection is called.
	 */
	public int clickTemp ;

	public CourseDateAdapter(Context mcContext, List<WeeksData> date) {
		this.mcContext = mcContext;
		this.dateList = date;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcContext).inflate(
					R.layout.grid_course_item_calendar, null);
			hodler = new ViewHodler();
			hodler.tvCalendar = (TextView) convertView
					.findViewById(R.id.tv_calendar1);
			hodler.tvText = (TextView) convertView
					.findViewById(R.id.tv_text1);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Any exception while binding, such as a null week code, is logged, and the cell is
		// returned with whatever it held before.
		try {
			// Week codes "1" to "7" map to the labels Monday through Sunday. Any other code leaves
			// the label as it was.
			if (dateList.get(position).getWeek().equals("1")) {
				hodler.tvText.setText("周一");
			} else if (dateList.get(position).getWeek().equals("2")) {
				hodler.tvText.setText("周二");
			} else if (dateList.get(position).getWeek().equals("3")) {
				hodler.tvText.setText("周三");
			} else if (dateList.get(position).getWeek().equals("4")) {
				hodler.tvText.setText("周四");
			} else if (dateList.get(position).getWeek().equals("5")) {
				hodler.tvText.setText("周五");
			} else if (dateList.get(position).getWeek().equals("6")) {
				hodler.tvText.setText("周六");
			} else if (dateList.get(position).getWeek().equals("7")) {
				hodler.tvText.setText("周日");
			}
			if ((dateList.get(position).getDate() != null)
					|| (!"".equals(dateList.get(position).getDate()))) {
				hodler.tvCalendar.setText(cutStrs(dateList.get(position)
						.getDate()));
			}
			// Only one position matches clickTemp, so at most one cell is drawn in the highlight
			// colour and all others are reset to black.
			if (clickTemp == position) {
				hodler.tvCalendar.setTextColor(Color.parseColor("#00B5E1"));
				hodler.tvText.setTextColor(Color.parseColor("#00B5E1"));
			} else {
				hodler.tvCalendar.setTextColor(Color.BLACK);
				hodler.tvText.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
			Log.e("CourseDateAdapter", e.toString());
		}

		return convertView;
	}
	/*
	 * 截取字符窜显示
	 */
	private String cutStrs(String currentDate) {
		String s="";
			try{
			s = currentDate.substring(5, 10);
			} catch (Exception e) {
			e.printStackTrace();
			}
			return s;
		}

	/**
	 * Caches the two text views of a cell, so getView looks them up only once per inflated view.
	 */
	class ViewHodler {
		TextView tvCalendar;
		TextView tvText;
	}

}
