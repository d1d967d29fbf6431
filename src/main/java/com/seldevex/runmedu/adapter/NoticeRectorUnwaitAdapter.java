/*
 * Binds sent notices to list rows and reuses rows through a holder kept in the view tag. Each row
 * shows the thumbnail, the title, the body with img tags removed and rendered as HTML, and the
 * date part of the add time. A view statistic is also shown, and its form depends on the class id.
 * upDate swaps the data and redraws, while setmData swaps it without redrawing. Paging counters
 * are kept for callers.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeRectorUnwaitListViewHolder;
import com.seldevex.runmedu.bean.business.NoticeTwoData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeRectorUnwaitAdapter extends BaseAdapter {

	private int Page_total;
	private int Page_current;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NoticeTwoData> mData;

	public NoticeRectorUnwaitAdapter(List<NoticeTwoData> data,Context mContext) {
		this.mData = data;
		this.mContext = mContext;
	}

	public int getCount() {
		// A null or empty list gives zero rows.
		return (null != mData && !mData.isEmpty()) ? mData.size() : 0;
	}

	public Object getItem(int position) {
		// Unlike getCount, this has no null check, so the list must be set before it is called.
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeRectorUnwaitListViewHolder holder;
		if (convertView != null) {
			holder = (NoticeRectorUnwaitListViewHolder) convertView.getTag();
		} else {
			holder = new NoticeRectorUnwaitListViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.notice_rector_wai_item, null);
			holder.setImage((ImageView) convertView.findViewById(R.id.notice_rector_wai_image));
			holder.setTitle((TextView) convertView.findViewById(R.id.notice_rector_wai_title));
			holder.setContent((TextView) convertView.findViewById(R.id.notice_rector_wai_content));
			holder.setDay((TextView) convertView.findViewById(R.id.notice_rector_wai_day));
			holder.setViewrate((TextView) convertView.findViewById(R.id.notice_rector_wai_viewRate));
			// These visibilities are set only when a row is inflated. No bind step changes them,
			// so recycled rows keep the status view hidden and the eye layout shown.
			convertView.findViewById(R.id.notice_rector_wai_item_showStatus_new).setVisibility(View.GONE);
			convertView.findViewById(R.id.notice_rector_wai_eyeLayout_new).setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}

		if (mData != null && mData.get(position) != null) {
			ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.getImage());
			holder.getTitle().setText(mData.get(position).getTitle());
			String content = mData.get(position).getContent();
			if(content != null){
				// Removes each img tag that has a quoted src, so 'A<img src="x">B' becomes 'AB'
				// before HTML rendering.
				String imgreg = "<img[^>]*src=['\"]([^'\"]+)[^>]*>";
				Pattern p = Pattern.compile(imgreg);
				Matcher m = p.matcher(content);
				if (m.find()) {
				        content = content.replaceAll(imgreg, "");
				}
				// The content view is not null-checked here, so the row layout must contain it.
				holder.getContent().setText(Html.fromHtml(content));
			}
			
			//classid==0为群发
			if ("0".equals(mData.get(position).getClassid())) {
				// A missing or empty rate shows as 0%. Otherwise the rate string is shown as
				// given, so '35' reads 查看率35%.
				if(mData.get(position).getViewrate() == null || "".equals(mData.get(position).getViewrate())){
					holder.getViewrate().setText("查看率"+"0"+"%");
				}else{
					holder.getViewrate().setText("查看率"+mData.get(position).getViewrate()+"%");
				}
			} else {
				// Per-class notices show how many parents have viewed instead of a percentage.
				holder.getViewrate().setText(mData.get(position).getViews()+"位家长已查看");
				
			}
			if(mData.get(position).getAddtime() != null && !"".equals(mData.get(position).getAddtime()) ){
				// Takes the text before the first space, so an add time of 'day time' shows 'day'.
				String[] time = mData.get(position).getAddtime().split(" ");
				if(time.length >= 0){
					holder.getDay().setText(time[0]);
				}
			}
		}
		return convertView;
	}

	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}

	/**
	 * Swaps in the caller's list reference and redraws every visible row.
	 */
	public void upDate(List<NoticeTwoData> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	
	/**
	 *  支持分页
	 */
	public void upDate(List<NoticeTwoData> data, int page) {
		// Stores the page argument as the total page count and leaves Page_current unchanged.
		this.mData = data;
		this.Page_total = page;
		this.notifyDataSetChanged();
	}
	/** 
	 *  获取数据
	 */
	public List<NoticeTwoData> getmData() {
		return mData;
	}

	/**
	 * 设置数据
	 **/
	public void setmData(List<NoticeTwoData> mData) {
		// Does not notify the list view, so call notifyDataSetChanged afterwards for the rows to
		// show the new data.
		this.mData = mData;
	}

	/** 
	 * 获取总页数 
	 **/
	public int getPage_total() {
		return Page_total;
	}

	/**
	 * 设置总页数 
	 **/
	public void setPage_total(int page_total) {
		Page_total = page_total;
	}

	/**
	 * 获取当前页 
	 **/
	public int getPage_current() {
		return Page_current;
	}
	
	/**
	 * 设置当前页 
	 **/
	public void setPage_current(int page_current) {
		this.Page_current = page_current;
	}
	
}
