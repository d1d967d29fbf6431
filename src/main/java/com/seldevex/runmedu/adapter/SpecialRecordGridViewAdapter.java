/*
 * Shows students as a grid of name plus round head image, and opens ReleaseSpecial for a student
 * when their picture is tapped. Grid items are disabled, so taps arrive only through the
 * thumbnail. Each thumbnail's click listener is this adapter, and its tag holds the row position.
 * onClick reads that position back to look up the student id and name for the Intent extras.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.ReleaseSpecial;
import com.seldevex.runmedu.adapter.holder.TalkGridViewHolder;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class SpecialRecordGridViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	private ImageLoader mImageLoader = null;
	private List<GrowthStudentListData> mList = null;
	Context mContext;

	public SpecialRecordGridViewAdapter(Context context,
			List<GrowthStudentListData> list) {
		mContext=context;
		mList = list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position switches off the grid's own item clicks and
		// selection.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( mList != null ) {
			// A fresh holder is made on every call but replaced by the stored one when the view is
			// recycled.
			TalkGridViewHolder viewHolder = new TalkGridViewHolder();
			if(convertView == null) {
				// Inflated with the application context; mContext is only used to start the
				// activity.
				convertView = (LayoutInflater.from(AppFrameApplication.getInstance())).inflate(R.layout.talklist_gridview_item, null);
				viewHolder.name = (TextView)convertView.findViewById(R.id.name_talklist_gridView_item);
				viewHolder.thumb = (CircleImageView)convertView.findViewById(R.id.thumb_talklist_gridView_item);
				
				
				convertView.setTag(viewHolder);
				
			}else {
				viewHolder = (TalkGridViewHolder )convertView.getTag();
			}
			
			  viewHolder.thumb.setOnClickListener(this);
		      // The position is stored on the thumbnail so the shared listener knows which student
		      // was tapped. It is rewritten on each bind because recycled views move between
		      // positions.
		      viewHolder.thumb.setTag(position);
			
			viewHolder.name.setText(mList.get(position).getStudentname());
			mImageLoader.displayImage(mList.get(position).getThumb(), viewHolder.thumb, ImageLoaderHelper.getHeadImageOptions());
			
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.thumb_talklist_gridView_item: {
		 
		   // FLAG_ACTIVITY_CLEAR_TOP brings an existing ReleaseSpecial to the top, finishing the
		   // activities above it, instead of stacking a second one.
		   intent.setClass(mContext, ReleaseSpecial.class).addFlags(
				   Intent.FLAG_ACTIVITY_CLEAR_TOP);

			 String studentId = mList.get((Integer) v.getTag()).getStudentid();
		   intent.putExtra("studentId", studentId);
		
		   // The name extra comes from getTruename, a different getter from the getStudentname
		   // text shown in the cell.
		   String  studentName= mList.get((Integer) v.getTag()).getTruename();
		   intent.putExtra("studentName", studentName);
			 
           mContext.startActivity(intent);
		}
			break;
		default:
			break;
		}
		
	}
}
