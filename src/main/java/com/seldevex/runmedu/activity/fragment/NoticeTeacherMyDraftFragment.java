/*
 * Lists notice drafts kept in local storage through NoticeDraftListDao, loaded when operationUI
 * runs. Tapping a row hands that draft to NoticeUpdateTeacherActivity through the application
 * object. A long press stores the row index and asks for confirmation before deleting that draft
 * by id and reloading the list.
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

public class NoticeTeacherMyDraftFragment extends TempSupportFragment{

	private List<RM_NoticeDraftList> mList;
	
	private NoticeDraftListAdapter 		mNoticeDraftListAdapter;
	private NoticeDraftListDao 			mNoticeDraftListDao;
	/**
	 * Row chosen by the last long press, kept in a field because the dialog listener reads it
	 * later, after the long-click callback has returned.
	 */
	private int 						index;
	
	private ListView 					listView;
	/**
	 * Started through the host activity, so the result goes to that activity's onActivityResult,
	 * not to this fragment's.
	 */
	private int UPDATE_DRAFT_REQUESTCODE=1;
	
	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.notice_fragment_rector_draft, null);
		return view;
	}

	@Override
	protected void findViews(View view) {
		listView = (ListView) view.findViewById(R.id.notice_rector_layout_listView_draft);
	}

	@Override
	protected void init() {
		super.init();
		mNoticeDraftListDao = new NoticeDraftListDao();
		mList = new ArrayList<RM_NoticeDraftList>();
		mNoticeDraftListAdapter = new NoticeDraftListAdapter(getActivity(), mList);
		listView.setAdapter(mNoticeDraftListAdapter);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NoticeUpdateTeacherActivity.class);
				RM_NoticeDraftList rmnd = mList.get(position);
				// The draft travels under the key "rmnd" on the application object rather than as
				// an Intent extra.
				AppFrameApplication.getInstance().putExtralsObj("rmnd", rmnd);
				getActivity().startActivityForResult(intent, UPDATE_DRAFT_REQUESTCODE);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				cancleDialog();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}
	
	@Override
	protected void operationUI() {
		queryDataFromLocal();
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {}

	@Override
	protected Object getAction() {return new NoticeAction();}

	@Override
	protected void clearMemory() {}

	public void queryDataFromLocal(){
		// Replaces mList with a new list object, so a new adapter is bound below, since the one
		// made in init still holds the old list; when the result is null or empty, the earlier
		// adapter stays bound while the list is hidden.
		mList = mNoticeDraftListDao.query();
		if(mList ==null || mList.size() == 0){
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
			mNoticeDraftListAdapter = new NoticeDraftListAdapter(getActivity(), mList);
			listView.setAdapter(mNoticeDraftListAdapter);
		}
	}
	
	private void cancleDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定要删除草稿么?");
		// One listener class serves both buttons and tells them apart by which.
		builder.setPositiveButton("确定", new OnDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerImpl());
		builder.create().show();
	}
	
	private class OnDialogClickListenerImpl implements android.content.DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				// Reads the draft at the stored long-press index from the most recently loaded
				// list.
				RM_NoticeDraftList rm_data = mList.get(NoticeTeacherMyDraftFragment.this.index);
				NoticeDraftListDao ndfd = new NoticeDraftListDao();
				Long id = rm_data.getId();
				ndfd.delete(id);
				// Reloads so that mList and the view match storage after the delete.
				queryDataFromLocal();
			}else{
				dialog.dismiss();
			}
		}
	}
}
