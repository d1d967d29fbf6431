/*
 * Loads and shows one notice's details: title, HTML body, thumbnail, date, view count and status.
 * findExtras takes the notice id from the "noticeid" extra when the screen is opened from a push,
 * or from "id" otherwise, and takes the user id from LoginManager. operationUI then either reports
 * failure or calls downloadData. The request result comes back through mMethodResult, which turns
 * request codes into message codes and posts them to mHandler, where the views are filled in. The
 * title bar menu opens NoticeCheckActivity for the same notice, and Back after a push launch goes
 * to AppMainTActivity instead of the default back action.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.NoticeData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.List;

public class NoticeDetailActivity extends TempTitleBarActivity {

	private final String debug = "NoticeDetailActivity";

	private TextView title;

	private WebView content;

	private TextView addtime, browsNum, status;

	private ImageView thumb;

	/**
	 * Set from the "ispush" extra; it decides which extra holds the notice id and how Back
	 * behaves.
	 */
	private boolean isFromPush = false;

	// data
	private NoticeData mNoticeData;
	private String mUserId;
	private String mClassid;

	// code
	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;

	/**
	 * Request codes passed to executeMehtod; mMethodResult maps 18, 19 and 20 to message codes 34,
	 * 35 and 36.
	 */
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;

	private IMethodResult mMethodResult;

	private Titlebar mTitlebar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
		// Wraps the raw result in a Message with the matching code and sends it to mHandler, so
		// the views are filled in mHandler's callback and not here. An unknown request code sends
		// nothing.
		mMethodResult = new IMethodResult() {

			@Override
			public void methodReturn(Object obj, int RequestCode) {
				Message msg = new Message();
				switch (RequestCode) {
				case RESQUESTCODE_DOWNLOAD:
					msg.what = MESSAGE_WHAT_DOWNLOAD;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					break;
				case RESQUESTCODE_LOADMORE:
					msg.what = MESSAGE_WHAT_LOADMORE;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					break;
				case RESQUESTCODE_REFLASH:
					msg.what = MESSAGE_WHAT_REFLASH;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					break;
				}

			}
		};

	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_detail_layout);
	}

	@Override
	protected void findViews() {
		addtime = (TextView) findViewById(R.id.notice_detail_addTime);
		browsNum = (TextView) findViewById(R.id.notice_detail_browsNum);
		content = (WebView) findViewById(R.id.notice_detail_content);
		thumb = (ImageView) findViewById(R.id.notice_detail_thumb);
		title = (TextView) findViewById(R.id.notice_detail_title);
		status = (TextView) findViewById(R.id.notice_detail_status);
	}

	@Override
	protected void setListeners() {

		// Passes the thumbnail path to ImageViewPreviewActivity under Constants.IMAGE_PATH, using
		// whatever mNoticeData mHandler last stored.
		thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NoticeDetailActivity.this,
						ImageViewPreviewActivity.class);
				intent.putExtra(Constants.IMAGE_PATH,
						mNoticeData.getThumb());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void operationUI() {
		// bundle.getInt returns 0 when the key is missing, and a user id of "0" counts as no user.
		// Either case shows the failure text and toast without sending a request.
		if (mNoticeData.getId() == 0 || mUserId.equals("0")) {
			title.setText("数据加载失败--！");
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.upload_data_fail),
					Toast.LENGTH_LONG).show();
		} else {
			downloadData(String.valueOf(mNoticeData.getId()), mUserId,
					RESQUESTCODE_DOWNLOAD);
		}

	}

	@Override
	protected void findExtras() {
		// The intent must carry extras; bundle is used without a null check.
		Bundle bundle = getIntent().getExtras();
		mNoticeData = new NoticeData();
		mNoticeData.setId(bundle.getInt("id"));
		this.isFromPush = bundle.getBoolean("ispush", false);
		this.mClassid = bundle.getString("classid");
		mNoticeData = new NoticeData();
		// Push launches carry the id under "noticeid" and list launches under "id". A missing key
		// gives 0 either way, which operationUI rejects.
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
	 * The Handler is created at field initialisation, so it is bound to the looper of the thread
	 * that constructs the activity.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The wait dialog is closed for every message, including codes other than
			// MESSAGE_WHAT_DOWNLOAD, which are otherwise ignored.
			dismissWaitDialog();
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD:

				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.upload_data_fail),
							Toast.LENGTH_LONG).show();
				} else {
					// The result must be a List<NoticeData>. Only its first element is shown, and
					// an empty list leaves the screen unchanged without a toast.
					if (!((List<NoticeData>) msg.obj).isEmpty()) {
						mNoticeData = ((List<NoticeData>) msg.obj).get(0);
						// The thumbnail is hidden when the path is null, empty or the literal text
						// "null"; otherwise ImageLoader loads it into the view.
						if (mNoticeData.getThumb()==null||mNoticeData.getThumb().equals("")||mNoticeData.getThumb().equals("null")) {
							thumb.setVisibility(View.GONE);
							
						}else{
							ImageLoader.getInstance().displayImage(
									mNoticeData.getThumb(), thumb);
						}
						title.setText(mNoticeData.getTitle());
						// Clearing the WebView's background color and its alpha lets the layout
						// behind it show through the HTML body, which is loaded with an
						// about:blank base URL.
						content.setBackgroundColor(0);
						content.getBackground().setAlpha(0);
						content.loadDataWithBaseURL("about:blank",
								mNoticeData.getContent(), "text/html", "utf-8",
								null);
						if (mNoticeData.getAddtime() != null) {
							// Only the part before the first space is shown, so "A B" becomes "A".
							// A string made only of spaces splits into an empty array, which the
							// length check guards against.
							String[] temp = mNoticeData.getAddtime().split(" ");
							if (temp.length > 0) {
								addtime.setText(temp[0]);
							}

						}
						browsNum.setText(mNoticeData.getViews());
						// Status codes 0, 3, 4 and 5 get a label; any other value leaves the
						// status text as it was.
						switch (mNoticeData.getStatus()) {
						case 0:// 草稿
							status.setText("草稿");
							break;
						case 3:// 审核中
							status.setText("审核中");
							break;
						case 4:// 已发布
							status.setText("已发布");
							break;
						case 5:// 退回
							status.setText("退回");
							break;
						}

						// Result code 11 is set only after a non-empty result has been shown.
						setResult(11);

					}

				}
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which a plain
			// Handler leaves empty.
			return false;
		}
	});

	private void initCustumActionBar() {
		mTitlebar = getTitlebar();
		if (mTitlebar != null) {
			// A classid of "0" selects the first title, and null or any other value selects the
			// second. Both titles use the same menu text and back arrow.
			if (mClassid != null && mClassid.equals("0")) {
				mTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("校园资讯")
						.menuText("查看").backDrawable(R.drawable.return_arrow));
			} else {
				mTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("班级资讯")
						.menuText("查看").backDrawable(R.drawable.return_arrow));

			}

			/**
			 * 设置标题栏背景颜色以及字体颜色大小。
			 */
			mTitlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			mTitlebar.getTitleView().setTextColor(Color.WHITE);
			mTitlebar.getTitleView().setTextSize(18f);
			mTitlebar.getBackView().setTextSize(14f);
			mTitlebar.getBackView().setTextColor(Color.WHITE);
			mTitlebar.getMenuView().setTextSize(14f);
			mTitlebar.getMenuView().setTextColor(Color.WHITE);
			// 设置事件监听，监听点击事件，并执行相对应的操作。
			mTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

					// NoticeCheckActivity reads this id from its "id" extra; it is the id
					// currently held in mNoticeData.
					Intent intent = new Intent(NoticeDetailActivity.this,
							NoticeCheckActivity.class);

					intent.putExtra("id", mNoticeData.getId());
					startActivity(intent);

				}

				@Override
				public void onBackClick() {
					NoticeDetailActivity.this.onBackPressed();
				}
			});

		}
	}

	/**
	 * 数据下载
	 * 
	 * @param NoticeId
	 * @param Uid
	 * @param RequestCode
	 */
	private void downloadData(String NoticeId, String Uid, int RequestCode) {
		// With no network the failure toast is shown and no request is sent, and any open wait
		// dialog is dismissed.
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.upload_data_fail),
					Toast.LENGTH_LONG).show();
			dismissWaitDialog();

		} else {
			showWaitProgressDialog();

			MethodObject method = getMethodObject("getNoticeDetailData");

			// The parameters go in this order, notice id then user id, to getNoticeDetailData. The
			// result returns through mMethodResult with the given request code.
			method.addParam(NoticeId);
			method.addParam(Uid);
			executeMehtod(method, mMethodResult, RequestCode);
		}
	}

	@Override
	public void onBackPressed() {
		// After a push launch, Back starts AppMainTActivity with FLAG_ACTIVITY_CLEAR_TOP, which
		// removes activities above an existing instance of it, then finishes this one. Other
		// launches use the default back action.
		if (isFromPush) {
			Intent intent = new Intent(this, AppMainTActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			NoticeDetailActivity.this.finish();
		} else {
			super.onBackPressed();
		}

	}

}
