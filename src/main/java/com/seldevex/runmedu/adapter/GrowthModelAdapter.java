/*
 * Binds template rows of GrowthGetModelBusiness into the layout passed as res. Each row shows the
 * template's name and a thumbnail loaded by Glide, with a fallback drawable on error. Taps on the
 * thumbnail or the use button go to one shared click listener. That listener reads the row
 * position back from the tapped view's tag and forwards it, with the view id, to the
 * OnModelClickListener set through setOnModelClickListener.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.business.GrowthGetModelBusiness;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.util.List;

public class GrowthModelAdapter extends BaseAdapter{

	private OnModelClickListener mOnModelClickListener = null;
	private List<GrowthGetModelBusiness> mDataList = null;
	/**
	 * Layout resource inflated for each new row; it must contain growth_model_image,
	 * growth_model_describ and growth_model_use, which getView looks up.
	 */
	private int mRes = -1;
	private Context mContext = null;
	public GrowthModelAdapter(Context context, List<GrowthGetModelBusiness> list, int res) {

		mDataList = list;
		mRes = res;
		mContext = context;
	}

	@Override
	public int getCount() {

		return mDataList!=null?mDataList.size():0;
	}

	@Override
	public GrowthGetModelBusiness getItem(int position) {
		return mDataList!=null?mDataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding happens only for an in-range position with a non-null item; otherwise the view
		// passed in is returned untouched.
		if(mDataList!=null&&mDataList.size()>position&&mDataList.get(position)!=null)
		{
			ViewHolder viewHolder = new ViewHolder();
			if(convertView==null)
			{
				convertView =  LayoutInflater.from(AppFrameApplication.getInstance()).inflate(mRes, null);
				
				viewHolder.thumb = (ImageView) convertView.findViewById(R.id.growth_model_image);
				viewHolder.describ = (TextView) convertView.findViewById(R.id.growth_model_describ);
				viewHolder.use = (TextView) convertView.findViewById(R.id.growth_model_use);
				
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.use.setOnClickListener(mOnClickListener);
			viewHolder.use.setTag(position);
			viewHolder.describ.setText(mDataList.get(position).getTemplibname());
			Glide.with(mContext).load(mDataList.get(position).getThumb()).error(R.drawable.growth_model_default).into(viewHolder.thumb);
			viewHolder.thumb.setOnClickListener(mOnClickListener);
			// The thumbnail stores its position under the image_tag key rather than the plain tag,
			// and the click listener reads it back with the same key.
			viewHolder.thumb.setTag(R.id.image_tag,position);
		}
		return convertView;
	}
	public void setOnModelClickListener(OnModelClickListener l)
	{
		mOnModelClickListener = l;
	}

	//点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.growth_model_use:
				int position = (Integer)arg0.getTag();
				// Taps are ignored while no OnModelClickListener is registered.
				if(mOnModelClickListener!=null)
				mOnModelClickListener.onClick(position, R.id.growth_model_use);
				break;
			case R.id.growth_model_image:
				position = (Integer) arg0.getTag(R.id.image_tag);
				if(mOnModelClickListener!=null)
				mOnModelClickListener.onClick(position, R.id.growth_model_image);
				break;
			}
		}
	};
	public static interface OnModelClickListener
	{
		/**
		 * id is growth_model_use or growth_model_image and tells which control in the row at
		 * position was tapped.
		 */
		public void onClick(int position,int id);
	}
	
	class ViewHolder
	{
		public TextView describ = null;
		
		public ImageView thumb = null;
		
		public TextView use = null;
	}
}
