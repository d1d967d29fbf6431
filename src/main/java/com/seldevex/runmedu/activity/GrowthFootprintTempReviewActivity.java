/*
 * Shows a chosen growth-footprint template in a WebView and lets the user apply it. The URL is
 * built from the preview data taken in findExtras and the screen size, and a loading GIF covers
 * the page until it first finishes loading. A JavaScript bridge named "android" reports music
 * state and current page data back, and the activity drives the page's music through javascript:
 * URLs. Tapping the title bar menu sends an update request whose result passes from mMethodResult
 * to mHandler, which on success closes the edit and change-model screens and opens the review
 * screen.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.FootprintAction;
import com.seldevex.runmedu.androidI.GrowthJavaScriptInterface;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthUpdateModelBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.local.TempPreviewDataLocal;
import com.seldevex.runmedu.bean.message.GrowthUpdateModelMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.gifimageview.GifImageView;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板预览Activity
 */

public class GrowthFootprintTempReviewActivity extends TempTitleBarActivity {

	/** 更换模板请求码*/
	private static final int UPDATE_MODEL = 2;

	/**
	 * Supplies the template, content and semester ids used in the preview URL, in the update
	 * request and in the extras for the next screen; a null value here makes initWebUrl and
	 * updateModelList throw.
	 */
	private TempPreviewDataLocal mTempPreviewDataLocal;

	/** webview父容器*/
	private FrameLayout mFrameLayout = null;
	/** 预览页面*/
	private WebView mWebView = null;
	/**动态gif图片loading图*/
	private RelativeLayout mWebLoadingLayout = null;
	/**
	 * Plays the loading animation decoded from the asset web_loading.gif; onStart and onStop
	 * restart and stop it so it does not run while the activity is hidden.
	 */
	private GifImageView mGifImageView = null;

	/**页面数据*/
	private  GrowthFootprintEditData mCurData = null;

	/** 网页是否已经加载结束*/
	private boolean mOnPageFinished = false;
	/** 是否开启音乐*/
	private boolean mMusicOpened = false;

	/**
	 * Created on the thread that builds the activity, so results posted by mMethodResult are
	 * handled there; only UPDATE_MODEL is acted on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MODEL:
				GrowthUpdateModelMessage updateModelMessage = (GrowthUpdateModelMessage) msg.obj;
				// A null message or any rspcode other than "1000" takes the failure branch and
				// leaves the user on this screen to try again.
				if (updateModelMessage != null && "1000".equals(updateModelMessage.getMsgHead().getRspcode())) {
					Toast.makeText(GrowthFootprintTempReviewActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(GrowthFootprintTempReviewActivity.this , GrowthFootprintReviewActivity.class);
					intent.putExtra("year", mTempPreviewDataLocal.getYear());
					intent.putExtra("semestercon", mTempPreviewDataLocal.getSemestercon());
					intent.putExtra("temptypeid", mTempPreviewDataLocal.getTemptypeid());
					// The other two screens are closed through their static instance fields before
					// the review screen starts, so going back from it does not return to the edit
					// flow.
					GrowthNewChangeModelActivity.intance.finish();
					GrowthFootprintEditActivity.intance.finish();
					GrowthFootprintTempReviewActivity.this.startActivity(intent);
					GrowthFootprintTempReviewActivity.this.finish();
				}else {
					Toast.makeText(GrowthFootprintTempReviewActivity.this, "更换失败", Toast.LENGTH_SHORT).show();
				}
				break;

				default:
					break;
			}
		}
	};

	/**
	 * Turns the action's callback into a Message for mHandler, so the UI work runs on the
	 * handler's thread; an unknown request code still posts with what 0, which the handler
	 * ignores.
	 */
	private IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message msg = new Message();
			switch (RequestCode) {
			case UPDATE_MODEL:
				msg.what = UPDATE_MODEL;
				break;
			default:
				break;
			}
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.growth_temppreview_activity);
	}

	@Override
	protected void findViews() {
		mFrameLayout = (FrameLayout) findViewById(R.id.webview_parent_layout);
		mWebView = (WebView) findViewById(R.id.activity_growth_browse_webview);
		mWebLoadingLayout = (RelativeLayout) findViewById(R.id.webview_loading_layout);
		mGifImageView = (GifImageView)findViewById(R.id.gif_image_view_layout);
		// getFromAssets returns null if the asset cannot be read, and that null is passed on to
		// setBytes.
		mGifImageView.setBytes(getFromAssets("web_loading.gif"));

	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void operationUI() {
		initWebUrl();
	}

	@Override
	protected void findExtras() {
		 // The preview data is read from an application-wide store under the key "module_preview",
		 // not from the Intent.
		 mTempPreviewDataLocal = (TempPreviewDataLocal) AppFrameApplication.getInstance().getExtralObj("module_preview");
	}

	@Override
	protected Object getAction() {
		return new FootprintAction();
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent before destroy, and the field is nulled so the
		// music helpers do nothing afterwards.
		if(mFrameLayout != null && mWebView != null){
			mFrameLayout.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only restarts the animation when the view is visible and not already running, so a
		// repeated onStart does not start it twice.
		if(mGifImageView.getVisibility() == View.VISIBLE){
			if(!mGifImageView.isAnimating()){
				mGifImageView.startAnimation();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Music is paused first and the page's state is queried after; the reply comes back
		// through sendMusicStatusCallBack, which updates mMusicOpened.
		PauseMusic();
		if(mGifImageView.getVisibility() == View.VISIBLE){
			if(mGifImageView.isAnimating()){
				mGifImageView.stopAnimation();
			}
		}
		getMusicStatus();
	}
	/**
	 * The menu text "使用" applies the template through updateModelList, and the back button goes
	 * through onBackPressed.
	 */
	private void initCustumActionBar(){
		Titlebar actionBar = getTitlebar();
		if(actionBar != null){
			actionBar.bindValue(new Titlebar.TitleBuilder(this).title("").menuText("使用").backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			if (mTempPreviewDataLocal != null) {
				// This template name is a first title; sendCurPageDatarCallBack later replaces it
				// with the content type name of the page being shown.
				actionBar.getTitleView().setText(mTempPreviewDataLocal.getTemplibname());
			}
			actionBar.setBackgroundColor(getResources().getColor(R.color.title_color));
			actionBar.getTitleView().setTextColor(0xffffffff);
			actionBar.getTitleView().setTextSize(18);
			actionBar.getBackView().setHeight(10);
			actionBar.getMenuView().setTextColor(0xffffffff);
			actionBar.getMenuView().setTextSize(14);
			actionBar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
				@Override
				public void onSpareClick() {
				}
				@Override
				public void onMenuClick() {
					updateModelList();
				}
				@Override
				public void onBackClick() {
					GrowthFootprintTempReviewActivity.this.onBackPressed();
				}
			});
		}
	}

	/**
	 * 初始化模板预览需要的路径
	 */
	private void initWebUrl(){
		// Screen pixel sizes are passed to the page, so a 1080x1920 display adds
		// &bodyheight=1920&bodywidth=1080.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final StringBuffer sb = new StringBuffer();
		// Every parameter is appended with a leading '&' straight after the two resource strings,
		// and no '?' is added here.
		String serverurl = new StringBuilder().append(getResources().getString(R.string.newdomain)).append(getResources().getString(R.string.growth_tempreview_url)).toString();
		sb.append(serverurl);
		sb.append("&temptypeid=" + mTempPreviewDataLocal.getTemptypeid());
		sb.append("&conttypeid=" + mTempPreviewDataLocal.getConttypeid());
		sb.append("&schoolcode=" + UserInfoStatic.schoolid);
		sb.append("&bodyheight=" + metric.heightPixels);
		sb.append("&bodywidth=" + metric.widthPixels);
		sb.append("&autoplay=1");
		sb.append("&musicplay=1");
		sb.append("&usertypecode=" + getResources().getString(R.string.teacher_code));
		sb.append("&setnum=" + mTempPreviewDataLocal.getSetnum());
		Log.i("initWebUrl", "预览模板访问路径：" + sb.toString());
		loadWeb(sb.toString());
	}


	/**
	 * 加载预览模板
	 * @param url
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadWeb(String url){
		try {
			// JavaScript must be on for the page's music functions and for the bridge callbacks
			// below.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			GrowthJavaScriptInterface jsInterface = new GrowthJavaScriptInterface(getApplicationContext());
			jsInterface.setJsMusicCallBack(new GrowthJavaScriptInterface.JsInterfaceMusicCallBack() {
				@Override
				public void sendMusicStatusCallBack(boolean open) {
					mMusicOpened = open;
					// When the page reports that music is open, it is paused at once, so the open
					// state reported after onStop ends in a pause.
					if(mMusicOpened){
						PauseMusic();
					}
				}
			});
			jsInterface.setJsSliderCallBack(new GrowthJavaScriptInterface.JsInterfaceSliderCallBack() {
				@Override
				public void sliderCallBack() {
					// Asks the page for its current data after a slide; the page answers through
					// sendCurPageDatarCallBack.
					mWebView.loadUrl("javascript:androidGetCurPageData()");
				}
			});
			jsInterface.setJsCurPageDataCallBack(new GrowthJavaScriptInterface.JsInterfaceCurPageDataCallBack() {
				@Override
				public void sendCurPageDatarCallBack(String data) {
					Log.d("aaa", "-----data-----" + data);
					// Each report overwrites mCurData; when the JSON does not deserialize the
					// result is null and the title stays as it was.
					mCurData = JsonUtil.deserialize(data, GrowthFootprintEditData.class);
					if (mCurData != null) {
						getTitlebar().getTitleView().setText(mCurData.getConttypename());
					}
				}
			});
			// Registered under the name "android" before loadUrl, so the page's scripts can reach
			// the callbacks from the first load.
			mWebView.addJavascriptInterface(jsInterface, "android");

			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.setWebViewClient(new WebViewClient(){
				/**
				 * 每一次网页中的资源加载都会回调该方法
				 */
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
				//页面加载结束
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// onPageFinished can fire more than once, so the flag makes music start and
					// the loader hide only the first time.
					if(!mOnPageFinished){
						mOnPageFinished = true;
						playMusic();
						if(mWebLoadingLayout != null){
							if(mGifImageView.getVisibility() == View.VISIBLE){
								if(mGifImageView.isAnimating()){
									mGifImageView.stopAnimation();
									mGifImageView.clear();
								}
							}
							mWebLoadingLayout.setVisibility(View.GONE);
						}
					}
				}
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				//接收到错误
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			// Loaded last, after the bridge and the client are in place, so the first page events
			// reach this client.
			mWebView.loadUrl(url);

		} catch (Exception e) {
		}
	}

	/**
	 * 根据文件名获取assets中的文件，以字节数组形式返回
	 * @param fileName
	 */
	private byte[] getFromAssets(String fileName){
		// Stays null when opening or reading fails, and that null is what the caller receives.
		byte[] result = null;
		InputStream in = null;
		try {
			in =getResources().getAssets().open(fileName);
			// The array is sized from available() and filled by a single read call.
			int lenght = in.available();
			result = new byte[lenght];
			in.read(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 播放音乐
	 */
	private void playMusic(){
		// The three music helpers call JavaScript functions the preview page defines, and all do
		// nothing once onDestroy has nulled mWebView.
		if(mWebView != null){
			mWebView.loadUrl("javascript:musicPlayForMobile()");
		}
	}
	/**
	 * 暂停音乐
	 */
	private void PauseMusic(){
		if(mWebView != null){
			mWebView.loadUrl("javascript:musicPauseForMobile()");
		}
	}
	/**
	 * 获取当前音乐状态
	 */
	private void getMusicStatus(){
		if(mWebView != null){
			mWebView.loadUrl("javascript:getMusicStatus()");
		}
	}

	/**
	 * 更新模板
	 */
	private void updateModelList(){
		// The message and business headers use fixed "1" values except the user id and the user
		// type code, which come from UserInfoStatic and the teacher_code resource.
		GrowthUpdateModelMessage msg = new GrowthUpdateModelMessage();
		MessageHeader header = new MessageHeader();
		header.setApp("1");
		header.setMsgid("1");
		header.setMsgno("1");
		header.setReserve("1");
		header.setSrc("1");
		header.setVer("1");
		header.setWorkdatetime("1");
		msg.setHead(header);

		FootprintBusinessHeader businessHeader = new FootprintBusinessHeader();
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
		businessHeader.setUsertypecode(getResources().getString(R.string.teacher_code));
		msg.setMsgHead(businessHeader);

		List<GrowthUpdateModelBusiness> business = new ArrayList<GrowthUpdateModelBusiness>();
		// One entry carries the template choice from the preview data, along with the student id
		// held in GrowthMyFootprintActivity.STUDENT_ID.
		GrowthUpdateModelBusiness test = new GrowthUpdateModelBusiness();
		test.setConttypeid(mTempPreviewDataLocal.getConttypeid());
		test.setSemestercon(mTempPreviewDataLocal.getSemestercon());
		test.setStudentid(GrowthMyFootprintActivity.STUDENT_ID);
		test.setTemplibcode(mTempPreviewDataLocal.getTemplibcode());
		test.setTemptypeid(mTempPreviewDataLocal.getTemptypeid());
		test.setYear(mTempPreviewDataLocal.getYear());
		business.add(test);
		msg.setDeal(business);

		MethodObject getFootprintList = getMethodObject("updateModelList");
		getFootprintList.addParam(msg);
		// The result returns through mMethodResult with request code UPDATE_MODEL, which routes it
		// to the handler's success or failure branch.
		executeMehtod(getFootprintList, mMethodResult, UPDATE_MODEL);
	}
}
