/*
 * Shows week numbers as tappable cells in a RecyclerView and holds the selection in each
 * MyWeeksData's isselecte flag. onBindViewHolder styles each cell as selected or not, overrides
 * that with the current-week style when the item carries a current-week value, and stores the
 * position as a tag. The click listener set in onCreateViewHolder moves the flag from oldPosition
 * to the tapped cell, redraws the list and passes the cell's displayed text to the listener.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.MyWeeksData;

import java.util.List;

public class GalleryAdapter extends
		RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	private Context context;
	private LayoutInflater mInflater;
	private List<MyWeeksData> mList;
	private int currentPosition;
	private int oldPosition = 0;

	public GalleryAdapter(Context context, List<MyWeeksData> datas) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mList = datas;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setSelection(int position) {
		currentPosition = position;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		try {
			// A selected cell gets the filled circle and white text, while other cells get a
			// transparent background and black text. The extra label is hidden in both cases.
			if (mList.get(i).getIsselecte()) {
				oldPosition = i;
				viewHolder.mImg.setBackgroundResource(R.drawable.circle_message);
				viewHolder.mImg.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.text.setVisibility(View.GONE);
			} else{
				viewHolder.mImg.setBackgroundResource(R.color.transparent);
				viewHolder.mImg.setTextColor(Color.parseColor("#000000"));
				viewHolder.text.setVisibility(View.GONE);
			}
			// Checked after the selection style, so the current week always shows its own
			// background and a visible label, even when it is also selected.
			if(mList.get(i).getCrrentWeeks()!=null){
				viewHolder.mImg.setBackgroundResource(R.drawable.circle_message_current);
				viewHolder.text.setVisibility(View.VISIBLE);
				viewHolder.mImg.setTextColor(Color.parseColor("#FFFFFF"));
			}
			viewHolder.mImg.setText(mList.get(i).getWeek());
			// The single-argument setTextSize uses scaled pixels, so this sets 16sp.
			viewHolder.mImg.setTextSize(16);
			// The position is stored as a string tag so the shared click listener can find the
			// item after the holder is recycled.
			viewHolder.mImg.setTag(i + "");
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.expression_package_switch_item,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous selection, marks the tapped item and remembers it. For
				// example, with index 0 selected and a tap at index 4, index 0 is cleared, index 4
				// is set and oldPosition becomes 4.
				mList.get(oldPosition).setIsselecte(false);
				TextView textview = (TextView) v;
				int position = Integer.parseInt(textview.getTag().toString());
				mList.get(position).setIsselecte(true);
				oldPosition = position;
				notifyDataSetChanged();
				if (mOnItemClickLitener != null) {
					// The listener receives the week text shown in the cell, not the item's index.
					mOnItemClickLitener.onItemClick(textview, textview.getText()
							.toString());
				}
			}
		});
		viewHolder.setIsRecyclable(true);
		return viewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mImg ;
		TextView text;

		public ViewHolder(View itemView) {
			super(itemView);
			mImg = (TextView) itemView.findViewById(R.id.exp_iv_logo);
			text = (TextView) itemView.findViewById(R.id.tv_text);
		}
	}

	public interface OnItemClickLitener {
		public void onItemClick(View view, String position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

}
