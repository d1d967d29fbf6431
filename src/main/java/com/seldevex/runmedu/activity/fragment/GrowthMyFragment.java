/*
 * Shows a paged, searchable list of music entries for one student, first filled from a local cache
 * and then from the server. Every server call goes through queryDataFromServer with a mode code.
 * That code comes back in iMethodResult, which posts it as the Message's what to mHandler.
 * mHandler then updates mList, the adapter and mPage for that mode, and for DOWNLOAD_FROMESERVER
 * and REFRESH writes the new page back to the cache. init uses mXListView, so findViews must have
 * run before it. Item selection is a flag on each entry, and getMusicInfo reads it back.
 */
package com.seldevex.runmedu.activity.fragment;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthAction;
import com.seldevex.runmedu.activity.GrowthMyFootprintActivity;
import com.seldevex.runmedu.adapter.GrowthMyMusicAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.request.GrowthMusicRequestBusiness;
import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthPosonalMusicRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPosonalMusicResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GrowthMyFragment extends TempSupportFragment implements AdapterView.OnItemClickListener, View.OnTouchListener
{
	private XListView mXListView;
	private String TAG = "GrowthMyFragment";
	private GrowthMyMusicAdapter mMusicAdapter = null;
	/**
	 * These codes serve both as the request code given to executeMehtod and as msg.what in
	 * mHandler. QUERY_FROME_LOCAL is only ever posted locally, by queryDataFromLocal.
	 */
	private final int QUERY_FROME_LOCAL = 1001;
	private final int DOWNLOAD_FROMESERVER = 1002;
	private final int FRESH = 1003;
	private final int LOADMORE = 1004;
	private final int SERCHE = 1005;
	private final int REFRESH = 1006;
	/**
	 * Sent as the page size in every request's business header, so a full page holds 10 entries.
	 */
	private final String LIMIT_PERPAGE = "10";

	/**
	 * The adapter was built over this same list instance, so the handler changes it in place and
	 * then calls notifyDataSetChanged. Assigning a new list here would leave the adapter showing
	 * the old one.
	 */
	private List<GrowthMusicInfoReturnBusiness> mList;
	private ACache mCache;
	private String mMarkid; // 缓存关键字
	/**
	 * The last page shown. It is reset to 1 whenever the list is replaced and grows only on a
	 * non-empty load-more. For example, after page 1, a load-more asks for "2", and if that page
	 * returns items mPage becomes 2.
	 */
	private int mPage = 1;
	private EditText mSearch;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(R.layout.growth_my_fragment, container, false);

		return view;
	}

	@Override
	protected void init()
	{
		super.init();
		mCache = ACache.get(getActivity());
		// The key joins the user id, the student id and a string resource, e.g. uid 42 and student
		// 7 give "42_7_" followed by that resource text, so each user and student pair has its own
		// cached list.
		mMarkid = UserInfoStatic.uid + "_" + GrowthMyFootprintActivity.STUDENT_ID + "_" + getResources().getString(R.string.GrowthMyFragment);

		mList = new ArrayList<GrowthMusicInfoReturnBusiness>();
		mMusicAdapter = new GrowthMyMusicAdapter(getActivity(), mList);
		mXListView.setAdapter(mMusicAdapter);
		// The cache read itself posts QUERY_FROME_LOCAL, whose handler then starts the server
		// download, so this one call drives the whole initial load.
		queryDataFromLocal();
	}

	@Override
	protected void setListeners()
	{
		mXListView.setOnItemClickListener(this);
		mSearch.setOnTouchListener(this);

		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false lets the editor still run its default handling of the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					SoftInputUtil.closeSoftInput(getActivity());
					queryDataFromServer("1", mSearch.getText().toString(), SERCHE);
				}
				return false;
			}
		});

		mSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Each edit sends a page-1 search, so typing three letters sends three requests,
				// and the response handled last decides what the list shows.
				queryDataFromServer("1", mSearch.getText().toString(), SERCHE);
			}
		});

		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				queryDataFromServer("1", mSearch.getText().toString(), FRESH);
			}

			@Override
			public void onLoadMore()
			{
				// The next page is computed from mPage, which only moves forward once a non-empty
				// page arrives, so an empty or failed load-more retries the same page next time.
				queryDataFromServer(String.valueOf(mPage + 1), mSearch.getText().toString(), LOADMORE);
			}
		});
	}

	@Override
	protected void findViews(View view)
	{
		mXListView = (XListView) view.findViewById(R.id.xlistView);
		mSearch = (EditText) view.findViewById(R.id.search);
	}

	@Override
	protected void findExtras(Bundle savedInstanceState)
	{
	}

	@Override
	protected void operationUI()
	{
	}

	@Override
	protected Object getAction()
	{
		return new GrowthAction();
	}

	@Override
	protected void clearMemory()
	{
	}

	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the fragment, so all list
	 * and view changes run there, whatever thread methodReturn is called on.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// obj is unset when reading or parsing the cache failed, and that is treated like
				// an empty cache. Either way a server download follows.
				case QUERY_FROME_LOCAL:
					try
					{
						List<GrowthMusicInfoReturnBusiness> list = (List<GrowthMusicInfoReturnBusiness>) msg.obj;
						if (list != null && list.size() != 0)
						{
							mXListView.setVisibility(View.VISIBLE);
							mList.clear();
							mList.addAll((List<GrowthMusicInfoReturnBusiness>) msg.obj);
							mMusicAdapter.notifyDataSetChanged();
							mPage = 1;
						}
						else
						{
							mXListView.setVisibility(View.GONE);
						}
						// The download sends no keyword, so it fetches the unfiltered list
						// whatever is in the search box.
						queryDataFromServer(String.valueOf(mPage), null, DOWNLOAD_FROMESERVER);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;
				case DOWNLOAD_FROMESERVER:
					try
					{
						GrowthPosonalMusicResponseMessage message = (GrowthPosonalMusicResponseMessage) msg.obj;
						// The list is replaced and cached only on response code "1000" with at
						// least one entry. Otherwise the cached rows and the current visibility
						// stay as they are.
						if (message.getMsgHead().getRspcode().equals("1000") && message.getDeal().size() != 0)
						{
							mXListView.setVisibility(View.VISIBLE);
							mList.clear();
							mList.addAll(message.getDeal());
							mMusicAdapter.notifyDataSetChanged();
							mPage = 1;
							insertDataToLocal(message.getDeal());
						}
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;

				case FRESH:
					try
					{
						GrowthPosonalMusicResponseMessage message = (GrowthPosonalMusicResponseMessage) msg.obj;
						// Unlike DOWNLOAD_FROMESERVER, pull-to-refresh checks no response code and
						// does not write the cache. An empty result keeps the old rows.
						if (message.getDeal().size() != 0)
						{
							mList.clear();
							mList.addAll(message.getDeal());
							mMusicAdapter.notifyDataSetChanged();
							mPage = 1;
						}
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;
				case LOADMORE:
					try
					{
						GrowthPosonalMusicResponseMessage message = (GrowthPosonalMusicResponseMessage) msg.obj;
						if (message.getDeal().size() != 0)
						{
							// New rows are appended, not substituted, so the list grows by up to
							// LIMIT_PERPAGE rows per load-more.
							mList.addAll(message.getDeal());
							mMusicAdapter.notifyDataSetChanged();
							mPage = mPage + 1;
						}
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;
				case SERCHE:
					try
					{
						GrowthPosonalMusicResponseMessage message = (GrowthPosonalMusicResponseMessage) msg.obj;
						// Search results reset mPage but never touch the cache; an empty result
						// hides the list.
						if (message != null && message.getDeal() != null && message.getDeal().size() > 0)
						{
							mXListView.setVisibility(View.VISIBLE);
							mList.clear();
							mList.addAll(message.getDeal());
							mMusicAdapter.notifyDataSetChanged();
							mPage = 1;
						}
						else
						{
							mXListView.setVisibility(View.GONE);
						}
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;
				case REFRESH:
					try
					{

						// REFRESH replaces the list and the cache with no size check, so an empty
						// result clears both.
						GrowthPosonalMusicResponseMessage message = (GrowthPosonalMusicResponseMessage) msg.obj;

						mXListView.setVisibility(View.VISIBLE);
						mList.clear();
						mList.addAll(message.getDeal());
						mMusicAdapter.notifyDataSetChanged();
						mPage = 1;
						insertDataToLocal(message.getDeal());
					}
					catch (Exception e)
					{
						Log.e(TAG, e.toString());
					}
					break;
				default:
					break;
			}
			// Both indicators are stopped after every message, so the pull header and footer reset
			// whichever mode finished, including failed ones.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;
		}
	});

	IMethodResult iMethodResult = new IMethodResult()
	{
		@Override
		public void methodReturn(Object result, int RequestCode)
		{
			// An unknown request code leaves what at 0, which no handler case matches, so only the
			// indicator reset happens.
			Message message = new Message();
			switch (RequestCode)
			{
				case DOWNLOAD_FROMESERVER:
					message.what = DOWNLOAD_FROMESERVER;
					break;
				case FRESH:
					message.what = FRESH;
					break;
				case LOADMORE:
					message.what = LOADMORE;
					break;
				case SERCHE:
					message.what = SERCHE;
					break;
				case REFRESH:
					message.what = REFRESH;
					break;
				default:
					break;
			}
			message.obj = result;

			mHandler.sendMessage(message);
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Index 0 is the left compound drawable and index 2 the right one. Both tap zones are
		// checked only on ACTION_UP and only when a left drawable exists. A tap in a right-edge
		// zone, as wide as the left drawable, clears the text. A tap just inside the left padding,
		// as wide as the right drawable, searches. Clearing the text also fires afterTextChanged,
		// which sends an empty-keyword search.
		Drawable drawable = mSearch.getCompoundDrawables()[0];
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP)
		{
			if (event.getX() > mSearch.getWidth() - mSearch.getPaddingRight() - drawable.getIntrinsicWidth())
			{
				mSearch.setText("");
			}
			drawable = mSearch.getCompoundDrawables()[2];
			if (event.getX() > mSearch.getPaddingLeft() && event.getX() < mSearch.getPaddingLeft() + drawable.getIntrinsicWidth())
			{
				queryDataFromServer("1", mSearch.getText().toString(), SERCHE);
			}
		}
		// Returning false lets the EditText still take focus and place the cursor.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// List positions are offset by one, so position 1 maps to mList index 0 and position 0
		// selects nothing. For example, position 3 selects mList.get(2). All other flags are
		// cleared first, so a click leaves exactly one entry selected.
		if (mList != null && mList.size() >= position)
		{
			if (position - 1 >= 0)
			{
				for (GrowthMusicInfoReturnBusiness business : mList)
				{
					business.setSelected(false);
				}
				mList.get(position - 1).setSelected(true);
			}
		}
		mMusicAdapter.notifyDataSetChanged();
	}

	private void queryDataFromLocal()
	{
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_FROME_LOCAL;
		try
		{
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", "本地数据" + result);
			// If the read or the parse throws, the exception is logged and the message still goes
			// out with obj unset.
			msg.obj = (List<GrowthMusicInfoReturnBusiness>) JsonUtil.deserializeList(result.toString(), GrowthMusicInfoReturnBusiness.class);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}

		mHandler.sendMessage(msg);
	}

	private void insertDataToLocal(List<GrowthMusicInfoReturnBusiness> list)
	{
		// The old entry is removed before the put, so the cache always holds only the latest
		// page's JSON.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	// 从服务器重新下载数据
	private void queryDataFromServer(String page, String keyword, int mode)
	{
		try
		{
			GrowthMusicRequestBusiness data = new GrowthMusicRequestBusiness();
			data.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);

			// A null or empty keyword is left off, so the request returns the unfiltered list.
			if (keyword != null && keyword.length() > 0)
				data.setKeyword(keyword);

			GrowthPosonalMusicRequestMessage message = new GrowthPosonalMusicRequestMessage();
			List<GrowthMusicRequestBusiness> listData = new ArrayList<GrowthMusicRequestBusiness>();
			listData.add(data);
			message.setHeader(getMessageHeader());
			message.setMsgHead(getGrowthBragMeBusiness(page));
			message.setDeal(listData);
			MethodObject method = getMethodObject("getPosonalMuscList");
			method.addParam(message);
			// mode goes in as the request code and comes back unchanged in methodReturn, which is
			// how the response finds its handler case.
			executeMehtod(method, iMethodResult, mode);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Every header field is set to the constant "1". Only the business header below carries
	 * request-specific values.
	 */
	private MessageHeader getMessageHeader()
	{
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

	private PublicRequestBusinessHeader getGrowthBragMeBusiness(String page)
	{
		PublicRequestBusinessHeader businessHeader = new PublicRequestBusinessHeader();
		businessHeader.setClasscode("1");
		businessHeader.setContentnum("1");
		businessHeader.setListnum("1");
		businessHeader.setModulenum("1");
		businessHeader.setPagecode("1");
		businessHeader.setPasswd("1");
		businessHeader.setSchoolcode("1");
		businessHeader.setStudentnum("1");
		businessHeader.setTeachcode("1");
		businessHeader.setUserid(UserInfoStatic.uid);
		// The user id comes from UserInfoStatic and the user type from a string resource. Paging
		// is sent as the page number in perpage with LIMIT_PERPAGE as pagesize.
		businessHeader.setUsertypecode(getActivity().getResources().getString(R.string.teacher_code));
		businessHeader.setPagesize(LIMIT_PERPAGE);
		businessHeader.setPerpage(page);

		return businessHeader;
	}

	/**
	 * Returns the first entry flagged as selected, or null when the list is empty or nothing has
	 * been clicked since the list was last filled.
	 */
	public GrowthMusicInfoReturnBusiness getMusicInfo()
	{
		GrowthMusicInfoReturnBusiness rt = null;
		if (mList != null && mList.size() > 0)
		{
			for (GrowthMusicInfoReturnBusiness data : mList)
			{
				if (data.getSelected())
				{
					rt = data;
					break;
				}
			}
		}
		return rt;
	}

	public void freshListData()
	{
		// Runs the REFRESH path, which jumps back to page 1 with the current search text and
		// overwrites the cache even when the result is empty.
		queryDataFromServer("1", mSearch.getText().toString(), REFRESH);
	}
}
