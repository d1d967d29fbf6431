/*
 * Shows a paged notice list in an XListView that supports pull-to-refresh and load-more. Every
 * request goes through downloadData with a request code: 18 for the first load, 19 for load-more
 * and 20 for refresh. The callback built in init maps these codes to handler messages 34, 35 and
 * 36. The handler appends to mData or replaces it, passes mData to the adapter and advances mPage.
 * init needs mXListView already set by findViews, and it must assign mMethodResult before it
 * issues the first request.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.adapter.MyPublishAdapter_1;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeCheckTeacherFragment extends TempSupportFragment {

    private final String debug = "NoticeActivity";

    private XListView mXListView;
    private MyPublishAdapter_1 mAdapter;

    /**
     * 当前页面
     */
    private int mPage;

    /**
     * Backing list for the adapter; it changes only in init and in the handler.
     */
    private List<NoticeTwoData> mData;

    /**
     * 浏览位置
     */
    private int browsePosition;

    /**
     * Null until init assigns it, so a request made before init gets no callback.
     */
    private IMethodResult mMethodResult;

//   Handler 消息
    /**
     * 下载数据
     */
    private final int MESSAGE_WHAT_DOWNLOAD = 34;
    /**
     * 加载更多
     */
    private final int MESSAGE_WHAT_LOADMORE = 35;
    /**
     * 刷新你的消息
     */
    private final int MESSAGE_WHAT_REFLASH = 36;
    /**
     * 处理handler消息
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            // The wait dialog is dismissed for every message, including ones dropped by the next
            // check.
            dismissWaitDialog();
            // If another message with the same code is already queued, this one is discarded so
            // that only the last result of a burst is applied; that later message also stops the
            // list spinners.
            if (mHandler.hasMessages(msg.what)) {
                return false;
            }
            switch (msg.what) {

                case MESSAGE_WHAT_DOWNLOAD: // 下载数据
                    // On the first load, a null or empty result leaves mData empty and mPage at 0,
                    // and the list stays visible so it can be pulled to refresh.
                    if (msg.obj == null) {
                        mXListView.setVisibility(View.VISIBLE);
                    } else {
                        if (((List<NoticeTwoData>) msg.obj).isEmpty()) {
                            mXListView.setVisibility(View.VISIBLE);
                        } else {

                            mData.addAll((List<NoticeTwoData>) msg.obj);
                            mAdapter.upDate(mData);
                            // Example: the first load of 10 rows sets mPage to 1, so the next
                            // load-more asks for page 2.
                            mPage++;
                        }
                    }
                    break;
                case MESSAGE_WHAT_LOADMORE: // 加载更多
                    if (msg.obj != null) {
                        if (((List<NoticeTwoData>) msg.obj).isEmpty()) {
                            // On an empty page mPage does not advance, so another load-more asks
                            // for the same page again.
                            Toast.makeText(getActivity(), "已经是最后一条数据啦！", Toast.LENGTH_SHORT).show();
                        } else

                             {
                            mData.addAll((List<NoticeTwoData>) msg.obj);
                            mAdapter.upDate(mData);
                            mPage++;
                            }
                    }


                    break;
                case MESSAGE_WHAT_REFLASH:// 刷新页面
                    // Refresh replaces the rows. mPage was reset to 0 in onRefresh, so a
                    // successful refresh leaves it at 1; an empty list still clears the rows and
                    // advances the page.
                    if (msg.obj != null) {
                            mData.clear();
                            mData.addAll((List<NoticeTwoData>) msg.obj);
                            mAdapter.upDate(mData);
                            mPage++;
                    }
                    break;
                default:
                    break;
            }
            // Both spinners are stopped whichever request finished, because the list may be
            // refreshing or loading more.
            mXListView.stopLoadMore();
            mXListView.stopRefresh();

            return false;
        }
    });
    // 结束处理Handler信息

    //   请求返回值处理
    /**
     * 下载数据
     */
    private final int RESQUESTCODE_DOWNLOAD = 18;
    /**
     * 加载更多
     */
    private final int RESQUESTCODE_LOADMORE = 19;
    /**
     * 刷新你的消息
     */
    private final int RESQUESTCODE_REFLASH = 20;

    @Override
    protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_notice_check_rector_class, null);
        return view;
    }

    @Override
    protected void findViews(View view) {
        mXListView = (XListView) view.findViewById(R.id.xlistView_notice_check_rector_class);
    }

    @Override
    protected void setListeners() {

        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);

        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            public void onRefresh() {
                // Rows already shown stay until the refresh response clears them in the handler.
                mPage = 0;
                downloadData(ApplicationConfig.getSchoolIdFromSharedPre(), String.valueOf(3), ApplicationConfig.getUserIdFromSharedPre(), mPage + 1, 10, RESQUESTCODE_REFLASH);
            }


            public void onLoadMore() {
                Log.d(debug, "加载更多");
                // Load-more asks for the next page, 10 rows per page.
                downloadData(ApplicationConfig.getSchoolIdFromSharedPre(), String.valueOf(3), ApplicationConfig.getUserIdFromSharedPre(), mPage + 1, 10, RESQUESTCODE_LOADMORE);

            }

        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 列表带下拉刷新头部，位置需减一
                browsePosition = position - 1;

                new Intent();
                Toast.makeText(getActivity(), "题目是" + mData.get(browsePosition).getThumb() + "就这个了", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void operationUI() {

    }

    @Override
    protected void findExtras(Bundle savedInstanceState) {

    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }

    @Override
    protected void clearMemory() {

    }


    /**
     * 请求通知列表数据
     */
    private void downloadData(String schoolid, String catid, String uid, Integer page, Integer limit, int requestCode) {
        // The dialog is closed by the handler when the response message arrives.
        showWaitProgressDialog();

        // Parameters are positional and go in this order: school id, category "3", the
        // LoginManager uid as a string, page number, then page size.
        MethodObject method = getMethodObject("getNoticeRectorMyPublishData");
        method.addParam(schoolid);
        method.addParam(catid);
        method.addParam(String.valueOf(LoginManager.getUid()));
        method.addParam(page);
        method.addParam(limit);
        executeMehtod(method, mMethodResult, requestCode);
    }

    @Override
    protected void init() {
        super.init();
        mPage = 0;
        // mData is created before the adapter because the adapter is given this list.
        mData = new ArrayList<NoticeTwoData>();
        mAdapter = new MyPublishAdapter_1(mData, getActivity());
        mXListView.setAdapter(mAdapter);
        mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        // This must be assigned before the request below, because executeMehtod receives the
        // field's current value.
        mMethodResult = new IMethodResult() {

            public void methodReturn(Object result, int RequestCode) {
                android.os.Message msg = new android.os.Message();
                switch (RequestCode) {
                    case RESQUESTCODE_DOWNLOAD:
                        msg.what = MESSAGE_WHAT_DOWNLOAD;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                        break;
                    case RESQUESTCODE_LOADMORE:
                        msg.what = MESSAGE_WHAT_LOADMORE;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                        break;
                    case RESQUESTCODE_REFLASH:
                        msg.what = MESSAGE_WHAT_REFLASH;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        };

        // First load: page mPage + 1 = 1 with 10 rows, under request code 18.
        downloadData(ApplicationConfig.getSchoolIdFromSharedPre(), String.valueOf(3), ApplicationConfig.getUserIdFromSharedPre(), mPage + 1, 10, RESQUESTCODE_DOWNLOAD);
    }
}
