/*
 * Lets the user edit one piece of text and hands it back to the caller. The starting text comes
 * from the INPUT extra, with the cursor placed at its end, and an optional positive
 * LIMIT_INPUT_LENGTH extra caps its length. Pressing the title bar's menu item returns the text
 * under OUTPUT with RESULT_OK; the back button leaves without setting a result.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

public class GrowthNewEditActivity extends TempTitleBarActivity {

	public static final String INPUT = "input";
	public static final String OUTPUT = "output";
	/**
	 * 限制输入文字长度
	 */
	public static final String LIMIT_INPUT_LENGTH = "limit_input_length";
	private EditText mEditText = null;

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}

	@Override
	protected void setLayoutView() {
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_growth_new_edit_layout);
	}

	@Override
	protected void findViews() {
		mEditText = (EditText) findViewById(R.id.edit_text);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		// 初始化界面
		mEditText.setText(getIntent().getStringExtra(INPUT));
		// If INPUT is absent the field is empty and the cursor lands at 0.
		mEditText.setSelection(mEditText.getText().toString().length());
		if (getIntent().hasExtra(LIMIT_INPUT_LENGTH)) {
			int inputLength = getIntent().getIntExtra(LIMIT_INPUT_LENGTH, -1);
			// The default of -1 and this check mean an absent, zero or negative limit leaves input
			// uncapped; for example, 20 allows at most 20 characters.
			if (inputLength > 0) {
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						inputLength) });
			}
		}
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

	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("内容编辑")
					.menuText("确定")
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.getBackView().setHeight(10);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.getMenuView().setTextSize(14);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {
					Intent data = new Intent();
					data.putExtra(OUTPUT, mEditText.getText().toString());
					setResult(RESULT_OK, data);
					// The keyboard is closed before finish() on both the confirm and back paths.
					SoftInputUtil.closeSoftInput(GrowthNewEditActivity.this);
					finish();
				}

				@Override
				public void onBackClick() {
					SoftInputUtil.closeSoftInput(GrowthNewEditActivity.this);
					// No result is set on this path, so the caller sees the activity's default
					// result.
					GrowthNewEditActivity.this.onBackPressed();
				}
			});
		}
	}

}
