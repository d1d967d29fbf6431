/*
 * Lets the user choose which students a video is published to, from a list passed in through the
 * launching intent. Selection lives in each VideoData's selected flag. Row taps and the header's
 * select-all button flip those flags, then post SELECT_CHANGE so the handler recounts and
 * refreshes the count text and select-all icon. The action bar confirm button collects the
 * selected student ids. In reset mode it sends them through resetObject, whose result returns via
 * mMethodResult to the handler, which shows a toast and finishes. Otherwise it returns the ids as
 * an activity result and finishes.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.adapter.GetUploadObjectAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.bean.VideoPublishObjectData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的发布上传对象
 *
 */
public class VideoPublishObjectActivity extends TempSherlockFragmentActivity{

	/**
	 * Result code passed to setResult together with the selected id list.
	 */
	public static final int START_VIDEO_PUBLISH_OBJECT_ACTIVITY=0x12;
	
	private static final int SELECT_CHANGE=1;
	
	/**
	 * Serves both as the handler's message code and as the method flag given to executeMehtod, so
	 * mMethodResult can map the callback back to a message.
	 */
	private static final int RESET_OBJECT=2;
	
	private TextView mActionBarTitle=null;
		
	private ListView mListView=null;
	
	private TextView mSelectCount=null;
	
	private TextView mSelectAllButton=null;
	
	/**
	 * Header view whose text, "true" or "false", stores whether every entry is currently selected;
	 * the select-all click reads it to decide which way to toggle.
	 */
	private TextView mSelectAllButtonFlag=null;
	
	private List<VideoData> mPublishObjectList=null;
	
	private GetUploadObjectAdapter mAdapter=null;

	/**
	 * Reused across confirm clicks; cleared at the start of each.
	 */
	private ArrayList<String> mStudentIdArray=new ArrayList<String>();
	
	/**
	 * Stays false unless the action bar title was found, because it is only read from the intent
	 * data inside that null check.
	 */
	private boolean mIsResetObject=false;
	
	private String mVideoId=null;
	
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Matches the tapped row by its displayed student id, not by position, so the header
			// offset does not matter; every entry with that id is toggled.
			TextView mStudentIdTv=(TextView)arg1.findViewById(R.id.upload_object_item_student_id);
			if (mStudentIdTv!=null)
			{
				for (VideoData temp:mPublishObjectList)
				{
					if (temp.getStudentid().equals(mStudentIdTv.getText().toString()))
					{
						temp.setObjectSelectedFlag(!temp.getObjectSelectedFlag());
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			// Dropping any pending recount before posting a new one collapses rapid taps into a
			// single refresh.
			mHandler.removeMessages(SELECT_CHANGE);
			mHandler.sendMessage(mHandler.obtainMessage(SELECT_CHANGE));
		}
	};
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			boolean flag=false;
			// "true" means all are selected, so a click clears them all; "false" selects them all;
			// any other text changes nothing and skips the refresh.
			if ("true".equals(mSelectAllButtonFlag.getText().toString()))
			{
				for (VideoData temp:mPublishObjectList)
				{
					temp.setObjectSelectedFlag(false);
				}
				flag=true;
			}else if("false".equals(mSelectAllButtonFlag.getText().toString()))
			{
				for (VideoData temp:mPublishObjectList)
				{
					temp.setObjectSelectedFlag(true);
				}
				flag=true;
			}
			
			if (flag)
			{
				mAdapter.notifyDataSetChanged();
				mHandler.removeMessages(SELECT_CHANGE);
				mHandler.sendMessage(mHandler.obtainMessage(SELECT_CHANGE));
			}
		}
	};
	
	
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case SELECT_CHANGE:
			{
				int selectSize=0;
				for (VideoData temp:mPublishObjectList)
				{
					if (temp.getObjectSelectedFlag())
					{
						selectSize++;
					}
				}
				
				// An empty list counts as all selected, since 0 equals a size of 0.
				if (selectSize==mPublishObjectList.size())
				{
					mSelectAllButtonFlag.setText("true");
					Drawable drawableIcon=getResources().getDrawable(R.drawable.video_item_selected);
					drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
					mSelectAllButton.setCompoundDrawables(null, null, drawableIcon, null);
				}else
				{
					mSelectAllButtonFlag.setText("false");
					Drawable drawableIcon=getResources().getDrawable(R.drawable.video_item_unselected);
					drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
					mSelectAllButton.setCompoundDrawables(null, null, drawableIcon, null);
				}
				
				String mString=getResources().getString(R.string.publish_object_select_size_prompt);
	        	// The prompt format takes the selected count as its only argument, e.g. 3 of 5
	        	// selected fills in 3.
	        	mSelectCount.setText(String.format(mString, selectSize));
			}
			break;
			case RESET_OBJECT:
			{
				@SuppressWarnings("unchecked")
				List<VideoData> mList=(List<VideoData>) msg.obj;
				// Success requires a non-empty list whose first element has error code 0; the
				// activity finishes in either case.
				if (mList!=null&&mList.size()>0&&mList.get(0).getError_code()==0)
				{
					Toast.makeText(VideoPublishObjectActivity.this, "更改对象成功", Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(VideoPublishObjectActivity.this, "更改对象失败", Toast.LENGTH_SHORT).show();
				}
				VideoPublishObjectActivity.this.finish();
			}
			break;
			}
		}
	};
	
	private IMethodResult mMethodResult=new IMethodResult() {

		@Override
		public void methodReturn(Object obj, int methodFlag) {
			// For any other flag, what stays 0, which matches no handler case, so the result is
			// ignored.
			Message mMessage=new Message();
			switch (methodFlag) {
			case RESET_OBJECT:
				mMessage.what=RESET_OBJECT;
				break;

			default:
				break;
			}
			
			mMessage.obj=obj;
			mHandler.sendMessage(mMessage);
		}
	};
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_video_publish_object_layout);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		mListView=(ListView) findViewById(R.id.get_upload_student_list);
	}

	@Override
	protected void findExtras() {
		
	}

	@Override
	protected void setListeners() {
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	protected void operationUI() {
		VideoPublishObjectData mData=(VideoPublishObjectData) getIntent().getSerializableExtra("video_publish_object_data");
		
		if (getIntent().hasExtra("get_video_id"))
		{
			mVideoId=getIntent().getStringExtra("get_video_id");
		}
		
		// Without the serialized data there is nothing to show, so the activity closes before
		// touching the list.
		if (mData==null)
		{
			Toast.makeText(this, "获取上传对象数据失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		if (mActionBarTitle!=null)
		{
			mIsResetObject=mData.isResetObject();
			if (mIsResetObject)
			{
				mActionBarTitle.setText("更改发布对象");
			}else
			{
				mActionBarTitle.setText("选择发布对象");
			}
		}
		
		mPublishObjectList=mData.getPublishObjectList();
		int selectSize=0;
		for (VideoData temp:mPublishObjectList)
		{
			if (temp.getObjectSelectedFlag())
			{
				selectSize++;
			}
		}
		
		View headerView=getLayoutInflater().inflate(R.layout.get_upload_student_list_header, null);
		mSelectCount=(TextView) headerView.findViewById(R.id.publish_object_select_size);
		
		String mString=getResources().getString(R.string.publish_object_select_size_prompt);
		mSelectCount.setText(String.format(mString, selectSize));
		
		mSelectAllButton=(TextView) headerView.findViewById(R.id.publish_object_select_all);
		mSelectAllButton.setOnClickListener(mOnClickListener);
		mSelectAllButtonFlag=(TextView) headerView.findViewById(R.id.publish_object_select_all_flag);
		
		// When not all are selected, only the flag text is set; the button keeps whatever icon the
		// header layout defines.
		if (selectSize==mPublishObjectList.size())
		{
			mSelectAllButtonFlag.setText("true");
			Drawable drawableIcon=getResources().getDrawable(R.drawable.video_item_selected);
			drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
			mSelectAllButton.setCompoundDrawables(null, null, drawableIcon, null);
		}else
		{
			mSelectAllButtonFlag.setText("false");
		}
		// Header and footer are added before setAdapter is called.
		mListView.addHeaderView(headerView);
		
		View footerView=getLayoutInflater().inflate(R.layout.get_upload_student_list_footer, null);
		mListView.addFooterView(footerView);
		
		mAdapter=new GetUploadObjectAdapter(this,R.layout.get_upload_object_item_layout, mPublishObjectList, false);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected Object getAction() {
		return new VideoAction();
	}

	@Override
	protected void clearMemory() {
		
	}
	private void initCustumActionBar() {
		CustumActionbar mBar = getCustomAction();
		mActionBarTitle = mBar.getTitle_actionbar();
		mBar.getMenu_actionbar().setText("确定");
		mBar.getMenu_actionbar().setVisibility(View.VISIBLE);
		mBar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt from the current flags on every confirm, so earlier clicks never leave
				// stale ids behind.
				mStudentIdArray.clear();
				for (int index=0;index<mPublishObjectList.size();index++)
				{
					if (mPublishObjectList.get(index).getObjectSelectedFlag())
					{
						mStudentIdArray.add(mPublishObjectList.get(index).getStudentid());
					}
				}
				
				if (mIsResetObject)
				{
					//直接请求更改对象的接口
					if (mStudentIdArray.size()<=0)
					{
						Toast.makeText(VideoPublishObjectActivity.this, "至少选择1个对象", Toast.LENGTH_SHORT).show();
					}else
					{
						//更改对象
						resetObject(mVideoId, changeArray2String(mStudentIdArray));
					}
				}else
				{
					// In selection mode the list may be empty; the caller receives it as an
					// ArrayList<String> extra.
					Intent mIntent=new Intent().putExtra("rt_publish_object_data", mStudentIdArray);
					VideoPublishObjectActivity.this.setResult(START_VIDEO_PUBLISH_OBJECT_ACTIVITY, mIntent);
					VideoPublishObjectActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * 重新设置上传的对象，至少选择1个
	 * @param videoId
	 * @param studentIds
	 */
	private void resetObject(String videoId, String studentIds)
	{
		// Parameters are added in order: video id first, then the comma-joined ids; the result
		// arrives asynchronously with flag RESET_OBJECT.
		MethodObject mObject=this.getMethodObject("resetObject");
		mObject.addParam(videoId);
		mObject.addParam(studentIds);
		executeMehtod(mObject, mMethodResult, RESET_OBJECT);
	}
	

	
	/**
	 * 获取要发布的学生id列表
	 * @param array
	 * @return
	 */
	private String changeArray2String(ArrayList<String> array) {
		
		// Joins ids with commas, e.g. ["a","b"] builds "a,b," and the trailing comma is cut to
		// give "a,b"; a null or empty list returns null.
		if (array!=null&&array.size()>0)
		{
			String rt="";
			for (String temp:array)
			{
				rt+=temp+",";
			}
			
			if (rt.length()>1)
			{
				rt=rt.substring(0, rt.length()-1);
			}
			
			if (rt.length()<=0)
			{
				rt=null;
			}
			return rt;
		}
		return null;	
	}

}
