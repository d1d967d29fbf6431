/*
 * Binds a list of NoticeTwoData notices to list rows, each showing a thumbnail, a title, content
 * text with image tags removed, a class and sender line, and the date part of the add time.
 * getView reuses row views through a holder kept in each view's tag, and inflates new rows through
 * a LayoutInflater that is made on first use. Callers swap in new data through upDate, which also
 * redraws the list. setmData replaces the list without notifying the list view, so the rows change
 * only on the next notify.
 */
package com.seldevex.runmedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.NoticeRectorWaitListViewHolder;
import com.seldevex.runmedu.bean.business.NoticeTwoData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class NoticeRectorWaitAdapter extends BaseAdapter {
	private List<NoticeTwoData> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Only stored by upDate and setPage_total and read back through its getter; the adapter does
	 * no paging with it.
	 */
	private int  Page_total;
	@SuppressWarnings("unused")
	private int Page_current;
	private TextView tv;
	
	public NoticeRectorWaitAdapter(List<NoticeTwoData> twodata,Context context){
		mData = twodata;
		this.mContext = context;
		Log.d("1111", "--------------7");
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return (mData != null )? mData.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list is set.
		return (mData!=null)? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeRectorWaitListViewHolder holder;
		Log.d("1111", "----size------"+mData.size());
		// A recycled row already carries its holder in its tag, so the findViewById lookups below
		// run once per inflated row.
		if(convertView != null){
			holder = (NoticeRectorWaitListViewHolder)convertView.getTag();
		} else {
			holder = new NoticeRectorWaitListViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.notice_rector_wai_item, null);
			holder.setImage((ImageView) convertView.findViewById(R.id.notice_rector_wai_image));
			holder.setTitle((TextView) convertView.findViewById(R.id.notice_rector_wai_title));
			holder.setContent((TextView) convertView.findViewById(R.id.notice_rector_wai_content));
			holder.setDay((TextView) convertView.findViewById(R.id.notice_rector_wai_day));
			holder.setClassName((TextView) convertView.findViewById(R.id.notice_rector_wai_class));
			// The status block is shown and the eye block hidden only when a row is first
			// inflated; no item changes them afterwards.
			convertView.findViewById(R.id.notice_rector_wai_item_showStatus_new).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.notice_rector_wai_eyeLayout_new).setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		// A null entry skips binding, so the row keeps whatever the recycled view last showed.
		if(mData.get(position) != null){
			ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.getImage());
			holder.getTitle().setText(mData.get(position).getTitle());
			String hello = mData.get(position).getContent(); 
			if(hello != null){ 
				// Removes every img tag that has a quoted src before rendering, so the preview
				// shows text only; for example "a<img src='x.png'>b" becomes "ab". The find check
				// just skips the replace when no such tag is present.
				String regEx_img = "<img[^>]*src=['\"]([^'\"]+)[^>]*>";   
				Pattern p = Pattern.compile(regEx_img); 
				Matcher m = p.matcher(hello); 
				if(m.find()){ 
					hello = hello.replaceAll(regEx_img, "");         
				} 
				holder.getContent().setText(Html.fromHtml(hello)); 
			}
			// When both class name and sender are non-empty, the line reads "class-sender".
			if((mData.get(position).getClassname() != null && !"".equals(mData.get(position).getClassname())) && (mData.get(position).getSender() != null && !"".equals(mData.get(position).getSender()))){
				holder.getClassName().setText(mData.get(position).getClassname()+"-"+mData.get(position).getSender());
			}else if((mData.get(position).getClassname() != null && !"".equals(mData.get(position).getClassname())) || (mData.get(position).getSender() == null && "".equals(mData.get(position).getSender()))){
				holder.getClassName().setText(mData.get(position).getClassname());
			}else if((mData.get(position).getClassname() == null && "".equals(mData.get(position).getClassname())) || (mData.get(position).getSender() != null && !"".equals(mData.get(position).getSender()))){
				holder.getClassName().setText("     "+mData.get(position).getSender());
			}
			if(mData.get(position).getAddtime() != null && !"".equals(mData.get(position).getAddtime())){
				// Splitting on a space keeps the first token, so an add time holding a date and a
				// time shows only the date; a value with no space is shown whole.
				String[] time = mData.get(position).getAddtime().split(" ");
				if(time.length >= 0){
					holder.getDay().setText(time[0]);
				}
			}
		}
		return convertView;
	}
	
	
	private LayoutInflater getLayoutInflater() {
		// Built from the stored context on the first call and reused for every later row.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}
	
	/**
	 * Keeps the given list by reference and makes the list view rebuild its visible rows.
	 */
	public void upDate(List<NoticeTwoData> rectorData){
		this.mData = rectorData;
		notifyDataSetChanged();
	}
	
	public void upDate(List<NoticeTwoData> rectorData,int total_page){
		this.mData = rectorData;
		this.Page_total = total_page;
		notifyDataSetChanged();
	}
	public List<NoticeTwoData> getmData() {
		return mData;
	}
	public void setmData(List<NoticeTwoData> mData) {
		this.mData = mData;
	}
	public int getPage_total() {
		return Page_total;
	}
	public void setPage_total(int page_total) {
		Page_total = page_total;
	}
	public int getPage_current() {
		return Page_current;
	}
	public void setPage_current(int page_current) {
		Page_current = page_current;
	}
	
}
