/*
 * Fills leave-request list rows through TempRunMeduListAdapter's holder hooks. createHolder makes
 * an empty AskforLeaveListViewHolder, initHolder looks up the row's six views by id, and
 * bunldHolderValue writes one AskForLeaveData into them. The head image is loaded by ImageLoader
 * with the head-image options, the text fields come straight from the data, and the status code
 * picks the state icon.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.AskforLeaveListViewHolder;
import com.seldevex.runmedu.bean.AskForLeaveData;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

/**
 * 请假列表页面使用的ListView Adapter
 */
public class AskForLeaveListAdapter extends TempRunMeduListAdapter<AskForLeaveData,AskforLeaveListViewHolder> {


	public AskForLeaveListAdapter(List<AskForLeaveData> data, Context context, int srcId) {
		super(data, context, srcId);
	}

	@Override
	AskforLeaveListViewHolder createHolder() {
		return new AskforLeaveListViewHolder();
	}

	/**
	 * Stores the views of layout v in the holder: the apply time, head image, name, duration,
	 * start time and state icon.
	 */
	@Override
	void initHolder(int position, View v, AskforLeaveListViewHolder holder) {
		holder.setCreated_time((TextView) v.findViewById(R.id.askforleave_textview_apply_time));
		holder.setHeadImage((CircleImageView)v.findViewById(R.id.askforleave_imagView_head));
		holder.setName((TextView) v.findViewById(R.id.askforleave_textview_name));
		holder.setDuration((TextView) v.findViewById(R.id.askforleave_textview_leave_time_slot));
		holder.setLeave_time((TextView) v.findViewById(R.id.askforleave_textview_leavetime));
		holder.setState_image((ImageView) v.findViewById(R.id.askforleave_imageview_state));
	}

	@Override
	void bunldHolderValue(int position, AskforLeaveListViewHolder holder, AskForLeaveData item) {
		if (item != null ) {
			ImageLoader.getInstance().displayImage( item.getThumb(),holder.getHeadImage() ,ImageLoaderHelper.getHeadImageOptions());
			holder.getName().setText(item.getStudentname());
			holder.getLeave_time().setText(item.getStartTime());
			// The duration shows getTimeLong() followed by a fixed one-character suffix.
			holder.getDuration().setText(item.getTimeLong()+"\u5929");

			// Keeps only the part of the add time before the first space, so "A B" shows "A"; a
			// value without a space is shown whole.
			if(item.getAddtime().split(" ").length > 1) {
				String[] time = item.getAddtime().split(" ");
				holder.getCreated_time().setText(time[0]);
			} else {
				holder.getCreated_time().setText(item.getAddtime());
			}
			// 请假状态，0未审核 1同意 2拒绝
			switch(item.getStatus()){
				// 待审核
				case 0:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_wait);
					break;
				// 同意
				case 1:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_ok);
					break;
				// 拒绝
				case 2:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_refused);
					break;
				// 待审核
				case 3:
					// Codes 3 and 6 reuse the pending icon of code 0, while codes 4 and 5 use
					// approved and refused drawables that differ from those of codes 1 and 2.
					holder.getState_image().setImageResource(R.drawable.askforleave_list_wait);
					break;
				// 同意
				case 4:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_ok_enable);
					break;
				// 拒绝
				case 5:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_refused_eanble);
					break;
				// 待审核
				case 6:
					holder.getState_image().setImageResource(R.drawable.askforleave_list_wait);
					break;
				// Any other status sets no image, so a reused row keeps the icon set for its
				// previous item.
				default:
			}
		}
	}

}
