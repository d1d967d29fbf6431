/*
 * Handles JPush broadcasts. A custom message of type private is stored as a chat row and announced
 * with a ring if the user's setting allows. It is then passed to whichever chat or list screen
 * handler is listening, and shown as a system notification when neither the main nor the chat
 * screen flag is set. A tapped leave or notice notification opens the matching detail screen with
 * ids taken from the push extras. The constructor opens the database and shares one SoundPool
 * across instances through static fields, so only the first receiver loads the ring.
 */
package com.seldevex.runmedu.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.AskForLeaveDtlActivity;
import com.seldevex.runmedu.activity.ConversationActivity;
import com.seldevex.runmedu.activity.NoticeDetailActivity;
import com.seldevex.runmedu.activity.fragment.TalkNewFragment;
import com.seldevex.runmedu.bean.ConversationData;
import com.seldevex.runmedu.bean.NotificationSettingData;
import com.seldevex.runmedu.bean.PushNoticeData;
import com.seldevex.runmedu.dao.DaoMaster;
import com.seldevex.runmedu.dao.DaoSession;
import com.seldevex.runmedu.dao.ParentInfoDao;
import com.seldevex.runmedu.dao.talk_private;
import com.seldevex.runmedu.dao.talk_privateDao;
import com.seldevex.runmedu.dataserver.dao.ParentInfoListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.staticlayer.AppMainTStatic;
import com.seldevex.runmedu.staticlayer.ConversationStatic;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.utils.NotifierUtil;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

/**
 * 接收推送消息的广播类
 *
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private final String TAG = "JPushMessageReceiver";
	private Resources mRes = AppFrameApplication.getInstance().getResources();
	private ParentInfoListDao mParentInfoListDao = null;
	private talk_privateDao mTalk_privateDao;//数据更新
	private SoundPool mTalkPool;//声音
	int qqid = 0;
	private ParentInfoDao mParentInfoDao;
	/**
	 * Static so that every receiver instance reuses one pool and the sound ID loaded by the first
	 * instance, instead of loading the ring sound again on each construction.
	 */
	private static SoundPool sTalkPool;
	private static int sQqid;

	public JPushMessageReceiver() {
		initDB();
		mParentInfoListDao = new ParentInfoListDao();
		if (sTalkPool == null) {
			// At most five streams may play at once on the system audio stream; the last argument
			// is the sample-rate conversion quality.
			sTalkPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 1);
			sQqid = sTalkPool.load(AppFrameApplication.getInstance().getApplicationContext(),
					R.raw.qqring, 1);
		}
		mTalkPool = sTalkPool;
		qqid = sQqid;
		// Blocks the constructing thread for one second; an interrupt ends the wait early, prints
		// the stack trace and lets construction continue.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			NotifierUtil notifierUtil = new NotifierUtil(context);//获取通知管理器
			Intent intentTemp = new Intent();
			intentTemp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(context, NotifierUtil.random
					.nextInt(), intentTemp, PendingIntent.FLAG_UPDATE_CURRENT);
			Log.i(TAG, "接收到的自定义推送数据为：" + extras);
			// The JSON extras decide the handling; only custom messages whose type is private do
			// anything beyond logging.
			PushNoticeData pushData = JsonUtil.deserialize(extras, PushNoticeData.class);
			if (pushData.getType().equals("private")) {
				if (getRingSetting().getIsTalkNoticeVoiceEnabled()) {
					// Plays the preloaded ring once at full left and right volume, lowest
					// priority, no loop and normal rate.
					mTalkPool.play(qqid, 1, 1, 0, 0, 1);
				}

				// The chat row is inserted before any screen is messaged, so a screen reacting to
				// the message can already find it in the database.
				saveDataToDB(pushData);
				// The same JSON is parsed again as ConversationData, which is the object handed to
				// the chat and list screens.
				ConversationData conversitionData = JsonUtil.deserialize(extras, ConversationData.class);
				Message m = new Message();
				m.obj = conversitionData;
				if (ConversationActivity.mXGHandler != null && ConversationStatic.mIsOlive) {
					ConversationActivity.mXGHandler.sendMessage(m);
				}
				//如果传递的ConversitionData对象不为空且mParentInfoDao对象不为空，且家长页在(其mXGHandler不为空)
				if (!ConversationStatic.mIsOlive && conversitionData != null && conversitionData.getStudentid() != null && mParentInfoDao != null && TalkNewFragment.mXGHandler != null) {
					// The int returned by updateParent for this student travels as arg1, with what
					// 1 and the student id as obj, to the list screen's handler.
					int noreadnum = mParentInfoListDao.updateParent(conversitionData.getStudentid());
					Message msg = TalkNewFragment.mXGHandler.obtainMessage();
					msg.obj = conversitionData.getStudentid();
					msg.arg1 = noreadnum;
					msg.what = 1;
					TalkNewFragment.mXGHandler.sendMessage(msg);
				}

				// The incoming intent is reused and redirected to the chat screen, keeping its
				// JPush extras and adding the push flag, parent id and student id under keys read
				// from string resources.
				if (!AppMainTStatic.mIsOlive && !ConversationStatic.mIsOlive) {
					Log.i("XGMessageReceiver", "留言板提醒");
					intent.setClass(context, ConversationActivity.class);
					intent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.ispush_key), true);
					intent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.parentid_key), pushData.getFrom_uid());
					intent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.studentid_key), pushData.getStudentid());
					// A random request code keeps each PendingIntent distinct, so
					// FLAG_UPDATE_CURRENT cannot replace the extras of an earlier notification
					// still showing.
					contentIntent = PendingIntent.getActivity(context, NotifierUtil.random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notifierUtil.notify(title, message, "", contentIntent);
				}

			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.i(TAG, "接收到的自定义推送数据为：" + extras);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			PushNoticeData pushData = JsonUtil.deserialize(extras, PushNoticeData.class);
			// Each type opens its detail screen through the incoming intent; ids are strings
			// parsed with Integer.valueOf, so a non-numeric value throws out of onReceive, and if
			// any needed id is null all of them are sent as 0.
			if (pushData.getType().equals("leave")) {
				intent.setClass(context, AskForLeaveDtlActivity.class);
				if (pushData.getHead_teacher_id() != null && pushData.getClassId() != null && pushData.getId() != null) {
					intent.putExtra("uerid", Integer.valueOf(pushData.getHead_teacher_id()));
					intent.putExtra("classid", Integer.valueOf(pushData.getClassId()));
					intent.putExtra("leaveid", Integer.valueOf(pushData.getId()));
				}else {
					intent.putExtra("uerid",0);
					intent.putExtra("classid", 0);
					intent.putExtra("leaveid",0);
				}
				intent.putExtra("ispush", true);
				// NEW_TASK is required to start an activity from a receiver's non-activity
				// context; CLEAR_TOP reuses a running instance of the screen by clearing the
				// activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if (pushData.getType().equals("notice")) {
				intent.setClass(context, NoticeDetailActivity.class);
				if(pushData.getId() != null && pushData.getUid() != null){
					intent.putExtra("ispush", true);
					intent.putExtra("noticeid", Integer.valueOf(pushData.getId()));
					intent.putExtra("userid",Integer.valueOf(pushData.getUid()));
				}else{
					intent.putExtra("ispush", true);
					intent.putExtra("noticeid", 0);
					intent.putExtra("userid",0);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if (pushData.getType().equals("inout_stat")) {

			}else if (pushData.getType().equals("leave")) {
				intent.setClass(context, AskForLeaveDtlActivity.class);
				if (pushData.getHead_teacher_id() != null && pushData.getClassId() != null && pushData.getId() != null) {
					intent.putExtra("uerid", Integer.valueOf(pushData.getHead_teacher_id()));
					intent.putExtra("classid", Integer.valueOf(pushData.getClassId()));
					intent.putExtra("leaveid", Integer.valueOf(pushData.getId()));
				}else {
					intent.putExtra("uerid",0);
					intent.putExtra("classid", 0);
					intent.putExtra("leaveid",0);
				}
				intent.putExtra("ispush", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Each receiver instance opens its own helper and session on the runmedu-db database;
	 * mParentInfoDao being set here is one of the conditions for notifying the list screen.
	 */
	private void initDB() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppFrameApplication.getInstance().getApplicationContext(), "runmedu-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		mTalk_privateDao = daoSession.getTalk_privateDao();
		mParentInfoDao = daoSession.getParentInfoDao();
	}

	/**
	 * Does nothing for a null push; otherwise inserts one talk_private row whose addtime is this
	 * device's receipt time in milliseconds and whose content is the push title.
	 */
	private void saveDataToDB(PushNoticeData pushdata) {
		if (pushdata != null) {
			talk_private talk_private = new talk_private();
			talk_private.setAddtime(System.currentTimeMillis());
			talk_private.setAudio(pushdata.getAudio());
			// Audio length is parsed only when present and non-empty and is otherwise left unset;
			// a non-numeric value throws NumberFormatException.
			if (pushdata.getAudio_time() != null && !pushdata.getAudio_time().isEmpty()) {
				talk_private.setAudio_time(Integer.valueOf(pushdata.getAudio_time()));
			}
			talk_private.setContent(pushdata.getTitle());
			talk_private.setFrom_uid(pushdata.getFrom_uid());
			talk_private.setFrom_thumb(pushdata.getFrom_thumb());
			talk_private.setIsread(pushdata.getIsread());
			talk_private.setThumb(pushdata.getThumb());
			talk_private.setTo_uid(pushdata.getTo_uid());
			talk_private.setTo_thumb(pushdata.getTo_thumb());

			mTalk_privateDao.insert(talk_private);
		}
	}

	/**
	 * Read from shared preferences on every private message, so a changed setting applies to the
	 * next message; a fresh object is passed in with the preferences name and the result is cast
	 * back.
	 */
	private NotificationSettingData getRingSetting() {
		NotificationSettingData notificationSettingData = new NotificationSettingData();
		notificationSettingData = (NotificationSettingData) SharedPreferencesUtils.getDataFromSharedPreferences(Constants.NOTIFICATION_SETTING_SHAREDNAME, notificationSettingData);
		return notificationSettingData;
	}
}
