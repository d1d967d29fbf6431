/*
 * Lists one row per year, each with up to two term slots (last and next), and sends a tap on a
 * slot to the OnTermClickListener handed in by the caller. For each row, getView sets the year
 * text. Each slot then either shows its thumbnail and name and becomes clickable, or is hidden
 * when its id is null or empty. Both slot frames carry the row's data object as their tag, and
 * onClick reads it back to choose the year, name and id to report. upDataMessage appends rows to
 * the list held by reference, and freshDataMessage replaces them.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.GrowthFootprintHolder;
import com.seldevex.runmedu.bean.GrowthTimerContentData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

public class GrowthFootprintAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Held by reference, not copied, so rows added through upDataMessage or freshDataMessage also
	 * change the caller's list; getCount reports zero while it is null.
	 */
	private List<GrowthTimerContentData> mList;
	Context mContext;
	private ImageLoader mImageLoader;

	 //内部接口回调Activity
	 public interface OnTermClickListener {  
	        public void onTermClick(String time, String title, String id);  
	 }  
	    /**
	     * Called from onClick without a null check, so it must be set by the time a visible term
	     * slot is tapped.
	     */
	    private OnTermClickListener onTermClickListener;  
	  
	    public GrowthFootprintAdapter(Context context,  
	            OnTermClickListener mytermlistener,List<GrowthTimerContentData> List) {  
	        this.mContext = context;  
	        this.mList = List;  
	        mImageLoader = ImageLoader.getInstance();
	        onTermClickListener = mytermlistener;  
	    }  

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows as a whole are not selectable; only the two term frames react to taps, and they use
	 * this adapter as their click listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mList != null) {

			GrowthFootprintHolder viewHolder = new GrowthFootprintHolder();

			if (convertView == null) {
				convertView = LayoutInflater.from(
						AppFrameApplication.getInstance()).inflate(
						R.layout.footprint_item, null);

				viewHolder.mLastTermImage = (ImageView) convertView
						.findViewById(R.id.last_term_image);
				viewHolder.mNextTermImage = (ImageView) convertView
						.findViewById(R.id.next_term_image);
				viewHolder.mLastTermTitle = (TextView) convertView
						.findViewById(R.id.last_termtitle_textview);
				viewHolder.mNextTermTitle = (TextView) convertView
						.findViewById(R.id.next_termtitle_textview);
				viewHolder.mYear = (TextView) convertView
						.findViewById(R.id.year_text);
				viewHolder.lastTerm = (FrameLayout) convertView
						.findViewById(R.id.last_term);
				viewHolder.nextTerm = (FrameLayout) convertView
						.findViewById(R.id.next_term);

				// The holder is stored on the inflated view so that a recycled convertView reuses
				// its looked-up children instead of calling findViewById again.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GrowthFootprintHolder) convertView.getTag();
			}
			//设置Tag为了传递数据
			viewHolder.lastTerm.setTag(mList.get(position));
			// Both frames get the same row object; onClick tells them apart by view id, not by
			// tag.
			viewHolder.nextTerm.setTag(mList.get(position));
			viewHolder.mYear.setText(mList.get(position).getYear());
			//如果上一学期存在现实上一学期否则隐藏.
			if (mList.get(position).getLast_id() != null && !mList.get(position).getLast_id().isEmpty()) {
				// A slot counts as present only when its id is non-null and non-empty. For
				// example, an empty last id with a set next id shows only the next term.
				viewHolder.lastTerm.setOnClickListener(this);
				viewHolder.mLastTermImage.setVisibility(View.VISIBLE);
				viewHolder.mLastTermTitle.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(mList.get(position).getThumb_last(),
						viewHolder.mLastTermImage,
						ImageLoaderHelper.getDisplayGrowthImageOptions());
				viewHolder.mLastTermTitle.setText(mList.get(position)
						.getLast_name());
			} else {
				// Clearing the listener and hiding the views matters because convertView may be a
				// recycled row that earlier showed a present term, whose image, title and click
				// would otherwise stay.
				viewHolder.lastTerm.setOnClickListener(null);
				viewHolder.mLastTermImage
						.setVisibility(View.GONE);
				viewHolder.mLastTermTitle.setVisibility(View.GONE);
			}
			//如果下一学期存在现实下一学期否则隐藏.
			if (mList.get(position).getNext_id() != null && !mList.get(position).getNext_id().isEmpty()) {
				viewHolder.nextTerm.setOnClickListener(this);
				viewHolder.mNextTermImage.setVisibility(View.VISIBLE);
				viewHolder.mNextTermTitle.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(mList.get(position).getThumb_next(),
						viewHolder.mNextTermImage,
						ImageLoaderHelper.getDisplayGrowthImageOptions());
				viewHolder.mNextTermTitle.setText(mList.get(position)
						.getNext_name());
			} else {
				viewHolder.nextTerm.setOnClickListener(null);
				viewHolder.mNextTermImage
						.setVisibility(View.GONE);
				viewHolder.mNextTermTitle.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		//获取所点击的对象的数据.
		GrowthTimerContentData data = (GrowthTimerContentData) v.getTag();
		// The tag set in getView holds the whole row, so the year, name and id are taken from the
		// slot that matches the tapped frame's id.
		switch (v.getId()) {
		case R.id.last_term:  
            onTermClickListener.onTermClick(data.getYear(),
            		data.getLast_name(),
            		data.getLast_id());  
            break;  
		case R.id.next_term:
            onTermClickListener.onTermClick(data.getYear()
					,data.getNext_name()
					,data.getNext_id());  
			break;
		default:
			break;
		}
	}
	/**
	 * Appends each incoming row to the existing list and then refreshes; a null or empty argument
	 * adds nothing but still triggers notifyDataSetChanged.
	 */
	public void upDataMessage(List<GrowthTimerContentData> datalist) {
		if (datalist != null && datalist.size() != 0) {
			for(GrowthTimerContentData data : datalist)
			{
				mList.add(data);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新数据
	 * 
	 * @param datalist
	 */
	public void freshDataMessage(List<GrowthTimerContentData> datalist) {
		
		// 先清空要删除的数据
		mList.clear();
		// The old rows are removed first, so a null or empty argument leaves the list empty and
		// the view showing no rows.
		if (datalist != null && datalist.size() != 0) {
			for(GrowthTimerContentData data : datalist)
			{
				mList.add(data);
			}
		}
		notifyDataSetChanged();
	}
}
