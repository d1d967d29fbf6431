/*
 * Shows one person's profile from a TalkListData stored in the application-wide extras under
 * Constants.TALKLISTDATA: photo, name, age, parent name with relation, phone number and gender
 * icon. findExtras reads that object, and operationUI then sets the action-bar title and fills the
 * views. No server call is made, so getAction returns null. Each value is null-checked before use,
 * so a missing object or field leaves the layout defaults in place.
 */
package com.seldevex.runmedu.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.TalkListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.view.CircleImageView;

public class UserInfoActivity extends TempSherlockFragmentActivity {
	private CircleImageView head_iv_userinfo;
	private TextView username_tv_userinfo;
	private TextView age_tv_userinfo;
	private TextView parent_tv_userinfo;
	private TextView tel_tv_userinfo;
	private ImageView person_sexuality_userinfo;
	/**
	 * Set by findExtras and read by the title and data helpers. It may be null if nothing was
	 * stored under the key.
	 */
	private TalkListData mTalkListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_userinfo);

	}

	@Override
	protected void findViews() {
		head_iv_userinfo = (CircleImageView) findViewById(R.id.head_iv_userinfo);
		username_tv_userinfo = (TextView) findViewById(R.id.username_tv_userinfo);
		age_tv_userinfo = (TextView) findViewById(R.id.age_tv_userinfo);
		parent_tv_userinfo = (TextView) findViewById(R.id.parent_tv_userinfo);
		tel_tv_userinfo = (TextView) findViewById(R.id.tel_tv_userinfo);
		person_sexuality_userinfo = (ImageView) findViewById(R.id.person_sexuality_userinfo);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void findExtras() {
		// The cast assumes the stored extra is a TalkListData; any other type under that key
		// throws ClassCastException.
		mTalkListData = (TalkListData) AppFrameApplication.getInstance().getExtralObj(Constants.TALKLISTDATA);
	}

	@Override
	protected void operationUI() {
		initCustumActionBar();
		setData();

	}

	@Override
	protected void clearMemory() {

	}

	private void initActionBar() {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setIcon(R.drawable.return_arrow);
		// 把自定义布局应用到action bar上
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		TextView tv_actionbar_title = (TextView) view.findViewById(R.id.textview_title_actionbar);
		tv_actionbar_title.setText(mTalkListData.getStudentname());
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(view, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon acts like the back button.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setData() {
		if (mTalkListData != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The photo loads asynchronously through the shared ImageLoader, using the head-image
			// display options.
			imageLoader.displayImage(mTalkListData.getThumb(), head_iv_userinfo,
					ImageLoaderHelper.getHeadImageOptions());
			username_tv_userinfo.setText(mTalkListData.getStudentname());
			// These fields use append rather than setText, so any label text already in the layout
			// stays and the value is added after it.
			if (mTalkListData.getAge() != null)
				age_tv_userinfo.append(mTalkListData.getAge());
			// The relation is shown only when it is non-empty. A truename T with relation R shows
			// as "T(R)"; with an empty relation it shows as just "T".
			if (mTalkListData.getTruename() != null && mTalkListData.getRelation() != null
					&& mTalkListData.getRelation().length() != 0) {
				parent_tv_userinfo.append(mTalkListData.getTruename() + "(" + mTalkListData.getRelation() + ")");
			} else if (mTalkListData.getTruename() != null) {
				parent_tv_userinfo.append(mTalkListData.getTruename());
			}
			if (mTalkListData.getTel() != null)
				tel_tv_userinfo.append(mTalkListData.getTel());
			
			// Only the exact value "女" switches to the female icon; any other value, or none,
			// keeps the layout's default image.
			if(mTalkListData.getStudent_gender()!=null&&mTalkListData.getStudent_gender().equals("女")){
				person_sexuality_userinfo.setImageResource(R.drawable.female);
			}
		}

	}

	private void initCustumActionBar() {
		// With no data the title is left unset.
		CustumActionbar actionbar = getCustomAction();
		if (mTalkListData != null)
			actionbar.getTitle_actionbar().setText(mTalkListData.getStudentname());
	}


}
