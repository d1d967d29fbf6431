/*
 * Shows a list of NoticeData notices. Each row has a thumbnail, a title, HTML content, a date, and
 * a status area whose label, colour and icon depend on the notice's numeric status code. Rows are
 * recycled through a NoticeListViewHolder kept in the view's tag, and new rows come from a
 * LayoutInflater made on first use. The first inflated row also captures the layout's default
 * status text colour, which later rows reuse. upDateBrowseNum raises one notice's view count in
 * place and redraws, and status 4 rows display that count.
 */
package com.seldevex.runmedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

@SuppressLint("ResourceAsColor")
public class NoticeTeacherActivityListAdapter extends BaseAdapter {
	private List<NoticeData> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	@SuppressWarnings("unused")
	private int  Page_total;
	private int Page_current;
	private static final int VISIBLE = 0x00000000;
	/**
	 * The status view's text colours as the layout defines them. They are shared by all rows so
	 * that statuses 1 and 2 can undo a colour another status set on a recycled row.
	 */
	private ColorStateList mDefaultStatusColors;

	public NoticeTeacherActivityListAdapter (List<NoticeData> retorData,Context context){
		
		mData = retorData;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return ((mData != null) && !mData.isEmpty())? mData.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoticeListViewHolder holder;
		if(convertView != null){
			holder = (NoticeListViewHolder)convertView.getTag();
		} else{
			holder = new NoticeListViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.activity_teacher_notice_list_item, null);
			holder.setThumbImage((ImageView)convertView.findViewById(R.id.notice_list_item_thumb));
			holder.setTitle((TextView)convertView.findViewById(R.id.notice_list_item_title));
			holder.setContent((TextView)convertView.findViewById(R.id.notice_list_item_content));
			holder.setStatus((TextView)convertView.findViewById(R.id.notice_list_item_status));
			// Read before any status colour is applied, so it holds the layout's own colours
			// rather than one set for a status.
			if (mDefaultStatusColors == null) {
				mDefaultStatusColors = holder.getStatus().getTextColors();
			}
			holder.setVnum((TextView)convertView.findViewById(R.id.notice_list_item_browseNum));
			// The icon view is stored as a field directly rather than through a setter; the status
			// switch below swaps its drawable.
			holder.iv_eye = (ImageView) convertView.findViewById(R.id.iv_eye);
			convertView.setTag(holder);
		}
		
		// A null entry skips binding, so the recycled row keeps its old content.
		if(mData.get(position) != null){
			ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.getThumbImage());
			holder.getTitle().setText(mData.get(position).getTitle());
			// Content is rendered as HTML as it is, without first removing img tags.
			holder.getContent().setText(Html.fromHtml(mData.get(position).getContent()));
			if(mData.get(position).getAddtime() != null && !mData.get(position).equals("")){
				// The browse-number view receives the date part of the add time, which is the text
				// before its first space.
				holder.getVnum().setText(mData.get(position).getAddtime().split(" ")[0]);
			}
			// Codes 0, 1, 2, 3 and 5 show a label with the status icon. Code 4 shows the view
			// count with the eye icon. Any other code leaves the row exactly as it was recycled.
			// Codes 1 and 2 use the layout's default text colour.
			switch (mData.get(position).getStatus()) {
			case 0:
				holder.getStatus().setText("未提交");
				holder.getStatus().setTextColor(Color.parseColor("#ff5b56"));
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_status);
				break;
			case 1:
				holder.getStatus().setText("未读");
				holder.getStatus().setTextColor(mDefaultStatusColors);
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_status);
				break;
			case 2:
				holder.getStatus().setText("已读");
				holder.getStatus().setTextColor(mDefaultStatusColors);
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_status);
				break;
			case 3:
				holder.getStatus().setText("审核中");
				holder.getStatus().setTextColor(Color.parseColor("#00c56a"));
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_status);
				break;
			case 4:
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_eye);
				// For code 4 the status label shows the view-count string rather than a word, in
				// blue, next to the eye icon.
				holder.getStatus().setText(mData.get(position).getVnum());
				holder.getStatus().setTextColor(Color.parseColor("#00578e"));
				break;
			case 5:
				holder.getStatus().setText("被拒绝");
				holder.getStatus().setTextColor(Color.parseColor("#d8a9a4"));
				holder.iv_eye.setImageResource(R.drawable.notice_rector_item_status);
				break;
			default:
				break;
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
	
	public void upDate(List<NoticeData> rectorData){
		this.mData = rectorData;
		notifyDataSetChanged();
	}
	
	/**
	 * Stores the page total alongside the new list; only its getter reads it back.
	 */
	public void upDate(List<NoticeData> rectorData,int total_page){
		this.mData = rectorData;
		this.Page_total = total_page;
		notifyDataSetChanged();
	}
	public List<NoticeData> getmData() {
		return mData;
	}
	public void setmData(List<NoticeData> mData) {
		this.mData = mData;
	}
	public int getPage_total() {
		return Page_total;
	}
	public void setPage_total(int page_total) {
		Page_total = page_total;
	}
	public int getPage_current() {
		return Page_current;
	}
	public void setPage_current(int page_current) {
		Page_current = page_current;
	}
	/**
	 * Adds one to the view count of the item at position and redraws. The count is kept as a
	 * string, so it is parsed, incremented and turned back into text: "7" becomes "8". A
	 * non-numeric count makes Integer.valueOf throw NumberFormatException. A null item or a null
	 * count changes nothing and skips the redraw.
	 */
	@SuppressWarnings("unchecked")
	public void upDateBrowseNum(int position){
		
		if (mData.get(position)!=null) {
			if (mData.get(position).getVnum()!=null) {
				mData.get(position).setVnum((Integer.valueOf(mData.get(position).getVnum())+1)+"");
				super.notifyDataSetChanged();
			}
		}
	}

}
