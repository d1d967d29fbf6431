/*
 * Shows an HTML string from the "function" intent extra as scrollable styled text under a custom
 * action bar. findExtras stores the extra in function, and operationUI renders whatever function
 * holds when it runs, which is the empty default if the extra has not been read yet.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.global.CustumActionbar;

/**
 * 功能介绍
 * 
 * 
 */
public class FunctionIntraductionActivity extends TempSherlockFragmentActivity {

	private TextView tv_function;
	/**
	 * Empty default, replaced by the intent extra in findExtras.
	 */
	private String function = "";

	@Override
	protected void init() {

		super.init();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_function_intraduction);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		tv_function = (TextView) findViewById(R.id.tv_function);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		// Lets the TextView scroll its own content without a surrounding ScrollView.
		tv_function.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Html.fromHtml turns supported tags into styled spans instead of showing them as literal
		// text.
		tv_function.setText(Html.fromHtml(function));
	}

	@Override
	protected void findExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent, getStringExtra returns null and overwrites the empty
			// default.
			function = intent.getStringExtra("function");
		}
	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		// Drops the view reference and requests a collection.
		tv_function = null;
		System.gc();
	}

	/**
	 * Sets the title and shows an empty menu slot whose click does nothing.
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("功能介绍");
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
}
