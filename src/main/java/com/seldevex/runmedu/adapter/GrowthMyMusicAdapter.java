/*
 * Shows the user's music entries, each with a name, a size in megabytes and a checked or unchecked
 * icon taken from the entry's selected flag. getView recycles rows through a GrowthMusicHolder
 * kept in the view's tag and fills them from the list held by reference.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.GrowthMusicHolder;
import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;

import java.util.List;

public class GrowthMyMusicAdapter extends BaseAdapter {

	//数据列表
	List<GrowthMusicInfoReturnBusiness> mList;
	//当前界面的上下文
	Context mContext;
	//填充view的工具
	LayoutInflater mInflater;

	

	public GrowthMyMusicAdapter(Context context, 
			List<GrowthMusicInfoReturnBusiness> List) {
		super();
		mContext = context;
		mList = List;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GrowthMusicHolder holder=null;
		// A recycled view already carries its holder, which was set when it was first inflated in
		// the branch below.
		if (convertView!=null) {
			holder=(GrowthMusicHolder) convertView.getTag();
		}else {
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.growth_music_my_item, null);
			holder=new GrowthMusicHolder();
			holder.tv_music_name=(TextView) convertView.findViewById(R.id.tv_music_name);
			holder.tv_music_size=(TextView) convertView.findViewById(R.id.tv_music_size);
			holder.iv_image_checked=(ImageView) convertView.findViewById(R.id.iv_image_checked);
			convertView.setTag(holder);
		}
		// Any exception raised while filling the row is caught and ignored, and the view is
		// returned either way; a null entry leaves the row unfilled.
		try { 
			if (mList.get(position)!=null){
				holder.tv_music_name.setText(mList.get(position).getName());
				// A null or empty size is shown as 0MB; otherwise the raw value gets an MB suffix,
				// so a size of 3.5 displays as 3.5MB.
				if (mList.get(position).getMsize()!=null&&!mList.get(position).getMsize().equals("")){
					holder.tv_music_size.setText(new StringBuilder(String.valueOf(mList.get(position).getMsize())).append("MB").toString());
				}else {
					holder.tv_music_size.setText("0MB");
				}
				// The icon is set in both branches so that a recycled row never keeps the previous
				// entry's check state.
				if (mList.get(position).getSelected()){
					
					holder.iv_image_checked.setImageResource(R.drawable.video_item_selected);
				}else {
					
					holder.iv_image_checked.setImageResource(R.drawable.video_item_unselected);
				}
			}
		} catch (Exception e3) {
			
		}
		
		
		
		return convertView;
	}
	
	
}
