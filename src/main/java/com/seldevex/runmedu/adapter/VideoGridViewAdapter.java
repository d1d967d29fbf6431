/*
 * Binds a grid with one cell per VideoData. getCount and getItem read straight from the list given
 * to the constructor. getView inflates video_grid_view_item_layout for each new cell, keeps its
 * five child views in a ViewHolder stored as the view's tag, and reads them back from the tag when
 * a cell is reused. Each bind writes the title, content, video time and add time into the text
 * views, and passes the thumb URL to Glide. The list is kept by reference, so changes to it show
 * up when the grid next rebinds its cells.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.util.List;

public class VideoGridViewAdapter extends BaseAdapter {
    /**
     * Kept by reference and never copied; a null list makes getCount return 0, so the grid is
     * empty.
     */
    private List<VideoData> mVideoDataList = null;
    private ImageLoader mImageLoader = null;

    public VideoGridViewAdapter(Context context, List<VideoData> data) {
        mVideoDataList = data;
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
    public long getItemId(int id) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a null entry skips binding and returns the recycled view unchanged.
        if (mVideoDataList == null || mVideoDataList.get(position) == null) {
            return convertView;
        }

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(AppFrameApplication.getInstance()).inflate(
                    R.layout.video_grid_view_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.video_item_title);
            holder.describtion = (TextView) convertView.findViewById(R.id.video_item_describtion);
            holder.thumb = (ImageView) convertView.findViewById(R.id.video_item_thumb);
            holder.duration = (TextView) convertView.findViewById(R.id.video_item_duration);
            holder.uploadTime = (TextView) convertView.findViewById(R.id.video_item_upload_time);
            // The else branch below reads this tag back, so every cell inflated here must carry
            // its holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mVideoDataList.get(position) != null) {
            holder.title.setText(mVideoDataList.get(position).getTitle());
            holder.describtion.setText(mVideoDataList.get(position).getContent());
            holder.duration.setText(mVideoDataList.get(position).getVideo_time());
            holder.uploadTime.setText(mVideoDataList.get(position).getAddtime());
            // Glide loads the thumb asynchronously; if the load fails, video_image_default is
            // shown instead.
            Glide.with(AppFrameApplication.getContext())
                    .load(mVideoDataList.get(position).getThumb())
                    .error(R.drawable.video_image_default)
                    .into(holder.thumb);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView title = null;
        public TextView describtion = null;
        public ImageView thumb = null;
        public TextView duration = null;
        public TextView uploadTime = null;
    }
}
