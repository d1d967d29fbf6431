/*
 * Shows saved notice drafts in a list, one row per stored record. Each row gets a title,
 * HTML-rendered content, a date formatted from the stored add time and a thumbnail loaded by
 * Glide. Rows are reused through a private holder kept in the view tag. A failure while filling a
 * row is logged and not thrown.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.utils.TimeUtil;

import java.util.List;

public class NoticeDraftListAdapter extends BaseAdapter {
	Context mContext;
	private List<RM_NoticeDraftList> mList = null;

	public NoticeDraftListAdapter(Context context, List<RM_NoticeDraftList> list) {
		mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null.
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

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mList != null) {
			// A fresh holder is built on each call, but it is swapped for the tagged one when the
			// row is recycled.
			NoticeRectorDraftListViewHolder holder = new NoticeRectorDraftListViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.notice_mydraft_listview_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.notice_rector_wai_image);
				holder.title = (TextView) convertView.findViewById(R.id.notice_rector_wai_title);
				holder.content = (TextView) convertView.findViewById(R.id.notice_rector_wai_content);
				holder.day = (TextView) convertView.findViewById(R.id.notice_rector_wai_day);
				convertView.setTag(holder);
			} else {
				holder = (NoticeRectorDraftListViewHolder) convertView.getTag();
			}
			try {

				holder.title.setText(mList.get(position).getTitle());
				holder.content.setText(Html.fromHtml(mList.get(position).getContent()));
				// The add time must be numeric text, for example '1500' parses to 1500L before
				// TimeUtil formats it. Non-numeric text throws NumberFormatException, which the
				// catch logs, and the row keeps the day text from its previous use.
				holder.day.setText(TimeUtil.getyyyyMMdd(Long.valueOf(mList.get(position).getAddtime())));
				// Placeholder and error image are both the default image, so the default shows
				// while loading and also when a thumbnail is missing.
				Glide.with(mContext)
						.load(mList.get(position).getThumb())
						.placeholder(R.drawable.image_default)
						.error(R.drawable.image_default)
						.into(holder.image);
			} catch (Exception e) {
				Log.e("NoticeDraftListAdapter", e.toString());
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's four views so that recycled rows skip findViewById.
	 */
	private class NoticeRectorDraftListViewHolder {
		public TextView title;
		public TextView content;
		public TextView day;
		public ImageView image;// 通知图片
	}
}
