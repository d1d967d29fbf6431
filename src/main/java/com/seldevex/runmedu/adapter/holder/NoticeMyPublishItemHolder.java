/*
 * Holds the views of one published-notice row: title, content, thumb image, time, push count and
 * status. Each is private and reached only through its getter and setter pair. Like the notice
 * list holder, but with no eye image and a push count in place of a view count.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class NoticeMyPublishItemHolder {
	
	private TextView title;//标题
	private TextView content;//内容
	private ImageView thumbImage;//通知，素材
	private TextView addtime;//时间
	private TextView pushcounts;//查阅量
	private TextView status;//是否发布成功
	
	public ImageView getThumbImage() {
		return thumbImage;
	}
	public void setThumbImage(ImageView thumbImage) {
		this.thumbImage = thumbImage;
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
	public TextView getAddtime() {
		return addtime;
	}
	public void setAddtime(TextView addtime) {
		this.addtime = addtime;
	}
	public TextView getPushcounts() {
		return pushcounts;
	}
	public void setPushcounts(TextView pushcounts) {
		this.pushcounts = pushcounts;
	}
	public TextView getStatus() {
		return status;
	}
	public void setStatus(TextView status) {
		this.status = status;
	}  
	
	
}
