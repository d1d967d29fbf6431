/*
 * Shows a student's growth-footprint preview as a web page in a WebView, with a title-bar menu
 * that shares the same page. The year, semester and template id from the intent are combined with
 * static user data into a URL. initWebUrl builds that URL and stores it for sharing, then loadWeb
 * sets up the WebView and a JavaScript bridge named "android". The page reports music status and
 * slide changes through that bridge, and the activity pauses or replays music as it goes to the
 * background and comes back. onDestroy detaches and destroys the WebView and sets the field to
 * null, so the music helpers do nothing afterwards.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.androidI.GrowthJavaScriptInterface;
import com.seldevex.runmedu.androidI.GrowthJavaScriptInterface.JsInterfaceCurPageDataCallBack;
import com.seldevex.runmedu.androidI.GrowthJavaScriptInterface.JsInterfaceSliderCallBack;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.gifimageview.GifImageView;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.seldevex.runmedu.view.titlebar.Titlebar.TitleBuilder;

import java.io.InputStream;

/**
 * 成长足迹预览
 */
public class GrowthFootprintReviewActivity extends TempTitleBarActivity {

	/**
	 * Parent of the WebView; onDestroy removes the WebView from it before destroying it.
	 */
	private FrameLayout mFrameLayout = null;
	private WebView mWebView = null;
	// Web加载进度条布局
	private RelativeLayout mWebLoadingLayout = null;

	/**
	 * Animated placeholder shown until the first page load finishes, at which point it is stopped
	 * and cleared.
	 */
	private GifImageView mGifImageView = null;
	private String mYear = null;
	private String mSemestercon = null;
	private String mTemptypeid = null;
	/**
	 * Full preview URL saved by initWebUrl; showShare appends "&clienttype=0" to it for both share
	 * links.
	 */
	private String mShareUrl = null;
	//判断音乐是不是播放状态
	private boolean mMusicOpened = false;
	/**
	 * Makes the first-finish work in onPageFinished run once, so later finished loads neither
	 * restart music nor touch the loading layout again.
	 */
	private boolean mOnPageFinished = false;

	/**
	 * Latest page data reported by the page; its conttypename replaces the title-bar text.
	 */
	private GrowthFootprintEditData mCurData = null;

	// 老师查看自己成长足迹
	private final String SEEME = "1000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three extras go into the preview URL's query as given, and mTemptypeid also decides
		// whether the share menu appears.
		this.mYear = this.getIntent().getStringExtra("year");
		this.mSemestercon = this.getIntent().getStringExtra("semestercon");
		this.mTemptypeid = this.getIntent().getStringExtra("temptypeid");

		this.initCustumActionBar();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_footprint_review_layout);
	}

	@Override
	protected void findViews() {
		this.mFrameLayout = (FrameLayout) findViewById(R.id.webview_parent_layout);
		this.mWebView = (WebView) findViewById(R.id.activity_growth_browse_webview);
		this.mWebLoadingLayout = (RelativeLayout) findViewById(R.id.webview_loading_layout);
		this.mGifImageView = (GifImageView) findViewById(R.id.gif_image_view_layout);
		// getFromAssets returns null if the asset cannot be read.
		this.mGifImageView.setBytes(getFromAssets("web_loading.gif"));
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

	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		
	}

	@Override
	protected void init() {
		super.init();

		this.mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Binds the title once without a menu, then rebinds with the share icon unless the template id
	 * is "1000". Only then can onMenuClick reach showShare.
	 */
	private void initCustumActionBar() {
		Titlebar bar = this.getTitlebar();

		if (bar != null) {
			bar.bindValue(new TitleBuilder(this).title("成长足迹").backDrawable(this.getResources().getDrawable(R.drawable.return_arrow)));

			// 如果是老师查看自己成长足迹，则不出现分享
			if(!this.mTemptypeid.equals(SEEME))
				bar.bindValue(new TitleBuilder(this).title("成长足迹").menuDrawable(R.drawable.footprint_share_bt).backDrawable(this.getResources().getDrawable(R.drawable.return_arrow)));

			bar.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			bar.getTitleView().setTextColor(Color.WHITE);
			bar.getTitleView().setTextSize(18);
			bar.getBackView().setHeight(10);

			bar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
					showShare();
				}

				@Override
				public void onBackClick() {
					GrowthFootprintReviewActivity.this.onBackPressed();
				}

			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the loading animation when the activity comes back while the placeholder is
		// still visible, because onStop stops it.
		if (mGifImageView.getVisibility() == View.VISIBLE) {
			// 开始加载动画
			if (!mGifImageView.isAnimating()) {
				mGifImageView.startAnimation();
			}
		}
	}

	/**
	 * Appends each parameter with "&" after the base built from two string resources. For example,
	 * a 1080x1920 screen adds bodyheight=1920&bodywidth=1080.
	 */
	private void initWebUrl() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		StringBuffer sb = new StringBuffer();
		String serverurl = new StringBuilder().append(getResources().getString(R.string.newdomain)).append(getResources().getString(R.string.growth_studenttempreview_url)).toString();
		sb.append(serverurl);
		sb.append("&temptypeid=" + this.mTemptypeid);// 模版id
		sb.append("&studentid=" + GrowthMyFootprintActivity.STUDENT_ID);// 学生id
		sb.append("&year=" + this.mYear);
		sb.append("&semester=" + this.mSemestercon);
		// These four values are sent as fixed constants.
		sb.append("&precontent=99");
		sb.append("&bodyheight=" + metric.heightPixels);
		sb.append("&bodywidth=" + metric.widthPixels);
		sb.append("&autoplay=1");
		sb.append("&musicplay=1");
		sb.append("&usertypecode=3001");
		sb.append("&userid=" + UserInfoStatic.uid);
		sb.append("&schoolcode=" + UserInfoStatic.schoolid);
		Log.i("initWebUrl", "非推送过来的成长足迹预览访问路径：" + sb.toString());
		this.mShareUrl = sb.toString();
		loadWeb(sb.toString());
	}

	// 加载web
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadWeb(final String url) {
		// Enables JavaScript and registers the interface under the name "android", so page scripts
		// call these three callbacks by that name.
		try {
			this.mWebView.getSettings().setJavaScriptEnabled(true);
			this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			GrowthJavaScriptInterface jsInterface = new GrowthJavaScriptInterface(getApplicationContext());
			// When the page reports music as playing, it is paused at once and mMusicOpened
			// records it so onResume can replay it.
			jsInterface.setJsMusicCallBack(new GrowthJavaScriptInterface.JsInterfaceMusicCallBack() {

				@Override
				public void sendMusicStatusCallBack(boolean flag) {
					GrowthFootprintReviewActivity.this.mMusicOpened = flag;
					if(GrowthFootprintReviewActivity.this.mMusicOpened){
						GrowthFootprintReviewActivity.this.PauseMusic();
					}
				}
			});
			// After a slide, asks the page for its current data by running androidGetCurPageData
			// in the WebView.
			jsInterface.setJsSliderCallBack(new JsInterfaceSliderCallBack() {
				
				@Override
				public void sliderCallBack() {
					if(GrowthFootprintReviewActivity.this.mWebView!=null){
						GrowthFootprintReviewActivity.this.mWebView.loadUrl("javascript:androidGetCurPageData()");
					}
				}
			});
			jsInterface.setJsCurPageDataCallBack(new JsInterfaceCurPageDataCallBack() {
				
				@Override
				public void sendCurPageDatarCallBack(String jsonData) {
					Log.d("aaa", "-----data-----" + jsonData);
					// If the JSON does not deserialize to an object, mCurData is null and the
					// title keeps its previous text.
					mCurData = JsonUtil.deserialize(jsonData, GrowthFootprintEditData.class);
					if(mCurData != null){
						getTitlebar().getTitleView().setText(mCurData.getConttypename());
					}
				}
			});
			this.mWebView.addJavascriptInterface(jsInterface, "android");
			// Standard HTTP caching plus DOM storage, which the page's scripts may use for local
			// state.
			this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			this.mWebView.getSettings().setDomStorageEnabled(true);
			this.mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// On the first finished load only, music is started and the GIF is stopped and
					// cleared if it is still animating. The loading layout is then hidden for
					// good.
					if (!mOnPageFinished) {
						mOnPageFinished = true;
						playMusic();
						if (mWebLoadingLayout != null) {
							if (mGifImageView.getVisibility() == View.VISIBLE && mGifImageView.isAnimating()) {
								mGifImageView.stopAnimation();
								mGifImageView.clear();
							}
							mWebLoadingLayout.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}

			});
			this.mWebView.loadUrl(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the whole asset into an array sized by available(). If open fails, the error is
	 * printed and null is returned, and the stream is closed in every case.
	 */
	private byte[] getFromAssets(String fileName) {
		byte[] result = null;
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			result = new byte[lenght];
			// 将文件中的数据读到byte数组中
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
	private void playMusic() {
		// The null check covers calls after onDestroy has released the WebView.
		if (this.mWebView != null) {
			this.mWebView.loadUrl("javascript:musicPlayForMobile()");
		}
	}

	/**
	 * 停止音乐
	 */
	private void PauseMusic() {
		if (this.mWebView != null) {
			this.mWebView.loadUrl("javascript:musicPauseForMobile()");
		}
	}

	/**
	 * 获取音乐状态
	 */
	private void getMusicStatus() {
		if (this.mWebView != null) {
			this.mWebView.loadUrl("javascript:getMusicStatus()");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replays only when the last status report from the page said music was playing.
		if(this.mMusicOpened){
			playMusic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is paused on every pause, whatever its state.
		PauseMusic();
	}

	/** 显示分享对话框 */
	private void showShare() {
		// Builds the share content. Title text is "<student name>的足迹"; if STUDENT_NAME is null,
		// String.valueOf makes it "null的足迹".
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(String.valueOf(GrowthMyFootprintActivity.STUDENT_NAME) + "的足迹");
		// The title link and the main link are the same preview URL plus "&clienttype=0".
		oks.setTitleUrl(String.valueOf(this.mShareUrl) + "&clienttype=0");
		oks.setText(" ");

		oks.setUrl(String.valueOf(this.mShareUrl) + "&clienttype=0");

		oks.setSite("1家园");
		// Both the image path and the image URL point to the same server image under the domain
		// resource.
		oks.setImagePath(String.valueOf(getString(R.string.domain)) + "static/images/footprint.png");
		oks.setImageUrl(String.valueOf(getString(R.string.domain)) + "static/images/footprint.png");
		// 此回调用于定制分享内容排版
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, ShareParams paramsToShare) {
				// Moments and Weibo get the title as body text instead of the single-space text.
				// All other platforms keep that text and have the image URL set again.
				if ("WechatMoments".equals(platform.getName())) {// 朋友圈
					paramsToShare.setText(String.valueOf(GrowthMyFootprintActivity.STUDENT_NAME) + "的足迹");
				} else if ("SinaWeibo".equals(platform.getName())) {// 新浪微博
					paramsToShare.setText(String.valueOf(GrowthMyFootprintActivity.STUDENT_NAME) + "的足迹");
				} else {
					paramsToShare.setImageUrl(String.valueOf(getString(R.string.domain)) + "static/images/footprint.png");
				}
			}
		});

		// 地址信息
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		// 是否直接分享
		oks.setSilent(true);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses music first, then stops the placeholder animation and finally asks the page for
		// its music status. The reply updates mMusicOpened through the music callback.
		PauseMusic();
		if (mGifImageView.getVisibility() == View.VISIBLE) {
			// 停止加载动画
			if (mGifImageView.isAnimating()) {
				mGifImageView.stopAnimation();
			}
		}
		getMusicStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView before destroying it and sets the field to null, so later playMusic
		// and PauseMusic calls become no-ops.
		if (mFrameLayout != null && mWebView != null) {
			mFrameLayout.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}
}
