/*
 * Shows the first weather entry in a list, first from a JSON cache and then from a fresh download.
 * onCreateView queues the cached list to mHandler, whose callback shows it and then always starts
 * initData. That AsyncTask downloads in the background and, when the result has items, shows the
 * first entry, hides the empty view and overwrites the cache. The cache and its key are set in
 * onCreate, which runs before onCreateView.
 */
package com.seldevex.runmedu.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.WeatherFragmentAction;
import com.seldevex.runmedu.adapter.RemindListAdapter;
import com.seldevex.runmedu.bean.WeatherEntity;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class WeatherFragment extends Fragment {
    private ACache mCache;
    /**
     * The key comes from a string resource, so every instance reads and writes the same cache
     * entry.
     */
    private String mMarkid;

    public WeatherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(getActivity());
        mMarkid = getResources().getString(R.string.WeatherFragment);

    }

    private ListView lv_weather;
    private LinearLayout iv_empty = null;
    RemindListAdapter mRemindListAdapter = null;

    /**
     * The what value for the message carrying the cached list.
     */
    private final int QUERY_REQUEST_CODE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_weather, container, false);
        initView(rootView);
        // The cached list is only queued here. mHandler handles it after onCreateView returns, and
        // by then mRemindListAdapter below has been created.
        queryDataFromLocal();


        // Starts with an empty WeatherEntity; refreshData later swaps in the first entry of a
        // list.
        mRemindListAdapter = new RemindListAdapter(getActivity(), new WeatherEntity());
        lv_weather.setAdapter(mRemindListAdapter);
        return rootView;
    }

    private void initView(View rootView) {
        lv_weather = (ListView) rootView.findViewById(R.id.lv_weather);
        iv_empty = (LinearLayout) rootView.findViewById(R.id.iv_empty);

    }

    /**
     * Fetches weather for the current yyyyMMddHHmmss timestamp and a fixed area id, passed in that
     * order as params[0] and params[1].
     */
    private void initData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String showapi_timestamp = dateFormat.format(new Date());

        String areaid = "101040100";
        new AsyncTask<String, Void, List<WeatherEntity>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<WeatherEntity> doInBackground(String... params) {
                Log.d("WeatherFragment", "WeatherFragment,开始下载数据");
                // Runs off the main thread, so it does not touch views; its result goes to
                // onPostExecute on the main thread.
                WeatherFragmentAction action = new WeatherFragmentAction();
                // 下载数据并解析
                List<WeatherEntity> entities = action.getWeatherData(params[0], params[1]);
                return entities;
            }

            @Override
            protected void onPostExecute(List<WeatherEntity> result) {
                // A null or empty result leaves the current display and the cache unchanged.
                if (result != null && result.size() > 0) {
                    mRemindListAdapter.refreshData(result.get(0));
                    iv_empty.setVisibility(View.GONE);
                    insertDataToLocal(result);
                }
            }
        }.execute(showapi_timestamp, areaid);
    }

    private void insertDataToLocal(List<WeatherEntity> list) {
        mCache.remove(mMarkid);
        mCache.put(mMarkid, JsonUtil.serialize(list));

    }

    /**
     * Reads and parses the cached JSON. If that fails, the exception is logged and the message
     * goes out with obj null.
     */
    private void queryDataFromLocal() {
        Message msg = mHandler.obtainMessage();
        msg.what = QUERY_REQUEST_CODE;
        try {
            String result = mCache.getAsString(mMarkid);
            Log.i("queryDataFromLocal()", result);
            msg.obj = JsonUtil.deserializeList(result.toString(), WeatherEntity.class);
        } catch (Exception e) {
            Log.e("AskForLeaveActivity", e.toString());
        }
        mHandler.sendMessage(msg);
    }

    /**
     * A cached list with items is shown and written back to the cache, a null obj shows the empty
     * view, and an empty list changes nothing. initData is always started afterwards. Returning
     * false lets the Handler's own handleMessage run too, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_REQUEST_CODE:
                    if (msg.obj != null) {
                        List<WeatherEntity> result = (List<WeatherEntity>) msg.obj;
                        if (result != null && !result.isEmpty()) {
                            // 从本地获取到了数据

                            mRemindListAdapter.refreshData(result.get(0));
                            iv_empty.setVisibility(View.GONE);
                            insertDataToLocal(result);
                        }
                    } else {
                        iv_empty.setVisibility(View.VISIBLE);
                    }

                    // 重新获取数据
                    initData();
                    break;
            }
            return false;
        }
    });
}
