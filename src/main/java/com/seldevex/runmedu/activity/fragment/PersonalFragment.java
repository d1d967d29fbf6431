/*
 * Shows the logged-in user's name, signature, masked phone number and avatar from LoginManager.
 * Taps open the profile, settings, phone-validation, about and statement screens. onCreateView
 * finds the views, fills them, then attaches listeners, in that order because initData and
 * initEvents use the fields initView sets. Profile and settings are started for a result, so
 * returning from them reloads the shown data.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.AboutActivity;
import com.seldevex.runmedu.activity.PersonInfoActivity;
import com.seldevex.runmedu.activity.RingSettingActivity;
import com.seldevex.runmedu.activity.StatementActivity;
import com.seldevex.runmedu.activity.ValidatePNumActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.view.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code shared by the profile and settings screens; onActivityResult reloads the header
	 * when either returns.
	 */
	private final int FINASH = 1;
	private RelativeLayout rl_personal_center;

	private LinearLayout ll_telephone;
	
	private CircleImageView iv_personal_image;
	private TextView tv_personal_name;
	private TextView tv_personal_sign;
	private TextView tv_personal_tel;
	private LoginInfoData infoData;
	private LoginManager loginManager;

	private LinearLayout ll_setting;
	private LinearLayout ll_about;
	private LinearLayout ll_relief_statement;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's view is attached by the fragment manager,
		// not here.
		View rootView = inflater.inflate(R.layout.fragment_personal_layout,container,false);
		initView(rootView);
		initData();
		initEvents();
		return rootView;
	}
	
	/**
	 * 获取数据 
	 */
	private void initData() {
		// 获取登录信息
		loginManager=new LoginManager();
		infoData=loginManager.getLoginInfo();
		// With no login info, none of the header views are filled.
		if (infoData != null) {
			tv_personal_name.setText(infoData.getTruename());
			tv_personal_sign.setText(infoData.getSign());
		
			// Only a non-empty value that passes isMobileNum is shown, with positions 3 to 6
			// masked: 13800001111 becomes 138****1111.
			if(!infoData.getTel().equals("")&&isMobileNum(infoData.getTel())){
				StringBuilder temp= new StringBuilder(infoData.getTel());
				temp.replace(3, 4, "*");
				temp.replace(4, 5, "*");
				temp.replace(5, 6, "*");
				temp.replace(6,7, "*");
				tv_personal_tel.setText(temp.toString());
			}else{
				tv_personal_tel.setText("请设置手机号!");
			}
			// Universal Image Loader fetches the avatar asynchronously into the circle view, using
			// the head-image display options.
			ImageLoader.getInstance().displayImage(infoData.getThumb(), iv_personal_image, ImageLoaderHelper.getHeadImageOptions());
		} 

	}

	/**
	 * Every clickable row is routed to onClick, which switches on the view id.
	 */
	private void initEvents() {
		rl_personal_center.setOnClickListener(this);
		ll_telephone.setOnClickListener(this);
		
		ll_setting.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_relief_statement.setOnClickListener(this);
	}

	/**
	 * 手机正则
	 * @param num
	 * @return
	 */
	public boolean isMobileNum(String num) {
		// Matches the whole string only: 11 characters, a 1, then one character from the class,
		// one digit and eight more digits.
		Pattern p = Pattern.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}
	
	
	private void initView(View rootView) {
		rl_personal_center = (RelativeLayout) rootView.findViewById(R.id.rl_personal_center);
		rl_personal_center.setBackgroundDrawable(BitmapUtils.getDrawable(R.drawable.person_bg));
		ll_telephone=(LinearLayout)rootView.findViewById(R.id.ll_telephone);
		//图片
		iv_personal_image=(CircleImageView)rootView.findViewById(R.id.iv_personal_image);
		//名称
		tv_personal_name=(TextView)rootView.findViewById(R.id.tv_personal_name);
		//描述
		tv_personal_sign=(TextView)rootView.findViewById(R.id.tv_personal_sign);
		//手机
		tv_personal_tel=(TextView)rootView.findViewById(R.id.tv_personal_tel);
		
		ll_setting=(LinearLayout)rootView.findViewById(R.id.ll_setting);
		
		ll_about=(LinearLayout)rootView.findViewById(R.id.ll_about);
		
		ll_relief_statement=(LinearLayout)rootView.findViewById(R.id.ll_relief_statement);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting:
			Intent intent = new Intent(getActivity(),RingSettingActivity.class);
			startActivityForResult(intent, FINASH);
		break;
		case R.id.rl_personal_center:
			Intent intent1 = new Intent(getActivity(),PersonInfoActivity.class);
			startActivityForResult(intent1, FINASH);
		break;
		
		
		case R.id.ll_telephone:
			   // Phone validation opens only when the stored number passes the same check used for
			   // display; otherwise a toast says no number is set.
			   if(!infoData.getTel().equals("")&&isMobileNum(infoData.getTel())){
				Intent intent2 = new Intent(getActivity(),ValidatePNumActivity.class);
				startActivity(intent2);
			   }else{
				   Toast.makeText(getActivity(),"您还没有设置手机号码",Toast.LENGTH_SHORT).show();
			   }
			break;
			
		case R.id.ll_about:
			Intent about = new Intent(getActivity(),AboutActivity.class);
			startActivity(about);
		
			break;
			
		case R.id.ll_relief_statement:
			Intent statement = new Intent(getActivity(),StatementActivity.class);
			startActivity(statement);
		
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both screens launched with FINASH return here, and initData reads LoginManager again so
		// edits made there show at once.
		if (requestCode == FINASH) {
			// 重新初始化数据
			initData();
		} else if (requestCode == 1) {
			getActivity().finish();
		}
	}

}
