/*
 * Collects a video, a title, a description and a set of students to publish it to, then hands them
 * back to the calling screen as a result Intent instead of uploading anything here. A video comes
 * either from the system chooser or from MediaRecorderActivity. onActivityResult measures its
 * length, rejects clips over 60 s and stores the URI, file path and duration in mVideoUploadData.
 * The student list is requested once from init() through executeMehtod, cached in
 * mVideoPublishObjectData and passed back and forth with VideoPublishObjectActivity, which sets
 * its selection flags. uploadVideo checks the fields in a fixed order and returns them with result
 * code START_VIDEO_UPLOAD_ACTIVITY.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.bean.VideoPublishObjectData;
import com.seldevex.runmedu.bean.VideoUploadData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.GetAbsolutePath;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadActivity extends TempSherlockFragmentActivity{
    /**
     * get video data requestCode
     */
    // 打开摄像机的requestcode
    private static final int ACTION_TAKE_VIDEO = 1; // sdk 录制
    private static final int ACTION_GET_VIDEO = 2; // 本地视频
    
    /**
     * Result code, not a request code: uploadVideo passes it to setResult, so the caller receives
     * 0x10 = 16 together with the filled Intent.
     */
    public static final int START_VIDEO_UPLOAD_ACTIVITY = 0x10; //进入视频上传界面
    
    /**
     * Used both as the request code for executeMehtod and as the Handler message what, so
     * mMethodResult can forward the result without translating it.
     */
    private static final int GET_UPLOAD_STUDENT_LIST = 3; //获取有权限查看该班级的所有学生id
    public static final String RT_PUBLISH_OBJECT_DATA = "rt_publish_object_data"; //发布对象选择返回值
    
    private static final int VIDEO_MESSAGE = 7; //提示信息
    
    private TextView mVideoUploadMemory=null; //导入本地视频按钮
    private TextView mVideoUploadShooting=null; //拍摄视频按钮
    
    private ImageView mAddPublishObject=null; //选择发布对象按钮
    private EditText mAddVideoTitle=null; //视频名字
    private EditText mAddVideoDescribtion=null; //视频介绍
    
    private TextView mVideoUploadCancel=null; //取消按钮
    private TextView mVideoUploadCommit=null; //确认按钮
    
    private ImageView mVideoUploadImage=null; //默认界面图标
    private TextView mVideoUploadText=null;  //默认界面提示词
    private ImageView mVideoUploadPlay=null; //播放按钮
    private TextView mPublishObjectText=null; //选择的发布对象
    
    private RelativeLayout add_publish_object_RelativeLayout=null; //选择发布对象按钮
  
    private VideoUploadData mVideoUploadData=null; //视频信息类
    private VideoPublishObjectData mVideoPublishObjectData=null; //发布对象选择数据类
    
    /**
     * Stays true until the user first taps a publish-object control. While it is true, the list
     * fetched from init() is only cached and the picker is not opened, and a failed fetch shows no
     * toast.
     */
    private boolean mGetPublishObjectFirst=true; //首次自动获取数据时不打开选择界面
    
    /**
     * Stops a second request from starting while one is still running; the Handler clears it when
     * the result arrives.
     */
    private boolean mStudentListLoading=false; //发布对象数据请求进行中
    
    /**
     * Time in ms of the last handled click; 0 means no click has been handled yet.
     */
    private long lastClickTime;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
         // 过滤多次点击事件
            if (lastClickTime != 0
                    && (System.currentTimeMillis() - lastClickTime <= 500)) {
                // A click within 500 ms of the previous handled one is dropped, e.g. with taps at
                // 1000 and 1400 ms only the first is handled. The timestamp is set only at the end
                // of the method, so a play tap with no video, which returns early, does not
                // restart the window.
                return;
            }
            switch(v.getId())
            {
                case R.id.video_upload_memory: //导入本地视频
                    // 启动系统应用
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*"); 
                    intent.addCategory(Intent.CATEGORY_OPENABLE); 
                    Intent wrapperIntent = Intent.createChooser(intent, "选择视频");  
                    startActivityForResult(wrapperIntent, ACTION_GET_VIDEO);  
                    
                    break;
               
                case R.id.video_upload_shooting:  //拍摄视频
                    Intent intent2 = new Intent(VideoUploadActivity.this, MediaRecorderActivity.class);  
                    // The 60*1000 ms recording limit matches the 60 s check in onActivityResult.
                    // The recorder writes into Constants.VIDEO_CACHE_PATH, and the file path is
                    // read back from the video:path extra.
                    intent2.putExtra("video:max_time", 60*1000); 
                    intent2.putExtra("video:dir", Constants.VIDEO_CACHE_PATH);
                    startActivityForResult(intent2, ACTION_TAKE_VIDEO);
                    
                    break;
                
                case R.id.add_publish_object_RelativeLayout: //选择发布对象
                case R.id.add_publish_object:
                    // The flag is cleared before getUploadStudentList so that the Handler opens
                    // the picker when a pending or new fetch returns; if the list is already
                    // cached, getUploadStudentList opens the picker at once.
                    if(mGetPublishObjectFirst)
                    {
                        mGetPublishObjectFirst=false;
                    }
                    getUploadStudentList();  
                    
                    break;
                
                case R.id.video_upload_cancel: //取消按钮
                     finish();
                    
                    break;
                
                case R.id.video_upload_commit: //确认按钮
                    uploadVideo();
                    
                    break;
                    
                case R.id.video_upload_play: //播放视频
                    Log.i("nzl", "onClick");
                    if(mVideoUploadData!=null && (mVideoUploadData.getVideoUri()!=null && mVideoUploadData.getVideoUri().length()>0))
                    {
                        Intent myVideoIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(mVideoUploadData.getVideoUri()));  
                        // MIME类型
                        String type = "video/*";
                        Uri uri = Uri.parse(mVideoUploadData.getVideoUri());
                        // 调用系统播放器关联Video类型的数据
                        myVideoIntent.setDataAndType(uri, type);
                        startActivity(myVideoIntent);
                    }else
                    {
                        Toast.makeText(VideoUploadActivity.this, "请先添加视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                
                    break;
                    
                default:
                    break;
            }
            lastClickTime = System.currentTimeMillis();
        }
    };
    
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) 
            {
                case GET_UPLOAD_STUDENT_LIST: //获取发布对象的数据，跳转到选择发布对象的界面
                     // Cleared before the data is checked, so the user can retry a failed fetch by
                     // tapping again.
                     mStudentListLoading=false;
                     // null is treated as a failed request and triggers a toast. An empty list
                     // adds nothing, so the cache stays empty and the next tap fetches again.
                     List<VideoData> data=(List<VideoData>)msg.obj;
                     if(data!=null && data.size()>0)
                     {
                         // Appends to the cached list. getUploadStudentList fetches only while
                         // this list is empty, so it is filled once.
                         mVideoPublishObjectData.getPublishObjectList().addAll(data);
                         if(!mGetPublishObjectFirst){
                             Intent intent3 = new Intent(VideoUploadActivity.this, VideoPublishObjectActivity.class);
                             intent3.putExtra("video_publish_object_data", mVideoPublishObjectData); 
                             // onActivityResult matches request code 18, and the picker's result
                             // code 18 there carries the chosen ids.
                             startActivityForResult(intent3, 18);
                         }
                         
                     }else{
                         if(!mGetPublishObjectFirst)
                         {
                             if(data==null)
                             {
                                 Toast.makeText(VideoUploadActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                             }
                         }
                     }
                     
                    break;
                    
                case VIDEO_MESSAGE:
                    String str=(String)msg.obj;
                    Toast.makeText(VideoUploadActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 方法调用完成后执行回调方法
    private IMethodResult mMethodResult = new IMethodResult()
    {
        public void methodReturn(Object result, int reqeustCode)
        {
            // Only GET_UPLOAD_STUDENT_LIST is mapped; any other request code leaves what at 0,
            // which the Handler ignores. Posting to mHandler moves the handling onto the main
            // thread, where the Handler was created with the activity.
            Message msg = new Message();
            switch (reqeustCode)
            {
                case GET_UPLOAD_STUDENT_LIST:
                    msg.what=GET_UPLOAD_STUDENT_LIST;
                	break;
            }
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    
    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_video_upload_layout);
        initCustumActionBar(); 
    }

    @Override
    protected void findViews() {
       mVideoUploadMemory=(TextView)findViewById(R.id.video_upload_memory);
       mVideoUploadShooting=(TextView)findViewById(R.id.video_upload_shooting);
       
       mAddPublishObject=(ImageView)findViewById(R.id.add_publish_object);
       mAddVideoTitle=(EditText)findViewById(R.id.add_video_title);
       mAddVideoDescribtion=(EditText)findViewById(R.id.add_video_describtion);
       
       mVideoUploadCancel=(TextView)findViewById(R.id.video_upload_cancel);
       mVideoUploadCommit=(TextView)findViewById(R.id.video_upload_commit);
       
       mVideoUploadImage=(ImageView)findViewById(R.id.video_upload_image);
       mVideoUploadText=(TextView)findViewById(R.id.video_upload_text);
       mVideoUploadPlay=(ImageView)findViewById(R.id.video_upload_play);
       
       mPublishObjectText=(TextView)findViewById(R.id.add_publish_object_text);
       
       add_publish_object_RelativeLayout=(RelativeLayout)findViewById(R.id.add_publish_object_RelativeLayout);
    }

    @Override
    protected void setListeners() {
        mVideoUploadMemory.setOnClickListener(mOnClickListener);
        mVideoUploadShooting.setOnClickListener(mOnClickListener);
        mAddPublishObject.setOnClickListener(mOnClickListener);
        mVideoUploadCancel.setOnClickListener(mOnClickListener);
        mVideoUploadCommit.setOnClickListener(mOnClickListener);
        mVideoUploadPlay.setOnClickListener(mOnClickListener);
        // The row and its icon share one case in mOnClickListener, so tapping either one opens the
        // picker.
        add_publish_object_RelativeLayout.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void operationUI() {
        
        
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
    
    @Override
    protected void init() {
        // Starts fetching the student list while mGetPublishObjectFirst is still true, so the
        // first tap on the publish-object row can often open the picker without waiting.
        super.init();
        getUploadStudentList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, so the picker's result code 18 never reaches this branch and is handled
        // in the else branch below.
        if(Activity.RESULT_OK == resultCode)  
        {
            switch (requestCode)
            {
                case ACTION_TAKE_VIDEO: //sdk 拍摄视频
                case ACTION_GET_VIDEO: //选择本地视频
                    String path=null;
                    if (requestCode == ACTION_TAKE_VIDEO) {
                        // The recorder returns a file path, not a content URI. The path is set as
                        // the Intent data so that the duration and URI code below handles both
                        // sources the same way.
                        path = data.getStringExtra("video:path");
                        Log.e("xl", ">>>>"+path);
                        data.setData(Uri.parse(path));
                    } else if (data == null || data.getData() == null || data.getDataString() == null || data.getDataString().length() <= 0) {
                        Toast.makeText(VideoUploadActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    int duration=-1;
                    Cursor cursor = null;
                    try
                    {
                        // The duration is read from MediaStore first. If the query or the column
                        // read throws, MediaPlayer.create is tried instead. If both fail, duration
                        // stays -1.
                        cursor = MediaStore.Video.query(getContentResolver(), data.getData(), new String[] { android.provider.MediaStore.Video.VideoColumns.DURATION });
                        
                        cursor.moveToFirst();
                        duration = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Video.VideoColumns.DURATION));
                    }catch(Exception e){
                        try {
                            MediaPlayer mp = MediaPlayer.create(this, data.getData());
                            duration = mp.getDuration();
                            mp.release();
                        }catch(Exception e1)
                        {
                        }
                        
                    }finally{
                        // Closed in finally, so the cursor is released whether the MediaStore read
                        // or the fallback was used.
                        if(cursor!=null)
                        {
                            cursor.close();
                        }
                    }
                    
                    // -1 remains only when neither source produced a value.
                    if(duration<0)
                    {
                        Toast.makeText(VideoUploadActivity.this, "获取视频数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // Durations are in ms. The 60999 limit accepts anything under 61 s, so a full
                    // 60000 ms recording passes, as does 60500 ms, while 61000 ms is rejected.
                    if(duration>60999)
                    {
                        Toast.makeText(VideoUploadActivity.this, "视频不能超过60s，请重新选择", Toast.LENGTH_SHORT).show();
                        
                        // A rejected clip also drops any video accepted earlier and brings the
                        // placeholder back, so commit cannot send the old clip.
                        if(mVideoUploadData!=null)
                        {
                            mVideoUploadData.setVideoUri(null);
                            if(View.VISIBLE==mVideoUploadPlay.getVisibility())
                            {
                                mVideoUploadImage.setVisibility(View.VISIBLE);
                                mVideoUploadText.setVisibility(View.VISIBLE);
                                mVideoUploadPlay.setVisibility(View.INVISIBLE);
                            }
                        }
                        return;
                    }
                    
                    if(mVideoUploadData==null)
                    {
                        mVideoUploadData=new VideoUploadData();
                    }
                    mVideoUploadData.setDuration(duration);
                    // The play button and uploadVideo's null check use this URI string; the file
                    // path stored below is the value that is returned.
                    mVideoUploadData.setVideoUri(data.getDataString());
                    
                    if(requestCode == ACTION_GET_VIDEO)
                    {
                        // For chooser results the content URI is resolved to a file path; for
                        // recordings the path from the recorder is kept.
                        path=GetAbsolutePath.getVideoPath(this,data.getData());
                    }
                    mVideoUploadData.setVideoPath(path);
                    // Swaps the placeholder image and text for the play button, but only if they
                    // have not been swapped already.
                    if(View.INVISIBLE==mVideoUploadPlay.getVisibility())
                    {
                        mVideoUploadImage.setVisibility(View.INVISIBLE);
                        mVideoUploadText.setVisibility(View.INVISIBLE);
                        mVideoUploadPlay.setVisibility(View.VISIBLE);
                    }
                    
                    break;
                
                default:
                    break;
            }
        }else
        {
            switch(requestCode)
            {
                case 18:
                    // The picker reports a confirmed choice with result code 18; any other result
                    // leaves the previous selection as it was.
                    if(18==resultCode)  
                    {
                        // The previous selection is cleared first, so a confirmed empty choice
                        // leaves no publish object and uploadVideo will not send.
                        mPublishObjectText.setText("");
                        if(mVideoUploadData==null)
                        {
                            mVideoUploadData=new VideoUploadData();
                        }
                        mVideoUploadData.setPublishObject(null);
                        
                        if(data!=null)
                        {
                            ArrayList<String> nameArray=data.getStringArrayListExtra(RT_PUBLISH_OBJECT_DATA);
                            // Every student in the cached list is unchecked; the reply's ids
                            // are checked again below.
                            for(int i=0;i<mVideoPublishObjectData.getPublishObjectList().size();i++)
                            {
                                mVideoPublishObjectData.getPublishObjectList().get(i).setObjectSelectedFlag(false);
                            }
                            // A missing or empty id list stops here, with all flags cleared and no
                            // publish object set.
                            if(nameArray==null || nameArray.size()<=0)
                            {
                                break;
                            }
                            
                            if(nameArray.size() > 0)
                            {
                                String temp = getResources().getString(R.string.upload_object_size_prompt);
                            	// The resource is a format string that receives the count; three
                            	// selected ids, for example, fill it with 3.
                            	mPublishObjectText.setText(String.format(temp, nameArray.size()));
                            }
                            
                            // Each returned id sets the flag on every cached entry with the same
                            // student id, and ids that are not in the cache are ignored. The flags
                            // passed to the picker next time therefore reflect this selection.
                            for(String str:nameArray)
                            {
                                for(int i=0;i<mVideoPublishObjectData.getPublishObjectList().size();i++)
                                {
                                    if(str.equals(mVideoPublishObjectData.getPublishObjectList().get(i).getStudentid()))
                                    {
                                        mVideoPublishObjectData.getPublishObjectList().get(i).setObjectSelectedFlag(true);
                                    }
                                }
                            }
                            // Stored as a comma-joined id string, e.g. the ids 12 and 34 become
                            // 12,34; uploadVideo returns this string as studentidlist.
                            mVideoUploadData.setPublishObject(changeArray2String(nameArray));
                        }
                    }
                    
                    break;
            }
            
        }
    }
    
    
    private void uploadVideo()
    {
        // Checks run in the order video, title, description, publish object. The first missing
        // field posts its prompt through the Handler and ends the method.
        if(mVideoUploadData==null)
        {
            mVideoUploadData=new VideoUploadData();
        }
        if(null==mVideoUploadData.getVideoUri())
        {
            mHandler.sendMessage(mHandler.obtainMessage(VIDEO_MESSAGE, "请选择要上传的视频"));
            return ;
        }
         
        // Title and description go through CharacterUtils.trim before the emptiness check, so
        // input that trims to nothing counts as empty.
        mVideoUploadData.setTitle(CharacterUtils.trim(mAddVideoTitle.getText().toString()));
        if(mVideoUploadData.getTitle()==null || mVideoUploadData.getTitle().length()<=0)
        {
            mHandler.sendMessage(mHandler.obtainMessage(VIDEO_MESSAGE, "请输入视频名字"));
            return ;
        }
        
        mVideoUploadData.setDescribtion(CharacterUtils.trim(mAddVideoDescribtion.getText().toString()));
        
        if(mVideoUploadData.getDescribtion()==null || mVideoUploadData.getDescribtion().length()<=0)
        {
            mHandler.sendMessage(mHandler.obtainMessage(VIDEO_MESSAGE, "请输入视频介绍"));
            return ;
        }
        
        if(mVideoUploadData.getPublishObject()==null || mVideoUploadData.getPublishObject().length()<=0)
        {
            mHandler.sendMessage(mHandler.obtainMessage(VIDEO_MESSAGE, "请选择要发布的对象"));
            return ;
        }
        
        // 用当前时间生成非零正数的视频id
        int uuid=(int) System.currentTimeMillis();
        // The int cast keeps the low 32 bits of the ms clock, so the value wraps and can be zero
        // or negative. The loop reads the clock again until the value is not zero, and a negative
        // result is negated below.
        while(uuid==0)
        {
            uuid=(int) System.currentTimeMillis();
        }
        if(uuid<0)
        {
            uuid=-uuid;
        }
        mVideoUploadData.setUUID(uuid);
        
        Uri uri=Uri.parse(mVideoUploadData.getVideoUri());
        long size=-1;
        try {
            // Size of the file at the stored path; if it throws, size stays -1.
            size=FileUtil.getFileSize(mVideoUploadData.getVideoPath(), 1);
        } catch (Exception e) {
           
        	e.printStackTrace();
        }
        
        // A size of 0 or -1 closes the screen with a toast and no setResult call, so the caller
        // gets the default cancelled result.
        if(uri == null || size<=0)
        {
            Toast.makeText(this, "视频上传失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        Intent intent = new Intent();
        // The caller reads these keys: duration as HH:MM:SS, title, the generated id, description,
        // file path, size and the comma-joined student ids.
        intent.putExtra("duration", formatLongToTimeStr(mVideoUploadData.getDuration()));
        intent.putExtra("title", mVideoUploadData.getTitle());
        intent.putExtra("videoviewid", uuid);
        
        intent.putExtra("content", mVideoUploadData.getDescribtion());
        
        intent.putExtra("path", mVideoUploadData.getVideoPath());
        intent.putExtra("size", size);
        
        intent.putExtra("studentidlist",mVideoUploadData.getPublishObject());
        
        setResult(START_VIDEO_UPLOAD_ACTIVITY, intent);
        finish();
    }
    
    
    /**
     * Joins the ids with commas and then drops the trailing comma: a and b build a,b, and end as
     * a,b. null or an empty list gives null.
     */
    private String changeArray2String(ArrayList<String> nameArray)
    {
        if(nameArray==null || nameArray.size()<=0)
        {
            return null;
        }
        String rt="";
        for(String str:nameArray)
        {
            rt+=str+",";
        }
        if(rt.length()>1)
        {
            rt=rt.substring(0, rt.length()-1);
        }
        if(rt.length()<=0)
        {
            rt=null;
        }
        return rt;
    }
    
    
    
    private void getUploadStudentList()
    {
        // Created on first use, whether from init() or from a click.
        if(mVideoPublishObjectData==null)
        {
            mVideoPublishObjectData=new VideoPublishObjectData(false);
        }
        
        // Fetches only while the cache is empty and no request is running. A call during a fetch
        // returns at once, and the running fetch still opens the picker when it returns if the
        // first-time flag has been cleared.
        if(mVideoPublishObjectData.getPublishObjectList().size()<=0)
        {
            if(mStudentListLoading)
            {
                return;
            }
            mStudentListLoading=true;
            MethodObject methodObject = getMethodObject( "getUploadStudentList");
            // The class id and then the school id, both from shared preferences, are passed as the
            // method's parameters in that order.
            methodObject.addParam(ApplicationConfig.getClassIdFromSharedPre());
            methodObject.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
            executeMehtod(methodObject, mMethodResult, GET_UPLOAD_STUDENT_LIST);
        }else
        {
            // When the list is already cached, the picker opens straight away with the current
            // selection flags.
            Intent intent3 = new Intent(this, VideoPublishObjectActivity.class);
            intent3.putExtra("video_publish_object_data", mVideoPublishObjectData);
            startActivityForResult(intent3, 18);
        }
    }
    
    /**
     * 初始化自定义的ActionBar
     */
    private void initCustumActionBar()
    {
        CustumActionbar actionbar=(CustumActionbar) getCustomAction();
        actionbar.getTitle_actionbar().setText("上传视频");
    }
    
    /** 
     * 将毫秒转换时 : 分 : 秒 
     */  
    private static String formatLongToTimeStr(int time) {  
        // Integer division drops the leftover ms: 75500 ms gives 75 s, which becomes 1 min 15 s
        // and is formatted as 00:01:15. Hours have no upper limit, so 100 h prints as 100.
        int second = time/1000;  
        int minute = 0;  
        int hour = 0;  
        if(second >= 60){  
            minute = second / 60;  
            second = second % 60;  
        }  
        if(minute >= 60){  
            hour = minute / 60;  
            minute = minute % 60;  
        }  
   
        return getTwoLength(hour) + ":" + getTwoLength(minute) + ":"+ getTwoLength(second);  
    }  
   
    private static String getTwoLength(final int data) {  
        // Adds one leading zero to single digits: 5 becomes 05, while 12 stays 12.
        return data < 10 ? "0" + data : data+"";  
    }
}
