/*
 * Shows a list of music entries, each row with a name, a size, a play/stop button and an
 * add/remove button, and turns button clicks into callbacks or background requests. getView binds
 * each row from the shared mList and tags both buttons with the row position; onClick reads that
 * tag back to find the entry. A play click goes straight to OnClickPlayButtonListener. An add
 * click flips the entry's selected flag, redraws the button at once and starts addMusic or
 * deleteMusic. When the answer's response code is "1000", OnFreshListener.onFresh runs on the UI
 * thread so the caller can reload.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthAction;
import com.seldevex.runmedu.activity.GrowthMyFootprintActivity;
import com.seldevex.runmedu.bean.business.request.GrowthMusicRequestBusiness;
import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthPosonalMusicRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPosonalMusicResponseMessage;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.PublicHeadUtil;
import com.yixia.weibo.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GrowthTotalMusicAdapter extends BaseAdapter implements View.OnClickListener {

	private final String TAG = "GrowthTotalMusicAdapter";

	private Context mContext = null;
	/**
	 * This is the caller's list, not a copy, because the constructor stores the reference. onClick
	 * writes selected flags into its entries, so the caller sees those changes.
	 */
	private List<GrowthMusicInfoReturnBusiness> mList = null;
	private OnClickPlayButtonListener mOnClickPlayButtonListener = null;
	private OnFreshListener mOnFreshListener = null;
	private GrowthAction mGrowthAction = null;

	public interface OnClickPlayButtonListener {
		void onClickPlayButton(int position);
	}

	public GrowthTotalMusicAdapter(Context context,
			List<GrowthMusicInfoReturnBusiness> list) {
		mContext = context;
		mList = list;
		mGrowthAction = new GrowthAction();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled. A row is inflated and its holder stored as the view tag only when
		// convertView is null; otherwise the stored holder is reused, so every field below must be
		// reset for each position.
		TotalMusicHolder totalMusicHolder = null;

		if (convertView != null) {
			totalMusicHolder = (TotalMusicHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.growth_totalmusic_item, null);
			totalMusicHolder = new TotalMusicHolder();

			totalMusicHolder.music_name = (TextView) convertView
					.findViewById(R.id.music_name_tv);
			totalMusicHolder.music_size = (TextView) convertView
					.findViewById(R.id.music_size_tv);
			totalMusicHolder.play_button = (Button) convertView
					.findViewById(R.id.play_button);
			totalMusicHolder.add_button = (Button) convertView
					.findViewById(R.id.add_button);

			convertView.setTag(totalMusicHolder);
		}

		try {

			// The adapter itself listens to both buttons. The position tags set next are how
			// onClick tells which entry was tapped, and they are rewritten on every bind because a
			// recycled row may now show a different position.
			totalMusicHolder.add_button.setOnClickListener(this);
			totalMusicHolder.play_button.setOnClickListener(this);

			totalMusicHolder.add_button.setTag(position);
			totalMusicHolder.play_button.setTag(position);

			totalMusicHolder.music_name.setText(mList.get(position).getName());

			// A null or empty size shows "0MB". Otherwise the raw string gets the suffix, so "3.5"
			// becomes "3.5MB".
			if (mList.get(position).getMsize() == null
					|| mList.get(position).getMsize().equals("")) {
				totalMusicHolder.music_size.setText("0MB");
			} else {
				totalMusicHolder.music_size.setText(mList.get(position)
						.getMsize() + "MB");
			}

			if (!mList.get(position).getIsplaying()) {
				totalMusicHolder.play_button
						.setBackgroundResource(R.drawable.growth_music_play);
			} else {
				totalMusicHolder.play_button
						.setBackgroundResource(R.drawable.growth_music_stop);
			}
			// An unselected entry gets the normal drawable with the add label, and a selected one
			// gets the pressed drawable with the added label. These are the same pairs that
			// onClick sets.
			if (!mList.get(position).getSelected()) {
				totalMusicHolder.add_button
						.setBackgroundResource(R.drawable.music_add_normal);
				totalMusicHolder.add_button.setText("添加");
			} else {
				totalMusicHolder.add_button
						.setBackgroundResource(R.drawable.music_add_pressed);
				totalMusicHolder.add_button.setText("已加");
			}

		} catch (Exception e) {
			Log.e(TAG, "getView()" + e.toString());
		}

		return convertView;
	}

	public class TotalMusicHolder {
		TextView music_name = null;
		TextView music_size = null;
		Button play_button = null;
		Button add_button = null;
	}

	/**
	 * Returning false for every position makes whole rows non-selectable. Only the two buttons
	 * inside a row react to taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View v) {

		try {

			// The Integer tag was set in getView. Both button ids share this one listener, so the
			// view id picks the action.
			int tag = (Integer) v.getTag();
			Button button = (Button) v;

			switch (v.getId()) {
			case R.id.play_button:
				mOnClickPlayButtonListener.onClickPlayButton(tag);
				break;
			case R.id.add_button:
				// The selected flag and the button's look change before the request is sent. They
				// stay changed whatever the request returns; only a "1000" answer triggers
				// onFresh.
				if (!mList.get(tag).getSelected()) {
					mList.get(tag).setSelected(true);
					button.setText("已加");
					button.setBackgroundResource(R.drawable.music_add_pressed);
					addMusic(mList.get(tag).getId());
				} else {
					mList.get(tag).setSelected(false);
					button.setText("添加");
					button.setBackgroundResource(R.drawable.music_add_normal);
					deleteMusic(mList.get(tag).getId());
				}
				break;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Builds a one-item request with this music id and the student id from
	 * GrowthMyFootprintActivity.STUDENT_ID, plus a business header that carries
	 * UserInfoStatic.uid. The GrowthAction call runs in doInBackground, and the result is handled
	 * on the UI thread.
	 */
	private void addMusic(final String musicid) {
		new AsyncTask<Void, Void, GrowthPosonalMusicResponseMessage>() {

			@Override
			protected GrowthPosonalMusicResponseMessage doInBackground(
					Void... params) {

				List<GrowthMusicRequestBusiness> deal = new ArrayList<GrowthMusicRequestBusiness>();
				GrowthMusicRequestBusiness message = new GrowthMusicRequestBusiness();
				message.setId(musicid);

				message.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);
				deal.add(message);

				// 业务头
				PublicRequestBusinessHeader businessHead = PublicHeadUtil
						.getPublicBusinessHead();
				businessHead.setUserid(UserInfoStatic.uid);
				businessHead.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);

				// 业务请求
				GrowthPosonalMusicRequestMessage mGrowthPosonalMusicRequestMessage = new GrowthPosonalMusicRequestMessage();
				mGrowthPosonalMusicRequestMessage
						.setHeader(PublicHeadUtil.getPublicMessageHeader());
				mGrowthPosonalMusicRequestMessage.setMsgHead(businessHead);
				mGrowthPosonalMusicRequestMessage.setDeal(deal);

				GrowthPosonalMusicResponseMessage addMusicResponseMessage = mGrowthAction
						.addGrowthMusc(mGrowthPosonalMusicRequestMessage);

				return addMusicResponseMessage;
			}

			@Override
			protected void onPostExecute(
					GrowthPosonalMusicResponseMessage result) {
				try {
					// A null result, header or code, or a missing OnFreshListener, throws inside
					// this try and is only logged. Any code other than "1000" does nothing.
					if (result.getMsgHead().getRspcode().equals("1000")) {
						mOnFreshListener.onFresh();
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}.execute();
	}

	/**
	 * Sends the same request shape as addMusic, but through deleteGrowthMusc. Each click starts
	 * its own task.
	 */
	private void deleteMusic(final String musicid) {
		new AsyncTask<Void, Void, GrowthPosonalMusicResponseMessage>() {

			@Override
			protected GrowthPosonalMusicResponseMessage doInBackground(
					Void... params) {

				List<GrowthMusicRequestBusiness> deal = new ArrayList<GrowthMusicRequestBusiness>();
				GrowthMusicRequestBusiness message = new GrowthMusicRequestBusiness();
				message.setId(musicid);

				message.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);
				deal.add(message);

				// 业务头
				PublicRequestBusinessHeader businessHead = PublicHeadUtil
						.getPublicBusinessHead();
				businessHead.setUserid(UserInfoStatic.uid);
				businessHead.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);

				// 业务请求
				GrowthPosonalMusicRequestMessage mGrowthPosonalMusicRequestMessage = new GrowthPosonalMusicRequestMessage();
				mGrowthPosonalMusicRequestMessage
						.setHeader(PublicHeadUtil.getPublicMessageHeader());
				mGrowthPosonalMusicRequestMessage.setMsgHead(businessHead);
				mGrowthPosonalMusicRequestMessage.setDeal(deal);

				GrowthPosonalMusicResponseMessage deleteMusicResponseMessage = mGrowthAction
						.deleteGrowthMusc(mGrowthPosonalMusicRequestMessage);

				return deleteMusicResponseMessage;
			}

			@Override
			protected void onPostExecute(
					GrowthPosonalMusicResponseMessage result) {
				try {
					if (result.getMsgHead().getRspcode().equals("1000")) {
						mOnFreshListener.onFresh();
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}.execute();
	}

	public void setOnClickPlayButtonListener(
			OnClickPlayButtonListener onClickPlayButtonListener) {
		mOnClickPlayButtonListener = onClickPlayButtonListener;
	}

	public interface OnFreshListener {
		void onFresh();
	}

	/**
	 * Must be set before any add or remove request finishes. Otherwise a "1000" answer ends in a
	 * logged exception instead of a refresh.
	 */
	public void setOnFreshListener(OnFreshListener onFreshListener) {
		this.mOnFreshListener = onFreshListener;
	}
}
