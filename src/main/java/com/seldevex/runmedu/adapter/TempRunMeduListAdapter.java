package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：按布局 id 生成每一项，由子类创建、初始化并填充各自的 Holder
 *
 * @param <T> 数据类型
 * @param <H> Holder 类型
 */
public abstract class TempRunMeduListAdapter<T, H> extends BaseAdapter {

	protected Context context;
	private List<T> data;
	private int srcId;
	private LayoutInflater mInflater;

	public TempRunMeduListAdapter(List<T> data, Context context, int srcId) {
		this.data = data;
		this.context = context;
		this.srcId = srcId;
	}

	/** 新建一个 Holder */
	abstract H createHolder();

	/** 新建一项时从布局中找出各个控件放入 Holder */
	abstract void initHolder(int position, View v, H holder);

	/** 把第 position 项的数据显示到 Holder 的控件上 */
	abstract void bunldHolderValue(int position, H holder, T item);

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(context);
			}
			convertView = mInflater.inflate(srcId, parent, false);
			holder = createHolder();
			initHolder(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		bunldHolderValue(position, holder, getItem(position));
		return convertView;
	}

	/** 当前显示的数据（同一个引用） */
	public List<T> getData() {
		return data;
	}

	/**
	 * 换成新的数据并刷新；直接替换引用（调用者可能传入本适配器自己的列表）
	 *
	 * @param data
	 */
	public void upDateReflash(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}
}
