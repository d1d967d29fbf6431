/*
 * Plays one video, passed in the intent as a VideoData, in a SimopePlayView and shows its title,
 * time, description, uploader and audience. getIntentUrl plays a locally stored file if the
 * preference store maps the video's id to a file with size above zero; otherwise it streams from a
 * URL built from a string resource. Two accelerometer listeners drive rotation through sensor_flag
 * (detected posture) and stretch_flag (requested orientation): OrientationSensorListener2 updates
 * sensor_flag, and when the two differ OrientationSensorListener posts the angle to handler, which
 * requests the orientation and sets both flags equal. Video details come from the action framework
 * via mMethodResult and mHandler.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nordarex.yzvideo.entity.Video;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nativeInterface.SimopePlayView;

public class VideoPlayActivity extends TempSherlockFragmentActivity implements SimopePlayView.ChangeFullScreenListener {


	/**
	 * Intent extra key under which the caller stores a serializable VideoData; getIntentUrl reads
	 * it with getExtras() directly, so the intent must carry extras.
	 */
	public static final String CUR_VIDEO_DATA="cur_video_data";
	/**
	 * Extra key used to hand this video's id to VideoChangeObjectActivity.
	 */
	public static final String GET_VIDEO_ID = "get_video_id";
	/**
	 * Request code for the detail query; mMethodResult copies it into Message.what, which mHandler
	 * switches on.
	 */
	private static final int GET_VIDEO_MESSAGE = 1;
	
	private GestureDetector mGestureDetector;
	/**
	 * True while the player fills the screen in landscape; onTouchEvent feeds the gesture detector
	 * only while this is set.
	 */
	private boolean isFullScreen;
    private SimopePlayView smpv;
    
    private View mView = null;
    
    private TextView mVideoTitle = null;
    private TextView mVideoUploadTime = null;
    private TextView mVideoUploadObject = null;
    private TextView mPublishedObjectCount = null;
    private RelativeLayout mChangePublishedObject = null;
    
    private TextView mDescribtion = null;
    
    private VideoData mBabyVideoData;
    
    //视频文件
  	private String mVideoUrl;
  	
  	/**
  	 * Audience entries from the latest detail response. Null until one arrives, and it stays
  	 * unchanged when the video was published to a whole class or school.
  	 */
  	private List<Map<String, String>> mObjectList = null;
  	
  	private ArrayList<String> mStudentIdList = null;
  	
  	private ImageView mChangeObjectImage = null;
  	
  	/**
  	 * False only before the first onResume, so that resume makes no request; every later resume,
  	 * such as the return from the audience editor, reloads the details.
  	 */
  	private boolean mGetResult = false;
  	
  	
    /**
     * Order matters: initView must fill the text-view fields before getIntentUrl writes to them,
     * and getIntentUrl creates the Video that setVideoPlay needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_video_play_layout);
        
        initCustumActionBar();
        
        initView();
        
        initSensor();

        getIntentUrl();
        
        smpv.setVideoPlay(video);
		smpv.startPlay();

    }
    
    /**
     * 初始化本类需要的组件
     */
    private void initView() {
    	
    	mVideoTitle = (TextView) findViewById(R.id.video_title);
    	mVideoUploadTime = (TextView) findViewById(R.id.video_upload_time);
    	mVideoUploadObject = (TextView) findViewById(R.id.video_upload_persion);
    	mPublishedObjectCount = (TextView) findViewById(R.id.published_object_count);
    	mChangePublishedObject = (RelativeLayout) findViewById(R.id.change_published_object);
    	mDescribtion = (TextView) findViewById(R.id.video_describtion);
    	mChangeObjectImage = (ImageView) findViewById(R.id.change_published_object_image);
    	
    	mView=findViewById( R.id.play_video_actionbar );
    	smpv = ( SimopePlayView )findViewById( R.id.landPorit_playview_wswy );
    	smpv.setMobile_webview_contain( findViewById( R.id.landPorit_playview_webview_contain ) );
        smpv.setChangeFullScreenListener( this );
        // Same layout choice as onConfigurationChanged, so the player starts in the current
        // orientation. Portrait height is width*9/16 in integer math, e.g. 1080 px wide gives
        // 9720/16 = 607.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {//横屏
        	isFullScreen = true;
        	smpv.setIsFullScreen(true);
			LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	smpv.setLayoutParams(params);
        	smpv.setLandscape(true);
        } else {
        	isFullScreen = false;
        	smpv.setIsFullScreen(false);
        	DisplayMetrics dMetrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
    		final int WIDTH=dMetrics.widthPixels;
    		final int HEIGHT=WIDTH*9/16;
    		LayoutParams params=new RelativeLayout.LayoutParams( WIDTH, HEIGHT );
        	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			smpv.setLayoutParams(params);
        	smpv.setLandscape(false);
        }
        
        // Taps toggle the player's controls, double taps change its scaling and scrolls are
        // forwarded; all three check smpv against null first.
        mGestureDetector = new GestureDetector( this, new GestureDetector.SimpleOnGestureListener() {
           @Override
			public boolean onSingleTapConfirmed(MotionEvent e) {//单击
               if( smpv != null ) {
            	 smpv.togMediaControlsVisiblity();
               } 
               return true;
           };
           @Override
           public boolean onDoubleTap(MotionEvent e) {//双击
        	   if( smpv != null ) {
    			   smpv.ViewScalse();
        	   } 
        	   return true;
           }
           @Override
           //滑屏
           public boolean onScroll(MotionEvent e1, MotionEvent e2,
                   float distanceX, float distanceY) {
        	   if( smpv != null ) {
        		  smpv.onScroll( e1, e2, distanceX, distanceY );
        	   } 
               // The base listener returns false, so scrolls count as unhandled and onTouchEvent
               // also passes them to its own handling.
               return super.onScroll(e1, e2, distanceX, distanceY);
           }
       });
    }
    
    /**
     * 获取用以播放视频的url
     * 如果手机在本地存储了视频，就直接播放
     * 否则还是用外链播放
     */
    private void getIntentUrl () {
    	mBabyVideoData = (VideoData) getIntent().getExtras().getSerializable(CUR_VIDEO_DATA);
    	
    	if (mBabyVideoData == null) {
    		Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
    		finish();
    	}

    	
    	mVideoTitle.setText(mBabyVideoData.getTitle());
    	mVideoUploadTime.setText(mBabyVideoData.getAddtime());
    	mDescribtion.setText(mBabyVideoData.getContent());
    	
    	mChangePublishedObject.setOnClickListener(mOnClickListener);
    	
    	// Local paths are stored under the video service's id (videoID) as key.
    	String temp = SharedPreferencesUtils.getData(mBabyVideoData.getVideo(), Constants.BABY_VIDEO_LOCAL_DATA);
    	
    	// A stored path counts only if FileUtil reports a size above zero. An empty or missing
    	// entry, a zero size or any exception from the size check all lead to the same streaming
    	// address.
    	if (temp != null && !temp.equals("")) {
    		try {
    			if (FileUtil.getFileSize(temp, 1) > 0) {
    	    		this.video = new Video();
    	        	video.setPlayAddress(temp);
    	        	video.setNative_video(true);
    	    	} else {
    	    		// Remote address: the configured base URL plus a query that carries the video
    	    		// service id from getVideo().
    	    		mVideoUrl = getString(R.string.video_play_url) + "account=video-account@mail.example&userAgent=android&video=" + mBabyVideoData.getVideo() + "&0.smo";
    				Log.i("视频播放地址", mVideoUrl);
    				this.video = new Video();
    	        	video.setPlayAddress(mVideoUrl);
    	        	video.setNative_video(false);
    	    	}
    		} catch (Exception e) {
    			mVideoUrl = getString(R.string.video_play_url) + "account=video-account@mail.example&userAgent=android&video=" + mBabyVideoData.getVideo() + "&0.smo";
				Log.i("视频播放地址", mVideoUrl);
				this.video = new Video();
	        	video.setPlayAddress(mVideoUrl);
	        	video.setNative_video(false);
    		}
    	} else {
    		mVideoUrl = getString(R.string.video_play_url) + "account=video-account@mail.example&userAgent=android&video=" + mBabyVideoData.getVideo() + "&0.smo";
			Log.i("视频播放地址", mVideoUrl);
			this.video = new Video();
        	video.setPlayAddress(mVideoUrl);
        	video.setNative_video(false);
    	}
	
    }
    
    
    @Override
    public boolean onTouchEvent( MotionEvent event) {
		boolean handled = false;
		if( mGestureDetector != null && isFullScreen ) {
			handled = mGestureDetector.onTouchEvent(event);
			if( handled ) {
			} else {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						endGesture();
						break;
				}
				handled = super.onTouchEvent(event);
			}
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					endGesture();
					break;
			}
			handled = super.onTouchEvent(event);
		}
		return handled;
           
    }
    private void endGesture() { 
    	if( smpv != null ) {
    		smpv.endGesture();                	
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	smpv.onResume();
    	if (mGetResult) {
        	getVideoDetail(String.valueOf(mBabyVideoData.getId()));
        }
    	mGetResult = true;
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	smpv.onPause();
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	smpv.onStop();
    }
    @Override
    protected void onDestroy() {
    	// Both sensor listeners are removed here, so no orientation message is posted after the
    	// player is destroyed.
    	super.onDestroy();
    	sm.unregisterListener(listener);
    	sm1.unregisterListener(listener1);
    	smpv.onDestroy();
    }
    
    //px 转 dp
    public int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if( smpv != null ) {
        	smpv.onKeyDown(keyCode, event);
        }
    	return super.onKeyDown(keyCode, event);
    } 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("--Main--", "onConfigurationChanged");
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
        	isFullScreen = true;
            LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	smpv.setLayoutParams(params);
        	smpv.setLandscape(true);
    		smpv.setIsFullScreen(true);
    		Log.e("VideoView","横屏");
        	smpv.setFullScreen();
			mView.setVisibility(View.GONE);
        } else {
        	isFullScreen = false;
        	DisplayMetrics dMetrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
    		final int WIDTH=dMetrics.widthPixels;
    		final int HEIGHT=WIDTH*9/16;
    		LayoutParams params=new RelativeLayout.LayoutParams( WIDTH, HEIGHT );
        	smpv.setLayoutParams(params);
        	smpv.setLandscape(false);
        	smpv.setIsFullScreen(false);
			smpv.setFullScreen();
			Log.e("VideoView","竖屏");
			mView.setVisibility(View.VISIBLE);
        }
    }
	@Override
	public void changeFullScreen() {
		sm.unregisterListener(listener);
		if (stretch_flag) {
			stretch_flag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			stretch_flag = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	/**
	 * Forwards the device angle to the given handler only while sensor_flag and stretch_flag
	 * differ, that is while the posture disagrees with the requested orientation.
	 */
	public class OrientationSensorListener implements SensorEventListener {
		public static final int ORIENTATION_UNKNOWN = -1;
		private Handler rotateHandler;
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public OrientationSensorListener(Handler handler) {
			rotateHandler = handler;
		}
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}
		public void onSensorChanged(SensorEvent event) {
			if (sensor_flag != stretch_flag) {
				float[] values = event.values;
				int orientation = ORIENTATION_UNKNOWN;
				// Negated accelerometer readings, so the vector points opposite to the measured
				// acceleration.
				float X = -values[_DATA_X];
				float Y = -values[_DATA_Y];
				float Z = -values[_DATA_Z];
				float magnitude = X * X + Y * Y;
				// An angle is worked out only if X²+Y² ≥ Z²/4, i.e. the device is tilted at least
				// about 26.6° (atan 0.5) from flat. Otherwise orientation stays -1.
				if (magnitude * 4 >= Z * Z) {
					float OneEightyOverPi = 57.29577957855f;
					// The constant converts radians to degrees. Upright portrait reads about (0,
					// 9.8, 0): X=0, Y=-9.8, atan2(9.8, 0)=90°, so orientation = 0. Turned to read
					// (9.8, 0, 0) it gives atan2(0, -9.8)=180°, so -90, wrapped to 270.
					float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
					orientation = 90 - (int) Math.round(angle);
					// The two loops bring the result into 0..359.
					while (orientation >= 360) {
						orientation -= 360;
					}
					while (orientation < 0) {
						orientation += 360;
					}
				}
				Log.e("mark", "orientation1=" + orientation);
				// Message 888 carries the angle in arg1, which can be -1.
				if (rotateHandler != null)
					rotateHandler.obtainMessage(888, orientation, 0)
							.sendToTarget();
			}
		}
	}
	/**
	 * Both listeners watch the same accelerometer at UI rate. Only the first is ever unregistered
	 * (by changeFullScreen), and the second re-registers it.
	 */
	private void initSensor() {
		sm = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = new OrientationSensorListener(handler);
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

		sm1 = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener1 = new OrientationSensorListener2();
		sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
	}
	/**
	 * Stays registered for the whole activity and only tracks posture. 225–315 and 45–135 count as
	 * landscape (false), 315–360 and 0–45 as portrait (true). The exact bounds, -1 and the 135–225
	 * upside-down range leave sensor_flag unchanged.
	 */
	public class OrientationSensorListener2 implements SensorEventListener {
		public static final int ORIENTATION_UNKNOWN = -1;
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = ORIENTATION_UNKNOWN;
			float X = -values[_DATA_X];
			float Y = -values[_DATA_Y];
			float Z = -values[_DATA_Z];
			float magnitude = X * X + Y * Y;
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - (int) Math.round(angle);
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

			if (orientation > 225 && orientation < 315) {
				sensor_flag = false;
			} else if (orientation > 45 && orientation < 135) {
				sensor_flag = false;
			} else if ((orientation > 315 && orientation < 360)
					|| (orientation > 0 && orientation < 45)) {
				sensor_flag = true;
			}
			// Example: a manual switch from portrait leaves stretch_flag false; once the device is
			// turned sideways to 270, sensor_flag becomes false too, they match, and the first
			// listener is registered again, forwarding nothing until they differ.
			if (stretch_flag == sensor_flag) {
				sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	};

	private void initCustumActionBar (){
		CustumActionbar actionbar = getCustomAction();
		
		actionbar.getTitle_actionbar().setText("宝宝视频");
	}
	
	@Override
	protected void setLayoutView() {
	}
	@Override
	protected void findViews() {
	}
	@Override
	protected void setListeners() {
	}
	@Override
	protected void operationUI() {
		getVideoDetail(String.valueOf(mBabyVideoData.getId()));
	}
	@Override
	protected void findExtras() {
	}
	@Override
	protected Object getAction() {
		return new VideoAction();
	}
	@Override
	protected void clearMemory() {
	}
	
	/**
	 * Queues the action's "getVideoDetail" method with two parameters in this order, the video id
	 * and the logged-in user's id. The result comes back to mMethodResult tagged
	 * GET_VIDEO_MESSAGE.
	 */
	private void getVideoDetail (String videoId) {
		MethodObject getVideoDetail = getMethodObject("getVideoDetail");
		getVideoDetail.addParam(videoId);
		getVideoDetail.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		executeMehtod(getVideoDetail, mMethodResult, GET_VIDEO_MESSAGE);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			switch (arg0.getId()) {
			case R.id.change_published_object:
				if (mObjectList != null && mObjectList.size() > 0) {
					if (mStudentIdList == null) {
						mStudentIdList = new ArrayList<String>();
					}
					mStudentIdList.clear();
					/*
					 * 从map中把id取出存入arraylist
					 */
					for (Map<String, String> temp : mObjectList) {
						for (String key : temp.keySet()) {
							mStudentIdList.add(temp.get(key));
						}
					}
					
					Intent intent = new Intent(VideoPlayActivity.this, VideoChangeObjectActivity.class);
					intent.putStringArrayListExtra("get_object_list", mStudentIdList);
					intent.putExtra(VideoPlayActivity.GET_VIDEO_ID, String.valueOf(mBabyVideoData.getId()));
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		
		}
	};
	
	private IMethodResult mMethodResult = new IMethodResult() {
		
		@Override
		public void methodReturn(Object object, int requestCode) {
			Message msg=new Message();
			
			switch (requestCode) {
			case GET_VIDEO_MESSAGE:
				msg.what = GET_VIDEO_MESSAGE;
				break;
			default:
				break;
			}
			
			msg.obj = object;
			
			mHandler.sendMessage(msg);
			
		}
	};
	
	private Handler mHandler = new Handler () {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_VIDEO_MESSAGE:
				List<VideoData> list = (List<VideoData>) msg.obj;
				
				if (list != null && list.size() > 0) {
					
					if (list.get(0).getCatflag() == 1 && list.get(0).getCatid() == 2) {
						mChangePublishedObject.setOnClickListener(null);
						mChangeObjectImage.setVisibility(View.INVISIBLE);
						mPublishedObjectCount.setText("老师向全班发布了此视频");
					} else if (list.get(0).getCatid() == 3) {
						mChangePublishedObject.setOnClickListener(null);
						mChangeObjectImage.setVisibility(View.INVISIBLE);
						mPublishedObjectCount.setText("园长向全园发布了此视频");
					} else {
						if (list.get(0).getStunum() != null && Integer.parseInt(list.get(0).getStunum()) > 0) {
							String temp = VideoPlayActivity.this.getResources().getString(R.string.published_object_count_prompt);
							mPublishedObjectCount.setText(String.format(temp, list.get(0).getStunum()));
						}
						
						mObjectList = list.get(0).getStulist();
					}
					
					mVideoUploadObject.setText(list.get(0).getUname());
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Created by each branch of getIntentUrl and handed to the player in onCreate.
	 */
	private Video video;
   
    private OrientationSensorListener listener;
    private OrientationSensorListener2 listener1;
    private Sensor sensor;
    private Sensor sensor1;
    private SensorManager sm;
    private SensorManager sm1;
    public boolean record_flag;
    // 添加定向事件
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 888:
                    int orientation = msg.arg1;
                    Log.e("mark", "orientation2=" + orientation);
                    if ((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)) {// need横屏
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (orientation > 135 && orientation < 225
                            || (orientation > 315 && orientation < 360)
                            || (orientation > 0 && orientation < 45)) {
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Last posture detected by OrientationSensorListener2, true meaning portrait. Both flags start
     * true and equal, so nothing is forwarded until a landscape posture is seen.
     */
    private boolean sensor_flag = true;
	/**
	 * Last orientation requested by handler or changeFullScreen, true meaning portrait.
	 */
	private boolean stretch_flag = true;

}
