/*
 * Lists notices the user has published, with each row showing a thumbnail, a title, HTML content,
 * either a status or a push count, and the date part of the add time. getView binds rows from
 * mData through a NoticeMyPublishItemHolder kept as the row's tag, and loads thumbnails through
 * the shared ImageLoader instance. upDate swaps in a new list, optionally with a page total, and
 * redraws. The page fields are only stored and exposed to callers.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeMyPublishItemHolder;
import com.seldevex.runmedu.bean.business.NoticeTwoData;

import java.util.List;

public class MyPublishAdapter_1 extends BaseAdapter {

	private List<NoticeTwoData> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Paging values kept for the caller. upDate can set Page_total, and the getters and setters
	 * expose both values.
	 */
	private int Page_total;
	private int Page_current;

	public MyPublishAdapter_1(List<NoticeTwoData> mData, Context mContext) {
		super();
		this.mData = mData;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// mData must be non-null, as size is called on it directly.
		return mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeMyPublishItemHolder mNoticeMyPublishItemHolder = null;
		// A recycled row reuses the holder stored in its tag. A new row is inflated and its six
		// child views are wired into a fresh holder.
		if (convertView != null) {
			mNoticeMyPublishItemHolder = (NoticeMyPublishItemHolder) convertView
					.getTag();
		} else {
			mNoticeMyPublishItemHolder = new NoticeMyPublishItemHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.notice_my_publish_item, null);
			mNoticeMyPublishItemHolder
					.setThumbImage((ImageView) convertView
							.findViewById(R.id.notice_my_publish_image));
			mNoticeMyPublishItemHolder
					.setTitle((TextView) convertView
							.findViewById(R.id.notice_my_publish_title));
			mNoticeMyPublishItemHolder
					.setContent((TextView) convertView
							.findViewById(R.id.notice_my_publish_content));
			mNoticeMyPublishItemHolder
					.setAddtime((TextView) convertView
							.findViewById(R.id.notice_my_publish_day));
			mNoticeMyPublishItemHolder
					.setStatus((TextView) convertView
							.findViewById(R.id.notice_my_publish_status));
			mNoticeMyPublishItemHolder
					.setPushcounts((TextView) convertView
							.findViewById(R.id.notice_my_publish_check));
			convertView.setTag(mNoticeMyPublishItemHolder);
		}

		if (mData.get(position) != null) {
			// Status "4" shows the push count instead of the status
			if ("4".equals(mData.get(position).getStatus())) {
				// The two layouts are looked up on every bind instead of being held in the holder.
				// Each branch sets both visibilities, so a recycled row never keeps the other
				// state.
				LinearLayout layout_showStatus = (LinearLayout) convertView
						.findViewById(R.id.notice_my_publish_item_showStatus);
				layout_showStatus.setVisibility(View.GONE);
				LinearLayout layout_showPushcounts = (LinearLayout) convertView
						.findViewById(R.id.notice_my_publish_item_showCheck);
				layout_showPushcounts.setVisibility(View.VISIBLE);
			} else {
				LinearLayout layout_showStatus = (LinearLayout) convertView
						.findViewById(R.id.notice_my_publish_item_showStatus);
				layout_showStatus.setVisibility(View.VISIBLE);
				LinearLayout layout_showPushcounts = (LinearLayout) convertView
						.findViewById(R.id.notice_my_publish_item_showCheck);
				layout_showPushcounts.setVisibility(View.GONE);
			}

			// The thumbnail URI is handed to the shared ImageLoader, which fills the holder's
			// ImageView.
			ImageLoader.getInstance().displayImage(
					mData.get(position).getThumb(),
					mNoticeMyPublishItemHolder.getThumbImage());

			mNoticeMyPublishItemHolder.getTitle().setText(
					mData.get(position).getTitle());

			// Content is parsed with Html.fromHtml, so markup in it becomes styled text. Null
			// content skips this step.
			if (mData.get(position).getContent() != null) {
				mNoticeMyPublishItemHolder.getContent().setText(
						Html.fromHtml(mData.get(position).getContent()));
			}

			mNoticeMyPublishItemHolder.getStatus().setText(
					mData.get(position).getStatus());
			mNoticeMyPublishItemHolder.getPushcounts().setText(
					mData.get(position).getPushcounts());

			if (mData.get(position).getAddtime() != null
					&& !mData.get(position).getAddtime().equals("")) {
				// Splitting on a space keeps the first token, so an add time of "D T" shows as
				// "D". A value with no space shows whole.
				String[] time = mData.get(position).getAddtime().split(" ");
				if (time.length >= 0) {
					mNoticeMyPublishItemHolder.getAddtime().setText(time[0]);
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
	 * Replaces the list reference, not its contents, then redraws. The caller's list becomes the
	 * one this adapter reads.
	 */
	public void upDate(List<NoticeTwoData> mData) {
		this.mData = mData;
		notifyDataSetChanged();// 更新adapter
	}

	public void upDate(List<NoticeTwoData> mData, int Page_total) {
		this.mData = mData;
		this.Page_total = Page_total;
		notifyDataSetChanged();// 更新adapter
	}

	public List<NoticeTwoData> getmData() {
		return mData;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the view keeps showing the old rows
	 * until something triggers a redraw.
	 */
	public void setmData(List<NoticeTwoData> mData) {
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

}
