/*
 * Runs the message board between the teacher and one student's parent. operationUI asks for the
 * student's details and the newest page of messages. Tapping the header loads older pages. Every
 * server reply goes through mMethodResult to mHandler, keyed by request code: fixed codes for
 * lists and details, POST_BASE plus a sequence number for sends, and MARK_READ replies are
 * dropped. A sent message is added to the list at once and kept in mPosting under its request
 * code. Its reply then fills in the server id and time, or removes the message. Pushed messages
 * arrive through mXGHandler, which exists only between init and clearMemory.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ConversationAction;
import com.seldevex.runmedu.adapter.ConversationAdapter;
import com.seldevex.runmedu.bean.ConversationData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.TalkListData;
import com.seldevex.runmedu.dataserver.dao.ParentInfoListDao;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.ConversationStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.AudioRecorderUtil;
import com.seldevex.runmedu.utils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 留言板：老师与一名学生的家长的对话(文字、图片、语音)。在NewConversationActivity的输入栏上加了消息列表、
 * 发送和按住说话；extras为ispush_key、parentid_key(家长id)、studentid_key(学生id)。
 * 打开时mXGHandler接收推送来的新留言(obj为ConversationData)，ConversationStatic.mIsOlive为true。
 */
public class ConversationActivity extends NewConversationActivity {

	/**
	 * 推送来的新留言，obj为ConversationData；只在本页打开时不为null
	 */
	public static Handler mXGHandler;

	/**
	 * These fixed request codes stay below POST_BASE, so the handler's default branch only has to
	 * match send replies against mPosting.
	 */
	private static final int GET_CHAT_LIST = 1;
	private static final int GET_MORE_CHAT_LIST = 2;
	private static final int GET_STUDENT_INFO = 4;
	private static final int MARK_READ = 5;
	/** 发送请求的请求码从这里往上编号，每条消息一个，应答据此找回本地那条消息 */
	private static final int POST_BASE = 1000;
	/**
	 * An activity-result code for the image picker, separate from the server request codes.
	 */
	private static final int PICK_IMAGE = 10;
	/** 每页条数 */
	private static final int PAGE_SIZE = 10;
	/** 短于1秒的录音不发送 */
	private static final long MIN_RECORD_MILLIS = 1000;

	private ListView mListView;
	private TextView mHeaderView;
	private EditText mEtText;
	private Button mBtnSend;
	private Button mBtnVoice;
	private ConversationAdapter mAdapter;
	/**
	 * The same list is given to the adapter. The handler removes failed sends from it directly and
	 * then notifies the adapter.
	 */
	private final List<ConversationData> mList = new ArrayList<ConversationData>();

	private boolean mIsPush = false;
	private String mParentId = "";
	private String mStudentId = "";
	private LoginInfoData mLoginInfo;
	/**
	 * The login user id as a string. It is sent with every request and used to tell the teacher's
	 * own messages from the parent's.
	 */
	private String mUid = "";
	/** 已加载的页数(第1页为最新的一页) */
	private int mPage = 0;

	private AudioRecorderUtil mRecorder;
	private String mAudioPath;
	/**
	 * Set when the voice button is pressed down; the recording length is measured from it when the
	 * finger is released.
	 */
	private long mRecordStart;
	private boolean mRecordCancel;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CHAT_LIST:
			case GET_MORE_CHAT_LIST:
				// A null page means the request failed, and the list is left as it was.
				List<ConversationData> page = (List<ConversationData>) msg.obj;
				if (page == null) {
					Toast.makeText(ConversationActivity.this, R.string.upload_data_fail, Toast.LENGTH_SHORT).show();
					break;
				}
				// A fresh load resets mPage to 0 so that the increment below makes it 1. Loading
				// more only increments it, so the next request asks for mPage + 1.
				if (msg.what == GET_CHAT_LIST) {
					mList.clear();
					mPage = 0;
				}
				mPage++;
				// The header is shown only after a full page. A short page, such as 7 of 10, is
				// taken as the last one, and the header is hidden.
				mHeaderView.setVisibility(page.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
				int before = mList.size();
				mAdapter.freshDataMessage(page);
				if (msg.what == GET_CHAT_LIST) {
					// Position 0 is the header, so selecting mList.size() reaches the last
					// message. When older messages are added, e.g. 10 before and 20 after, the
					// selection goes to position 10.
					mListView.setSelection(mList.size());
				} else {
					mListView.setSelection(mList.size() - before);
				}
				markRead(page);
				break;
			case GET_STUDENT_INFO:
				TalkListData info = (TalkListData) msg.obj;
				if (info != null) {
					setTitleText(info.getTruename(), info.getStudentname());
				}
				break;
			default:
				// A code with no pending send finds nothing and is ignored. Each entry is removed
				// as its reply arrives, so a second reply for it is ignored too.
				ConversationData local = mPosting.get(msg.what);
				if (local == null) {
					break;
				}
				mPosting.remove(msg.what);
				List<ConversationData> result = (List<ConversationData>) msg.obj;
				// Success needs a non-empty list whose first item has error_code 0. The server's
				// id and time replace the local ones. Thumb and audio are replaced only when the
				// server returns them, otherwise the local path stays.
				if (result != null && !result.isEmpty() && result.get(0) != null && result.get(0).getError_code() == 0) {
					ConversationData server = result.get(0);
					local.setId(server.getId());
					local.setAddtime(server.getAddtime());
					if (server.getThumb() != null) {
						local.setThumb(server.getThumb());
					}
					if (server.getAudio() != null) {
						local.setAudio(server.getAudio());
					}
				} else {
					// A failed send disappears from the list, and a toast says so.
					mList.remove(local);
					Toast.makeText(ConversationActivity.this, "发送失败!", Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/** 正在发送的本地消息，键为请求码 */
	private final SparseArray<ConversationData> mPosting = new SparseArray<ConversationData>();
	/**
	 * Increments on each send, so the first pending send uses 1000, the next 1001, and so on.
	 */
	private int mPostSeq = 0;

	private final IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int requestCode) {
			// Mark-read replies are not needed and are dropped here.
			if (requestCode != MARK_READ) {
				mHandler.sendMessage(mHandler.obtainMessage(requestCode, result));
			}
		}
	};

	@Override
	protected void findExtras() {
		super.findExtras();
		Intent intent = getIntent();
		mIsPush = intent.getBooleanExtra(getString(R.string.ispush_key), false);
		// Missing extras become "" through valueOf, so the later equals calls and request
		// parameters do not get null.
		mParentId = valueOf(intent.getStringExtra(getString(R.string.parentid_key)));
		mStudentId = valueOf(intent.getStringExtra(getString(R.string.studentid_key)));
		mLoginInfo = new LoginManager().getLoginInfo();
		mUid = String.valueOf(mLoginInfo.getUserid());
	}

	@Override
	protected void findViews() {
		super.findViews();
		mListView = (ListView) findViewById(R.id.talk_listview);
		mEtText = (EditText) findViewById(R.id.talk_et_text);
		mBtnSend = (Button) findViewById(R.id.talk_btn_msg_send);
		mBtnVoice = (Button) findViewById(R.id.talk_btn_voice);
		mHeaderView = new TextView(this);
		mHeaderView.setText("查看更早的留言");
		mHeaderView.setTextColor(0xff10b3e2);
		mHeaderView.setGravity(android.view.Gravity.CENTER);
		mHeaderView.setPadding(0, 20, 0, 20);
		mHeaderView.setVisibility(View.GONE);
		// 包一层，隐藏时不占位置
		FrameLayout header = new FrameLayout(this);
		header.addView(mHeaderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable. Because of this header, every list position is one more than the mList
		// index.
		mListView.addHeaderView(header, null, false);
		mAdapter = new ConversationAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mRecorder = new AudioRecorderUtil(this);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		mBtnSend.setOnClickListener(this);
		mHeaderView.setOnClickListener(this);
		mBtnVoice.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onVoiceTouch(v, event);
			}
		});
	}

	@Override
	protected Object getAction() {
		return new ConversationAction();
	}

	@Override
	protected void init() {
		super.init();
		// mXGHandler is static, set here and cleared in clearMemory, so a push finds it non-null
		// only while this screen is set up.
		mXGHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				onPushMessage((ConversationData) msg.obj);
				return true;
			}
		});
	}

	@Override
	protected void operationUI() {
		super.operationUI();
		setTitleText(null, null);
		// Clears this student's unread count in local storage.
		new ParentInfoListDao().clearNoread(mStudentId);
		MethodObject info = getMethodObject("getStudentInfo");
		info.addParam(mStudentId);
		executeMehtod(info, mMethodResult, GET_STUDENT_INFO);
		loadPage(1, GET_CHAT_LIST);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mIsOlive is true only between onResume and onPause.
		ConversationStatic.mIsOlive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ConversationStatic.mIsOlive = false;
		// Leaving the screen during a press stops the recording and closes both popups, so the
		// recorder is not left running.
		mRecorder.stopAudiorecorder();
		mRecorder.dismissAudioPopupWindow();
		mRecorder.dismissCancelPopupWindow();
	}

	@Override
	public void onBackPressed() {
		// The base call runs first. When the screen was opened from a push, the main screen is
		// then started; catid "3" picks the director's version.
		super.onBackPressed();
		// 从通知栏打开时没有上一页，回到主界面
		if (mIsPush) {
			Intent intent = new Intent(this, "3".equals(mLoginInfo.getCatid()) ? AppMainDActivity.class
					: AppMainTActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void clearMemory() {
		super.clearMemory();
		mXGHandler = null;
		ConversationStatic.mIsOlive = false;
	}

	@Override
	public void onClick(View child) {
		if (child == mHeaderView) {
			// Asks for the page after the last one loaded; the reply is handled as
			// GET_MORE_CHAT_LIST.
			loadPage(mPage + 1, GET_MORE_CHAT_LIST);
			return;
		}
		switch (child.getId()) {
		case R.id.talk_btn_msg_send:
			sendText();
			break;
		case R.id.talk_ib_img_add:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		default:
			super.onClick(child);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image is resolved to a file path and sent with postThumbFile. A path that is
		// null or does not exist only shows a toast.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			String path = BitmapUtils.getFilePathFromIntent(data, null, this);
			if (path == null || !new File(path).exists()) {
				Toast.makeText(this, "图片读取失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			ConversationData local = newLocalMessage();
			local.setThumb(path);
			MethodObject method = getMethodObject("postThumbFile");
			method.addParam(path);
			addIds(method);
			post(local, method);
		}
	}

	private void sendText() {
		String text = mEtText.getText().toString().trim();
		// Empty or whitespace-only text is ignored. On a network failure the text stays in the
		// box; it is cleared only after the send is queued.
		if (text.length() == 0) {
			return;
		}
		if (!isNetConnected()) {
			Toast.makeText(this, R.string.upload_data_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		ConversationData local = newLocalMessage();
		local.setTitle(text);
		MethodObject method = getMethodObject("postTalkMessage");
		method.addParam(text);
		addIds(method);
		post(local, method);
		mEtText.setText("");
	}

	/**
	 * 按住说话：按下开始录音，上滑到按钮上方为取消，松开时发送(不足1秒不发)
	 */
	private boolean onVoiceTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the cancel flag for this press. The returned path may be null, which the
			// release branch deletes nothing for and does not send.
			mRecordCancel = false;
			mRecordStart = System.currentTimeMillis();
			mAudioPath = mRecorder.startAudioRecorder(Constants.SDCARD_CACHE_PATH + "/audio");
			mRecorder.showAudiopopupWindow(v);
			mBtnVoice.setText("松开 结束");
			return true;
		case MotionEvent.ACTION_MOVE:
			// getY is relative to the button, so a negative value means the finger is above its
			// top edge. The switch to the cancel popup happens once per press.
			if (event.getY() < 0 && !mRecordCancel) {
				mRecordCancel = true;
				mRecorder.dismissAudioPopupWindow();
				mRecorder.showCancelPopupWindow(v);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecorder.stopAudiorecorder();
			mRecorder.dismissAudioPopupWindow();
			mRecorder.dismissCancelPopupWindow();
			mBtnVoice.setText("按住 说话");
			long millis = System.currentTimeMillis() - mRecordStart;
			// Sliding up, or releasing above the button, deletes the file silently. Shorter than
			// 1000 ms, or no file, deletes it and shows a toast. Otherwise the length is rounded
			// to whole seconds: 2600 ms gives (2600+500)/1000 = 3, and 1400 ms gives 1.
			if (mRecordCancel || event.getY() < 0 || mAudioPath == null) {
				deleteAudio(mAudioPath);
			} else if (millis < MIN_RECORD_MILLIS || !new File(mAudioPath).exists()) {
				deleteAudio(mAudioPath);
				Toast.makeText(this, "录音时间太短!", Toast.LENGTH_SHORT).show();
			} else {
				sendAudio(mAudioPath, String.valueOf((millis + 500) / 1000));
			}
			// Cleared so the next press starts without the old path.
			mAudioPath = null;
			return true;
		}
		// Other touch actions are not consumed.
		return false;
	}

	private void sendAudio(String path, String seconds) {
		ConversationData local = newLocalMessage();
		local.setAudio(path);
		local.setAudio_time(seconds);
		MethodObject method = getMethodObject("postAudioFile");
		method.addParam(path);
		// Every send adds its own parameters first, and addIds then appends uid, parent id and
		// student id.
		method.addParam(seconds);
		addIds(method);
		post(local, method);
	}

	/** 先把消息显示出来，应答回来后再补上id和时间，失败则移除 */
	private void post(ConversationData local, MethodObject method) {
		mAdapter.upDataMessage(local);
		// Scrolls to the new last row; the header takes position 0.
		mListView.setSelection(mList.size());
		// The entry is registered before the request runs, so a reply that comes back quickly
		// still finds it.
		int requestCode = POST_BASE + (mPostSeq++);
		mPosting.put(requestCode, local);
		executeMehtod(method, mMethodResult, requestCode);
	}

	private void addIds(MethodObject method) {
		method.addParam(mUid);
		method.addParam(mParentId);
		method.addParam(mStudentId);
	}

	private ConversationData newLocalMessage() {
		ConversationData data = new ConversationData();
		data.setFrom_uid(mUid);
		data.setTo_uid(mParentId);
		data.setStudentid(mStudentId);
		data.setFrom_thumb(mLoginInfo.getThumb());
		// A placeholder time from the device clock, replaced by the server's time when the send
		// succeeds.
		data.setAddtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return data;
	}

	private void loadPage(int page, int requestCode) {
		MethodObject method = getMethodObject("getChatListData");
		method.addParam(mUid);
		method.addParam(mParentId);
		// The page size and then the page number, counted from 1 as the newest page.
		method.addParam(String.valueOf(PAGE_SIZE));
		method.addParam(String.valueOf(page));
		method.addParam(mStudentId);
		executeMehtod(method, mMethodResult, requestCode);
	}

	/** 家长发来的未读留言标为已读 */
	private void markRead(List<ConversationData> list) {
		for (ConversationData data : list) {
			// Only unread messages from the other side are marked; the teacher's own messages are
			// skipped by comparing from_uid with mUid.
			if (data != null && data.getIsread() == 0 && !mUid.equals(data.getFrom_uid())) {
				markRead(data.getId());
			}
		}
	}

	private void markRead(int id) {
		MethodObject method = getMethodObject("markMessageReadState");
		// The id is passed typed as the primitive int.
		method.addParam(id, int.class);
		executeMehtod(method, mMethodResult, MARK_READ);
	}

	/** 推送来的留言：属于本对话的加到列表末尾并标为已读 */
	private void onPushMessage(ConversationData data) {
		// Messages for another student are ignored. One with id 0 is shown but not marked as read.
		if (data == null || !mStudentId.equals(data.getStudentid())) {
			return;
		}
		mAdapter.upDataMessage(data);
		mListView.setSelection(mList.size());
		if (data.getId() != 0) {
			markRead(data.getId());
		}
	}

	private void setTitleText(String parentName, String studentName) {
		String title = "留言板";
		// With both names the title is "parent(student)"; with only the student's name it is that
		// name plus 的家长; otherwise it is 留言板. operationUI first calls this with nulls.
		if (parentName != null && studentName != null) {
			title = parentName + "(" + studentName + ")";
		} else if (studentName != null) {
			title = studentName + "的家长";
		}
		getCustomAction().getTitle_actionbar().setText(title);
	}

	private void deleteAudio(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}
}
