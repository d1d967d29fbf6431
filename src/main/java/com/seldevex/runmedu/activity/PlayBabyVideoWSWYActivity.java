/*
 * Plays one baby video in a SimopePlayView and lets the screen follow the device's tilt. onCreate
 * lays out the player for the current orientation, starts two accelerometer listeners, picks
 * either a saved local file or a streaming URL for the video handed over through the application
 * object, fills in title, time and description, then starts playback. Two flags tie rotation
 * together: sensor_flag holds the pose last seen by the tilt listener, stretch_flag the
 * orientation last requested. The first listener posts angles to the handler only while these
 * disagree; the full-screen button unregisters it, and the second listener registers it again once
 * the pose matches the request.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordarex.yzvideo.entity.Video;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

import nativeInterface.SimopePlayView;

/**
 * 播放宝宝视频
 */
public class PlayBabyVideoWSWYActivity extends TempSherlockFragmentActivity
        implements SimopePlayView.ChangeFullScreenListener {
    /**
     * Action bar container; onConfigurationChanged hides it in landscape and shows it again in
     * portrait.
     */
    private View mView = null;

    private SimopePlayView smpv;

    /**
     * True while landscape; onTouchEvent feeds touches to the gesture detector only when this is
     * set.
     */
    private boolean isFullScreen;

    private GestureDetector mGestureDetector;

    public boolean record_flag;

    // 屏幕的横竖屏
    private SensorManager sm = null;

    private Sensor sensor = null;

    /**
     * Listener that drives rotation from tilt; changeFullScreen unregisters it and
     * OrientationSensorListener2 registers it again.
     */
    private OrientationSensorListener listener;
    // 不检测屏幕的横竖屏
    private SensorManager sm1 = null;

    private Sensor sensor1 = null;

    /**
     * Stays registered for the life of the screen and only keeps sensor_flag in step with how the
     * device is held.
     */
    private OrientationSensorListener2 listener1;

    private BabyVideoData mBabyVideoData;

    private String mVideoUrl;

    /**
     * Playback source chosen by getIntentUrl; it stays null when no BabyVideoData was found.
     */
    private Video video;

    private TextView title_tv_video_play;// 视频标题

    private TextView publish_time_tv_video_play;// 视频发布时间

    private TextView description_tv_video_play;// 视频描述

    @Override
    public void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.video_play_wswy_activity);
        initCustumActionBar();
        initView();// 获取控件和数据
        // Sensors are registered before the data check, so onDestroy, which still runs after
        // finish(), has listeners to unregister.
        initSensor();
        getIntentUrl();
        // The video is handed over in the application's one-object store, which a restored
        // process no longer holds; without it the screen closes, as VideoPlayActivity does.
        if (mBabyVideoData == null) {
            Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Must come after the null check, since it reads mBabyVideoData directly.
        setInitDate();
        smpv.setVideoPlay(video);
        smpv.startPlay();// 开始播放

    }

    /**
     * 获取控件和数据
     */
    private void initView() {
        mView = findViewById(R.id.play_video_actionbar);
        smpv = (SimopePlayView) findViewById(R.id.landPorit_playview_wswy);
        smpv.setMobile_webview_contain(findViewById(R.id.landPorit_playview_webview_contain));
        smpv.setChangeFullScreenListener(this);
        // Mirrors onConfigurationChanged, so a screen created while already in landscape starts
        // full screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            smpv.setIsFullScreen(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            smpv.setLayoutParams(params);
            smpv.setLandscape(true);
        } else {
            isFullScreen = false;
            smpv.setIsFullScreen(false);
            DisplayMetrics dMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
            int WIDTH = dMetrics.widthPixels;
            // A 16:9 box as wide as the screen, in integer math: 1080 px wide gives 1080*9/16 =
            // 607 px high.
            int HEIGHT = WIDTH * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            smpv.setLayoutParams(params);
            smpv.setLandscape(false);
        }
        mGestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (smpv != null)
                            smpv.togMediaControlsVisiblity();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (smpv != null)
                            smpv.ViewScalse();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
                        if (smpv != null)
                            smpv.onScroll(e1, e2, distanceX, distanceY);
                        // Returning the base result, which is false, lets a scroll continue into
                        // onTouchEvent's own ACTION_UP handling.
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                });
    }

    /**
     * 获取视频的请求地址
     */
    private void getIntentUrl() {
        // Takes the object stored under BABYVIDEO_DATA. When it is present, a saved path is looked
        // up in shared preferences and played natively only if getFileSize reports more than zero;
        // an empty path, a zero size or any exception while sizing falls back to a streaming URL.
        mBabyVideoData = (BabyVideoData) AppFrameApplication.getInstance().getExtralObj(
                Constants.BABYVIDEO_DATA);
        if (mBabyVideoData != null) {
            String temp = SharedPreferencesUtils.getData(mBabyVideoData.getVideo(),
                    Constants.BABY_VIDEO_LOCAL_DATA);
            if (temp != null && !temp.equals("")) {
                try {
                    if (FileUtil.getFileSize(temp, 1) > 0) {
                        video = new Video();
                        video.setPlayAddress(temp);
                        video.setNative_video(true);
                    } else {
                        // The streaming address is the video_play_url resource, fixed query
                        // parameters and the video's getVideo() value; the same string is built in
                        // all three fallback branches.
                        mVideoUrl = getString(R.string.video_play_url) + "account=video.account@example.com&userAgent=android&video="
                                + mBabyVideoData.getVideo() + "&0.smo";
                        Log.i("视频播放地址", mVideoUrl);
                        video = new Video();
                        video.setPlayAddress(mVideoUrl);
                        video.setNative_video(false);
                    }
                } catch (Exception e) {
                    mVideoUrl = getString(R.string.video_play_url) + "account=video.account@example.com&userAgent=android&video="
                            + mBabyVideoData.getVideo() + "&0.smo";
                    Log.i("视频播放地址", mVideoUrl);
                    video = new Video();
                    video.setPlayAddress(mVideoUrl);
                    video.setNative_video(false);
                }
            } else {
                mVideoUrl = getString(R.string.video_play_url) + "account=video.account@example.com&userAgent=android&video="
                        + mBabyVideoData.getVideo() + "&0.smo";
                Log.i("视频播放地址", mVideoUrl);
                video = new Video();
                video.setPlayAddress(mVideoUrl);
                video.setNative_video(false);
            }
        }
    }

    /**
     * 设置初始数据
     */
    private void setInitDate() {
        title_tv_video_play = (TextView) findViewById(R.id.title_tv_video_play_wswy);
        publish_time_tv_video_play = (TextView) findViewById(R.id.publish_time_tv_video_play_wswy);
        description_tv_video_play = (TextView) findViewById(R.id.description_tv_video_play_wswy);
        title_tv_video_play.setText(mBabyVideoData.getTitle());
        publish_time_tv_video_play.setText(mBabyVideoData.getAddtime());
        if (mBabyVideoData.getContent() != null) {
            // append adds to whatever text the layout already holds; a null content leaves the
            // view as laid out.
            description_tv_video_play.append(mBabyVideoData.getContent());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are interpreted only in full screen; a gesture the detector consumes skips the
        // base handling.
        if ((mGestureDetector!=null)&&(isFullScreen)&&(mGestureDetector.onTouchEvent(event))) {
            return true;
        }
        // Masking drops the pointer-index bits before the action is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // Lifting the finger lets the player clear its state for the gesture that just ended.
            endGesture();
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 触摸松开时重置标识变量.
     */
    private void endGesture() {
        if (smpv != null)
            smpv.endGesture();
    }

    @Override
    protected void onResume() {
        super.onResume();
        smpv.onResume();
        // title_tv_video_play is assigned in setInitDate, so this depends on onCreate having got
        // that far.
        title_tv_video_play.requestFocus();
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
        super.onDestroy();
        // Both listeners are removed so that no sensor callback reaches this activity after it is
        // destroyed.
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        smpv.onDestroy();
    }

    /**
     * Converts pixels to density-independent units, rounded to the nearest value: at density 3.0,
     * 301 px gives 100.33 + 0.5, truncated to 100.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees every key, but its return value is ignored and the base class alone
        // decides the result.
        if (smpv != null)
            smpv.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("--Main--", "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)// 表示横屏
        {
            isFullScreen = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            smpv.setLayoutParams(params);
            smpv.setLandscape(true);
            smpv.setIsFullScreen(true);
            Log.e("VideoView", "横屏");
            // In both branches setFullScreen is called after setIsFullScreen and setLandscape have
            // been updated.
            smpv.setFullScreen();
            mView.setVisibility(View.GONE);
        } else {
            isFullScreen = false;
            DisplayMetrics dMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
            int WIDTH = dMetrics.widthPixels;
            int HEIGHT = WIDTH * 9 / 16;
            // Unlike initView, the portrait params here carry no alignment rules.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
            smpv.setLayoutParams(params);
            smpv.setLandscape(false);
            smpv.setIsFullScreen(false);
            smpv.setFullScreen();
            Log.e("VideoView", "竖屏");
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全屏变量
     */
    private boolean sensor_flag = true;

    /**
     * sensor_flag is true while the device is held upright and stretch_flag is true while portrait
     * is requested; both listeners compare the two.
     */
    private boolean stretch_flag = true;

    /**
     * 用来接收OrientationSensorListener所侦听到的屏幕旋转角度
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only message 888 is handled, and it carries the angle in arg1.
            switch(msg.what){
                case 888:
                    int orientation = msg.arg1;
                    Log.e("mark", "orientation2="+orientation);
                    // Angles within 45° of 90 or 270 count as sideways and request 6 with both
                    // flags false, while angles near 0 or 180 request 1 with both true. Exactly 0,
                    // 45, 135, 225, 315 and the -1 from a flat device match neither branch and
                    // change nothing. Making the flags equal stops further posts until sensor_flag
                    // moves.
                    if((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)){
                        setRequestedOrientation(6);
                        sensor_flag = false;
                        stretch_flag = false;
                    }else if((orientation > 135 && orientation < 225) || (orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)){
                        setRequestedOrientation(1);
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                    break;
            }
        }

    };
    @Override
    public void changeFullScreen() {
        // Called by the player through the listener set in initView. Removing the tilt listener
        // keeps the device's pose from undoing the button's choice, and the request toggles
        // between 6 and 1 together with stretch_flag.
        sm.unregisterListener(listener);
        if (stretch_flag) {
            stretch_flag = false;
            setRequestedOrientation(6);
        } else {
            stretch_flag = true;
            setRequestedOrientation(1);
        }
    }

    /**
     * 初始化传感器
     */
    private void initSensor() {
        // Both SensorManager handles watch the same accelerometer at UI rate; changeFullScreen
        // only ever removes the first listener.
        sm = (SensorManager) (this.getSystemService(Context.SENSOR_SERVICE));
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        // 不检测屏幕的横竖屏
        sm1 = (SensorManager) (this.getSystemService(Context.SENSOR_SERVICE));
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 自定义标题栏
     */
    private void initCustumActionBar() {

        CustumActionbar actionbar = getCustomAction();
        actionbar.getTitle_actionbar().setText("宝宝视频");
        // The right menu button is shown with empty text and a click listener that does nothing.
        actionbar.getMenu_actionbar().setText(""); // 右菜单按钮
        actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
        actionbar.getMenu_actionbar().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 重力感应器，监听屏幕的旋转
     *
     */
    public class OrientationSensorListener
            implements SensorEventListener {
        /**
         * ORIENTATION_UNKNOWN stays as the result when the device lies too flat for an angle to be
         * computed.
         */
        public static final int ORIENTATION_UNKNOWN = -1;

        private static final int _DATA_X = 0;

        private static final int _DATA_Y = 1;

        private static final int _DATA_Z = 2;

        /**
         * Receives each computed angle as message 888.
         */
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Angles are computed only while the device's pose and the requested orientation
            // disagree.
            if (sensor_flag != stretch_flag) {
                float[] values = event.values;
                int orientation = ORIENTATION_UNKNOWN;
                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                float magnitude = X * X + Y * Y;
                // An angle is taken only when 4·(X²+Y²) ≥ Z², so the in-plane gravity must be at
                // least half the Z component; a phone lying flat stays at -1.
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    // Upright portrait reads raw Y ≈ 9.8, so X = 0 and Y = -9.8, and atan2(9.8, 0)
                    // = 90° gives 90 - 90 = 0; raw X ≈ 9.8 gives atan2(0, -9.8) = 180°, so 90 -
                    // 180 = -90, which wraps to 270.
                    orientation = 90 - (int) Math.round(angle);
                    // The two loops fold the result into the range 0 to 359.
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                Log.e("mark", "orientation1="+orientation);
                if (rotateHandler != null) {
                    // The angle goes through the handler, which applies it in handleMessage.
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }
    }

    /**
     * 用于不监听重力感应旋转屏幕而改变smpv播放大小而用；
     */
    public class OrientationSensorListener2
            implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;

        private static final int _DATA_X = 0;

        private static final int _DATA_Y = 1;

        private static final int _DATA_Z = 2;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            // Uses the same angle calculation as OrientationSensorListener, but runs on every
            // reading without checking the flags first.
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
            // 横屏
            if (((orientation > 225) && (orientation < 315))) {
                // Sideways poses (strictly between 225 and 315, or between 45 and 135) set
                // sensor_flag false, near-upright ones set it true; the range from 135 to 225, the
                // exact boundary angles and -1 leave it unchanged.
                sensor_flag = false;
            }else if ((orientation > 45) && (orientation < 135)) {
                sensor_flag = false;
            }else if (((orientation > 315) && (orientation < 360))
                    || ((orientation > 0) && (orientation < 45))) {
                sensor_flag = true;
            }
            // Once the pose matches the requested orientation, the tilt listener is registered
            // again, so auto-rotation resumes after changeFullScreen removed it; this call repeats
            // on every matching reading.
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }


        }

    }

    /**
     * These base-class hooks are left empty; all setup for this screen runs from onCreate.
     */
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

    }

    @Override
    protected void findExtras() {

    }

    /**
     * Returns null, so the base class gets no action object from this screen.
     */
    @Override
    protected Object getAction() {
        return null;
    }

    /**
     * Nothing extra to release here; onDestroy already unregisters the sensors and destroys the
     * player.
     */
    @Override
    protected void clearMemory() {

    }
}
