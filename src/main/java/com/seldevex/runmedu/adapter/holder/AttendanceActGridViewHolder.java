package com.seldevex.runmedu.adapter.holder;

import android.widget.CheckBox;
import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

/**
 * 学生网格一项：头像、姓名，签到页面另有勾选框
 */
public class AttendanceActGridViewHolder {

	private CircleImageView	headImage;	//头像
	private TextView		name;		//姓名
	private CheckBox		checkbox;	//勾选框（补签页面）

	public CircleImageView getHeadImage() {
		return headImage;
	}

	public void setHeadImage(CircleImageView headImage) {
		this.headImage = headImage;
	}

	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public CheckBox getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(CheckBox checkbox) {
		this.checkbox = checkbox;
	}
}
