/*
 * Shows the first of a list of WeatherEntity records through RemindListAdapter, using cached data
 * first and then refreshing it from the network. onCreate reads the ACache entry and posts the
 * result to mHandler. The handler shows that result or the empty view and then always calls
 * initData. initData's AsyncTask calls WeatherFragmentAction off the main thread and, on a
 * non-empty result, refreshes the adapter and overwrites the cache.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.WeatherFragmentAction;
import com.seldevex.runmedu.adapter.RemindListAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.WeatherEntity;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.MyCustomProgressDialog;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherActivity extends TempTitleBarActivity {
	private MyCustomProgressDialog mWaitDailog;
	private LinearLayout iv_empty = null;
	private ListView lv_weather;
    private ACache mCache;
    RemindListAdapter mRemindListAdapter = null;
    /**
     * Message what for the cache read; it is the only value the handler acts on.
     */
    private final int QUERY_REQUEST_CODE = 1001;
    /**
     * Cache key taken from a string resource, so reads and writes use the same entry.
     */
    private String mMarkid;
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.fragment_weather);
	}

	@Override
	protected void findViews() {
		lv_weather = (ListView) findViewById(R.id.lv_weather);
		iv_empty = (LinearLayout) findViewById(R.id.iv_empty);
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mCache = ACache.get(this);
         mMarkid=getResources().getString(R.string.WeatherFragment);
         // The cache read posts a message instead of updating the list directly. The message is
         // handled only after onCreate returns, and by then the adapter below has been created.
         queryDataFromLocal();
         // Starts with an empty WeatherEntity so the list has an adapter before any data arrives.
         mRemindListAdapter = new RemindListAdapter(this, new WeatherEntity());
         lv_weather.setAdapter(mRemindListAdapter);
	}
	
	private void initCustumActionBar() {

		Titlebar titlebar = getTitlebar();

		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("穿衣提示")
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));

			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {

				}

				@Override
				public void onBackClick() {
					onBackPressed();
				}
			});
		}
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

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		
	}
	
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			 switch (msg.what)
	            {
	                case QUERY_REQUEST_CODE:
	                    // A null obj means there was no cached entry or the read failed, so the
	                    // empty view is shown. A non-null but empty list leaves the view
	                    // unchanged.
	                    if(msg.obj != null)
	                    {
	                     List<WeatherEntity> result=(List<WeatherEntity>) msg.obj;
	                     if(result!=null&&!result.isEmpty()){
	                    	 mRemindListAdapter.refreshData(result.get(0));
	                    	 iv_empty.setVisibility(View.GONE);
	                    	 insertDataToLocal(result);
	                     }
	                    }else
	                    {
	                    	iv_empty.setVisibility(View.VISIBLE);
	                    }
	                    // Runs after every cache read, whether it succeeded or not, so a network
	                    // fetch always follows.
	                    initData();
	                    break;
	            }
			// Returning false lets the Handler's own handleMessage run as well, and it is not
			// overridden here.
			return false;
		}
	});


    // 联网获取天气数据并刷新列表
    private void initData()
    {
        // A timestamp in the local time zone, formatted as year to second with 14 digits. It is
        // passed with the area id as params[0] and params[1].
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String showapi_timestamp = dateFormat.format(new Date());
        String areaid = "101040100";

        new AsyncTask<String, Void, List<WeatherEntity>>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected List<WeatherEntity> doInBackground(String... params)
            {
                Log.d("WeatherFragment", "WeatherFragment,开始下载数据");
                WeatherFragmentAction weatherFragmentAction = new WeatherFragmentAction();
                List<WeatherEntity> entityLis = weatherFragmentAction.getWeatherData(params[0], params[1]);
                return entityLis;
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(List<WeatherEntity> result)
            {
                // A null or empty network result changes nothing, so the cached data or the empty
                // view stays on screen.
                if (result != null && result.size() > 0)
                {
                    mRemindListAdapter.refreshData(result.get(0));
                    iv_empty.setVisibility(View.GONE);
                    insertDataToLocal(result);
                }
            }

        }.execute(showapi_timestamp, areaid);

    }
    
    
    private void insertDataToLocal(List<WeatherEntity> weatherInfoEntities)
    {
    	 // The old entry is removed first, then the whole list is stored as JSON under the same
    	 // key.
    	 mCache.remove(mMarkid);
         mCache.put(mMarkid,JsonUtil.serialize(weatherInfoEntities));
    }
    
   
    private void queryDataFromLocal()
    {
    	 Message msg = mHandler.obtainMessage();
         msg.what = QUERY_REQUEST_CODE;
         try
         {
             // When there is no entry, result is null and the calls below throw. The catch then
             // leaves msg.obj null, and the handler shows the empty view.
             String result=mCache.getAsString(mMarkid);
             Log.i("queryDataFromLocal()", result);
             msg.obj = JsonUtil.deserializeList(result.toString(), WeatherEntity.class);
         } catch (Exception e)
         {
             Log.e(AskForLeaveActivity.class.getSimpleName(), e.toString());
         }
         // Sent whether the read succeeded or not, so the handler always runs, and so does the
         // network fetch it starts.
         mHandler.sendMessage(msg);
    }
}
