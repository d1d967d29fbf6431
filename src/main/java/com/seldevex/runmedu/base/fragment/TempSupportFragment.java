/*
 * Abstract fragment base that adds network checks, reflective method execution, a wait dialog,
 * image loading and broadcast-based data requests on top of BaseSupportFragment. checkNetwork
 * scans the system's network list and records a connection type in AVAILABLE_NET_TYPE.
 * getNetworkType returns that type, and isWifiConnected reads it after isNetConnected has run the
 * check again. isNetConnected and isWifiConnected are switched on by boolean resources and report
 * failure by sending a permission-protected broadcast. Subclasses build a MethodObject with
 * getMethodObject and pass it to executeMehtod, which needs init to have created the MethodAction
 * first. requstDataServer turns a "Class&module" path into a broadcast and leaves the response
 * listener on the application object.
 */
package com.seldevex.runmedu.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dataserver.frameinterface.IDataServerResponse;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.struts.MethodAction;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.MyCustomProgressDialog;

/**
 * fragment基类，继承{@link BaseSupportFragment}，包含了系统业务的实现
 *
 */
public abstract class TempSupportFragment extends BaseSupportFragment{ 

    private final String LOGTAG = "TempActivity";
	
    /**
     * 设备连接类型 
     */
    public static int NONET_TYPE = 0;
    /**
     * Holds the last type checkNetwork assigned (NONET_TYPE, ConnectivityManager.TYPE_MOBILE or
     * the Wi-Fi type); it changes only when checkNetwork assigns it, so getNetworkType is only as
     * fresh as the last check.
     */
    private int AVAILABLE_NET_TYPE;
    
    /**
     * 当前类的动作类
     */
    private MethodAction mMethodAction;
    
    /**
     * Stays null until onAttach runs, which is why showWaitProgressDialog and dismissWaitDialog
     * test it before use.
     */
    private MyCustomProgressDialog mWaitDailog;
    
    @Override
    public void onAttach(Activity activity) {
        // The dialog is built on the attaching activity, and its message and outside-touch cancel
        // setting are read from app resources, so each attach creates a fresh dialog.
        mWaitDailog = new MyCustomProgressDialog(activity,
                AppFrameApplication.getInstance().getResources().getString(R.string.uploading_message));
        mWaitDailog
                .setCanceledOnTouchOutside(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.CanceledOnTouchOutside));
        super.onAttach(activity);
    }
    
    /**
     * executeMehtod calls mMethodAction, so this must have run before any method is executed.
     */
    @Override
    protected void init() {
        // 动作类初始化
        mMethodAction = new MethodAction();
    }
    
    /**
     * 检查连接的网络类型
     */
    protected boolean checkNetwork() {
        // Returns true as soon as one entry in CONNECTED state is found, whatever type was
        // recorded for it; returns false when the service is missing, the list is empty or no
        // entry is connected.
        boolean ok = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w(LOGTAG, "checkNetwork()...获取ConnectivityManager对象失败");
            AVAILABLE_NET_TYPE = NONET_TYPE;
        } else {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo(); // 获取所有网络信息(包括WI-FI和MOBILE)
            if (infos != null && infos.length > 0) {
                // Entries are checked in the order getAllNetworkInfo returns them, so with Wi-Fi
                // and mobile both connected the recorded type depends on that order.
                for (int i = 0; i < infos.length; i++) {
                    NetworkInfo.State state = infos[i].getState();
                    if (state == NetworkInfo.State.CONNECTED) {// 判断网络状态是否已经连接上
                        int type = infos[i].getType();
                        switch (type) {
                            case ConnectivityManager.TYPE_MOBILE:
                                // For mobile the subtype decides: only the five listed subtypes
                                // record TYPE_MOBILE, and any other, e.g. NETWORK_TYPE_LTE,
                                // records NONET_TYPE while ok is still set true below.
                                type = infos[i].getSubtype();
                                switch (type) {
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        AVAILABLE_NET_TYPE = ConnectivityManager.TYPE_MOBILE;
                                        break;
                                    default:
                                        AVAILABLE_NET_TYPE = NONET_TYPE;
                                        break;
                                }
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                // type still holds getType() on this branch, so the stored value
                                // is ConnectivityManager.TYPE_WIFI.
                                AVAILABLE_NET_TYPE = type;
                                break;
                        }
                        ok = true;
                        // This break leaves the for loop, not a switch, so later entries are never
                        // examined.
                        break;
                    }
                }
            } else {
                Log.w(LOGTAG, "checkNetwork()...获取NetworkInfo对象失败");
                AVAILABLE_NET_TYPE = NONET_TYPE;
            }
        }
        return ok;
    }

    /**
     * 获取当前连接的网络类型
     * 
     */
    protected int getNetworkType() {
        return AVAILABLE_NET_TYPE;
    }
    
    
    /**
     * 判断网络连接是否正常
     * 
     */
    protected boolean isNetConnected() {
        boolean ok = false;
        Resources res = AppFrameApplication.getInstance().getResources();
        // When EnableNetCheck is off the method returns false without checking, so callers see
        // "not connected" whenever the feature is disabled.
        if (res.getBoolean(R.bool.EnableNetCheck)) {
            // 开启了网络检测功能
            if (checkNetwork()) {
                // 网络正常
                ok = true;
            } else {
                // 网络异常，发送网络不同通知
                Intent intent = new Intent();
                // Failure is announced rather than thrown: the intent carries the netcheck value
                // with is_netconnect set to false, and only receivers holding netcheck_permission
                // get it.
                intent.putExtra(res.getString(R.string.netcheck_key),
                        res.getString(R.string.netcheck_value));
                intent.putExtra(res.getString(R.string.is_netconnect_key), false);
                intent.setAction(res.getString(R.string.netcheck_action));
                getActivity().sendBroadcast(intent, res.getString(R.string.netcheck_permission));
            }
        }
        return ok;
    }
    
    /**
     * 返回网络是否是WIFI连接
     * 
     */
    protected boolean isWifiConnected() {
        // Ends true only when EnableWifiCheck is on, isNetConnected passes (so EnableNetCheck must
        // be on too) and the recorded type is TYPE_WIFI; every other path sets false.
        boolean ok = true;
        Resources res = AppFrameApplication.getInstance().getResources();
        if (res.getBoolean(R.bool.EnableWifiCheck)) {
            if (isNetConnected()) {
                // Read right after isNetConnected ran checkNetwork.
                int type = getNetworkType();
                if (type != ConnectivityManager.TYPE_WIFI) {
                    // 发送未链接WIFI通知
                    Intent intent = new Intent();
                    // Same key, flag and permission as the network broadcast, but with the
                    // wificheck value and action, so receivers can tell the two notices apart.
                    intent.putExtra(res.getString(R.string.netcheck_key),
                            res.getString(R.string.wificheck_value));
                    intent.putExtra(res.getString(R.string.is_netconnect_key), false);
                    intent.setAction(res.getString(R.string.wificheck_action));
                    getActivity().sendBroadcast(intent,res.getString(R.string.netcheck_permission));
                    ok = false;
                }
            } else {
                // isNetConnected has already sent its own broadcast here, so only one notice goes
                // out.
                ok = false;
            }
        } else {
            ok = false;
        }
        return ok;
    }
    
    /**
     * 获取一个动作对象
     * 
     * @param methodName
     *            需要执行的方法名称
     * @return 存放了要执行的方法相关的信息
     */
    protected MethodObject getMethodObject(String methodName) {
        // Only the class of getAction()'s object is kept; executeMehtod later creates a new
        // instance of that class, so the action object itself is not the one invoked.
        Object object = getAction();
        MethodObject actionObject = null;
        if (object != null) {
            actionObject = new MethodObject(methodName);
            actionObject.setClas(object.getClass());
        } else {
            Log.w(LOGTAG, "getMethodObject()...未设置动作对象action，其为空");
        }
        // Null when no action is set; check it before passing it to executeMehtod.
        return actionObject;
    }
    
    /**
     * 执行动作
     * 
     * @param methodObject
     *            存放了要执行的方法相关的信息
     * @param IMRListener
     *            {@link IMethodResult}的实现类对象
     */
    protected void executeMehtod(MethodObject methodObject, IMethodResult IMRListener,int RequestCode) {
        // Calls checkNetwork directly, so the resource flags are ignored and no broadcast is sent;
        // without a network the listener gets methodReturn(null, RequestCode) instead.
        if (checkNetwork()) {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails the
                // exception is only logged and the listener is never called.
                mMethodAction.executeMethod(methodObject,
                        methodObject.getClas().newInstance(),
                        IMRListener,RequestCode );
            } catch (IllegalAccessException e) {
                Log.w(LOGTAG, "executeMehtod()...该方法不可用");
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                Log.w(LOGTAG, "executeMehtod()...方法实例化异常");
                e.printStackTrace();
            }
        } else {
            IMRListener.methodReturn(null,RequestCode );
        }
    }
    
    /**
     * 设置欲加载图片的路径和ImageView，开始加载图片，显示到ImageView上
     */
    public void setImageView(ImageView iv, String url) {
        // ImageLoader must already have been initialised with a configuration; the library loads
        // and displays the image asynchronously.
        ImageLoader.getInstance().displayImage(url, iv);
    }
    
    /**
     * 显示滚动条
     */
    protected void showWaitProgressDialog() {
        if (mWaitDailog != null) {
            mWaitDailog.show();
        }
    }

    /**
     * 隐藏滚动条
     */
    protected void dismissWaitDialog() {
        if (mWaitDailog != null) {
            mWaitDailog.dismiss();
        }
    }
    
    /**
     * 向数据服务请求数据
     * 
     * @param methodName
     *            数据请求的路径 如：MemberRole&all
     * @param data
     *            请求数据需要设置的参数，整理成String型的json数据 如：{"MemberID"="10","page"="1"}
     * @param iDataServerResponse
     *            {@link IDataServerResponse}的实现类对象
     */
    protected void requstDataServer(String methodName, String data,
            IDataServerResponse iDataServerResponse,int requstCode) {
        // Example: "MemberRole&all" splits into "MemberRole" for the class key and "all" for the
        // module key; "A&B&C" gives three parts and "A" gives one, and both are only logged.
        if(methodName != null && !methodName.isEmpty()){
            String []  methodArr = methodName.split("\\&");
            if(methodArr != null && methodArr.length == 2){
                Intent intent = new Intent();
                intent.putExtra(getString(R.string.class_key),
                        methodArr[0]);
                intent.putExtra(getString(R.string.module_key),
                        methodArr[1]);
                // data is optional; when it is null the data key is simply absent from the intent.
                if(data != null){
                    intent.putExtra(getString(R.string.data_key),
                            data);
                }
                // The listener is kept on the application object under one fixed key rather than
                // in the intent; only the request code travels with the broadcast.
                AppFrameApplication.getInstance().putExtralsObj(getString(R.string.response_dataserver_key),
                        iDataServerResponse);
                intent.putExtra(getString(R.string.requestcode_dataserver_key),
                        requstCode);
                intent.setAction(getString(R.string.dataserver_action));
                // Only receivers holding dataserver_permission see the request, and getActivity()
                // is non-null only while the fragment is attached.
                getActivity().sendBroadcast(intent,
                        getString(R.string.dataserver_permission));
            }else{
                Log.e(LOGTAG, "requstDataServer()...请求的路径格式错误");
            }
        }else{
            Log.e(LOGTAG, "requstDataServer()...请求的路径为空");
        }
    }
    
    
}
