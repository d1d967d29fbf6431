/*
 * Base Activity that fixes the order of setup hooks for subclasses and adds analytics to the
 * lifecycle. onCreate runs setLayoutView, findExtras, findViews and setListeners in that order.
 * onPostCreate then stores getAction's result, which getActionInstance returns, before calling
 * init and operationUI, so those two can rely on the views and the action. onResume and onPause
 * report to Umeng only when the EnableUmengAnalytics resource is true, adding per-page start and
 * end calls when duration tracking is off. onDestroy calls clearMemory after the superclass.
 */
package com.seldevex.runmedu.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.staticlayer.AppMainTStatic;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

    private Object mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView();
        findExtras();
        findViews();
        setListeners();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAction = getAction();
        init();
        operationUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
            if (!getResources().getBoolean(R.bool.EnableActivityDurationTrack)) {
                MobclickAgent.onPageStart(getClass().getName());
            }
            MobclickAgent.onResume(this);
        }

        // Sets a shared static flag on every resume; nothing in this class clears it.
        AppMainTStatic.mIsOlive = true;

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
            if (!getResources().getBoolean(R.bool.EnableActivityDurationTrack)) {
                MobclickAgent.onPageEnd(getClass().getName());
            }
            MobclickAgent.onPause(this);
        }
    }

    /**
     * @descriptons 子类 不能修改Action否则会促成 未定义性
     */
    protected Object getActionInstance() {
        return mAction;
    }

    /**
     * 设置view
     */
    protected abstract void setLayoutView();

    /**
     * 获取Extra
     */
    protected abstract void findExtras();

    /**
     * 设置View
     */
    protected abstract void findViews();

    /**
     * 设置监听事件
     */
    protected abstract void setListeners();

    /**
     * 获取Action对象
     */
    protected abstract Object getAction();

    /**
     * 初始化参数
     */
    protected abstract void init();

    /**
     * 更新外观
     */
    protected abstract void operationUI();

    /**
     * 清除内存 比如cancelAction, clearGlobalVariable
     */
    protected abstract void clearMemory();

}
