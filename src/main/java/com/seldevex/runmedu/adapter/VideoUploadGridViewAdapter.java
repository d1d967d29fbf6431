/*
 * Drives the video upload grid, where each VideoUploadItemData's flag decides how its cell looks.
 * Flag 1 shows the add panel and flag 2 shows the progress panel with a shared percent. Flags 3
 * and 4 show duration and add time; 4 loads the video's thumb URL and 3 shows a fixed drawable. A
 * flag-2 cell whose video has a positive view id is given that id, and the id is recorded in
 * mVideoViewId. Callers then find that cell through getPercentView, test it with isUploadViewExist
 * and clear it with resetVideoViewId. setPercent and setDeleteMode only change fields, so cells
 * show the change when getView next binds them.
 */
package com.seldevex.runmedu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.VideoUploadItemData;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.util.List;

public class VideoUploadGridViewAdapter extends BaseAdapter {
    /**
     * Used for Glide and by getPercentView. getPercentView casts it to Activity, so that method
     * needs an Activity here.
     */
    private Context mContext = null;
    private List<VideoUploadItemData> mVideoUploadDataList = null;
    /**
     * -1 means no uploading cell is recorded; otherwise it holds the view id of the last flag-2
     * cell bound with a positive id.
     */
    private int mVideoViewId = -1;
    /**
     * A single progress value shared by every flag-2 cell.
     */
    private int mPercent = 0;
    /**
     * When true, every cell except position 0 shows its delete layout.
     */
    private boolean mDeleteMode = false;

    public VideoUploadGridViewAdapter(Context context, List<VideoUploadItemData> data) {
        mContext = context;
        mVideoUploadDataList = data;
    }

    @Override
    public int getCount() {
        return mVideoUploadDataList != null ? mVideoUploadDataList.size() : 0;
    }

    @Override
    public VideoUploadItemData getItem(int position) {
        return mVideoUploadDataList != null ? mVideoUploadDataList.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a null entry skips binding and returns the recycled view unchanged.
        if (mVideoUploadDataList == null || mVideoUploadDataList.get(position) == null) {
            return convertView;
        }

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(AppFrameApplication.getInstance()).inflate(
                    R.layout.video_upload_grid_view_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.video_item_title);
            holder.describtion = (TextView) convertView.findViewById(R.id.video_item_describtion);
            holder.thumb = (ImageView) convertView.findViewById(R.id.video_item_thumb);
            holder.duration = (TextView) convertView.findViewById(R.id.video_item_duration);
            holder.publishtime = (TextView) convertView.findViewById(R.id.video_item_upload_time);
            holder.publishtimeprompt = (TextView) convertView.findViewById(R.id.video_upload_time_prompt);
            holder.percentLayout = (LinearLayout) convertView.findViewById(R.id.video_item_percent_layout);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.video_item_add_layout);
            holder.percent = (TextView) convertView.findViewById(R.id.video_item_percent);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.video_select_delete);
            holder.deleteSelect = (ImageView) convertView.findViewById(R.id.video_delete_select);
            // The else branch below reads this tag back, so every cell inflated here must carry
            // its holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Ids of zero or less leave both the view's id and mVideoViewId unchanged.
        if (2 == mVideoUploadDataList.get(position).getFlag()) {
            // 正在上传视频的view Id
            if (mVideoUploadDataList.get(position).getVideoData().getViewId() > 0) {
                // Example: a cell whose video view id is 5 gets view id 5, mVideoViewId becomes 5,
                // and isUploadViewExist(5) then returns true.
                convertView.setId(mVideoUploadDataList.get(position).getVideoData().getViewId());
                mVideoViewId = convertView.getId();
            }
        }

        // Each branch sets the visibility of every panel it uses, because a recycled cell may
        // still show the panels of another flag.
        if (1 == mVideoUploadDataList.get(position).getFlag()) {
            // 添加视频的View
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.INVISIBLE);
            holder.publishtime.setVisibility(View.INVISIBLE);
            holder.publishtimeprompt.setVisibility(View.INVISIBLE);
            holder.percentLayout.setVisibility(View.INVISIBLE);
            holder.thumb.setBackgroundResource(R.drawable.video_add_bg);
            Glide.with(mContext).load(R.drawable.video_add_bg).into(holder.thumb);
        } else if (2 == mVideoUploadDataList.get(position).getFlag()) {
            // 正在上传视频的View
            holder.addLayout.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.INVISIBLE);
            holder.publishtime.setVisibility(View.INVISIBLE);
            holder.publishtimeprompt.setVisibility(View.INVISIBLE);
            holder.percentLayout.setVisibility(View.VISIBLE);
            // A stored percent of 37 appears as "37%".
            holder.percent.setText(mPercent + "%");
            holder.thumb.setBackgroundResource(R.drawable.video_upload_bg);
            Glide.with(mContext).load(R.drawable.video_upload_bg).into(holder.thumb);
        } else if (4 == mVideoUploadDataList.get(position).getFlag()) {
            // 上传成功的Video View
            holder.addLayout.setVisibility(View.INVISIBLE);
            holder.percentLayout.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            holder.publishtime.setVisibility(View.VISIBLE);
            holder.publishtimeprompt.setVisibility(View.VISIBLE);

            holder.duration.setText(mVideoUploadDataList.get(position).getVideoData().getVideo_time());
            holder.publishtime.setText(mVideoUploadDataList.get(position).getVideoData().getAddtime());
            // The default image shows while the thumb loads and also when the URL fails.
            Glide.with(mContext)
                    .load(mVideoUploadDataList.get(position).getVideoData().getThumb())
                    .error(R.drawable.video_image_default)
                    .placeholder(R.drawable.video_image_default)
                    .into(holder.thumb);
        } else if (3 == mVideoUploadDataList.get(position).getFlag()) {
            // Shows the same panels as flag 4, but the thumb is the fixed video_verify_bg drawable
            // rather than the video's own thumb.
            holder.addLayout.setVisibility(View.INVISIBLE);
            holder.percentLayout.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            holder.publishtime.setVisibility(View.VISIBLE);
            holder.publishtimeprompt.setVisibility(View.VISIBLE);

            holder.duration.setText(mVideoUploadDataList.get(position).getVideoData().getVideo_time());
            holder.publishtime.setText(mVideoUploadDataList.get(position).getVideoData().getAddtime());
            Glide.with(mContext).load(R.drawable.video_verify_bg).into(holder.thumb);
        }

        // Title, content and selection state are bound for every flag, so each item, including the
        // flag-1 one, needs a non-null video data.
        holder.title.setText(mVideoUploadDataList.get(position).getVideoData().getTitle());
        holder.describtion.setText(mVideoUploadDataList.get(position).getVideoData().getContent());

        // The selection mark is set every time, even when the delete layout that holds it is
        // hidden.
        if (mVideoUploadDataList.get(position).getVideoData().getObjectSelectedFlag()) {
            holder.deleteSelect.setImageResource(R.drawable.video_delete_selected);
        } else {
            holder.deleteSelect.setImageResource(R.drawable.video_delete_unselect);
        }

        if (mDeleteMode) {
            // 删除模式，显示 windows
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            // 非删除模式，不显示 windows
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        }

        // This comes after the delete-mode check so that it overrides delete mode at position 0.
        if (0 == position) {
            // “+”号对应的view,不显示删除窗口状态
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Compares against the id recorded by the last bound uploading cell; after resetVideoViewId
     * only -1 matches.
     */
    public boolean isUploadViewExist(int id) {
        boolean rt = false;
        if (mVideoViewId == id) {
            rt = true;
        }
        return rt;
    }

    public void resetVideoViewId() {
        mVideoViewId = -1;
    }

    public int getVideoViewId() {
        return mVideoViewId;
    }

    /**
     * Searches the whole activity layout for a view with this id, then looks for its percent text
     * inside it; returns null when no view in the activity has the id.
     */
    public TextView getPercentView(int id) {
        // 获取正在上传百分比的View
        View view = ((Activity) mContext).findViewById(id);
        if (view != null) {
            return (TextView) view.findViewById(R.id.video_item_percent);
        } else {
            return null;
        }
    }

    /**
     * Only stores the value; the text on screen changes when getView runs again, or when the
     * caller writes to the view returned by getPercentView.
     */
    public void setPercent(int value) {
        mPercent = value;
    }

    /**
     * Only stores the flag; cells pick it up the next time they are bound.
     */
    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    private class ViewHolder {
        public TextView title = null;
        public TextView describtion = null;
        public ImageView thumb = null;
        public TextView duration = null;
        public TextView publishtime = null;
        public TextView publishtimeprompt = null;
        public LinearLayout percentLayout = null;
        public LinearLayout addLayout = null;
        public TextView percent = null;
        public RelativeLayout deleteLayout = null;
        public ImageView deleteSelect = null;
    }
}
