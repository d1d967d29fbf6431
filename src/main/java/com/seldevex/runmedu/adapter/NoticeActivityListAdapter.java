/*
 * Binds notice records to list rows and reuses inflated rows through a holder stored in each row's
 * tag. getView fills in the thumbnail through the shared ImageLoader, the title, and the body text
 * with img tags stripped and then rendered as HTML. It also shows the view count and the date part
 * of the add time. upDate replaces the list and redraws, while setmData replaces it without
 * redrawing. The page counters are stored for callers and are not read while binding.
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
import com.seldevex.runmedu.adapter.holder.NoticeListViewHolder;
import com.seldevex.runmedu.bean.NoticeData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeActivityListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NoticeData> mData;
	/**
	 * Total page count, set by setPage_total or the paging upDate; binding never reads it.
	 */
	private int Page_total;
	private int Page_current;
	private static final int VISIBLE = 0;

	public NoticeActivityListAdapter(List<NoticeData> data,Context mContext) {
		this.mData = data;
		this.mContext=mContext;
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return (null != mData && !mData.isEmpty()) ? mData.size() : 0;
	}

	public Object getItem(int position) {
		return (null != mData && !mData.isEmpty()) ? mData.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeListViewHolder holder;
		// A recycled row already carries its holder in its tag, so only newly inflated rows pay
		// for the view lookups below.
		if (convertView != null) {
			holder = (NoticeListViewHolder) convertView.getTag();
		} else {
			holder = new NoticeListViewHolder();
			// Inflated without a parent, so the root layout parameters in the item XML are not
			// resolved against the list.
			convertView = getLayoutInflater().inflate(R.layout.activity_notice_list_item_new, null);
			holder.setThumbImage((ImageView) convertView.findViewById(R.id.notice_list_item_thumb));
			holder.setTitle((TextView) convertView.findViewById(R.id.notice_list_item_title));
			holder.setContent((TextView) convertView.findViewById(R.id.notice_list_item_content));
			holder.setAddtime((TextView) convertView.findViewById(R.id.notice_list_item_time));
			holder.setVnum((TextView) convertView.findViewById(R.id.notice_list_item_browseNum));
			convertView.setTag(holder);
		}

		if (mData != null && mData.get(position) != null) {
			ImageLoader.getInstance().displayImage(mData.get(position).getThumb(),holder.getThumbImage());
			holder.getTitle().setText(mData.get(position).getTitle());
			String content = mData.get(position).getContent();
			if(content != null){
				// Matches a whole img tag that has a quoted src, so '<p>Hi<img src="a.png"/></p>'
				// becomes '<p>Hi</p>' and Html.fromHtml gets text without image tags.
				String imgreg = "<img[^>]*src=['\"]([^'\"]+)[^>]*>";
				Pattern p = Pattern.compile(imgreg);
				Matcher m = p.matcher(content);
				            
				if (m.find()) {
				        content = content.replaceAll(imgreg, "");
				}
				
				if(holder.getContent() != null){
					holder.getContent().setText(Html.fromHtml(content));
				}
			}

			holder.getVnum().setText(mData.get(position).getViews());
			//时间
			if (!"".equals(mData.get(position).getAddtime())  && mData.get(position).getAddtime() != null){
				// Keeps only the text before the first space, so an add time of 'day time' shows
				// as 'day'.
				String[] time = mData.get(position).getAddtime().split(" ");
				if(time.length >= 0){
					holder.getAddtime().setText(time[0]);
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
	public void upDate(List<NoticeData> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	
	/**
	 *  支持分页
	 */
	public void upDate(List<NoticeData> data, int page) {
		// Stores the page argument as the total page count and leaves Page_current unchanged.
		this.mData = data;
		this.Page_total = page;
		this.notifyDataSetChanged();
	}
	/** 
	 *  获取数据
	 */
	public List<NoticeData> getmData() {
		return mData;
	}

	/**
	 * 设置数据
	 **/
	public void setmData(List<NoticeData> mData) {
		// Does not call notifyDataSetChanged, so the caller must call it before the rows reflect
		// the new list.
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
	
	/**
	 * Shows the count once the row was opened (vnum) as its views and redraws. This only happens
	 * when the row and its vnum are non-null.
	 */
	public void upDateBrowseNum(int position){
		// position must be a valid index, because mData.get throws outside the list; the null
		// checks only cover a null list, row or vnum.
		if(mData != null && mData.get(position)!=null && mData.get(position).getVnum() != null){
			mData.get(position).setViews(mData.get(position).getVnum());
			notifyDataSetChanged();
		}
		
	}
}
