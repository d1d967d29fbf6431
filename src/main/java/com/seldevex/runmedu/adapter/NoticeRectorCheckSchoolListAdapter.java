/*
 * Lists per-class view statistics for a notice, binding each row's class name, total head count
 * and number of viewers through the holder hooks of TempRunMeduListAdapter.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeRectorCheckSchoolItemHolder;
import com.seldevex.runmedu.bean.business.NoticeRectorCheckedSchoolItemData;

import java.util.List;

public class NoticeRectorCheckSchoolListAdapter extends TempRunMeduListAdapter<NoticeRectorCheckedSchoolItemData,NoticeRectorCheckSchoolItemHolder>{
	
	public NoticeRectorCheckSchoolListAdapter(
			List<NoticeRectorCheckedSchoolItemData> data, Context context,int layoutId) {
		super(data, context, layoutId);
	}
	@Override
	NoticeRectorCheckSchoolItemHolder createHolder() {
		return new NoticeRectorCheckSchoolItemHolder();
	}

	@Override
	void initHolder(int position, View v, NoticeRectorCheckSchoolItemHolder holder) {
		// The layout given as layoutId must contain these three ids for the setters to receive
		// views.
		holder.setMclass((TextView) v.findViewById(R.id.notice_rector_all_check_class));
		holder.setPeopleAll((TextView) v.findViewById(R.id.notice_rector_all_check_all_people));
		holder.setPeopleCheck((TextView) v.findViewById(R.id.notice_rector_yet_check_class));
	}

	@Override
	void bunldHolderValue(int position, NoticeRectorCheckSchoolItemHolder holder, NoticeRectorCheckedSchoolItemData item) {
		holder.getMclass().setText(item.getName());
		// Wraps the total in full-width parentheses with the person unit, so a total of 40 shows
		// as （共40人）.
		holder.getPeopleAll().setText("（共"+item.getTotals()+"人）");
		// Appends the viewed suffix to the count, so 12 views shows as 12人查看.
		holder.getPeopleCheck().setText(item.getViews()+"人查看");
	}
	
}
