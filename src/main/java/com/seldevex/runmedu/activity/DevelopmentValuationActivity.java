/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a title bar whose back arrow
 * returns to the previous screen. The base activity drives the overridden hooks, and operationUI
 * depends on findViews having already bound webview, since loadUrl would otherwise be called on
 * null.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.webkit.WebView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

/**
 * 发展评价
 * 
 * 
 */
public class DevelopmentValuationActivity extends TempTitleBarActivity {

	private WebView webview;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.development_activity);
	}

	@Override
	protected void init() {

		super.init();
		initCustumActionBar();

	}

	@Override
	protected void findViews() {
		webview = (WebView) findViewById(R.id.content_webview);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		webview.loadUrl("file:///android_asset/development.html");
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

	/**
	 * Sets the title text and back arrow, themes the bar with the title colour and white 18-size
	 * text, and wires up only the back callback.
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		titlebar.bindValue(new Titlebar.TitleBuilder(this).title("发展评价").backDrawable(
				getResources().getDrawable(R.drawable.return_arrow)));
		titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
		titlebar.getTitleView().setTextColor(Color.WHITE);
		titlebar.getTitleView().setTextSize(18);
		titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

			@Override
			public void onSpareClick() {

			}

			@Override
			public void onMenuClick() {
			}

			@Override
			public void onBackClick() {
				// Routes the title bar's back arrow through onBackPressed so it behaves like the
				// hardware back key.
				onBackPressed();
			}
		});
	}
}
