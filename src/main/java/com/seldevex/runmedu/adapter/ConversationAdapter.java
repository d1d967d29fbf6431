/*
 * Adapter for a chat ListView. Each ConversationData row is drawn as a right-side bubble when its
 * sender id matches the logged-in user's id, and as a left-side bubble otherwise. A row shows a
 * voice clip, an image or emoticon text, plus a timestamp when it comes more than ten minutes
 * after the previous row. Clicking a voice icon animates it and starts AudioService with one
 * shared intent that carries the clip path and a stop flag. Static animation state and two static
 * handlers let a click on one side reset the other side's icon. The owning screen prepends history
 * with freshDataMessage, appends with upDataMessage and drops the newest row with
 * deleteLastDataMessage.
 */
package com.seldevex.runmedu.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.ImageViewPreviewActivity;
import com.seldevex.runmedu.adapter.holder.ConversationListViewLeftHolder;
import com.seldevex.runmedu.adapter.holder.ConversationListViewRightHolder;
import com.seldevex.runmedu.bean.ConversationData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.service.AudioService;
import com.seldevex.runmedu.utils.ExpressionUtil;
import com.seldevex.runmedu.view.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
	/**
	 * Type 0 is a row whose sender is the logged-in user and uses the right-hand layout. Type 1
	 * covers every other row and uses the left-hand layout. These values must stay within 0 and
	 * getViewTypeCount() - 1 so ListView can recycle each kind separately.
	 */
	final int IMVT_FROM_MSG = 0; // 消息发送
	final int IMVT_TO_MSG = 1;// 消息接收
	/**
	 * Static, so the flag is shared by every adapter instance. Only the two click listeners change
	 * it: it becomes true when a play flag is sent and false when a second click on the same clip
	 * sends the stop flag.
	 */
	private static boolean mIsPlaying = false;
	private static AnimationDrawable mLAnimationDrawable;// 播放语音动画
	private static ImageView mLeftImage;
	/**
	 * Holds the left icon that is currently animating. The handler and the listener restore its
	 * static image and null it, so a later reset finds nothing to do.
	 */
	private static ImageView mLeftImagetemp;
	private static AnimationDrawable mRAnimationDrawable;
	private static ImageView mRightImage;
	private static ImageView mRightImagetemp;
	/**
	 * 判断Handler更新右侧点击的语音语音动画
	 */
	public static Handler mRightAudioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mRAnimationDrawable != null) {
				mRAnimationDrawable.stop();
			}
			if (mRightImagetemp != null) {
				mRightImagetemp.setImageResource(R.drawable.audio_icon_r);
				mRightImagetemp = null;
			}
		}
	};

	/**
	 * 判断Handler更新左侧点击的语音语音动画
	 */
	public static Handler mLeftAudioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLAnimationDrawable != null) {
				mLAnimationDrawable.stop();
			}
			if (mLeftImagetemp != null) {
				mLeftImagetemp.setImageResource(R.drawable.audio_icon);
				mLeftImagetemp = null;
			}
		}
	};
	/**
	 * Id of the clip clicked last. A listener compares it with its own id to tell a second click
	 * on the same clip from a new clip.
	 */
	private int mMessageId = 0;
	Context mContext;
	private List<ConversationData> mList;
	private ImageLoader mImageLoader;
	private LoginManager mLoginManager;
	private Intent mAudioIntent;
	final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	public ConversationAdapter(Context context, List<ConversationData> list) {
		mContext = context;
		mList = list;
		// Built once and reused for every click. Extras stay on it between clicks, which is why
		// the listeners rewrite the path and the stop flag each time.
		mAudioIntent = new Intent(AppFrameApplication.getInstance().getApplicationContext(),AudioService.class);
		mImageLoader = ImageLoader.getInstance();
		mLoginManager = new LoginManager();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so ListView never asks for a view.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions are not checked and throw from List.get.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取Item的种类的int数，便于识别
	 */
	@Override
	public int getItemViewType(int position) {
		// The user id is converted to a string and compared with the row's from_uid. For example,
		// user id 42 and from_uid "42" give type 0, the right bubble. A null from_uid always gives
		// the left bubble.
		String id = mList.get(position).getFrom_uid();
		String from_uid = "";
		if (mLoginManager != null) {
			from_uid = String.valueOf(mLoginManager.getLoginInfo().getUserid());
		}
		int itemViewType;
		if (id != null && id.equals(from_uid)) {
			itemViewType = IMVT_FROM_MSG;
		} else {
			itemViewType = IMVT_TO_MSG;
		}
		return itemViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2; // 返回两个view
	}

	/**
	 * 用于确定列表项是否可以被选择
	 **/
	@Override
	public boolean isEnabled(int position) {
		// Rows cannot be selected or clicked as list items. The audio and image views inside a row
		// still receive their own click listeners.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mList != null) {
			// ListView only hands back a recycled convertView of the same view type, so the holder
			// cast from the tag matches the branch taken.
			final int type = getItemViewType(position);
			switch (type) {
			case IMVT_FROM_MSG:
				final ConversationListViewRightHolder viewHolderRight;
				if (convertView == null) {
					viewHolderRight = new ConversationListViewRightHolder();
					convertView = LayoutInflater.from(AppFrameApplication.getInstance()).inflate(R.layout.chatting_item_msg_text_right, null);
					viewHolderRight.right_addtime = (TextView) convertView.findViewById(R.id.talk_addtime_right);
					viewHolderRight.titleright = (TextView) convertView.findViewById(R.id.talk_content_right);
					viewHolderRight.MyIcon = (CircleImageView) convertView.findViewById(R.id.talk_usericon_right);
					viewHolderRight.rightImageView = (ImageView) convertView.findViewById(R.id.talk_right_image);
					viewHolderRight.rightAduio = (ImageView) convertView.findViewById(R.id.talk_iv_rightaudio);
					// The default icon, scale and padding are applied only when the view is
					// inflated. Recycled views rely on the handlers and listeners to put the
					// static icon back.
					viewHolderRight.rightAduio.setImageResource(R.drawable.audio_icon_r); // 默认播放语音图标
					viewHolderRight.rightAduio.setScaleType(ImageView.ScaleType.FIT_END);
					viewHolderRight.rightAduio.setPadding(0, dp2px(8), dp2px(15), dp2px(8));
					viewHolderRight.rightAudioTime = (TextView) convertView.findViewById(R.id.talk_tv_r_audiotime);
					viewHolderRight.linearLayoutright = (LinearLayout) convertView.findViewById(R.id.talk_right_linear);
					viewHolderRight.linearLayoutright_content = (LinearLayout) convertView.findViewById(R.id.talk_content_right_lin);
					convertView.setTag(viewHolderRight);
				} else {
					viewHolderRight = (ConversationListViewRightHolder) convertView.getTag();
				}
				// 避免语音与文字重叠
				if (mList.get(position).getAudio() != null && mList.get(position).getAudio().length() > 8) {
					viewHolderRight.rightAduio.setVisibility(View.VISIBLE);
					viewHolderRight.rightAudioTime.setVisibility(View.VISIBLE);
					// A new listener is attached on every bind, so a recycled view plays the clip
					// of the row it is now showing and not the clip of an earlier row.
					viewHolderRight.rightAduio.setOnClickListener(new RightAudioOnListener(mList.get(position).getAudio(),
							mList.get(position).getId()));
					viewHolderRight.rightAudioTime.setText(mList.get(position).getAudio_time() + "\"");
					viewHolderRight.linearLayoutright_content.setVisibility(View.GONE);
				} else {
					viewHolderRight.rightAduio.setVisibility(View.GONE);
					viewHolderRight.rightAudioTime.setVisibility(View.GONE);
					viewHolderRight.linearLayoutright_content.setVisibility(View.VISIBLE);
				}
				// 避免图片与文字重叠
				if ((mList.get(position).getThumb() != null && mList.get(position).getThumb().length() >= 8)
						|| mList.get(position).getTitle() == null) {
					if ((mList.get(position).getThumb()) != null && mList.get(position).getThumb().length() > 8) {
						// On this side an image overrides a voice clip. The audio views are hidden
						// again and the content container is re-shown.
						viewHolderRight.rightAduio.setVisibility(View.GONE);
						viewHolderRight.rightAudioTime.setVisibility(View.GONE);
						viewHolderRight.linearLayoutright_content.setVisibility(View.VISIBLE);
						viewHolderRight.titleright.setVisibility(View.GONE);
						viewHolderRight.rightImageView.setVisibility(View.VISIBLE);
						if (mList.get(position).getThumb().contains("http")) {
							mImageLoader.displayImage(mList.get(position).getThumb(), viewHolderRight.rightImageView,
									ImageLoaderHelper.getHeadImageOptions());
							viewHolderRight.rightImageView.setOnClickListener(new ImageOnClick(mContext, mList.get(position).getThumb()));
						} else {
							mImageLoader.displayImage("file://" + mList.get(position).getThumb(), viewHolderRight.rightImageView,
									ImageLoaderHelper.getHeadImageOptions());
							viewHolderRight.rightImageView.setOnClickListener(new ImageOnClick(mContext, "file://"
									+ mList.get(position).getThumb()));
						}
					}
				} else {
					viewHolderRight.titleright.setVisibility(View.VISIBLE);
					viewHolderRight.rightImageView.setVisibility(View.GONE);
					// The text passes through switchExpression, so emoticon tokens are turned into
					// spans before display.
					viewHolderRight.titleright.setText(switchExpression(AppFrameApplication.getInstance()
							.getApplicationContext(), mList.get(position).getTitle()));
				} // 时间
				// Hidden first, because a recycled view may still show an earlier row's time. For
				// example, previous 12:00:00 and current 12:11:00 give 11 minutes and the time is
				// shown. A gap of 12:10:00 gives 10 and stays hidden, and so does an unparsable
				// time, which counts as 0.
				viewHolderRight.right_addtime.setVisibility(View.GONE);
				if (position > 0) {
					if (calculateTimeOffset(mList.get(position).getAddtime(), mList.get(position - 1).getAddtime()) > 10) {
						viewHolderRight.right_addtime.setText(mList.get(position).getAddtime());
						viewHolderRight.right_addtime.setVisibility(View.VISIBLE);
					}
				} else {
					// The first row shows its time only when it is non-null and non-empty.
					viewHolderRight.right_addtime.setText(mList.get(position).getAddtime());
					if (!"".equals(mList.get(position).getAddtime()) && mList.get(position).getAddtime() != null) {
						viewHolderRight.right_addtime.setVisibility(View.VISIBLE);
					} else {
						viewHolderRight.right_addtime.setVisibility(View.GONE);
					}
				}
				// The avatar is loaded from the row's own from_thumb on every bind.
				mImageLoader.displayImage(mList.get(position).getFrom_thumb(), viewHolderRight.MyIcon,
						ImageLoaderHelper.getHeadImageOptions());
				break;
			/**
			 * 接收消息
			 */
			case IMVT_TO_MSG:
				final ConversationListViewLeftHolder viewHolderLeft;
				if (convertView == null) {
					viewHolderLeft = new ConversationListViewLeftHolder();
					convertView = LayoutInflater.from(AppFrameApplication.getInstance()).inflate(R.layout.chatting_item_msg_text_left, null);
					viewHolderLeft.left_addtime = (TextView) convertView.findViewById(R.id.talk_addtime_left);
					viewHolderLeft.titleleft = (TextView) convertView.findViewById(R.id.talk_content_left);
					viewHolderLeft.GuestIcon = (ImageView) convertView.findViewById(R.id.talk_usericon_left);
					viewHolderLeft.leftImageView = (ImageView) convertView.findViewById(R.id.talk_left_image);
					viewHolderLeft.leftAduio = (ImageView) convertView.findViewById(R.id.talk_iv_leftaudio);
					viewHolderLeft.leftAduio.setImageResource(R.drawable.audio_icon);
					viewHolderLeft.leftAduio.setScaleType(ImageView.ScaleType.FIT_START);
					viewHolderLeft.leftAduio.setPadding(dp2px(15), dp2px(8), 0, dp2px(8));
					viewHolderLeft.leftAudioTime = (TextView) convertView.findViewById(R.id.talk_tv_l_audiotime);
					viewHolderLeft.linearLayoutleft = (LinearLayout) convertView.findViewById(R.id.talk_left_linear);
					viewHolderLeft.linearLayoutleft_content = (LinearLayout) convertView.findViewById(R.id.talk_content_left_lin);
					convertView.setTag(viewHolderLeft);
				} else {
					viewHolderLeft = (ConversationListViewLeftHolder) convertView.getTag();
				}
				// 避免语音与文字重叠
				if (mList.get(position).getAudio() != null && mList.get(position).getAudio().length() > 8) {
					viewHolderLeft.leftAduio.setVisibility(View.VISIBLE);
					viewHolderLeft.leftAudioTime.setVisibility(View.VISIBLE);
					viewHolderLeft
							.leftAduio.setOnClickListener(new LeftAudioOnListener(mList.get(position).getAudio(), mList.get(position).getId()));
					viewHolderLeft.leftAudioTime.setText(mList.get(position).getAudio_time() + "\"");
					viewHolderLeft.linearLayoutleft_content.setVisibility(View.GONE);
				} else {
					viewHolderLeft.leftAduio.setVisibility(View.GONE);
					viewHolderLeft.leftAudioTime.setVisibility(View.GONE);
					viewHolderLeft.linearLayoutleft_content.setVisibility(View.VISIBLE);
				}
				// 避免图片与文字重叠
				if ((mList.get(position).getThumb() != null && mList.get(position).getThumb().length() >= 8)
						|| mList.get(position).getTitle() == null) {
					if ((mList.get(position).getThumb()) != null && mList.get(position).getThumb().length() > 8) {
						viewHolderLeft.titleleft.setVisibility(View.GONE);
						viewHolderLeft.leftImageView.setVisibility(View.VISIBLE);
						if (mList.get(position).getThumb().contains("http")) {
							mImageLoader.displayImage(mList.get(position).getThumb(), viewHolderLeft.leftImageView,
									ImageLoaderHelper.getHeadImageOptions());
							viewHolderLeft.leftImageView.setOnClickListener(new ImageOnClick(mContext, mList.get(position).getThumb()));
						} else {
							mImageLoader.displayImage("file://" + mList.get(position).getThumb(), viewHolderLeft.leftImageView,
									ImageLoaderHelper.getHeadImageOptions());
							viewHolderLeft.leftImageView.setOnClickListener(new ImageOnClick(mContext, "file://"
									+ mList.get(position).getThumb()));

						}
					}
				} else {
					viewHolderLeft.titleleft.setVisibility(View.VISIBLE);
					viewHolderLeft.leftImageView.setVisibility(View.GONE);
					viewHolderLeft.titleleft.setText(switchExpression(AppFrameApplication.getInstance().getApplicationContext(), mList
							.get(position).getTitle()));
				} // 时间
				viewHolderLeft.left_addtime.setVisibility(View.GONE);
				if (position > 0) {
					// On this side the ten-minute rule also checks for an empty time. The first
					// row below it is always made visible, even when its time is empty.
					if (calculateTimeOffset(mList.get(position).getAddtime(), mList.get(position - 1).getAddtime()) > 10) {
						viewHolderLeft.left_addtime.setText(mList.get(position).getAddtime());
						if (!"".equals(mList.get(position).getAddtime()) && mList.get(position).getAddtime() != null) {
							viewHolderLeft.left_addtime.setVisibility(View.VISIBLE);
						} else {
							viewHolderLeft.left_addtime.setVisibility(View.GONE);
						}
					}
				} else {
					viewHolderLeft.left_addtime.setText(mList.get(position).getAddtime());
					viewHolderLeft.left_addtime.setVisibility(View.VISIBLE);
				}
				mImageLoader.displayImage(mList.get(position).getFrom_thumb(), viewHolderLeft.GuestIcon,
						ImageLoaderHelper.getHeadImageOptions());
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * 将表情转换为格式字符
	 */
	private SpannableString switchExpression(Context context, String str) {
		// Matches tokens made of "[f0", two digits and "]", for example "[f015]". This pattern and
		// the text are handed to ExpressionUtil.
		String zhengze = "\\[f0[0-9]{2}\\]";
		return ExpressionUtil.getExpressionString(context, str, zhengze);
	}

	/**
	 * 自动加载数据
	 */
	public void freshDataMessage(List<ConversationData> list) {
		// Prepends the given rows ahead of the current ones and keeps both orders. For example,
		// current [C, D] and list [A, B] become [A, B, C, D]. The list passed to the constructor
		// is modified in place. A null or empty list leaves the rows unchanged, but views are
		// still refreshed.
		if (list != null && list.size() != 0) {
			List<ConversationData> mListTemp = new ArrayList<ConversationData>();
			for (ConversationData x : mList) {
				mListTemp.add(x);
			}
			mList.clear();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				mList.add(list.get(i));
			}
			for (ConversationData x : mListTemp) {
				mList.add(x);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 提交数据后动态加载数据
	 */
	public void upDataMessage(ConversationData list) {
		// The new row goes at the end, after the existing rows.
		mList.add(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 消息发送失败，所以移除最后一个数据
	 */
	public void deleteLastDataMessage() {
		// Removes the newest row. On an empty list, remove(-1) throws IndexOutOfBoundsException.
		mList.remove(mList.size() - 1);
		this.notifyDataSetChanged();
	}

	/**
	 * 计算前后两层的时间差 单位：分钟
	 */
	@SuppressLint("SimpleDateFormat")
	private long calculateTimeOffset(String str1, String str2) {
		// Both strings must match this pattern. A null or unparsable value is caught and the
		// result stays 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long minutes = 0;
		try {
			Date d1 = df.parse(str1);
			Date d2 = df.parse(str2);
			long diff = d1.getTime() - d2.getTime();
			// Integer division truncates toward zero. For example, 659000 ms gives 10 minutes,
			// which does not pass the caller's "> 10" test. If the first time is earlier than the
			// second, the result is negative.
			minutes = diff / (1000 * 60);
		} catch (Exception e) {

		}
		return minutes;
	}

	@SuppressLint("SimpleDateFormat")
	public String getTimePeriod(String date) {
		String timePe = "";
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		try {
			formatter.parse(date);
		} catch (Exception e) {
		}
		return timePe;
	}

	/**
	 * Opens ImageViewPreviewActivity with the image path or URL under Constants.IMAGE_PATH. It
	 * starts that activity from the adapter's context.
	 */
	private class ImageOnClick implements View.OnClickListener {
		Context context;
		String ImageUrl;

		public ImageOnClick(Context context, String path) {
			ImageUrl = path;
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, ImageViewPreviewActivity.class);
			intent.putExtra(Constants.IMAGE_PATH, ImageUrl);
			context.startActivity(intent);
		}
	}

	/**
	 * 语音播放
	 * 
	 */
	public class LeftAudioOnListener implements View.OnClickListener {
		private String path;
		private int id;

		public LeftAudioOnListener(String path, int id) {
			this.path = path;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// The right-side reset is only queued and runs after this method returns. The left
			// icon clicked before this one is stopped and restored at once.
			if (mRightAudioHandler != null) {
				mRightAudioHandler.sendEmptyMessage(0);
			}
			if (mLAnimationDrawable != null) {
				mLAnimationDrawable.stop(); // 停止语音动画
			}
			if (mLeftImagetemp != null) {
				mLeftImagetemp.setImageResource(R.drawable.audio_icon);
				mLeftImagetemp = null;
			}

			// A second click on the clip that is already playing sends the stop flag. Any other
			// click records this id as current and sends the play flag. The shared intent keeps
			// its extras, so both extras are rewritten on every click before starting.
			if (ConversationAdapter.this.mMessageId == id && mIsPlaying) {
				ConversationAdapter.this.mMessageId = id;
				mIsPlaying = false;
				mAudioIntent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.isstop_audio_key), true);
			} else {
				ConversationAdapter.this.mMessageId = id;
				mIsPlaying = true;
				mAudioIntent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.isstop_audio_key), false);
				// 语音动画
				mLAnimationDrawable = (AnimationDrawable) AppFrameApplication.getInstance().getResources().getDrawable(R.anim.talk_left_image_animation);
				mLeftImage = (ImageView) v;
				mLeftImage.setImageDrawable(mLAnimationDrawable);
				mLAnimationDrawable = (AnimationDrawable) mLeftImage.getDrawable();
				mLAnimationDrawable.start();
				mLeftImagetemp = mLeftImage;
			}
			// The path is written on stop clicks too, so the service always receives the path of
			// the clicked clip.
			ConversationAdapter.this.mAudioIntent.putExtra(Constants.AUDIO_PATH, path);
			// Each click starts AudioService with the intent's current path and stop flag; a
			// second bind with the same intent would not reach the running service.
			ConversationAdapter.this.mContext.startService(ConversationAdapter.this.mAudioIntent);

		}
	}

	/**
	 * 右侧语音播放
	 *
	 */
	public class RightAudioOnListener implements View.OnClickListener {
		private String path;
		private int id;

		public RightAudioOnListener(String path, int id) {
			this.path = path;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// Queues the reset of any animating left icon, and then stops and restores the
			// previous right icon.
			if (mLeftAudioHandler != null) {
				mLeftAudioHandler.sendEmptyMessage(0);
			} // 停止左侧图片动画
			if (mRAnimationDrawable != null) {
				mRAnimationDrawable.stop();
			}
			if (mRightImagetemp != null) {
				mRightImagetemp.setImageResource(R.drawable.audio_icon_r);
				mRightImagetemp = null;
			}

			// Uses the same toggle as the left listener. mMessageId and mIsPlaying are shared by
			// both sides, so a left clip and a right clip with equal ids count as the same clip.
			if (ConversationAdapter.this.mMessageId == id && mIsPlaying) {
				ConversationAdapter.this.mMessageId = id;
				mIsPlaying = false;
				mAudioIntent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.isstop_audio_key), true);
			} else {
				ConversationAdapter.this.mMessageId = id;
				mIsPlaying = true;
				mAudioIntent.putExtra(AppFrameApplication.getInstance().getResources().getString(R.string.isstop_audio_key), false);

				// 语音动画
				mRAnimationDrawable = (AnimationDrawable) AppFrameApplication.getInstance().getResources().getDrawable(R.anim.talk_right_image_animation);
				mRightImage = (ImageView) v;
				mRightImage.setImageDrawable(mRAnimationDrawable);
				mRAnimationDrawable = (AnimationDrawable) mRightImage.getDrawable();
				mRAnimationDrawable.start();
				mRightImagetemp = mRightImage;
			}
			ConversationAdapter.this.mAudioIntent.putExtra(Constants.AUDIO_PATH, path);
			ConversationAdapter.this.mContext.startService(ConversationAdapter.this.mAudioIntent);
		}

	}

	/**
	 * 
	 * @param isPost
	 *            更新是否发送成功
	 * @param progress
	 */
	public void isPostSuccessful(boolean isPost, ImageView progress) {
		// True hides the progress view. False leaves it visible, sets the warning image as its
		// background and does not change its image source.
		if (isPost == true) {
			progress.setVisibility(View.GONE);
		} else {
			progress.setBackgroundResource(R.drawable.worning);
		}
	}

	/**
	 * dp to px
	 */
	private int dp2px(int dp) {
		// Scales by the display density and truncates the result to an int. For example, 15dp
		// gives 30px at density 2.0, and 22.5 becomes 22px at density 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}
}
