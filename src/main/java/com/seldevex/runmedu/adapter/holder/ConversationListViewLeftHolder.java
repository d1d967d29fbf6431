/*
 * Bundles the views of the left-hand chat row: guest icon, image, name, text, time, audio
 * duration, the two layouts and the audio icon. All fields are public and start null.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationListViewLeftHolder {
	//左边聊天布局
	public ImageView GuestIcon,leftImageView;
	public TextView name,titleleft;//title:聊天内容中的文字 
	public TextView left_addtime,leftAudioTime;//left_time：聊天日期  leftAudioTime:左边语音时长
	public LinearLayout linearLayoutleft,linearLayoutleft_content;//linearLayoutleft语音布局，linearLayoutleft_content左边聊天布局
	public ImageView leftAduio;//左边语音
}
