package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.R;

import java.util.ArrayList;

/**
 * 登录页已保存账号的下拉列表：点选一行发what=1(selIndex)，点删除发what=2(delIndex)
 */
public class OptionsAdapter extends BaseAdapter {

	private final Context context;
	private final Handler handler;
	private final ArrayList<String> list;

	public OptionsAdapter(Context context, Handler handler, ArrayList<String> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.option_item_text);
		ImageView delImage = (ImageView) convertView.findViewById(R.id.option_item_delete);
		textView.setText(list.get(position));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(1, "selIndex", position);
			}
		});
		delImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(2, "delIndex", position);
			}
		});
		return convertView;
	}

	private void sendMessage(int what, String key, int position) {
		Message msg = new Message();
		msg.what = what;
		Bundle data = new Bundle();
		data.putInt(key, position);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
