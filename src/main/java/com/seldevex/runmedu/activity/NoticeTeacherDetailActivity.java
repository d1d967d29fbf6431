/*
 * Shows one notice's detail on a teacher screen and loads it from the server. findExtras takes the
 * notice id and user id from the intent and login state. operationUI then calls downloadData,
 * which runs the remote method "getNoticeDetailData". The result comes back through mMethodResult,
 * which posts it to mHandler; the handler fills the views and replaces mNoticeData with the
 * downloaded notice. findExtras must run before operationUI, because operationUI reads mNoticeData
 * and mUserId, which findExtras sets.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.NoticeData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.List;

public class NoticeTeacherDetailActivity extends TempSherlockFragmentActivity {

	private final String debug = "NoticeDetailActivity";

	private ImageView thumb;
	private ImageView eye;
	private TextView status;
	private TextView title;
	private WebView content;
	private TextView addtime;
	private TextView browsNum;
	/**
	 * Holds only the id taken from the extras until a download succeeds; the handler then replaces
	 * it with the server's object, which the thumb and "查看" click handlers read.
	 */
	private NoticeData mNoticeData;
	private IMethodResult mMethodResult;
	/**
	 * String form of LoginManager's uid; operationUI skips the download when it equals "0".
	 */
	private String mUserId;
	private int waiItemID;
	/**
	 * Read from the "ispush" extra; it picks which extra key holds the notice id and what back
	 * navigation does.
	 */
	private boolean isFromPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		// Each request code is mapped to its message code (0x12 to 0x22, 0x13 to 0x23, 0x14 to
		// 0x24), and the result is forwarded to mHandler so view updates run in the handler's
		// callback. Any other code is dropped, so no handler message runs and the wait dialog is
		// not dismissed.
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
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_detail_layout);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		addtime = (TextView) findViewById(R.id.notice_detail_addTime);
		browsNum = (TextView) findViewById(R.id.notice_detail_browsNum);

		content = (WebView) findViewById(R.id.notice_detail_content);
		thumb = (ImageView) findViewById(R.id.notice_detail_thumb);
		title = (TextView) findViewById(R.id.notice_detail_title);
		status = (TextView) findViewById(R.id.notice_detail_status);
		eye = (ImageView) findViewById(R.id.notice_list_item_eye_eye);
	}

	@Override
	protected void setListeners() {
		thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeTeacherDetailActivity.this,
						ImageViewPreviewActivity.class);
				intent.putExtra(Constants.IMAGE_PATH, mNoticeData.getThumb());
				startActivity(intent);
			}
		});

		eye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void operationUI() {
		// Bundle.getInt returns 0 for a missing key, so an intent without the id ends up in the
		// failure branch instead of requesting notice 0.
		if (mNoticeData.getId() != 0 && !mUserId.equals("0")) {
			downloadData(String.valueOf(mNoticeData.getId()), mUserId,
					RESQUESTCODE_DOWNLOAD);
		} else {
			title.setText("数据加载失败--！");
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.upload_data_fail),
					Toast.LENGTH_LONG).show();
		}// if end
	}

	@Override
	protected void findExtras() {
		Bundle bundle = getIntent().getExtras();
		waiItemID = bundle.getInt("id");//获取其他页面传递过来的Id值
		mNoticeData = new NoticeData();
		mNoticeData.setId(bundle.getInt("id"));

		isFromPush = bundle.getBoolean("ispush", false);
		mNoticeData = new NoticeData();
		// Push launches carry the id under "noticeid"; list launches carry it under "id".
		if (isFromPush) {
			Log.d(debug, "从推送打开");
			mUserId = String.valueOf(LoginManager.getUid());
			mNoticeData.setId(bundle.getInt("noticeid"));
		} else {
			Log.d(debug, "从列表页面打开");
			mNoticeData.setId(bundle.getInt("id"));
			mUserId = String.valueOf(LoginManager.getUid());
		}

	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * Message codes are kept apart from the request codes; the handler acts on
	 * MESSAGE_WHAT_DOWNLOAD only.
	 */
	private final int MESSAGE_WHAT_DOWNLOAD = 0x22;
	private final int MESSAGE_WHAT_LOADMORE = 0x23;
	private final int MESSAGE_WHAT_REFLASH = 0x24;

	private final int RESQUESTCODE_DOWNLOAD = 0x12;
	private final int RESQUESTCODE_LOADMORE = 0x13;
	private final int RESQUESTCODE_REFLASH = 0x14;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The wait dialog is closed for every message, including load-more and refresh, which
			// then fall through to default.
			dismissWaitDialog();
			List<NoticeData> list = null;
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD:
				// A null result is treated as a failed request: a toast is shown and the views
				// stay as they are.
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.upload_data_fail),
							Toast.LENGTH_LONG).show();
					return false;
				} else {
					list = (List<NoticeData>) msg.obj;
					// Only the first element is used; an empty list changes no view and sets no
					// result.
					if (!list.isEmpty()) {
						mNoticeData = list.get(0);
						// Rejects null, the empty string and the literal text "null" as the
						// thumbnail path; the image view is hidden in those cases.
						if (mNoticeData.getThumb() != null
								&& !mNoticeData.getThumb().equals("")
								&& !mNoticeData.getThumb().equals("null")) {
							ImageLoader.getInstance().displayImage(
									mNoticeData.getThumb(), thumb);
						} else {
							thumb.setVisibility(View.GONE);
						}
						title.setText(mNoticeData.getTitle());

						content.setBackgroundColor(Color.TRANSPARENT);// 设置背景色透明
						content.getBackground().setAlpha(0);// 设置背景色透明
						// The HTML body is loaded as inline data with an about:blank base URL, so
						// relative links in the content have no real base to resolve against.
						content.loadDataWithBaseURL("about:blank",
								mNoticeData.getContent(), "text/html", "utf-8",
								null);

						// Keeps only the text before the first space, e.g. "a b" shows "a"; a
						// value with no space is shown whole.
						if (mNoticeData.getAddtime() != null) {
							String[] addTime = mNoticeData.getAddtime().split(
									" ");
							if (addTime.length > 0) {
								addtime.setText(addTime[0]);
							}
						}
						browsNum.setText(mNoticeData.getVnum());

						// Maps status codes to labels: 0 draft, 3 under review, 4 published, 5
						// returned. Any other code leaves the label text set by the layout.
						switch (mNoticeData.getStatus()) {
						case 0:
							status.setText("草稿");
							break;

						case 3:
							status.setText("审核中");
							break;

						case 4:
							status.setText("已发布");
							break;

						case 5:
							status.setText("退回");
							break;

						default:
							break;
						}
						// Result code 11 is set only after a non-empty list has been shown.
						setResult(11);// 当前页面下载完成
					}
				}

				break;

			default:
				break;
			}
			return false;
		}
	});

	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("校园资讯");
		// Status 5 in the extras hides the view button. A missing "status" extra reads as 0, which
		// shows the button.
		if (getIntent().getExtras().getInt("status") == 5) {
			actionbar.getMenu_actionbar().setVisibility(View.GONE);
		} else {
			actionbar.getMenu_actionbar().setText("查看");
			actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		}

		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(debug, "点击查看");
				Intent intent = new Intent(NoticeTeacherDetailActivity.this,
						NoticeCheckActivity.class);
				// Passes the current notice id; after a download, this is the id from the server's
				// object.
				intent.putExtra("id", mNoticeData.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds a stock ActionBar with a back-arrow icon and a centred title view; setLayoutView uses
	 * initCustumActionBar instead.
	 */
	private void initActionBar() {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setIcon(R.drawable.return_arrow);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.actionbar_title, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.textview_title_actionbar);
		mTitleTextView.setText("校园资讯");
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(mCustomView, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home is routed through onBackPressed so that push-launched screens also return to the
		// main activity.
		case android.R.id.home:
			this.onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Without a network, it shows the failure toast and closes any dialog. Otherwise it shows the
	 * wait dialog and runs "getNoticeDetailData" with the notice id first and the user id second;
	 * the answer comes back via mMethodResult with the given request code.
	 */
	private void downloadData(String noticeId, String userId, int requestCode) {

		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.upload_data_fail),
					Toast.LENGTH_LONG).show();
			dismissWaitDialog();
		} else {
			showWaitProgressDialog();
			MethodObject method = getMethodObject("getNoticeDetailData");
			method.addParam(noticeId);
			method.addParam(userId);
			executeMehtod(method, mMethodResult, requestCode);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// When opened from a push, back starts AppMainTActivity with FLAG_ACTIVITY_CLEAR_TOP and
		// finishes this screen. If the main activity is already in the task, the activities above
		// it are cleared.
		if (isFromPush) {
			Intent intent = new Intent(NoticeTeacherDetailActivity.this,
				AppMainTActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
