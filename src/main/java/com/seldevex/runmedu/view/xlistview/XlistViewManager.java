/*
 * Binds an XListView to the hosting activity's method-call mechanism. initManager must run before
 * the enable setters, because it sets the list view they use. After that, a load-more gesture asks
 * the activity to run the "getNoticeListData" method with class id, school id, page and limit. The
 * result goes to an internal callback under request code 17.
 */
package com.seldevex.runmedu.view.xlistview;

import android.os.Handler;

import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

/**
 * 通知列表的xListView
 *
 */
public class XlistViewManager<I extends TempSherlockFragmentActivity, L extends XListView> {

    private I context;

    public L mListView;

    /**
     * 数据加载时候的请求时候的code
     */
    private int requestCode;

    private int classId;

    private int schoolId;

    private int page;

    private int limit;

    private XlistViewManager() {
    }

    public XListView getmListView()
    {
        return mListView;
    }

    public void setmListView(L list)
    {
        this.mListView = list;
    }


    private IMethodResult methodResult;

    /**
     * Sets the context, list view, request code and result callback. It must be called first,
     * since downloadData and the setters use these fields.
     */
    public void initManager(final I context, L listview, Handler handler) {
        this.context = context;
        this.mListView = listview;
        //初始化数据
        this.requestCode = 17;
        //初始化接口回调处理函数
        this.methodResult = new IMethodResult() {
            @Override
            public void methodReturn(Object result, int RequestCode) {
            }
        };
        //监听xListView数据的刷新以及加载更多的数据监听
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                downloadData(classId, schoolId, page, limit);
            }
        });
    }

    /**
     * The parameters are added in the order classId, schoolId, page, limit, and the result arrives
     * at methodResult tagged with requestCode.
     */
    private void downloadData(Integer classId, Integer schoolId, Integer page, Integer limit) {
        MethodObject method = context.getMethodObject("getNoticeListData");
        method.addParam(classId);
        method.addParam(schoolId);
        method.addParam(page);
        method.addParam(limit);
        context.executeMehtod(method, methodResult, requestCode);
    }

    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

}
