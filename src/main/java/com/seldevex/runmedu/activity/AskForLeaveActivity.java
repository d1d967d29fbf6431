/*
 * Shows a paged, searchable list of leave requests for the stored school and class. The list is
 * loaded through the framework's action call and opens a detail screen on tap. On start, the last
 * cached first page is read into the handler, and that handler always then asks for a fresh first
 * page. Every server reply reaches mMethodResult, is re-posted as a Message to mHandler, and is
 * applied on the handler's thread. That step replaces or appends mData, refreshes the adapter and
 * advances mPage. Only first-page replies from the initial download are written back to the cache.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AskForLeaveAction;
import com.seldevex.runmedu.adapter.AskForLeaveListAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.AskForLeaveData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AskForLeaveActivity extends TempTitleBarActivity implements View.OnTouchListener {
	
	private ACache mCache;
	/**
	 * Cache key built in init from uid, school id, class id and a string resource, so each
	 * user/school/class combination keeps its own cached first page.
	 */
	private String mMarkid;
	private final String debug = "AskForLeaveActivity";
	private List<AskForLeaveData> mData;
	private AskForLeaveListAdapter mAdapter;
	private XListView mXListView;
	private EditText mSearch;
	/**
	 * Number of pages currently shown; requests always ask for mPage + 1, and a successful refresh
	 * or download resets it to 1.
	 */
	private Integer mPage = 0;
	/**
	 * Page size sent with every request.
	 */
	private final Integer mlimit = 10;
	private Integer mSchooId;
	private Integer mClassId;
	
	//请求标记
	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;
	
	/**
	 * Request codes passed to executeMehtod; methodReturn maps each one to the matching
	 * MESSAGE_WHAT_ value, and any other code is dropped without posting.
	 */
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;
	//本地查询数据
	private final int QUERY_REQUEST_CODE = 1001;
	/**
	 * Receives action results, possibly off the UI thread, and forwards them to mHandler; it must
	 * be assigned before downloadData runs.
	 */
	private IMethodResult mMethodResult;
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Skips this message when newer replies of the same kind are already waiting, so
			// only the latest reply of each kind is handled.
			if(mHandler.hasMessages(msg.what))
			{
				return false;
			}
			switch (msg.what) {
			// First-page download: a null or empty reply leaves the current list and cache
			// untouched, while a non-empty one replaces the list and overwrites the cache.
			case MESSAGE_WHAT_DOWNLOAD:
				if(msg.obj == null || (((List<AskForLeaveData>)msg.obj).isEmpty())||(((List<AskForLeaveData>)msg.obj).isEmpty()))
				{
					break;
				}
				mXListView.setVisibility(View.VISIBLE);
				mData.clear();
				mData.addAll((List<AskForLeaveData>)msg.obj);
				mAdapter.upDateReflash(mData);
				mPage = 1;
				
				//存到本地缓存
				insertDataToLocal((List<AskForLeaveData>)msg.obj);
				break;
			// Appends the next page; for example, with mPage 2 the request asked for page 3, and a
			// non-empty reply makes mPage 3, while an empty reply only shows the end-of-data
			// toast.
			case MESSAGE_WHAT_LOADMORE:
				if(msg.obj == null )
					break;
				if(!((List<AskForLeaveData>)msg.obj).isEmpty())
				{
					mData.addAll((List<AskForLeaveData>)msg.obj);
					mAdapter.upDateReflash(mData);
					mPage++;
				}else{
					Toast.makeText(getApplicationContext(), "已经是最后一条数据啦！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Unlike the download case, an empty (non-null) reply here clears the list, so a
			// search with no matches empties it, and the result is not cached.
			case MESSAGE_WHAT_REFLASH:
				if(msg.obj == null)
				{
					break;
				}
				mXListView.setVisibility(View.VISIBLE);
				mData.clear();
				mData.addAll((List<AskForLeaveData>)msg.obj);
				mAdapter.upDateReflash(mData);
				mPage = 1;
				break;
			//本地查询
				case QUERY_REQUEST_CODE:
				// Cached data is appended rather than replacing mData; a null obj (cache read or
				// parse failure) hides the list. Either way a fresh first page is then requested
				// with an empty search.
				if ( msg.obj == null || ((List<AskForLeaveData>)msg.obj).isEmpty()) {
					mXListView.setVisibility(View.GONE);
				}else if(((List<AskForLeaveData>)msg.obj).isEmpty()){
					mXListView.setVisibility(View.GONE);
				}else {
					Log.i("QUERY_REQUEST_CODE", "查询数据");
					mXListView.setVisibility(View.VISIBLE);
					mData.addAll((List<AskForLeaveData>)msg.obj);
					mAdapter.upDateReflash(mData);
					mPage = 1;
				}
				//全局取最新
				downloadData(mClassId, mSchooId,1, mlimit, "", RESQUESTCODE_DOWNLOAD, false);
				break;
			default:
				break;
			}
			// Runs for every handled message so the pull-to-refresh and load-more indicators end
			// even when a reply was ignored.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_askforleave_layout);
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected void findViews() {
		mXListView = (XListView) findViewById(R.id.xlistView);
		mSearch = (EditText) findViewById(R.id.askforleave_search);
	}

	@Override
	protected void init() {
		// The title bar is set up before super.init().
		initCustumActionBar();
		super.init();
		mCache = ACache.get(this);
		mMarkid = UserInfoStatic.uid+"_"
		+UserInfoStatic.schoolid+"_"
		+UserInfoStatic.classid+"_"
		+getResources().getString(R.string.AskForLeaveActivity);
		
		mPage = 0;
		mData = new ArrayList<AskForLeaveData>();
		mAdapter = new AskForLeaveListAdapter(mData, getApplicationContext(), R.layout.askforleave_list_item);
		mXListView.setAdapter(mAdapter);
		mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
		// Integer.valueOf throws NumberFormatException if the stored id is not numeric.
		mSchooId = Integer.valueOf(ApplicationConfig.getSchoolIdFromSharedPre());
		mClassId = Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre());
		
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
				}
			}
		};
		// Called last so mMethodResult is already set when the posted cache message triggers
		// downloadData.
		queryDataFromLocal();
	}
	private void queryDataFromLocal()
	{
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			// Any exception while reading or deserializing is only logged; the message is still
			// sent with a null obj so the handler continues to the network download.
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", result);
			msg.obj = JsonUtil.deserializeList(result.toString(), AskForLeaveData.class);
		} catch (Exception e) {
			Log.e(debug, e.toString());
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Replaces the cached JSON for mMarkid with the given list.
	 */
	private void insertDataToLocal(List<AskForLeaveData> list)
	{
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	@Override
	protected void setListeners() {
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mSearch.setOnTouchListener(this);
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){ // 判断是否是搜索键
					// 隐藏软键盘
					((InputMethodManager)AppFrameApplication.getInstance().
							getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(v.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS); 
					//从新执行数据回调
					mPage = 0;
					// Hides the keyboard, then reloads page 1 with the trimmed query; the listener
					// returns false, so the editor action is not reported as consumed.
					downloadData(mClassId, mSchooId, mPage + 1, mlimit,CharacterUtils.trimStr(mSearch.getText().toString()), RESQUESTCODE_REFLASH, false);
				}
				return false;
			}
			
		});
		
		/**
		 * 搜索框
		 */
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

				//从新执行数据回调
				mPage = 0;
				// Every text change reloads page 1, so typing issues one request per edit; replies
				// of the same kind still queued in mHandler are skipped there.
				downloadData(mClassId, mSchooId, mPage + 1, mlimit,CharacterUtils.trimStr(mSearch.getText().toString()), RESQUESTCODE_REFLASH, true);
			}
		});
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// List positions are one ahead of mData indexes, so position 1 opens mData[0].
				if(mData == null || mData.get(position - 1) == null)
					return;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("id", mData.get(position - 1).getId());
				bundle.putString("thumb", mData.get(position - 1).getThumb());
				bundle.putString("name", mData.get(position - 1).getStudentname());
				intent.putExtras(bundle);
				intent.setClass(AskForLeaveActivity.this,AskForLeaveDtlActivity.class);
				// Request code 1; onActivityResult reloads only when the detail screen returns
				// result code 100.
				startActivityForResult(intent, 1);
			}
		});
		
		//从新执行数据回调
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				Log.d(debug, "listView下拉更新  ");
				mPage = 0;
				// Pull-to-refresh resets paging and passes the search text as typed.
				downloadData(mClassId, mSchooId, mPage + 1, mlimit,mSearch.getText().toString(), RESQUESTCODE_REFLASH, false);
			}
			
			@Override
			public void onLoadMore() {
				Log.d(debug, "listView上拉加载");
				// mPage is not changed here; it only advances when MESSAGE_WHAT_LOADMORE arrives
				// with a non-empty list.
				downloadData(mClassId, mSchooId, mPage + 1, mlimit, mSearch.getText().toString(), RESQUESTCODE_LOADMORE, false);
			}
		});
		
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected Object getAction() {
		return new AskForLeaveAction();
	}

	@Override
	protected void clearMemory() {

	}
	
	/**
	 * 自定义 actionBar
	 */
	private void initCustumActionBar()
	{
		Titlebar title = getTitlebar();
		if(title != null)
		{
			title.bindValue(new Titlebar.TitleBuilder(this).title("电子请假")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			title.setBackgroundColor(getResources().getColor(R.color.title_color));
			title.getTitleView().setTextColor(Color.WHITE);
			title.getTitleView().setTextSize(18);
			title.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
				
				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
				}

				@Override
				public void onBackClick() {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Calls the action method "getAskForLeaveListData" with classid, schoolid, page, limit and
	 * searchName added in that order; the reply comes back through mMethodResult tagged with
	 * requestCode. The auto argument is not added as a parameter.
	 */
	private void downloadData(Integer classid,Integer schoolid,Integer page,Integer limit,
			String searchName,int requestCode,boolean auto){
		//1.getMethodObject
		MethodObject methodObject = getMethodObject("getAskForLeaveListData");
		
		//2.addParam
		methodObject.addParam(classid);
		methodObject.addParam(schoolid);
		methodObject.addParam(page);
		methodObject.addParam(limit);
		methodObject.addParam(searchName);
		
		//3.executeMethod
		executeMehtod(methodObject, mMethodResult, requestCode);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 0 of getCompoundDrawables is the left drawable, index 2 the right one.
		Drawable drawable = mSearch.getCompoundDrawables()[0];
		if(drawable == null) // 左侧图片为null时不需要处理
            return false;
        if(event.getAction() != MotionEvent.ACTION_UP) // 我们只处理松开的事件
            return false;
        // Clear zone is measured from the right edge using the left drawable's width: with width
        // 600, paddingRight 20 and a 40-pixel drawable, an ACTION_UP with x above 540 clears the
        // text, which also triggers afterTextChanged and a reload.
        if(event.getX() > mSearch.getWidth() - mSearch.getPaddingRight() 
                - drawable.getIntrinsicWidth()) { // 点击了删除图标
            mSearch.setText("");
        }
        
        // Search zone spans from paddingLeft across the right drawable's width; a hit reloads page
        // 1 with the trimmed query.
        drawable = mSearch.getCompoundDrawables()[2];
        if(event.getX() > mSearch.getPaddingLeft()
        		&& event.getX() < mSearch.getPaddingLeft() + drawable.getIntrinsicWidth() ) { // 点击了搜索图标
        	Log.d(debug, "点击搜索");
        	mPage = 0;
        	downloadData(mClassId, mSchooId, mPage + 1, mlimit,CharacterUtils.trimStr(mSearch.getText().toString()), RESQUESTCODE_REFLASH, false);
        }
        // Returning false lets the EditText still handle the touch normally, such as for focus and
        // cursor placement.
        return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		Log.d("lll", "onActivityResult");
		// Result code 100 from the detail screen shows the list again and reloads page 1 with an
		// empty search, regardless of the text in the search box.
		if(resultCode == 100){
			if(mXListView.getVisibility() == View.GONE)
			{
				mXListView.setVisibility(View.VISIBLE);
			}
			mPage = 0;
			downloadData(mClassId, mSchooId,  mPage + 1, mlimit, "", RESQUESTCODE_REFLASH, false);
		}
		super.onActivityResult(requestCode, resultCode, arg2);
	}

}
