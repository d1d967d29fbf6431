/*
 * Holds the views for one leave-request row: a round head image, four text views and a state
 * image. Each view is reached through a getter and setter pair. Every field starts null and stays
 * null until its setter is called, and nothing in the class checks or fills them.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class AskforLeaveListViewHolder {

	private CircleImageView	headImage;							//请假人头像
	private TextView		name;								//请假人姓名
	private TextView		leave_time;							//请假时长
	private TextView		duration;							//请假时间
	private TextView		created_time;						//请假日期
	private ImageView		state_image;						//审核状态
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
	public TextView getLeave_time() {
		return leave_time;
	}
	public void setLeave_time(TextView leave_time) {
		this.leave_time = leave_time;
	}
	public TextView getDuration() {
		return duration;
	}
	public void setDuration(TextView duration) {
		this.duration = duration;
	}
	public TextView getCreated_time() {
		return created_time;
	}
	public void setCreated_time(TextView created_time) {
		this.created_time = created_time;
	}
	public ImageView getState_image() {
		return state_image;
	}
	public void setState_image(ImageView state_image) {
		this.state_image = state_image;
	}
	@Override
	public String toString() {
		// Builds the string from each view object's own toString, not from the text the views
		// display.
		return "AskforLeaveListViewHolder [headImage=" + headImage + ", name=" + name + ", leave_time=" + leave_time
				+ ", duration=" + duration + ", created_time=" + created_time + ", state_image=" + state_image + "]";
	}
	
	
}
