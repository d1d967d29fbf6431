/*
 * Groups four package-private views with no accessors, so only code in this package can fill or
 * read them.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class NoticeClassCheckHolder {

	CircleImageView image;	//家长头像
	TextView parentName;	//家长姓名
	TextView relation;		//对孩子关系
	TextView childName;		//孩子姓名
	
}
