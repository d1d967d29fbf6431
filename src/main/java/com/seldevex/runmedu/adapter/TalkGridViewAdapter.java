/*
 * Shows chat contacts in a grid where each cell holds "truename(studentname)", a round head image
 * loaded by Glide and an unread badge. The backing list can be appended to, replaced or edited in
 * place. Only appending and replacing redraw the grid.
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
import com.seldevex.runmedu.adapter.holder.TalkGridViewHolder;
import com.seldevex.runmedu.bean.TalkListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.List;

public class TalkGridViewAdapter extends BaseAdapter {
	Context mContext;
	private List<TalkListData> mList = null;

	public TalkGridViewAdapter(Context context, List<TalkListData> list) {
		mContext = context;
		mList = list;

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
		// Every cell is clickable through the grid's own item click handling.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if( mList != null ) {
			TalkGridViewHolder viewHolder = new TalkGridViewHolder();
			if(convertView == null) {
				convertView = (LayoutInflater.from(AppFrameApplication.getInstance())).inflate(R.layout.talklist_gridview_item, null);
				viewHolder.name = (TextView)convertView.findViewById(R.id.name_talklist_gridView_item);
				viewHolder.thumb = (CircleImageView)convertView.findViewById(R.id.thumb_talklist_gridView_item);
				viewHolder.redring = (ImageView)convertView.findViewById(R.id.redring_talklist_gridView_item);
				viewHolder.noread =(TextView)convertView.findViewById(R.id.noread_talklist_gridView_item);
				convertView.setTag(viewHolder);
				
			}else {
				viewHolder = (TalkGridViewHolder )convertView.getTag();
			}
			// A null entry leaves the cell's views as the recycled view had them.
			if(mList.get(position)!=null){
				viewHolder.name.setText(mList.get(position).getTruename()+"("+mList.get(position).getStudentname()+")");
				
				// The default head image shows while loading and also when the load fails.
				Glide.with(mContext) 
			    .load(mList.get(position).getThumb()) 
			    .placeholder(R.drawable.head_image_default) 
			    .error(R.drawable.head_image_default) 
			    .into(viewHolder.thumb);
				
				// Any non-zero unread count shows the red ring with the number; zero hides the
				// ring with GONE and blanks the text, so a recycled cell does not keep an old
				// count.
				if(mList.get(position).getNoreadnum() !=0){
					
					viewHolder.redring.setVisibility(View.VISIBLE);
					viewHolder.noread.setText(mList.get(position).getNoreadnum()+"");
					
				}else{
					viewHolder.redring.setVisibility(View.GONE);
					viewHolder.noread.setText("");
				}
			}
			
		}
		return convertView;
	}

    public void upDataMessage(TalkListData data){
	  
		// Needs a non-null, mutable list.
		mList.add(data);
		
	 notifyDataSetChanged();
    	
    }
    
   
	
	/**
	 * Swaps in a new list reference, so later appends and edits go to datalist, not to the list
	 * given to the constructor.
	 */
	public void refreshData(List<TalkListData> datalist){
	     mList = datalist;
	     notifyDataSetChanged();
	}
	
	 /**
	  * Replaces one entry in place and ignores any location at or beyond the list size, but does
	  * not notify; the caller must refresh the grid for it to show.
	  */
	 public void updateItemData(TalkListData item, int location){
		 if(location<mList.size()){
		    		
			 mList.set(location, item);	 
		    	}	   	
	   }
}
