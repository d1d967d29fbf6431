/*
 * Holds the views of one notice row. Six views are private and reached through getter and setter
 * pairs. iv_eye is public and has no accessors, so callers assign and read it directly. Every view
 * is null until set.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class NoticeListViewHolder {

	private TextView title;//标题
	private TextView content;//内容
	private ImageView thumbImage;//通知，素材
	private TextView addtime;//时间
	private TextView vnum;//查阅量
	private TextView status;//是否可见
	public ImageView iv_eye;//眼睛图片
	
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
	public TextView getVnum() {
		return vnum;
	}
	public void setVnum(TextView vnum) {
		this.vnum = vnum;
	}
	public TextView getStatus() {
		return status;
	}
	public void setStatus(TextView status) {
		this.status = status;
	}
}
