/*
 * Holds the views of one check row: a round image, three name texts, call and chat images, and
 * text_jianhu. Each view has a getter and setter pair. The fields themselves are package-private,
 * so code in this package can also set them directly, bypassing the setters. Every view is null
 * until assigned.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class NoticeCheckTeacherCheckHolder {
	
	CircleImageView cImageView;
	TextView parentsName;
	TextView parentsRelation;
	TextView childName;
	ImageView callImageView;
	ImageView chatImageView;
	TextView text_jianhu;
	
	
	public CircleImageView getcImageView() {
		return cImageView;
	}

	public void setcImageView(CircleImageView cImageView) {
		this.cImageView = cImageView;
	}

	public TextView getParentsName() {
		return parentsName;
	}

	public void setParentsName(TextView parentsName) {
		this.parentsName = parentsName;
	}

	public TextView getParentsRelation() {
		return parentsRelation;
	}

	public void setParentsRelation(TextView parentsRelation) {
		this.parentsRelation = parentsRelation;
	}

	public TextView getChildName() {
		return childName;
	}

	public void setChildName(TextView childName) {
		this.childName = childName;
	}

	public ImageView getCallImageView() {
		return callImageView;
	}

	public void setCallImageView(ImageView callImageView) {
		this.callImageView = callImageView;
	}

	public ImageView getChatImageView() {
		return chatImageView;
	}

	public void setChatImageView(ImageView chatImageView) {
		this.chatImageView = chatImageView;
	}

	public TextView getText_jianhu() {
		return text_jianhu;
	}

	public void setText_jianhu(TextView text_jianhu) {
		this.text_jianhu = text_jianhu;
	}
	
}
