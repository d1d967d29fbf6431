/*
 * Lists the notices a teacher has published. Each entry's string status decides the right side of
 * its row: the view count for published notices, or a coloured label for those under review or
 * refused. Rows are recycled through the inner holder class kept in each view's tag, and
 * thumbnails load through Glide, which shows a default image while loading and on error. All
 * binding for a row runs inside one try block, so an exception there is logged and the row is
 * returned as far as it got.
 */
package com.seldevex.runmedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.business.NoticeTwoData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class NoticeTeacherMyPublishAdapter extends BaseAdapter {
	private List<NoticeTwoData> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	private final String TAG ="NoticeTeacherMyPublishAdapter";
	/**
	 * Status codes arrive as strings, so these constants are compared with equals rather than by
	 * number.
	 */
	private final String APPROVAL_STATUSE ="3";
	private final String PUBLISH_STATUSE ="4";
	private final String SENDBACK_STATUSE ="5";
	
	public NoticeTeacherMyPublishAdapter(List<NoticeTwoData> admindata,Context context){
		mData = admindata;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mData != null && !mData.isEmpty())? mData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return  mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeRectorUnwaitListViewHolder holder;
		if(convertView != null){
			// A recycled row already holds its holder in the tag, so views are looked up only once
			// per inflated row.
			holder = (NoticeRectorUnwaitListViewHolder)convertView.getTag();
		} else{
			holder = new NoticeRectorUnwaitListViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.notice_teacher_mypublish_listview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.notice_wai_image);
			holder.title = (TextView) convertView.findViewById(R.id.notice_wai_title);
			holder.content = (TextView) convertView.findViewById(R.id.notice_wai_content);
			holder.day = (TextView) convertView.findViewById(R.id.notice_wai_day);
			holder.viewnum = (TextView) convertView.findViewById(R.id.notice_wai_viewnum); //浏览次数
			holder.status = (TextView) convertView.findViewById(R.id.notice_wai_status);
			holder.notice_wai_item_showStatus = (LinearLayout) convertView.findViewById(R.id.notice_wai_item_showStatus_new);
			holder.notice_wai_eyeLayout = (LinearLayout) convertView.findViewById(R.id.notice_wai_eyeLayout_new);
			convertView.setTag(holder);
		}
		
		try{
			// image_default is shown while the thumbnail loads and stays if loading fails; the
			// request is tied to the stored context.
			Glide.with(mContext).load(mData.get(position).getThumb()).error(R.drawable.image_default).placeholder(R.drawable.image_default).into(holder.image);
			holder.title.setText(mData.get(position).getTitle());
			String hello = mData.get(position).getContent(); 
			if(hello != null){ 
				// Strips every img tag that has a quoted src, so "a<img src='x.png'>b" renders as
				// "ab"; the find check only skips the replace when no tag matches.
				String regEx_img = "<img[^>]*src=['\"]([^'\"]+)[^>]*>";   
				Pattern p = Pattern.compile(regEx_img); 
				Matcher m = p.matcher(hello); 
				if(m.find()){ 
					hello = hello.replaceAll(regEx_img, "");         
				} 
				holder.content.setText(Html.fromHtml(hello)); 
			}
			
			// The add time must not be null, or equals throws and the catch ends binding for this
			// row; only the text before the first space is shown.
			if(!(mData.get(position).getAddtime().equals(""))){
				String[] time = mData.get(position).getAddtime().split(" ");
				if(time.length >= 0){
					holder.day.setText(time[0]);
				}
			}
			
			//状态：1未读，2已读，3审核中，4批准，5拒绝
			//批准：显示浏览量
			//拒绝：显示拒绝状态，不显示浏览量
			if(mData.get(position).getStatus().equals(PUBLISH_STATUSE)){
				// Published notices trade the status block for the eye block and show the view
				// count.
				holder.notice_wai_eyeLayout.setVisibility(View.VISIBLE);
				holder.notice_wai_item_showStatus.setVisibility(View.GONE);
				holder.viewnum.setText(mData.get(position).getViews());
			}else if(mData.get(position).getStatus().equals(APPROVAL_STATUSE)){
				// Under review: the status block is shown with a green label and the eye block is
				// hidden.
				holder.notice_wai_eyeLayout.setVisibility(View.GONE);
				holder.notice_wai_item_showStatus.setVisibility(View.VISIBLE);
				holder.status.setText("审核中");
				holder.status.setTextColor(Color.parseColor("#17ba54"));
			}else if(mData.get(position).getStatus().equals(SENDBACK_STATUSE)){
				// Refused notices get a dark red label. Any other status, such as 1 or 2, touches
				// neither block, so a recycled row keeps the layout it had.
				holder.notice_wai_eyeLayout.setVisibility(View.GONE);
				holder.notice_wai_item_showStatus.setVisibility(View.VISIBLE);
				holder.status.setTextColor(Color.parseColor("#7a1010"));
				holder.status.setText("被拒绝");
			}
			
		
		} catch(Exception e){
			// Any binding failure, such as a null status or a missing item, is only logged, and
			// the returned row may still show part of its old content.
			Log.e(TAG, "getView" +e.toString());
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
	 * Keeps the given list by reference and redraws the visible rows.
	 */
	public void upDate(List<NoticeTwoData> admindata){
		mData = admindata;
		notifyDataSetChanged();
	}
	
	/**
	 * Holder with public fields filled once per inflated row. Because it is a non-static inner
	 * class, each instance also keeps a reference to its adapter.
	 */
	public class NoticeRectorUnwaitListViewHolder{
		public ImageView image;
		public TextView title;
		public TextView viewnum;
		public TextView content;
		public TextView day;
		public TextView status;
		public LinearLayout notice_wai_eyeLayout;
		public LinearLayout notice_wai_item_showStatus;
    }

}
