/*
 * Binds video entries for a delete-selection screen, where each row shows title, content,
 * duration, upload time and a thumbnail loaded through Universal Image Loader. Each row also has a
 * delete marker that follows the item's selected flag. The adapter only reads that flag and never
 * changes it, so whatever changes it must notify the adapter to move the marker.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

public class VideoDeleteAdapter extends BaseAdapter{

	private List<VideoData> mVideoDataList = null;
	private ImageLoader mImageLoader = null;
	
	public VideoDeleteAdapter(Context context, List<VideoData> list) {
		mVideoDataList = list;
		mImageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return mVideoDataList != null ? mVideoDataList.size() : 0;
	}

	@Override
	public VideoData getItem(int position) {
		return mVideoDataList != null ? mVideoDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding, and the passed convertView is returned as it came.
		if( mVideoDataList != null && mVideoDataList.get(position) != null ) {
			ViewHolder viewHolder = new ViewHolder();
			if(convertView == null) {
				// Inflated with the application context rather than the context given to the
				// constructor.
				convertView = (LayoutInflater.from(AppFrameApplication.getInstance())).inflate(R.layout.video_delete_item_layout, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.video_item_title);
				viewHolder.describtion = (TextView)convertView.findViewById(R.id.video_item_describtion);
				viewHolder.thumb = (ImageView)convertView.findViewById(R.id.video_item_thumb);
				viewHolder.duration = (TextView)convertView.findViewById(R.id.video_item_duration);
				viewHolder.uploadTime = (TextView)convertView.findViewById(R.id.video_item_upload_time);
				viewHolder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.video_select_delete);
				
				convertView.setTag(viewHolder);
				
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.title.setText(mVideoDataList.get(position).getTitle());
			viewHolder.describtion.setText(mVideoDataList.get(position).getContent());
			viewHolder.duration.setText(mVideoDataList.get(position).getVideo_time());
			viewHolder.uploadTime.setText(mVideoDataList.get(position).getAddtime());
			mImageLoader.displayImage(mVideoDataList.get(position).getThumb(), viewHolder.thumb, ImageLoaderHelper.getDisplayBabyVideoImageOptions());
			
			// INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
			// share the same layout.
			if(mVideoDataList.get(position).getObjectSelectedFlag()){
				viewHolder.deleteLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
			}
			
		}
		
		return convertView;
	}
	
	

	/**
	 * Caches a row's child views on its tag so findViewById only runs when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		public TextView title = null;
		public TextView describtion = null;
		public ImageView thumb = null;
		public TextView duration = null;
		public TextView uploadTime = null;
		public RelativeLayout deleteLayout = null;
	}
	
}
