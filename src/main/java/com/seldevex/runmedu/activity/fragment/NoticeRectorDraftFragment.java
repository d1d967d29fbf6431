/*
 * Shows the notice drafts kept in local storage as a list, hidden while there are none. Tapping a
 * draft passes it through the application object and opens an editing activity for a result. A
 * long press asks for confirmation, then deletes that draft by id and reloads the list. The item
 * listeners and the dialog listener share mList, and index carries the long-pressed position from
 * the long-click listener to the dialog callback.
 */
package com.seldevex.runmedu.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.NoticeUpdateTeacherActivity;
import com.seldevex.runmedu.adapter.NoticeDraftListAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.dataserver.dao.NoticeDraftListDao;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.util.ArrayList;
import java.util.List;

public class NoticeRectorDraftFragment extends TempSupportFragment {
	private ListView listView;
	/**
	 * 欲删除的草稿记录在列表中位置
	 */
	private int index;
	/**
	 * Started through the host activity, so the result is delivered to the activity's
	 * onActivityResult, not to this fragment's.
	 */
	private int UPDATE_DRAFT_REQUESTCODE = 1;

	private NoticeDraftListAdapter mNoticeDraftListAdapter;
	/**
	 * Replaced by each queryDataFromLocal call; the listeners index into whatever list is current
	 * by position.
	 */
	private List<RM_NoticeDraftList> mList;

	private NoticeDraftListDao mNoticeDraftListDao;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.notice_fragment_rector_draft,
				null);
		return view;
	}

	@Override
	protected void findViews(View view) {
		listView = (ListView) view
				.findViewById(R.id.notice_rector_layout_listView_draft);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NoticeUpdateTeacherActivity.class);
				RM_NoticeDraftList rmnd = mList.get(position);
				// The draft travels in the application-wide extras under key "rmnd", not in the
				// intent, so the editing activity must read it from there.
				AppFrameApplication.getInstance().putExtralsObj("rmnd", rmnd);
				getActivity().startActivityForResult(intent,
						UPDATE_DRAFT_REQUESTCODE);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept for the dialog callback, which runs later and deletes mList.get(index).
				index = position;
				cancleDialog();
				// Returning true consumes the long press, so no item click fires for it.
				return true;
			}
		});
	}

	@Override
	protected void operationUI() {
		queryDataFromLocal();
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {

	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	protected void init() {
		super.init();
		mNoticeDraftListDao = new NoticeDraftListDao();

		// An empty list and adapter are bound first so the view has an adapter before any query;
		// listView must already be set by findViews.
		mList = new ArrayList<RM_NoticeDraftList>();
		mNoticeDraftListAdapter = new NoticeDraftListAdapter(getActivity(),
				mList);
		listView.setAdapter(mNoticeDraftListAdapter);
	}

	public void queryDataFromLocal() {
		// When the result is null or empty, the view is hidden and the earlier adapter stays
		// bound; a new adapter is built only for a non-empty result.
		mList = mNoticeDraftListDao.query();
		if (mList == null || mList.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			mNoticeDraftListAdapter = new NoticeDraftListAdapter(getActivity(),
					mList);
			listView.setAdapter(mNoticeDraftListAdapter);
		}
	}

	private void cancleDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("确定要删除草稿么?");
		dialog.setPositiveButton("确定", new OnDialogClickListenerImpl());
		// Both buttons share one listener class, which tells them apart by the which argument.
		dialog.setNegativeButton("取消", new OnDialogClickListenerImpl());
		dialog.create().show();
	}

	private class OnDialogClickListenerImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {// 确定按钮

				RM_NoticeDraftList rm_data = mList
						.get(index);
				NoticeDraftListDao ndfd = new NoticeDraftListDao();
				Long id = rm_data.getId();
				// After the delete by id, the requery rebuilds the adapter, or hides the list when
				// this was the last draft.
				ndfd.delete(id);
				queryDataFromLocal();
			} else {// 其他按钮

				dialog.dismiss();
			}
		}
	}
}
