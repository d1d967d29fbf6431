package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 园长已发布资讯列表一行的控件：缩略图、标题、内容、日期和查看率
 */
public class NoticeRectorUnwaitListViewHolder {
	private ImageView image;
	private TextView title;
	private TextView content;
	private TextView day;
	private TextView viewrate;

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public TextView getDay() {
		return day;
	}

	public void setDay(TextView day) {
		this.day = day;
	}

	public TextView getViewrate() {
		return viewrate;
	}

	public void setViewrate(TextView viewrate) {
		this.viewrate = viewrate;
	}
}
