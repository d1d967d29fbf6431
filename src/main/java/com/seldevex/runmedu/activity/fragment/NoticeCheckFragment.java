/*
 * Shows, in a grid, the check entries for one notice in one state. The two-argument constructor
 * stores the state and notice id in the arguments, and onCreateView reads them back, inflates the
 * layout and starts a background load. The task calls NoticeAction.getNoticeCheckedData with the
 * notice id, the logged-in uid and the state as strings. A null result shows a failure toast, an
 * empty list shows the empty view, and any other list fills the grid through
 * NoticeCheckedGridViewAdapter.
 */
package com.seldevex.runmedu.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.adapter.NoticeCheckedGridViewAdapter;
import com.seldevex.runmedu.bean.NoticeCheckedData;
import com.seldevex.runmedu.global.LoginManager;

import java.util.List;

public class NoticeCheckFragment extends Fragment {

	private int mState;
	private GridView notice_check_gridView;
	private LinearLayout iv_empty;
	private int newId;

	/**
	 * Values go into the arguments bundle, which the framework keeps when it recreates the
	 * fragment, unlike plain fields.
	 */
	public NoticeCheckFragment(int state,int newId) {
		Bundle args = new Bundle();
		args.putInt("state", state);
		args.putInt("newId", newId);
		setArguments(args);
	}

	/** The system recreates the fragment with this constructor; state and id come from its arguments. */
	public NoticeCheckFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs arguments to have been set, as the two-argument constructor does.
		mState = getArguments().getInt("state");
		newId = getArguments().getInt("newId");
		View rootView = inflater.inflate(R.layout.notice_check_tab_layout,
				null);
		notice_check_gridView = (GridView) rootView
				.findViewById(R.id.notice_check_gridView);
		iv_empty = (LinearLayout) rootView.findViewById(R.id.iv_empty);
		initView();
		return rootView;
	}

	private void initView() {
		AsyncTask<String, Integer, List<NoticeCheckedData>> task = new AsyncTask<String, Integer, List<NoticeCheckedData>>() {

			@Override
			protected List<NoticeCheckedData> doInBackground(String... params) {
				NoticeAction action = new NoticeAction();
				// Parameters come in execute's order: notice id, user id, state.
				return action.getNoticeCheckedData(params[0], params[1],
								params[2]);
			}

			@Override
			protected void onPostExecute(List<NoticeCheckedData> result) {
				// A null result means the request failed and shows a toast while the screen is
				// still open. An empty list shows the empty view and hides the grid.
				if (result == null) {
					if (getActivity() != null) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.upload_data_fail),
								Toast.LENGTH_LONG).show();
					}
				} else if (result.isEmpty()) {
					iv_empty.setVisibility(View.VISIBLE);
					notice_check_gridView.setVisibility(View.GONE);
				} else {
					notice_check_gridView
							.setAdapter(new NoticeCheckedGridViewAdapter(
									result, getActivity(),
									R.layout.activity_attendance_gridview_item));
				}
				super.onPostExecute(result);
			}

		};
		// For example, newId 7 and state 1 are sent as "7", the uid as text, and "1".
		task.execute(String.valueOf(newId),
				String.valueOf(LoginManager.getUid()), String.valueOf(mState));
	}

}
