/*
 * Lists student entries from VideoData, each with a thumbnail, a name, an id and a select marker.
 * getView reuses rows through a ViewHolder tag. Unless the adapter was built in show-only mode, it
 * sets the marker image according to the item's selected flag. The row layout is the resource
 * passed to the constructor, so it must contain the four view ids looked up here.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.List;

public class GetUploadObjectAdapter extends ArrayAdapter<VideoData> {
	private int resourceId;
	/**
	 * When true, the select marker is hidden and rows are display-only.
	 */
	private boolean mIsJustShow = false;

	public GetUploadObjectAdapter(Context context, int textViewResourceId,
			List<VideoData> objects, boolean isJustShow) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		mIsJustShow = isJustShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoData objectItem = getItem(position);
		View view = null;
		// A null item yields a null view instead of a row.
		if (objectItem == null || objectItem == null) {
			return view;
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.selectImageId = (ImageView) view
					.findViewById(R.id.upload_object_item_select);
			viewHolder.thumbId = (ImageView) view
					.findViewById(R.id.upload_object_item_thumb);
			viewHolder.studentName = (TextView) view
					.findViewById(R.id.upload_object_item_student_name);
			viewHolder.studentId = (TextView) view
					.findViewById(R.id.upload_object_item_student_id);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// In show-only mode the marker is hidden and never shown again. This holds because the
		// flag is set only in the constructor.
		if (mIsJustShow) {
			viewHolder.selectImageId.setVisibility(View.GONE);
		} else {
			if (objectItem.getObjectSelectedFlag()) {
				viewHolder.selectImageId
						.setImageResource(R.drawable.video_item_selected);
			} else {
				viewHolder.selectImageId
						.setImageResource(R.drawable.video_item_unselected);
			}
		}
		viewHolder.studentName.setText(objectItem.getStudentname());
		viewHolder.studentId.setText(objectItem.getStudentid());
		// The thumbnail loads asynchronously with the head-image display options.
		ImageLoader.getInstance().displayImage(objectItem.getThumb(),
				viewHolder.thumbId, ImageLoaderHelper.getHeadImageOptions());
		return view;
	}

	private class ViewHolder {
		ImageView selectImageId;
		ImageView thumbId;
		TextView studentName;
		TextView studentId;
	}

}
