/*
 * Abstract platform Fragment that turns its lifecycle into a fixed sequence of subclass hooks.
 * onCreateView calls findExtras, onGetLayoutView, findViews with the returned root view and
 * setListeners in that order; onActivityCreated then stores getAction's result and calls init and
 * operationUI; onDestroy ends with clearMemory. Page-view analytics are reported under mScreenName
 * on resume and pause when the EnableUmengAnalytics resource is true.
 */
package com.seldevex.runmedu.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldevex.runmedu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 封装Fragment的子类的生命周期流程
 */
public abstract class BaseFragment extends Fragment {

    private Object mAction;

    /**
     * Name reported to analytics; onCreateView resets it to the host activity's class name each
     * time, so setScreenName only sticks when called after onCreateView.
     */
    private String mScreenName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreenName = getActivity().getClass().getName();
        findExtras(savedInstanceState);
        View view = onGetLayoutView(inflater, container);
        findViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action is fetched before init so init and operationUI can use getActionInstance,
        // which returns null until this line first runs.
        mAction = getAction();
        init();
        operationUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read on every resume and pause, so start and end calls stay paired only
        // while it does not change.
        if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
            MobclickAgent.onPageStart(mScreenName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
            MobclickAgent.onPageEnd(mScreenName);
        }
    }

    /**
     * 设置这个Fragment的Screen名称
     *
     * @param screenName Screen名称
     */
    protected void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * 获取动作类的实例化对象
     *
     * @return 返回动作类的实例化对象
     */
    protected Object getActionInstance() {
        return mAction;
    }

    /**
     * 获取到layout/fragment_xxx.xml中最外层view的实例并返回该实例
     *
     * @return 获取到layout/fragment_xxx.xml中最外层view的实例并返回该实例
     */
    protected abstract View onGetLayoutView(LayoutInflater inflater, ViewGroup container);


    /**
     * 查找传递的数值
     *
     * @param savedInstanceState onCreateView中传入的保存状态Bundle
     */
    protected abstract void findExtras(Bundle savedInstanceState);

    /**
     * 查找在layout/fragment_xxx.xml中所有的view
     *
     * @param rootView onCreateView中返回的在layout/fragment_xxx.xml中最外层view的实例
     */
    protected abstract void findViews(View rootView);

    /**
     * 设置在layout/fragment_xxx.xml中view的响应
     */
    protected abstract void setListeners();

    /**
     * 获取动作类的实例对象
     *
     * @return 动作类的实例对象
     * 使用示例如下：
     * 1）返回空对象
     * return:null
     * 2）返回一个完整的某个动作类的实例
     * return:如YHRequestAction.getInstance();
     */
    protected abstract Object getAction();

    /**
     * 初始化
     * 1）初始化定义的成员变量，如List、map实例
     * 2）初始化当前Fragment的数据加载、更新,如UI的填充
     */
    protected abstract void init();

    /**
     * 设置当前Fragment的layout/fragment_xxx.xml的UI
     */
    protected abstract void operationUI();

    /**
     * 清空当前类的内存空间，如将初始化定义的成员变量置空
     */
    protected abstract void clearMemory();


}
