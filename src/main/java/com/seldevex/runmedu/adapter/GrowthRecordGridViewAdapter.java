/*
 * Fills a grid with students, each cell showing a name and a round head image loaded with
 * ImageLoader. Each thumbnail carries its position as its tag. A tap looks the student up in the
 * current list and starts GrowthMyFootprintActivity with that student passed as the student_data
 * extra. refreshData swaps in a new list reference and redraws the grid.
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
import com.seldevex.runmedu.activity.GrowthMyFootprintActivity;
import com.seldevex.runmedu.adapter.holder.TalkGridViewHolder;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class GrowthRecordGridViewAdapter extends BaseAdapter implements View.OnClickListener{

	private List<GrowthStudentListData> mList;
	Context mContext;
	private ImageLoader mImageLoader;

	public GrowthRecordGridViewAdapter(Context context,
			List<GrowthStudentListData> List) {
		this.mContext = context;
		this.mList = List;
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

	/**
	 * Cells themselves are not selectable; only the thumbnail reacts to taps, through this
	 * adapter's onClick.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mList != null) {

			TalkGridViewHolder viewHolder = new TalkGridViewHolder();

			if (convertView == null) {
				convertView = LayoutInflater.from(
						AppFrameApplication.getInstance()).inflate(
						R.layout.talklist_gridview_item, null);

				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name_talklist_gridView_item);
				viewHolder.thumb = (CircleImageView) convertView
						.findViewById(R.id.thumb_talklist_gridView_item);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TalkGridViewHolder) convertView.getTag();
			}
			//设置Tag为了获取点击的数据对象
			viewHolder.thumb.setOnClickListener(this);
			// The position is stored rather than the data object, so onClick reads the student
			// from mList at the moment of the tap.
			viewHolder.thumb.setTag(position);
			
			// A null entry leaves the cell's name and image as they were.
			if(mList.get(position) != null)
			{
				viewHolder.name.setText(mList.get(position).getStudentname());
				mImageLoader.displayImage(mList.get(position).getThumb(),
						viewHolder.thumb,
						ImageLoaderHelper.getHeadImageOptions());
			}

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.thumb_talklist_gridView_item:
			//获取数据对象传递
			intent.putExtra("student_data", mList.get((Integer)v.getTag()));
			intent.setClass(mContext, GrowthMyFootprintActivity.class);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 刷新数据
	 * 
	 * @param datalist
	 */
	public void refreshData(List<GrowthStudentListData> datalist) {
		//直接赋值
		mList = datalist;
		// A null list is accepted here, since getCount then reports zero and getView binds
		// nothing.
		notifyDataSetChanged();
	}
}
