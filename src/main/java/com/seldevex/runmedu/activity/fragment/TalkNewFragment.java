package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ConversationAction;
import com.seldevex.runmedu.activity.ConversationActivity;
import com.seldevex.runmedu.activity.UserInfoActivity;
import com.seldevex.runmedu.adapter.TalkGridViewAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.TalkListData;
import com.seldevex.runmedu.dataserver.dao.ParentInfoListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长页：当前班级的学生和家长，带未读消息数；点一项打开与其家长的留言板，长按打开学生和家长的资料
 */
public class TalkNewFragment extends TempSupportFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private static final int GET_TALK_LIST = 1;

	/**
	 * 推送收到私信时更新未读数：what=1，obj为学生id，arg1为未读数
	 */
	public static Handler mXGHandler;

	private GridView mGridView;
	private TextView mEmptyView;
	private List<TalkListData> mList = new ArrayList<TalkListData>();
	private TalkGridViewAdapter mAdapter;
	/** 第一次显示时operationUI已经加载过 */
	private boolean mResumed = false;

	private final Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == GET_TALK_LIST && msg.obj != null) {
				mList = (List<TalkListData>) msg.obj;
				mAdapter.refreshData(mList);
				mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				// 本地保存一份，推送来的私信据此累加未读数
				ParentInfoListDao dao = new ParentInfoListDao();
				dao.delete();
				dao.insert(JsonUtil.serialize(mList));
			}
			return false;
		}
	});

	private final IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int requestCode) {
			mHandler.sendMessage(mHandler.obtainMessage(requestCode, result));
		}
	};

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_talk_new, null);
		mGridView = (GridView) view.findViewById(R.id.talk_gridview);
		mEmptyView = (TextView) view.findViewById(R.id.talk_empty);
		return view;
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
	}

	@Override
	protected void findViews(View rootView) {
	}

	@Override
	protected void setListeners() {
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
	}

	@Override
	protected Object getAction() {
		return new ConversationAction();
	}

	@Override
	protected void init() {
		super.init();
		mAdapter = new TalkGridViewAdapter(getActivity(), mList);
		mGridView.setAdapter(mAdapter);
		mXGHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					for (int i = 0; i < mList.size(); i++) {
						if (String.valueOf(msg.obj).equals(mList.get(i).getStudentid())) {
							mList.get(i).setNoreadnum(msg.arg1);
							mAdapter.updateItemData(mList.get(i), i);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void operationUI() {
		loadTalkList();
	}

	/**
	 * 从留言板回来时重新取未读数
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mResumed) {
			loadTalkList();
		}
		mResumed = true;
	}

	/**
	 * 切到本页时按当前班级重新加载(首页可能换了班级)
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mAdapter != null) {
			loadTalkList();
		}
	}

	private void loadTalkList() {
		MethodObject method = getMethodObject("getTalkListData");
		method.addParam(UserInfoStatic.classid);
		method.addParam(UserInfoStatic.schoolid);
		method.addParam("");
		method.addParam(Integer.valueOf(UserInfoStatic.uid));
		executeMehtod(method, mMethodResult, GET_TALK_LIST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ConversationActivity.class);
		intent.putExtra(getString(R.string.ispush_key), false);
		intent.putExtra(getString(R.string.parentid_key), mList.get(position).getParentid());
		intent.putExtra(getString(R.string.studentid_key), mList.get(position).getStudentid());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AppFrameApplication.getInstance().putExtralsObj(Constants.TALKLISTDATA, mList.get(position));
		startActivity(new Intent(getActivity(), UserInfoActivity.class));
		return true;
	}

	@Override
	protected void clearMemory() {
		mXGHandler = null;
	}
}
