package com.seldevex.runmedu.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seldevex.runmedu.R;

/**
 * The "give up editing?" question an edit screen asks on back.
 */
public class AlertDialog {

	/**
	 * Asks 确定要放弃编辑吗?; 确定 closes the soft keyboard and finishes the activity, 取消 only
	 * closes the dialog.
	 */
	public static void popAlertDialog(final Activity activity) {
		new android.app.AlertDialog.Builder(activity)
				.setTitle("提示")
				.setIcon(R.drawable.help)
				.setMessage("确定要放弃编辑吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						View focus = activity.getCurrentFocus();
						if (focus != null) {
							((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(focus.getWindowToken(), 0);
						}
						activity.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
