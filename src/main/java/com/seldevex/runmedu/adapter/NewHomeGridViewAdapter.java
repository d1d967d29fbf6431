package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.HomeFrgGridViewHolder;
import com.seldevex.runmedu.bean.GridViewData;

import java.util.ArrayList;

/**
 * 首页功能格子的适配器：每格一个图标和一行文字
 */
public class NewHomeGridViewAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<GridViewData> mList;

	public NewHomeGridViewAdapter(Context context, ArrayList<GridViewData> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFrgGridViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_home_grid_item, null);
			holder = new HomeFrgGridViewHolder();
			holder.setIcon((ImageView) convertView.findViewById(R.id.new_home_grid_item_icon));
			holder.setContent((TextView) convertView.findViewById(R.id.new_home_grid_item_text));
			convertView.setTag(holder);
		} else {
			holder = (HomeFrgGridViewHolder) convertView.getTag();
		}
		holder.getIcon().setImageResource(mList.get(position).getIcon());
		holder.getContent().setText(mList.get(position).getTitle());
		return convertView;
	}
}
