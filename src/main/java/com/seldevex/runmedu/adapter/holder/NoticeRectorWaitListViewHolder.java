package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 园长待审核资讯列表一行的控件：缩略图、标题、内容、日期和"班级-发送者"
 */
public class NoticeRectorWaitListViewHolder {
	private ImageView image;
	private TextView title;
	private TextView content;
	private TextView day;
	private TextView className;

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

	public TextView getClassName() {
		return className;
	}

	public void setClassName(TextView className) {
		this.className = className;
	}
}
