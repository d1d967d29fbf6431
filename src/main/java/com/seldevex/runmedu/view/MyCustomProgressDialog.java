/*
 * Wait dialog themed with R.style.myDialog that shows the custom_progress_dialog layout, with the
 * caller's message set once when it is built.
 */
package com.seldevex.runmedu.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.seldevex.runmedu.R;

/**
 * 等待对话框：转圈进度条加一行提示
 */
public class MyCustomProgressDialog extends Dialog {

	public MyCustomProgressDialog(Context context, String message) {
		super(context, R.style.myDialog);
		setContentView(R.layout.custom_progress_dialog);
		((TextView) findViewById(R.id.progress_dialog_message)).setText(message);
	}
}
