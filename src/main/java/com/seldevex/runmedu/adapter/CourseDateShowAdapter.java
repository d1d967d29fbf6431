/*
 * Shows the same weekday-and-date cells in a RecyclerView and keeps the selection in the data,
 * through each item's isSelecte flag. onBindViewHolder labels and colours each cell and stores its
 * position as a string tag on both text views. The click listeners created in onCreateViewHolder
 * read that tag back, move the flag from the previously selected item to the clicked one, redraw
 * the list and report the position to the registered listener. Binding and clicks share
 * oldPosition, so the next click knows which item to clear.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.WeeksData;

import java.util.List;

public class CourseDateShowAdapter extends
		RecyclerView.Adapter<CourseDateShowAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<WeeksData> mList;
	private int currentPosition;
	/**
	 * Index of the last item seen as selected. It starts at 0 and is updated whenever a selected
	 * item is bound or an item is clicked.
	 */
	private int oldPosition = 0;
	
	public CourseDateShowAdapter(Context context, List<WeeksData> courseList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = courseList;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setSelection(int position) {
		currentPosition = position;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		try {
			if (mList.get(i).getWeek().equals("1")) {
				viewHolder.tvText.setText("周一");
			} else if (mList.get(i).getWeek().equals("2")) {
				viewHolder.tvText.setText("周二");
			} else if (mList.get(i).getWeek().equals("3")) {
				viewHolder.tvText.setText("周三");
			} else if (mList.get(i).getWeek().equals("4")) {
				viewHolder.tvText.setText("周四");
			} else if (mList.get(i).getWeek().equals("5")) {
				viewHolder.tvText.setText("周五");
			} else if (mList.get(i).getWeek().equals("6")) {
				viewHolder.tvText.setText("周六");
			} else if (mList.get(i).getWeek().equals("7")) {
				viewHolder.tvText.setText("周日");
			}
			// The colour comes from the item's own flag, so a recycled holder is repainted to
			// match whichever item it now shows.
			if (mList.get(i).isSelecte()) {
				oldPosition = i;
				viewHolder.tvCalendar
						.setTextColor(Color.parseColor("#00B5E1"));
				viewHolder.tvText.setTextColor(Color.parseColor("#00B5E1"));
			}else{
				viewHolder.tvCalendar.setTextColor(Color.BLACK);
				viewHolder.tvText.setTextColor(Color.BLACK);
			}
			if ((mList.get(i).getDate() != null)
					|| (!"".equals(mList.get(i).getDate()))) {
				viewHolder.tvCalendar.setText(cutStrs(mList.get(i).getDate()));
			}
			// The tag is rebound on every bind, so after recycling, a click resolves to the item
			// currently shown rather than the one the holder was created for.
			viewHolder.tvCalendar.setTag(i + "");
			viewHolder.tvText.setTag(i + "");
		} catch (Exception e) {
			Log.e("debug", e.toString());
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.grid_course_item_calendar,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.tvCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the old selection before setting the new one, so clicking the selected
				// cell again clears its flag and then sets it back to true. For example, with
				// three items, a selection at 0 and a click on 2, item 0 becomes false, item 2
				// becomes true and oldPosition becomes 2.
				mList.get(oldPosition).setSelecte(false);
				TextView textview = (TextView) v;
				int position = Integer.parseInt(textview.getTag().toString());
				mList.get(position).setSelecte(true);
				oldPosition = position;
				// Redraws every item rather than only the two that changed.
				notifyDataSetChanged();
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(textview, position + "");
				}
			}
		});

		// Behaves the same as the date view's listener, so tapping either text in the cell selects
		// it.
		viewHolder.tvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mList.get(oldPosition).setSelecte(false);
				TextView textview = (TextView) v;
				int position = Integer.parseInt(textview.getTag().toString());
				mList.get(position).setSelecte(true);
				oldPosition = position;
				notifyDataSetChanged();
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(textview, position + "");
				}
			}
		});
		viewHolder.setIsRecyclable(true);
		return viewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvCalendar;
		TextView tvText;

		public ViewHolder(View itemView) {
			super(itemView);
			tvCalendar = (TextView) itemView.findViewById(R.id.tv_calendar1);
			tvText = (TextView) itemView.findViewById(R.id.tv_text1);
		}
	}

	/**
	 * Receives the clicked view and the item's index as a decimal string.
	 */
	public interface OnCourseItemClickLitener {
		public void onItemClick(View view, String position);
	}

	private OnCourseItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnCourseItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	/*
	 * 截取字符窜显示
	 */
	private String cutStrs(String currentDate) {
		String s = "";
		try {
			s = currentDate.substring(5, 10);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
