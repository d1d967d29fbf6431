/*
 * Switches a message input bar between typing and hold-to-talk modes, and between an image button
 * and a send button. Android callbacks drive all of this. The click handler flips the visibility
 * of paired views, and the text watcher reacts to what is in the text field. setListeners attaches
 * to the views that findViews looks up, so findViews has to run before it.
 */
package com.seldevex.runmedu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.utils.KeyboardUtlis;

public class NewConversationActivity extends TempSherlockFragmentActivity implements View.OnClickListener,TextWatcher{
	private ImageButton talkIbVoice;//发送语音
	private ImageButton talkIbVoiceChange;//切换键盘输入
	private Button talkBtnVoice;//按住说话
	private EditText talkEtText;//打字输入
	private ImageButton talkIbAdd;//发送图片
	private Button talkBunMsgSend;//发送按钮
	private ImageButton talkIbExpIcon;//发送表情
	/**
	 * Panel that the emoticon button opens; entering voice mode hides it again.
	 */
	private RelativeLayout conversationLlSwitch;
	
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.new_talk_activity);
		initCustumActionBar();

	}
	

	//初始化actionbar
	private void initCustumActionBar(){
		CustumActionbar customActionbar=getCustomAction();
		customActionbar.getTitle_actionbar().setText("留言板");
		customActionbar.getTitle_actionbar().setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void findViews() {
		talkIbVoice=(ImageButton) this.findViewById(R.id.talk_ib_voice);
		talkIbVoiceChange=(ImageButton) this.findViewById(R.id.talk_ib_voice_change);
		talkBtnVoice=(Button) this.findViewById(R.id.talk_btn_voice);
		
		talkEtText=(EditText) this.findViewById(R.id.talk_et_text);
		talkIbAdd=(ImageButton) this.findViewById(R.id.talk_ib_img_add);
		talkBunMsgSend=(Button) this.findViewById(R.id.talk_btn_msg_send);
		talkIbExpIcon=(ImageButton) this.findViewById(R.id.talk_ib_exp_icon);
		conversationLlSwitch=(RelativeLayout) this.findViewById(R.id.conversation_ll_switch);
	}

	@Override
	protected void findExtras() {
		

	}

	@Override
	protected void setListeners() {
		// Only the two mode-switch buttons, the emoticon button, the image button and the text
		// field are wired here.
		talkIbVoice.setOnClickListener(this);
		talkIbVoiceChange.setOnClickListener(this);
		talkEtText.addTextChangedListener(this);
		talkIbExpIcon.setOnClickListener(this);
		talkIbAdd.setOnClickListener(this);
		
	}

	@Override
	protected void operationUI() {

	}


	
	
	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		
		
	}
	
	
/**
 * 接受点击事件
 */
	@Override
	public void onClick(View child) {
		switch(child.getId()){
		
		// Enters voice mode: the hold-to-talk button replaces the text field, and the soft
		// keyboard is hidden so it does not cover the bar.
		case R.id.talk_ib_voice:
			//切换成语音输入模式
			talkIbVoice.setVisibility(View.GONE);
			talkIbVoiceChange.setVisibility(View.VISIBLE);
			talkBtnVoice.setVisibility(View.VISIBLE);
			talkEtText.setVisibility(View.GONE);
			conversationLlSwitch.setVisibility(View.GONE);
			KeyboardUtlis.keyboardDisappear(this);//隐藏键盘
			break;
		// Returns to text mode, but leaves the panel as it is, so a panel that was open before
		// stays open.
		case R.id.talk_ib_voice_change:
			//文字输入和语音输入的切换
			talkIbVoice.setVisibility(View.VISIBLE);
			talkIbVoiceChange.setVisibility(View.GONE);
			talkBtnVoice.setVisibility(View.GONE);
			talkEtText.setVisibility(View.VISIBLE);
			break;
		case R.id.talk_ib_exp_icon:
			//显示表情面板
			conversationLlSwitch.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), "表情", Toast.LENGTH_SHORT).show();
			break;
		// Tapping the image button always forces text mode, showing the text field and hiding the
		// hold-to-talk button, whichever mode was active.
		case R.id.talk_ib_img_add:
			//设置edittext 可见 button 隐藏
			talkEtText.setVisibility(View.VISIBLE);
			talkBtnVoice.setVisibility(View.GONE);
			talkIbVoice.setVisibility(View.VISIBLE);
			talkIbVoiceChange.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "图片", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

/**
 * 文字输入事件处理
 */


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	String sendText;
	//根据输入框内容显示发送按钮（无内容不显示，有内容显示）
	@Override
	public void afterTextChanged(Editable s) {
		
		// Trimming counts whitespace-only input as empty: for "   " the length is 0, so the image
		// button stays and the send button stays hidden.
		if(s.toString().trim().length()>0){
			talkBunMsgSend.setVisibility(View.VISIBLE);
			talkIbAdd.setVisibility(View.GONE);
		}else{
			talkBunMsgSend.setVisibility(View.GONE);
			talkIbAdd.setVisibility(View.VISIBLE);
		}
		
	}

}
