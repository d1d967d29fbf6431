/*
 * Fills a grid in which every sixth cell, starting at position 0, is a header cell showing a
 * lesson count and time, and every other cell shows a course name. getItemViewType decides each
 * cell's kind. getView inflates and tags the matching holder for new views, or reads it back for
 * recycled ones, and gives new views a fixed height from a dimension resource. It then binds text
 * from the CurriculumAdapterData at that position. upDateAdapter swaps the backing list and
 * refreshes.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.CurriculumHolder;
import com.seldevex.runmedu.adapter.holder.CurriculumTableHolder;
import com.seldevex.runmedu.bean.CurriculumAdapterData;

import java.util.List;

public class CurriCulumGridAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List<CurriculumAdapterData> mData;
	
	final private int VIEW_TABLE = 1;
	final private int VIEW_CURRICULUM = 0;
	
	public CurriCulumGridAdapter(Context mContext,List<CurriculumAdapterData> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns. The framework then hands getView only
		// recycled views of the same kind, which makes the tag casts below valid.
		return 2;
	}
	

	@Override
	public CurriculumAdapterData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, positions 0, 6 and 12 give remainder 0 and become header cells, while
		// position 7 gives 1 and becomes a course cell.
		int p = position % 6;
		
		if (p == 0) {
			return VIEW_TABLE;
		}else{
			return VIEW_CURRICULUM;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurriculumHolder cHolder = null;
		
		CurriculumTableHolder tHolder = null;
		
		int type = getItemViewType(position);
		
		if (convertView == null) {
			switch (type) {
			case VIEW_TABLE:
				tHolder = new CurriculumTableHolder();
				convertView = getLayoutInflater().inflate(R.layout.curriculum_gridview_item_count, null);
				tHolder.currculumCount = (TextView) convertView.findViewById(R.id.curriculum_item_ClmCount);
				tHolder.currulumTime = (TextView) convertView.findViewById(R.id.curriculum_item_ClmTime);
				
				convertView.setTag(tHolder);
				break;
			
			case VIEW_CURRICULUM:
				cHolder = new CurriculumHolder();
				convertView = getLayoutInflater().inflate(R.layout.curriculum_gridview_item_layout, null);
				cHolder.curriculum = (TextView) convertView.findViewById(R.id.curriculum_item_name);
				convertView.setTag(cHolder);
				break;
				
			default:
				break;
			}
			
			// Only freshly inflated views get this height. Recycled views keep the params set when
			// they were created.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int)mContext.getResources().getDimension(R.dimen.curriculum_item_height)); 
			
			convertView.setLayoutParams(lp);
		}else{
			switch (type) {
			case VIEW_TABLE:
				tHolder = (CurriculumTableHolder) convertView.getTag();
				break;
			case VIEW_CURRICULUM:
				cHolder = (CurriculumHolder) convertView.getTag();
			default:
				break;
			}
		}
		
		switch (type) {
		case VIEW_TABLE:
			// Logs the header values for every header cell that is bound.
			Log.d("lfteeee", "position="+position+"teble="+getItem(position).getCount_table()+"time="+getItem(position).getCount_time());
			tHolder.currculumCount.setText(getItem(position).getCount_table());
			tHolder.currulumTime.setText(getItem(position).getCount_time());
			break;
			
		case VIEW_CURRICULUM:
			cHolder.curriculum.setText(getItem(position).getTable_name());
		default:
			break;
		}
		return convertView;
	}
	

	/**
	 * Creates the inflater on first use and reuses it afterwards.
	 */
	private LayoutInflater getLayoutInflater(){
		if(mInflater == null){
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}

	public void upDateAdapter(List<CurriculumAdapterData> data) {
		// Empties the list object held so far before replacing the reference, so a caller still
		// holding that old list sees it emptied.
		mData.clear();
		
		mData = data;
		
		notifyDataSetChanged();
		
	}
}
