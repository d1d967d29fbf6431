/*
 * Binds parent-contact rows through the holder hooks of TempRunMeduListAdapter. Each row gets an
 * avatar through the shared ImageLoader, the parent's name and relation, the child's name, and a
 * click listener on the call icon that starts a CALL intent.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeCheckTeacherCheckHolder;
import com.seldevex.runmedu.bean.NoticeCheckTeacherItemData;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class NoticeCheckTeacherCheckAdapter extends
		TempRunMeduListAdapter<NoticeCheckTeacherItemData,NoticeCheckTeacherCheckHolder> {
	
	public NoticeCheckTeacherCheckAdapter(
			List<NoticeCheckTeacherItemData> data, Context context,int layoutId) {
		super(data, context, layoutId);
	}
	
	@Override
	NoticeCheckTeacherCheckHolder createHolder() {
		return new NoticeCheckTeacherCheckHolder();
	}
	
	@Override
	void initHolder(int position, View v,
			NoticeCheckTeacherCheckHolder holder) {
		// These ids lack the _rector suffix, so this adapter needs a teacher-side item layout
		// passed as layoutId. The chat icon is looked up and stored alongside the others.
		holder.setcImageView((CircleImageView) v.findViewById(R.id.notice_item_check_parents_image));
		holder.setParentsName((TextView) v.findViewById(R.id.notice_item_check_parents_name));
		holder.setParentsRelation((TextView) v.findViewById(R.id.notice_item_check_parents_relation));
		holder.setChildName((TextView) v.findViewById(R.id.notice_item_check_child_name));
		holder.setCallImageView((ImageView) v.findViewById(R.id.notice_item_phone));
		holder.setChatImageView((ImageView) v.findViewById(R.id.notice_item_chat));
	}
	
	long phone;
	
	@Override
	void bunldHolderValue(int position, NoticeCheckTeacherCheckHolder holder,
			NoticeCheckTeacherItemData item) {
		// The item's getcImageView supplies the avatar's URI string, which is loaded into the
		// circular image view.
		ImageLoader.getInstance().displayImage(item.getcImageView(), holder.getcImageView());
		holder.getParentsName().setText(item.getParentsName());
		holder.getParentsRelation().setText(item.getParentsRelation());
		holder.getChildName().setText(item.getChildName());
		phone = item.getphoneNumber();
		// A new listener is attached on every bind and replaces whatever listener a recycled row
		// still carried.
		holder.getCallImageView().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// CALL places the call directly rather than showing the dialer, so the app
						// must hold the call-phone permission.
						Intent phoneIntent = new Intent("android.intent.action.CALL");
						phoneIntent.setData(Uri.parse("tel:91-800-001-0101"));

						try {
							// When no app can handle the intent, the ActivityNotFoundException is
							// caught and the tap has no effect.
							context.startActivity(phoneIntent);

							Log.i("Finished making a call...", "");
						} catch (ActivityNotFoundException ex) {

						}
					}
				});
	}
	
}
