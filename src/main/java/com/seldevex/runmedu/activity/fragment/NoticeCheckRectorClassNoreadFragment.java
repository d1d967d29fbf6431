package com.seldevex.runmedu.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.adapter.NoticeCheckRectorClassAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.NoticeCheckTeacherItemData;
import com.seldevex.runmedu.bean.business.NoticeCheckClassData;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.ArrayList;
import java.util.List;

public class NoticeCheckRectorClassNoreadFragment extends TempSupportFragment {

    private final String TAG = "NoticeCheckRectorClassNoreadFragment";

    private NoticeCheckRectorClassAdapter checkAdapter;
    private ListView mXListView;
    private LinearLayout iv_empty;
    private ArrayList<NoticeCheckTeacherItemData> list;

    private String newsid;
    private String mClassid;

    private int mPage = 0;

//  Handler 消息
    /**
     * 下载数据
     */
    private final int MESSAGE_WHAT_SHOW = 35;
    /**
     * 处理handler消息
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case MESSAGE_WHAT_SHOW: // 下载数据

                    try {
                        List<NoticeCheckClassData> datas = (List<NoticeCheckClassData>) msg.obj;
                        checkAdapter = new NoticeCheckRectorClassAdapter(datas, getActivity(), R.layout.notice_check_rector_class_item);
                        mXListView.setAdapter(checkAdapter);
                        iv_empty.setVisibility(datas == null || datas.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    // 结束处理Handler信息

    /**
     * Application层向Activity层返回之后的处理
     */
    private IMethodResult mMethodResult = new IMethodResult() {

        public void methodReturn(Object result, int RequestCode) {
            android.os.Message msg = new android.os.Message();
            switch (RequestCode) {
                case 35:
                    msg.what = MESSAGE_WHAT_SHOW;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.notice_check_class_layout, null);
        return rootView;
    }

    @Override
    protected void findViews(View view) {

        mXListView = (ListView) view.findViewById(R.id.listView_notice_check_class);
        iv_empty = (LinearLayout) view.findViewById(R.id.iv_empty_notice_check_class);


    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void operationUI() {
        downloadData(newsid, "2", 35);

    }

    @Override
    protected void findExtras(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            newsid = bundle.getString("newsid");
            mClassid = bundle.getString("classid");
        }
    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }

    @Override
    protected void clearMemory() {
    }

    /**
     * 按阅读状态加载班级阅览数据
     */
    private void downloadData(String id, String read_type, int requestCode) {
        MethodObject method = getMethodObject("getNoticeCheckedClassData");
        method.addParam(id);
        method.addParam(mClassid);
        method.addParam(read_type);
        executeMehtod(method, mMethodResult, requestCode);
    }
}
