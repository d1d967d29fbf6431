/*
 * Bundles the views of the right-hand chat row, mirroring the left-hand holder. The one difference
 * is that the own icon is a round image view rather than a plain one.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class ConversationListViewRightHolder {
	//右边聊天布局
		public CircleImageView MyIcon;
		public ImageView rightImageView;
		public TextView name,titleright;//title:聊天内容中的文字 
		public TextView right_addtime,rightAudioTime;//right_time：聊天日期  rightAudioTime:右边语音时长
		public LinearLayout linearLayoutright,linearLayoutright_content;//linearLayoutright语音布局，linearLayoutright_content右边聊天布局
		public ImageView rightAduio;//右边语音	
}
