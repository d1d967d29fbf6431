/*
 * Lists the notices the current user has published in a pull-to-refresh XListView, fetched ten at
 * a time from the server and cached locally as JSON. init sets up the adapter and result callback,
 * requests page 1, then reads the cache. Server replies and the cache read are posted as Messages
 * to mHandler, which updates mData, mPage and visibility. First-page downloads replace the list
 * and overwrite the cache, refresh replaces without caching, and load-more appends.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.NoticeNewTeacherDetailActivity;
import com.seldevex.runmedu.adapter.NoticeTeacherMyPublishAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeTeacherMyPublishFragment extends TempSupportFragment{

	

	private final String debug = "NoticeTeacherMyPublishFragment";
	 private XListView mXListView;
	private int browsePosition;
	private List<NoticeTwoData> mData;

	private NoticeTeacherMyPublishAdapter mAdapter;
	
	/**
	 * Last page shown: 0 when nothing is loaded, 1 after a non-empty first page, any refresh or a
	 * non-empty cached list, and up by one per non-empty load-more page.
	 */
	private int mPage = 0;
	
	
	private String mMarkid;
	
	
	private ACache mCache;
	private IMethodResult mMethodResult;
	
	
	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.notice_fragment_rector_mypublish, null);
		return view;
	}

	@Override
	protected void findViews(View view) {
		mXListView = (XListView) view.findViewById(R.id.xlistView);
	}

	@Override
	protected void setListeners() {
		
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);

		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1. The refresh handler then sets mPage to 1.
				
				downloadData( 1 ,10,RESQUESTCODE_REFLASH);

			}

			@Override
			public void onLoadMore() {
				Log.d(debug,"加载更多");
				
				// Asks for the page after mPage: with mPage 2, page 3 of 10 rows is requested, and
				// mPage moves only when that reply is handled.
				downloadData( mPage + 1,10,RESQUESTCODE_LOADMORE);

			}
		});
	
		
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try{
					Intent intent = new Intent();
					intent.setClass(getActivity(), NoticeNewTeacherDetailActivity.class);
					// Item positions are offset by one from mData, so position 1 opens
					// mData.get(0); a position that maps outside mData throws and is swallowed by
					// the catch, so the tap does nothing.
					int newsid = mData.get(position-1).getId() ;
					intent.putExtra("newsid", ""+ newsid);
					intent.putExtra("status", mData.get(position-1).getStatus());
					// Started on the host activity, so the result for REQUESTCODE_CLICKITEM
					// reaches the activity's onActivityResult, not this fragment's.
					getActivity().startActivityForResult(intent, REQUESTCODE_CLICKITEM);
				}catch(Exception e){
				}
			}
		});


		
	}

	@Override
	protected void operationUI() {
		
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

	
	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;
	
	private  final int REQUESTCODE_CLICKITEM = 1;
	
	
	
	
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// This message is skipped when a newer one with the same code is queued, so only the
			// latest is applied.
			if (mHandler.hasMessages(msg.what)) {
				return false;
			}
			switch (msg.what) {
			
			case MESSAGE_WHAT_DOWNLOAD:
				List<NoticeTwoData> list = (List<NoticeTwoData>) msg.obj;
				mXListView.setVisibility(View.VISIBLE);
				// A null download keeps whatever is shown, such as the cached list.
				if (list != null) {
					mData.clear();
					mData.addAll(list);
					mAdapter.upDate(mData);
					
					// An empty first page leaves mPage at 0, so the next load-more asks for page 1
					// again; a page with rows sets it to 1, and load-more then asks for page 2.
					mPage = list.isEmpty() ? 0 : 1;
					
					insertDataToLocal(list);
				}
				break;
			case MESSAGE_WHAT_LOADMORE:
				if (msg.obj != null) {
					//如果list为空证明没有更多的了 否则将数据添加至list中
					if (((List<NoticeTwoData>) msg.obj).isEmpty()) {
						Toast.makeText(getActivity(), "已经是最后一条数据啦！",
								Toast.LENGTH_SHORT).show();
					} else {
						mData.addAll((List<NoticeTwoData>) msg.obj);
						mAdapter.upDate(mData);
						// The page count moves only when rows come back, so after an empty reply
						// the next load-more requests the same page number again.
						mPage = mPage + 1;
						
					}
				}
				break;
				

			case MESSAGE_WHAT_REFLASH:
				if (msg.obj != null) {
					mData.clear();
					mData.addAll((List<NoticeTwoData>) msg.obj);
					mAdapter.upDate(mData);
					mPage = 1;
				}
				break;
				
				
				case QUERY_REQUEST_CODE:
					
					// A null obj means the cache read or parse failed; the list then stays hidden
					// until a MESSAGE_WHAT_DOWNLOAD reply, even a null one, makes it visible.
					if (msg.obj == null) {
						mXListView.setVisibility(View.GONE);
					} else {
						if(((List<NoticeTwoData>) msg.obj).isEmpty()){
							mXListView.setVisibility(View.GONE);
						}else{
						mXListView.setVisibility(View.VISIBLE);
						mData.clear();
						mData.addAll((List<NoticeTwoData>) msg.obj);
						mAdapter.upDate(mData);
						mPage = 1;
						
						}
					}
					
					// A fresh first page is requested whatever the cache held; its reply replaces
					// the cached rows and is written back.
					downloadData( 1,10,RESQUESTCODE_DOWNLOAD);
					
				break;

			default:
				break;
			}

			mXListView.stopLoadMore();
			mXListView.stopRefresh();

			return false;
		}
	});

	private void insertDataToLocal(List<NoticeTwoData> list) {
		mCache.remove(mMarkid);
		mCache.put(mMarkid,JsonUtil.serialize(list));
	}
	
	
	
	private void downloadData( Integer page,Integer limit,int requestCode){
		
		// Parameters are positional: school id, category id, user id, page, then limit. The reply
		// comes back through mMethodResult tagged with requestCode.
		MethodObject method = getMethodObject("getNoticeRectorMyPublishData");
		
		method.addParam(UserInfoStatic.schoolid);
		method.addParam(UserInfoStatic.catid);
		method.addParam(UserInfoStatic.uid);
		method.addParam(page);
		method.addParam(limit);
		
		executeMehtod(method, mMethodResult, requestCode);
	}
	
	
	@Override
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		// Key per user and school: uid 7 and schoolid 3 give "7_3_" followed by the resource
		// string, so each user and school has its own cache entry.
		mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid +
				"_" + getResources().getString(R.string.NoticeRectorMyPublish)
				;
	
		mPage = 0;
		mData = new ArrayList<NoticeTwoData>();
		mAdapter = new NoticeTeacherMyPublishAdapter(mData,
				getActivity());
		mXListView.setAdapter(mAdapter);
		mXListView.setBackgroundColor(Color.parseColor("#f1f1f1") );
		
		
		
		
		mMethodResult = new IMethodResult() {
			
			@Override
			public void methodReturn(Object result, int RequestCode) {
				
				Message msg = new Message();
				switch (RequestCode) {
					case RESQUESTCODE_DOWNLOAD:
						msg.what = MESSAGE_WHAT_DOWNLOAD;
						msg.obj = result;
						mHandler.sendMessage(msg);
						break;
					case RESQUESTCODE_LOADMORE:
							msg.what = MESSAGE_WHAT_LOADMORE;
							msg.obj = result;
							mHandler.sendMessage(msg);
						break;
					case RESQUESTCODE_REFLASH:
								msg.what = MESSAGE_WHAT_REFLASH;
								msg.obj = result;
								mHandler.sendMessage(msg);
						break;
						default:
							break;
			}		
			}
		};
		
		// The cache read is queued right after the first download request, and handling it starts
		// another page-1 download, so two page-1 requests go out at start-up.
		downloadData(1,10,RESQUESTCODE_DOWNLOAD);
		queryDataFromLocal();
	}
	

	
	
	
	
	/**
	 * 从本地缓存查数据
	 */
	private final int QUERY_REQUEST_CODE = 1001;

	    /**
	     * Posts the cached list as QUERY_REQUEST_CODE. Any exception while reading, logging or
	     * parsing leaves msg.obj null, and the message is sent either way.
	     */
	    private void queryDataFromLocal(){
	    	 Message msg = mHandler.obtainMessage();
	    	 msg.what = QUERY_REQUEST_CODE;
	    	 try {
	    		 String result = mCache.getAsString(mMarkid);
	    			Log.i("queryDataFromLocal()", result );
	    		    msg.obj = JsonUtil.deserializeList(result.toString(),
	    					NoticeTwoData.class);
		
	    	} catch (Exception e) {
	    		Log.e("NoticeRectorMyPublishActivity", "queryDataFromLocal:" + e.toString() );
	    	 }
	    	 mHandler.sendMessage(msg);
	    	 
	    }
	
	    
	    

	   
	   
	    public void initFirstData(){
	    	// Lets the host reload page 1 on demand; the reply takes the DOWNLOAD path, replacing
	    	// the list and rewriting the cache.
	    	downloadData(1,10,RESQUESTCODE_DOWNLOAD);
	    }
	    
	    
}
