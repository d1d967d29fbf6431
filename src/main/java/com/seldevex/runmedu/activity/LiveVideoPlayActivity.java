/*
 * Plays a live video through a page bundled in the app's assets, shown in a transparent WebView
 * with JavaScript on and a JavaScriptObject exposed under the name Android. Every link loads
 * inside the same WebView, and on each navigation the bridge is added or removed depending on
 * whether the target lies under the asset prefix. Once any page finishes loading, its livePlayer()
 * function is called. The back key walks the WebView history first, applying the same bridge rule
 * to the page being returned to, and finishes the activity when no history is left.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.utils.JavaScriptObject;
import com.seldevex.runmedu.view.titlebar.Titlebar;

public class LiveVideoPlayActivity extends TempTitleBarActivity {

	private WebView mWebView;
	Titlebar titlebar;
	String liveStr;

	private Handler mHandler = new Handler();

	private static final String ASSET_URL_PREFIX = "file:///android_asset/";

	private static final String JS_INTERFACE_NAME = "Android";

	private JavaScriptObject mJavaScriptObject;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.live_paly_activity);

	}

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.webview);
	}

	private void initCustumActionBar() {
		titlebar = getTitlebar();
		if (null != titlebar) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("播放")
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.getTitleView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
				}

				@Override
				public void onBackClick() {
					LiveVideoPlayActivity.this.onBackPressed();

				}
			});
		}

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
		// getData uses mWebView, which findViews sets, so findViews must have run first.
		getData();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void getData() {
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);// 启动JavaScript支持
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));//透明
		// 链接继续在WebView中加载
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge is updated before loading, so the page about to load gets the
				// matching interface set. Returning true stops the WebView's own handling once the
				// manual load has started.
				updateJavascriptInterface(view, url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The page's livePlayer() exists only once the page has loaded.
				view.loadUrl("javascript:livePlayer()");
			}
		});
		// 设置JS访问对象，命名空间为Android（仅对应用内置页面开放）
		mJavaScriptObject = new JavaScriptObject(this);
		// The first page is an asset page, so the bridge is registered directly rather than
		// through updateJavascriptInterface.
		mWebView.addJavascriptInterface(mJavaScriptObject, JS_INTERFACE_NAME);
		mWebView.loadUrl("file:///android_asset/test.html");
	}

	/**
	 * A null URL falls to the removal branch.
	 */
	private void updateJavascriptInterface(WebView view, String url) {
		if (url != null && url.startsWith(ASSET_URL_PREFIX)) {
			view.addJavascriptInterface(mJavaScriptObject, JS_INTERFACE_NAME);
		} else {
			view.removeJavascriptInterface(JS_INTERFACE_NAME);
		}
	}

	@Override
	protected void operationUI() {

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			WebBackForwardList history = mWebView.copyBackForwardList();
			// The entry before the current index is the page goBack will show, so the bridge is
			// set for its URL before going back. If that entry is missing, the current setting
			// stays.
			int previousIndex = history.getCurrentIndex() - 1;
			if (previousIndex >= 0 && history.getItemAtIndex(previousIndex) != null) {
				updateJavascriptInterface(mWebView,
						history.getItemAtIndex(previousIndex).getUrl());
			}
			mWebView.goBack();
			return true;
		}
		// With no page to go back to, the activity finishes; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
