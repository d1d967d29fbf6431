/*
 * Fills class-member rows by overriding the holder hooks of TempRunMeduListAdapter. createHolder
 * makes a holder, initHolder looks up the row's views, and bunldHolderValue binds each item's
 * avatar, name, relation line and call button. Teacher entries hide the relation text and show the
 * teacher label in the name line. Other entries show the relation and the student's name with a
 * guardian suffix.
 */
package com.seldevex.runmedu.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeCheckTeacherCheckHolder;
import com.seldevex.runmedu.bean.business.NoticeCheckClassData;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

/**
 * 班级成员
 * */
public class NoticeCheckRectorClassAdapter extends
		TempRunMeduListAdapter<NoticeCheckClassData,NoticeCheckTeacherCheckHolder> {
	
	public NoticeCheckRectorClassAdapter(
			List<NoticeCheckClassData> data, Context context,int layoutId) {
		super(data, context, layoutId);
	}
	
	@Override
	NoticeCheckTeacherCheckHolder createHolder() {
		return new NoticeCheckTeacherCheckHolder();
	}
	
	@Override
	void initHolder(int position, View v,
			NoticeCheckTeacherCheckHolder holder) {
		// The layoutId passed to the constructor must name a layout that contains these _rector
		// ids, otherwise findViewById hands null to the setters.
		holder.setcImageView((CircleImageView) v.findViewById(R.id.notice_item_check_parents_image_rector));
		holder.setParentsName((TextView) v.findViewById(R.id.notice_item_check_parents_name_rector));
		holder.setParentsRelation((TextView) v.findViewById(R.id.notice_item_check_parents_relation_rector));
		holder.setChildName((TextView) v.findViewById(R.id.notice_item_check_child_name_rector));
		holder.setCallImageView((ImageView) v.findViewById(R.id.notice_item_phone_rector));
		holder.setChatImageView((ImageView) v.findViewById(R.id.notice_item_chat_rector));
	}
	
	/**
	 * Overwritten on every bind, so it holds the number of whichever item was bound last.
	 */
	String phone;
	
	@Override
	void bunldHolderValue(int position, NoticeCheckTeacherCheckHolder holder,
			NoticeCheckClassData item) {
		
		// Any exception while binding is caught and ignored, which can leave a row partly filled.
		try{
			if(item.getThumb() == null && "".equals(item.getThumb())){
				holder.getCallImageView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rum_empty));
			}else{
				// Glide loads the avatar into the circular image and shows the default head image
				// if the load fails.
				Glide.with(context).load(item.getThumb()).error(R.drawable.head_image_default).into(holder.getcImageView());
			}
			holder.getParentsName().setText(item.getUname());
			phone = item.getTel();
			// each row dials its own number, not the last bound one
			final String tel = phone;
			// A relation equal to the teacher label marks a teacher row. Rows are recycled, so
			// both branches set the relation view's visibility explicitly rather than inheriting
			// the previous item's state.
			if("老师".equals(item.getRelation())){
				holder.getParentsRelation().setVisibility(View.GONE);
				holder.getChildName().setText("老师");
			}else{
				holder.getParentsRelation().setVisibility(View.VISIBLE);
				holder.getParentsRelation().setText(item.getRelation());
				holder.getChildName().setText(item.getStudentname()+"的监护人");
			}
			holder.getCallImageView().setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View view) {
							// The CALL action dials immediately instead of opening the dialer,
							// which needs the call-phone permission at runtime.
							Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + tel));
	
							try {
								// If no activity handles the intent, the catch below swallows the
								// exception and the tap does nothing.
								context.startActivity(phoneIntent);
	
								Log.i("Finished making a call...", "");
							} catch (ActivityNotFoundException ex) {
	
							}
						}
					});
		}catch(Exception e){
			
		}
	}
	
}
