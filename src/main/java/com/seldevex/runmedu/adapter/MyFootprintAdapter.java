/*
 * Shows one row per semester footprint, with a year label and four images that each open a review
 * screen for one kind of content. getView binds the row from mList, picks one of two image sets by
 * the semester code, and tags the four images with the row position. The shared click listener
 * reads that position back and picks the copies entry whose index matches the tapped image. It
 * then starts GrowthFootprintReviewActivity with the year, the semester code and that entry's
 * template type id.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.GrowthFootprintReviewActivity;
import com.seldevex.runmedu.bean.business.FootprintBusiness;
import com.seldevex.runmedu.bean.resultdata.Copies;

import java.util.List;

public class MyFootprintAdapter extends ArrayAdapter<FootprintBusiness> {

	private int mResourceId = -1;
	private List<FootprintBusiness> mList = null;
	private Context mContext = null;

	/**
	 * One listener serves all four images of every row. It is attached once when a row is
	 * inflated, and the tags set on each bind tell it the current position.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 参数
			int position = (Integer) v.getTag();
			// A stale position past the end of the list, or a null entry, ends the click without
			// starting anything.
			if (mList.size() <= position || mList.get(position) == null) {
				return;
			}
			String year = mList.get(position).getYear();
			String semestercon = mList.get(position).getSemestercon();
			String temptypeid = null;
			// The image id fixes the copies index: see_me uses 0, wonderful_time 1, growth_story 2
			// and my_work 3. The entry's copies list must therefore reach the index of the tapped
			// image.
			switch (v.getId()) {
			case R.id.see_me:
				temptypeid = ((Copies) mList.get(position).getCopies().get(0)).getTemptypeid();
				break;
			case R.id.wonderful_time:
				temptypeid = ((Copies) mList.get(position).getCopies().get(1)).getTemptypeid();
				break;
			case R.id.growth_story:
				temptypeid = ((Copies) mList.get(position).getCopies().get(2)).getTemptypeid();
				break;
			case R.id.my_work:
				temptypeid = ((Copies) mList.get(position).getCopies().get(3)).getTemptypeid();
				break;
			}
			// 启动足迹回顾
			Intent intent = new Intent(mContext, GrowthFootprintReviewActivity.class);
			intent.putExtra("year", year);
			intent.putExtra("semestercon", semestercon);
			intent.putExtra("temptypeid", temptypeid);
			mContext.startActivity(intent);
		}
	};

	/**
	 * The id passed as textViewResourceId is the row layout that getView inflates, not a TextView
	 * id.
	 */
	public MyFootprintAdapter(Context context, int textViewResourceId, List<FootprintBusiness> objects) {
		super(context, textViewResourceId, objects);
		mResourceId = textViewResourceId;
		mList = objects;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a null entry, the row is not bound and convertView is returned as passed in.
		FootprintBusiness footprintBusiness = mList.get(position);
		if (footprintBusiness != null) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(mResourceId, null);
				viewHolder.lastLine1 = convertView.findViewById(R.id.last_line1);
				viewHolder.lastLine2 = (LinearLayout) convertView.findViewById(R.id.last_line2);
				viewHolder.year = (TextView) convertView.findViewById(R.id.footprint_year);
				viewHolder.seeMe = (ImageView) convertView.findViewById(R.id.see_me);
				viewHolder.wonderfulTime = (ImageView) convertView.findViewById(R.id.wonderful_time);
				viewHolder.growthStory = (ImageView) convertView.findViewById(R.id.growth_story);
				viewHolder.myWork = (ImageView) convertView.findViewById(R.id.my_work);
				// 监听
				viewHolder.seeMe.setOnClickListener(mOnClickListener);
				viewHolder.wonderfulTime.setOnClickListener(mOnClickListener);
				viewHolder.growthStory.setOnClickListener(mOnClickListener);
				viewHolder.myWork.setOnClickListener(mOnClickListener);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 参数
			viewHolder.seeMe.setTag(position);
			viewHolder.wonderfulTime.setTag(position);
			viewHolder.growthStory.setTag(position);
			viewHolder.myWork.setTag(position);
			
			// The label is two spaces, the year, the character 年, then the semester name, so year
			// "Y" and name "S" show as "  Y年S".
			viewHolder.year.setText(("  " + footprintBusiness.getYear() + "年" + footprintBusiness.getSemestername()));
			// The last row hides both connector views, and every other row sets them visible
			// again. This matters because a recycled row may have been the last one before.
			if (mList != null && mList.size() > 0 && position == mList.size() - 1) {
				viewHolder.lastLine1.setVisibility(View.INVISIBLE);
				viewHolder.lastLine2.setVisibility(View.INVISIBLE);
			} else if (mList != null && mList.size() > 0) {
				viewHolder.lastLine1.setVisibility(View.VISIBLE);
				viewHolder.lastLine2.setVisibility(View.VISIBLE);
			}
			
			// Only semester code "888888" selects the spring images and background. Any other
			// code, including null, uses the autumn set.
			if ("888888".equals(footprintBusiness.getSemestercon())) {
				viewHolder.year.setBackgroundResource(R.drawable.footprint_spring);
				viewHolder.seeMe.setImageResource(R.drawable.spring_see_me);
				viewHolder.wonderfulTime.setImageResource(R.drawable.spring_wonderful_time);
				viewHolder.growthStory.setImageResource(R.drawable.spring_growth_story);
				viewHolder.myWork.setImageResource(R.drawable.spring_my_work);
			} else {
				viewHolder.year.setBackgroundResource(R.drawable.footprint_autumn);
				viewHolder.seeMe.setImageResource(R.drawable.autumn_see_me);
				viewHolder.wonderfulTime.setImageResource(R.drawable.autumn_wonderful_time);
				viewHolder.growthStory.setImageResource(R.drawable.autumn_growth_story);
				viewHolder.myWork.setImageResource(R.drawable.autumn_my_work);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {

		View lastLine1;
		LinearLayout lastLine2;
		TextView year;
		ImageView seeMe;
		ImageView wonderfulTime;
		ImageView growthStory;
		ImageView myWork;
	}
}
