/*
 * Binds a list of BabyVideoData to grid cells that show title, duration, description, publish time
 * and thumbnail, and lets the uploader delete an item. Each cell's thumbnail and delete icon carry
 * the row position as a tag, and the adapter handles their clicks and touches itself. Thumbnail
 * taps go to an OnItemClickLister, and releasing a touch on the delete icon opens a confirmation
 * dialog. Confirming starts a background delete request; on success the item is removed from the
 * list and the grid redraws. upDataMessage appends items and freshDataMessage replaces them.
 */
package com.seldevex.runmedu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.BabyVideoAction;
import com.seldevex.runmedu.adapter.holder.BabyVideoGridViewHolder;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;

import java.util.List;

public class BabyVideoGridViewAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnTouchListener {

	Context mContext;
	private List<BabyVideoData> mList;
	private ImageLoader mImageLoader;
	private OnItemClickLister mOnItemClickLister = null;

	public BabyVideoGridViewAdapter(Context context, List<BabyVideoData> list) {
		mContext = context;
		// The caller's list is kept by reference, so the add, remove and clear calls below change
		// the caller's list too.
		mList = list;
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

	@Override
	public boolean isEnabled(int position) {
		// Rows are not selectable as list items; taps reach the thumbnail and delete views through
		// their own listeners instead.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList != null && mList.get(position) != null) {
			BabyVideoGridViewHolder viewHolder = new BabyVideoGridViewHolder();

			if (convertView == null) {
				convertView = LayoutInflater.from(
						AppFrameApplication.getInstance()).inflate(
						R.layout.babyvideo_gridview_item, null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title_tv_baby_gridview_item);
				viewHolder.duration = (TextView) convertView
						.findViewById(R.id.duration_tv_baby_gridview_item);
				viewHolder.describtion = (TextView) convertView
						.findViewById(R.id.describtion_tv_baby_gridview_item);
				viewHolder.thumb = (ImageView) convertView
						.findViewById(R.id.thumb_iv_baby_gridview_item);
				viewHolder.publishtime = (TextView) convertView
						.findViewById(R.id.publishtime_tv_baby_gridview_item);
				viewHolder.delete = (ImageView) convertView
						.findViewById(R.id.delete_baby_video);
				convertView.setTag(viewHolder);
			} else {
				// A recycled cell reuses the holder stored in its tag, so the lookups above run
				// only when a cell is first inflated.
				viewHolder = (BabyVideoGridViewHolder) convertView.getTag();
			}
			viewHolder.thumb.setOnClickListener(this);
			viewHolder.delete.setOnTouchListener(this);
			viewHolder.title.setText(mList.get(position).getTitle());
			viewHolder.duration
					.setText(mList.get(position).getVideo_time());
			viewHolder.describtion
					.setText(mList.get(position).getContent());
			viewHolder.publishtime
					.setText(mList.get(position).getAddtime());
			// The position tag is read back in onClick and onTouch to find which item the view
			// belongs to.
			viewHolder.thumb.setTag(position);
			viewHolder.delete.setTag(position);

			mImageLoader.displayImage(mList.get(position).getThumb(),
					viewHolder.thumb,
					ImageLoaderHelper.getDisplayBabyVideoImageOptions());
			// Only the uploader may delete the video
			if (String.valueOf(new LoginManager().getLoginInfo().getUserid()).equals(mList.get(position).getUid())) {
				viewHolder.delete.setVisibility(View.VISIBLE);
				
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so all cells keep the same
				// layout.
				viewHolder.delete.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thumb_iv_baby_gridview_item:
			if (mOnItemClickLister != null) {
				mOnItemClickLister.onClick(mList.get((Integer)v.getTag()));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Only the release opens the dialog, so a press and its moves do not each open one.
		case MotionEvent.ACTION_UP:
			final int location = (Integer) v.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("删除提示");
			builder.setMessage("是否确定删除该视频");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							postVideoData(location);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.show();
			break;
		}
		// Returning true consumes every touch event on the delete icon, including down and move.
		return true;
	}
	
	private void postVideoData(final int location) {
		// The item is taken before the request starts and later removed by object, not index, so
		// the right entry goes even if positions shift meanwhile.
		final BabyVideoData item = mList.get(location);
		new AsyncTask<Void, Void, List<BabyVideoData>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BabyVideoData> doInBackground(Void... params) {
				BabyVideoAction action = new BabyVideoAction();
				LoginManager loginManager = new LoginManager();
				// The item id and the current user id are sent as strings; the result list reports
				// success through its first element's error code.
				List<BabyVideoData> datalist = action.deleteBabyVideo(String
						.valueOf(item.getId()),
						String.valueOf(loginManager.getLoginInfo()
								.getUserid()));
				return datalist;
			}

			@Override
			protected void onPostExecute(List<BabyVideoData> result) {
				super.onPostExecute(result);
				// A null or empty result, or a nonzero error code on the first element, counts as
				// a failure, and the list is left unchanged.
				if (result == null || result.size() == 0
						|| result.get(0).getError_code() != 0) {
					Toast.makeText(mContext, "视频删除失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					mList.remove(item);
					notifyDataSetChanged();
				}
			}
		}.execute();
	}

	public void upDataMessage(List<BabyVideoData> datalist) {
		// A null or empty batch adds nothing, but the grid is still told to refresh.
		if (datalist != null && datalist.size() != 0) {
			for (BabyVideoData babyVideoData : datalist) {
				mList.add(babyVideoData);
			}

		}
		notifyDataSetChanged();
	}
	
	public void freshDataMessage(List<BabyVideoData> datalist) {
		// The old items are cleared first, so a null or empty batch leaves the grid empty.
		mList.clear();
		if (datalist != null && datalist.size() != 0) {
			for (BabyVideoData babyVideoData : datalist) {
				mList.add(babyVideoData);
			}

		}
		notifyDataSetChanged();
	}

	public interface OnItemClickLister {
		void onClick(Object object);
	}

	public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
		mOnItemClickLister = onItemClickLister;
	}

}
