/*
 * Settings screen with three actions: open password change, clear the cache folder, and log out.
 * The cache size is measured once when the views are found and again after each clearing, and it
 * is shown through the len field. Clearing and logging out each go through a confirmation dialog
 * whose positive button does the work, while the negative button only dismisses it.
 */
package com.seldevex.runmedu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.utils.DataCleanManager;
import com.seldevex.runmedu.utils.JPushUtil;

import java.io.File;

/**
 * <p>
 * <b>设置页面</b>
 */
public class RingSettingActivity extends TempSherlockFragmentActivity implements
		View.OnClickListener {

	private LinearLayout ll_modify_pass, ll_clear_mache;
	private TextView tv_cache;
	private Button btn_clear;
	/**
	 * Last formatted cache size; it keeps its previous value (empty at first) when measuring
	 * fails.
	 */
	private String len = "";

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_ring_setting);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		ll_modify_pass = (LinearLayout) findViewById(R.id.ll_modify_pass);
		ll_clear_mache = (LinearLayout) findViewById(R.id.ll_clear_mache);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		
		File file = new File(Constants.SDCARD_CACHE_PATH);
		try {
			// Exceptions are caught so a missing or unreadable folder leaves len unchanged and the
			// screen still opens.
			long num = DataCleanManager.getFolderSize(file);
			len = DataCleanManager.getFormatSize(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_cache.setText(len);
		
	}

	@Override
	protected void setListeners() {
		ll_modify_pass.setOnClickListener(this);
		ll_clear_mache.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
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
		ll_modify_pass = null;
		ll_clear_mache = null;
		tv_cache = null;
		btn_clear = null;
		// Drops the view references and asks the runtime to run a garbage collection.
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_modify_pass:
			Intent intent = new Intent(RingSettingActivity.this,
					ChangePsw.class);
			startActivity(intent);
			break;

		case R.id.ll_clear_mache:
			showDialog();
			break;

		case R.id.btn_clear:
			showCancelDialog();
			break;
		}

	}

	/**
	 * @Description: 显示是否退出确定框
	 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RingSettingActivity.this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要退出吗?");

		builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * @Description: 显示是否清除缓存
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RingSettingActivity.this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要清除缓存吗?");
		builder.setPositiveButton("确定", new OnDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
		AlertDialog alert = builder.create();
		alert.show();
	}

	private class OnCancelDialogClickListenerImpl implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Logout order: stop push delivery, clear the stored login, then start the login
			// screen.
			JPushUtil.unregisterPush();
			LoginManager loginManager = new LoginManager();
			loginManager.clearLoginInfo();
			Intent intent = new Intent(RingSettingActivity.this,
					LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes every activity of the task, so Back cannot
			// return to screens of the logged-out user.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

			RingSettingActivity.this.finish();

		}
	}

	private class OnDialogClickListenerDiamissImpl implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	private class OnDialogClickListenerImpl implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			File dir = new File(Constants.SDCARD_CACHE_PATH);
			DataCleanManager.deleteDir(dir);
			try {
				// Measured again after deletion so the label shows whatever remains in the folder.
				long num = DataCleanManager.getFolderSize(dir);
				len = DataCleanManager.getFormatSize(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_cache.setText(len);
		}

	}

	/**
	 * @Description: 初始化自定义actionbar
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("设置");
		actionbar.getMenu_actionbar().setText("");
		// The menu button is shown with empty text, and its click handler does nothing.
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);

		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
}
