/*
 * Lists music for a student in a pull-to-refresh list, with keyword search, paging and playback
 * through MusicPlayService. On init it loads rows cached as JSON under a per-user key, shows them,
 * then asks the server for page 1 and overwrites the cache with that reply. Each server call
 * passes a mode constant as its request code; iMethodResult wraps the result in a Message with
 * that code, and mHandler's matching case refreshes, appends, searches or replaces mList. The
 * playing track is tracked both by per-row flags and by mPlayingMusicId, which setPlayState uses
 * to carry the playing state across a refresh or search and to stop audio when the track drops out
 * of the list.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthAction;
import com.seldevex.runmedu.activity.GrowthMyFootprintActivity;
import com.seldevex.runmedu.adapter.GrowthTotalMusicAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.request.GrowthMusicRequestBusiness;
import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthPosonalMusicRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthTotalMusicResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.service.MusicPlayService;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GrowthMusicFragment extends TempSupportFragment implements View.OnTouchListener,
		GrowthTotalMusicAdapter.OnClickPlayButtonListener{
	
	private XListView mXListView;
	private EditText mSearch;
	private Intent mAudioIntent;//音频播放intent
	private ACache mCache;//本地数据缓存
	private String mMarkid;//数据标识
	private String TAG = "GrowthMusicFragment";
	/**
	 * init replaces this list and adapter with new instances, so everything after init uses those
	 * instead.
	 */
	private List<GrowthMusicInfoReturnBusiness> mList = new ArrayList<GrowthMusicInfoReturnBusiness>();//dataSource
	private GrowthTotalMusicAdapter mGrowthTotalMusicAdapter = new GrowthTotalMusicAdapter(getActivity(),mList);//适配器
	private String mPlayingMusicId;//当前播放的音乐id
	private final int QUERY_FROME_LOCAL = 1001;//查询本地
	private final int DOWNLOAD_FROMESERVER = 1002;//下载更新
	private final int FRESH = 1003;//刷新
	private final int LOADMORE = 1004;//加载更多
	private final int SERCHE = 1005;//搜索
	private final String LIMIT_PERPAGE = "15";//一次加载多少条数据
	/**
	 * Highest page loaded so far; refresh, search and the first server load reset it to 1, and
	 * each successful load-more adds 1.
	 */
	private int mPage = 1;
	
	/**
	 * Every server result lands here by way of iMethodResult; the Handler runs on the looper of
	 * the thread that builds the fragment. Each case catches its own exceptions, so the pull
	 * indicators below are always stopped.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what) {
			case QUERY_FROME_LOCAL://本地数据
				try {
					@SuppressWarnings("unchecked")
					List<GrowthMusicInfoReturnBusiness> list = (List<GrowthMusicInfoReturnBusiness>) msg.obj;
					// If reading or parsing the cache fails, queryDataFromLocal still sends the
					// message with obj null, which takes this else branch; the list is hidden but
					// the server query below still runs.
					if(null != list && list.size() != 0){
						mXListView.setVisibility(View.VISIBLE);
						mList.clear();
						mList.addAll(list);
						mGrowthTotalMusicAdapter.notifyDataSetChanged();	
						mPage = 1;
					}else{
						mXListView.setVisibility(View.GONE);
					}
					queryDataFromServer(String.valueOf(mPage), mSearch.getText().toString(), DOWNLOAD_FROMESERVER);//查询更新
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}
				break;
			case DOWNLOAD_FROMESERVER://服务器数据
				try {
					GrowthTotalMusicResponseMessage message = (GrowthTotalMusicResponseMessage) msg.obj;
					// The list and cache are replaced only when the reply's header code equals the
					// compared string and the deal list is non-empty; otherwise the cached rows
					// stay on screen.
					if(message != null && message.getMsgHead().getRspcode().equals("1000") && message.getDeal().size() != 0 ){
						mXListView.setVisibility(View.VISIBLE);
						mList.clear();
						mList.addAll(message.getDeal().get(0).getMusiccon());
						mGrowthTotalMusicAdapter.notifyDataSetChanged();	
						mPage = 1;
						insertDataToLocal(message.getDeal().get(0).getMusiccon());//将最新数据加入本地缓存
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}				
				break;
			case FRESH://刷新
				try {
					GrowthTotalMusicResponseMessage message = (GrowthTotalMusicResponseMessage) msg.obj;
					if (message.getDeal().size() != 0) {
						mList.clear();
						// setPlayState marks the row that is still playing, or stops the audio if
						// that track is gone from the new page.
						mList.addAll(setPlayState(message.getDeal().get(0).getMusiccon()));
						mGrowthTotalMusicAdapter.notifyDataSetChanged();
						mPage = 1;
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}
				break;
			case LOADMORE://加载更多
				try {
					GrowthTotalMusicResponseMessage message = (GrowthTotalMusicResponseMessage) msg.obj;
					if (message.getDeal().size() != 0) {
						mList.addAll(message.getDeal().get(0).getMusiccon());
						mGrowthTotalMusicAdapter.notifyDataSetChanged();
						// The counter moves only after a non-empty reply, so a failed or empty
						// load-more asks for the same page again. Example: after a refresh mPage
						// is 1, onLoadMore asks for "2", and success makes mPage 2.
						mPage = mPage +1;
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}
				break;
			case SERCHE://搜索
				try {
					GrowthTotalMusicResponseMessage message = (GrowthTotalMusicResponseMessage) msg.obj;
					// A search with results resets mPage, so a later load-more continues from
					// page 2 of the search.
					if (null != message && null != message.getDeal().get(0).getMusiccon() && message.getDeal().get(0).getMusiccon().size() >0) {
						mXListView.setVisibility(View.VISIBLE);
						mList.clear();
						mList.addAll(setPlayState(message.getDeal().get(0).getMusiccon()));
						mGrowthTotalMusicAdapter.notifyDataSetChanged();
						mPage = 1;
					}else {
						mXListView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}				
				break;
			default:
				break;
			}
			// Runs after every case, including failures, so the list's refresh and load-more
			// indicators never stay spinning.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;
		}
	});
	
	IMethodResult iMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Any request code not listed leaves what at 0, which the handler's default branch
			// treats as a no-op apart from stopping the indicators.
			Message message = new Message();
			switch (RequestCode) {
			case DOWNLOAD_FROMESERVER:  //服务器数据
				message.what = DOWNLOAD_FROMESERVER;
				message.obj = result;
				break;
			case FRESH: //刷新
				message.what = FRESH;
				message.obj = result;
				break;
			case LOADMORE://加载更多
				message.what = LOADMORE;
				message.obj = result;
				break;
			case SERCHE://查询
				message.what = SERCHE;
				message.obj = result;
				break;
			default:
				break;
			}
			mHandler.sendMessage(message);
		}
	};
	
	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.growth_totalmusic_fragment, container, false);
		return view;
	}

	@Override
	protected void findViews(View view) {
		mXListView = (XListView) view.findViewById(R.id.xlistView);
		mSearch = (EditText) view.findViewById(R.id.search);
	}

	@Override
	protected void setListeners() {
		mSearch.setOnTouchListener(this);
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					SoftInputUtil.closeSoftInput(getActivity());
					// The soft keyboard is closed before the search, and the search always
					// restarts at page 1.
					queryDataFromServer("1", mSearch.getText().toString(), SERCHE);
				}
				return false;
			}
		});
		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}			
			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit, including the setText("") in onTouch, so clearing the box
				// reruns the search with an empty keyword.
				queryDataFromServer("1", mSearch.getText().toString(), SERCHE);//查询服务器				
			}
		});
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {		
			@Override
			public void onRefresh() {
				Log.d(TAG, "listView刷新");
				queryDataFromServer("1", mSearch.getText().toString(), FRESH);//查询服务器
			}			
			@Override
			public void onLoadMore() {
				Log.d(TAG, "listView加载");
				// Asks for the page after the highest one loaded; mPage itself only advances in
				// the LOADMORE handler once the reply arrives.
				queryDataFromServer(String.valueOf(mPage+1), mSearch.getText().toString(), LOADMORE);//查询服务器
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
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		// The user id prefix gives each user a separate cache entry for this list.
		mMarkid = UserInfoStatic.uid+"_"+getResources().getString(R.string.GrowthMusicFragment);//存入缓存的标识
		mAudioIntent = new Intent(AppFrameApplication.getInstance().getApplicationContext(),
				MusicPlayService.class);
		mList = new ArrayList<GrowthMusicInfoReturnBusiness>();
		mGrowthTotalMusicAdapter = new GrowthTotalMusicAdapter(getActivity(),mList);
		mXListView.setAdapter(mGrowthTotalMusicAdapter);
		mGrowthTotalMusicAdapter.setOnClickPlayButtonListener(this);
		// Needs mCache, mMarkid and the adapter set above, so it must stay the last step of init.
		queryDataFromLocal();//查询本地缓存
	}

	@Override
	protected Object getAction() {
		return new GrowthAction();
	}

	@Override
	protected void clearMemory() {
		
	}

	@Override
	public void onDestroy() {
		// Stops the playback service when the fragment goes away, so music does not outlive this
		// screen.
		closeMusicService();
		super.onDestroy();
	}
		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable drawable = mSearch.getCompoundDrawables()[0];
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP){			
			if (event.getX() > mSearch.getWidth() 
                    - mSearch.getPaddingRight() 
                    - drawable.getIntrinsicWidth()){				
				mSearch.setText("");
			}
			drawable = mSearch.getCompoundDrawables()[2];
			if (event.getX() > mSearch.getPaddingLeft() 
                    && event.getX() < mSearch.getPaddingLeft() 
                                        + drawable.getIntrinsicWidth()) {
				queryDataFromServer("1", mSearch.getText().toString(), SERCHE);//查询服务器
            }			
		}
		// Returning false lets the EditText still handle the touch as usual, so focus and cursor
		// placement keep working.
		return false;
	}
	/**
	 * 关闭服务
	 */
	private void closeMusicService() {
		if (mAudioIntent != null)
			getActivity().stopService(mAudioIntent);
	}
	
	/**
	 * 查询本地缓存
	 */
	private void queryDataFromLocal() {
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_FROME_LOCAL;
		try {
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()","本地数据"+result);
			// A missing entry makes result null and result.toString() throws; the catch keeps
			// msg.obj null and the message is still sent.
			msg.obj = JsonUtil.deserializeList(result.toString(), GrowthMusicInfoReturnBusiness.class);
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 同步本地缓存
	 */
	private void insertDataToLocal(List<GrowthMusicInfoReturnBusiness> list){
		// The whole cached list is replaced with the latest first page serialized as JSON.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}	
	
	/**
	 * 查询服务器
	 */
	private void queryDataFromServer(String page, String keyname, int mode){
		// mode travels as the request code and comes back in iMethodResult to pick the handler
		// branch; the student number comes from the static GrowthMyFootprintActivity.STUDENT_ID.
		try {
			GrowthMusicRequestBusiness growthMusicRequestBusiness = new GrowthMusicRequestBusiness();
			growthMusicRequestBusiness.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);
			growthMusicRequestBusiness.setKeyword(keyname);
			GrowthPosonalMusicRequestMessage message = new GrowthPosonalMusicRequestMessage();
			List<GrowthMusicRequestBusiness> listbusiness = new ArrayList<GrowthMusicRequestBusiness>();
			listbusiness.add(growthMusicRequestBusiness);
			message.setHeader(getMessageHeader());//公共头
			message.setMsgHead(getGrowthBragMeBusiness(page));
			message.setDeal(listbusiness);
			// The string names the remote method called for the request.
			MethodObject methodObject1 = getMethodObject("getTotalMuscList");
			methodObject1.addParam(message); // 添加请求参数
			executeMehtod(methodObject1, iMethodResult,mode);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private MessageHeader getMessageHeader() {
		MessageHeader messageHeader = new MessageHeader();
		messageHeader.setApp("1");
		messageHeader.setMsgid("1");
		messageHeader.setMsgno("1");
		messageHeader.setReserve("1");
		messageHeader.setSrc("1");
		messageHeader.setVer("1");
		messageHeader.setWorkdatetime("1");
		return messageHeader;
	}
	
	/**
	 * 获取业务头
	 */
	private PublicRequestBusinessHeader getGrowthBragMeBusiness(String page) {
		PublicRequestBusinessHeader programBusiness = new PublicRequestBusinessHeader();
		programBusiness.setClasscode("1");
		programBusiness.setContentnum("1");
		programBusiness.setListnum("1");
		programBusiness.setModulenum("1");
		programBusiness.setPagecode("1");
		programBusiness.setPasswd("1");
		programBusiness.setSchoolcode("1");
		programBusiness.setStudentnum("1");
		programBusiness.setTeachcode("1");
		programBusiness.setUserid(UserInfoStatic.uid);
		programBusiness.setUsertypecode(getActivity().getResources().getString(R.string.teacher_code));
		// Every request asks for LIMIT_PERPAGE rows, and perpage holds the page number being asked
		// for, such as "1" for a refresh.
		programBusiness.setPagesize(LIMIT_PERPAGE);
		programBusiness.setPerpage(page);
		return programBusiness;
	}

	@Override
	public void onClickPlayButton(int position) {
		try {
			int visiblePosition = mXListView.getFirstVisiblePosition();
			int visibleLastPosition = mXListView.getLastVisiblePosition();
			Log.i("visiblePosition", "显示的启示位置"+String.valueOf(visiblePosition));
			Log.i("visibleLastPosition", "显示的最后位置"+String.valueOf(visibleLastPosition));
			Log.i("visibleLastPosition", "点击的位置"+String.valueOf(position));
			// The child index is the list position minus the first visible position plus one; for
			// example, first visible 4 and tapped position 6 give child 3.
			Button play = (Button) mXListView.getChildAt(position - visiblePosition+1).findViewById(R.id.play_button);
			if(!mList.get(position).getIsplaying()){
				// Only one track plays at a time: every other playing flag is cleared, and the
				// button is reset only for rows whose views are currently attached; off-screen
				// rows pick up the cleared flag when they are next drawn.
				for(int i=0;i<mList.size();i++){
					if (mList.get(i).getIsplaying()) {
						mList.get(i).setIsplaying(false);
						View view = mXListView.getChildAt(i - visiblePosition + 1);
						if(view!=null){
							Button play1 = (Button)view.findViewById(R.id.play_button);
							play1.setBackgroundResource(R.drawable.growth_music_play);
						}
					}
				}
				Button play1 = (Button) mXListView.getChildAt(position - visiblePosition+1).findViewById(R.id.play_button);
				mList.get(position).setIsplaying(true);
				play1.setBackgroundResource(R.drawable.growth_music_stop);
				playMusic(mList.get(position).getMusic());
				// Saved so that setPlayState can mark this row again after the list is reloaded.
				mPlayingMusicId = mList.get(position).getId();
			}else {
				// "-1" is the value that means nothing is playing; setPlayState sets it the same
				// way.
				mPlayingMusicId = "-1";
				closeMusic();
				mList.get(position).setIsplaying(false);
				play.setBackgroundResource(R.drawable.growth_music_play);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * 服务播放歌曲
	 * @param path
	 */
	public void playMusic(String path) {
		// Playing and stopping reuse the same Intent and are told apart by the boolean extra; the
		// service is started again for each change.
		mAudioIntent.putExtra(Constants.AUDIO_PATH, path);
		mAudioIntent.putExtra(AppFrameApplication.getInstance().getResources()
				.getString(R.string.isstop_audio_key), false);
		getActivity().startService(mAudioIntent);
	}
	
	public void closeMusic() {
		if (mAudioIntent != null) {
			mAudioIntent.putExtra(AppFrameApplication.getInstance()
					.getResources()
					.getString(R.string.isstop_audio_key), true);
			// Stopping sends the same Intent with the stop flag set to true instead of calling
			// stopService, so the service keeps running; the path from the last play is still in
			// the Intent.
			getActivity().startService(mAudioIntent);
		}
	}
	
	private List<GrowthMusicInfoReturnBusiness> setPlayState(List<GrowthMusicInfoReturnBusiness> list){
		try {
			int i = 0;
			// i stays below size only when a match breaks the loop. Example: with three rows and
			// no matching id, i ends at 3, so the audio is stopped and the id reset. A null
			// mPlayingMusicId never matches.
			for (; i < list.size(); i++) {
				if (list.get(i).getId().equals(mPlayingMusicId)) {
					list.get(i).setIsplaying(true);
					break;
				}
			}
			if(i == list.size()){
				closeMusic();
				mPlayingMusicId = "-1";
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "setPlayState"+e.toString());
			return null;
		}
	}
	public GrowthTotalMusicAdapter getGrowthTotalMusicAdapter(){
		return mGrowthTotalMusicAdapter;
	}
}
