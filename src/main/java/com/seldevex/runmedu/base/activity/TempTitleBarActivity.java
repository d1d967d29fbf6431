/*
 * Abstract activity template over BaseTitleBarActivity that adds network checks, reflective method
 * dispatch and a wait dialog. checkNetwork records the first connected network's type in
 * AVAILABLE_NET_TYPE, which getNetworkType returns and the Wi-Fi checks read right after a check.
 * isNetConnected and isWifiConnected add resource switches and send a broadcast when a check
 * fails. executeMehtod instantiates the class held by a MethodObject from getMethodObject and
 * passes it to the MethodAction created in init, so init must have run first.
 */
package com.seldevex.runmedu.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.struts.MethodAction;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.MyCustomProgressDialog;

//使用ActionBar等添加TitleBar的模板。在这个临时的模板上继承使用
public abstract class TempTitleBarActivity extends BaseTitleBarActivity {

    private final String LOGTAG = "TempTitleBarActivity";

    public static int NONET_TYPE = 0;
    /**
     * Persists between calls; checkNetwork leaves it unchanged when no network is connected or the
     * connected one is neither mobile nor Wi-Fi.
     */
    private int AVAILABLE_NET_TYPE;

    private MyCustomProgressDialog mWaitDailog;

    private MethodAction mMethodAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog shows the uploading_message text, and the CanceledOnTouchOutside resource
        // sets its default outside-touch behaviour; showWaitProgressDialog(boolean) can change it
        // per call.
        mWaitDailog = new MyCustomProgressDialog(this, AppFrameApplication.getInstance().getResources().getString(
                R.string.uploading_message));
        mWaitDailog.setCanceledOnTouchOutside(AppFrameApplication.getInstance().getResources()
                .getBoolean(R.bool.CanceledOnTouchOutside));

        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the MethodAction that executeMehtod dispatches through; a subclass overriding init
     * must call super.init() or executeMehtod has no MethodAction to use.
     */
    @Override
    protected void init() {
        mMethodAction = new MethodAction();
    }

    /**
     * Returns true at the first NetworkInfo in CONNECTED state and records its type; returns false
     * with NONET_TYPE when the service or network list is unavailable, and false with the type
     * untouched when nothing is connected.
     */
    protected boolean checkNetwork(){
        boolean isNetConnected = false;
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null){
            Log.w(LOGTAG, "checkNetwork()...\u83b7\u53d6ConnectivityManager\u5bf9\u8c61\u5931\u8d25");
            this.AVAILABLE_NET_TYPE = NONET_TYPE;
            return isNetConnected;
        }

        NetworkInfo[] aNetworkInfo = conMgr.getAllNetworkInfo();
        if (aNetworkInfo == null || aNetworkInfo.length <= 0){
            Log.w(LOGTAG, "checkNetwork()...\u83b7\u53d6NetworkInfo\u5bf9\u8c61\u5931\u8d25");
            this.AVAILABLE_NET_TYPE = NONET_TYPE;
            return isNetConnected;
        }
        for (int i = 0; i < aNetworkInfo.length; i++){
            // The method returns inside the loop, so entries after the first connected one are
            // never examined.
            if (aNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                isNetConnected = true;
                final int currentNet = aNetworkInfo[i].getType();
                switch (currentNet){
                    case ConnectivityManager.TYPE_MOBILE:
                        final int currentSubType = aNetworkInfo[i].getSubtype();
                        // Mobile links count only for the EVDO 0/A/B, HSDPA and UMTS subtypes; a
                        // connected LTE or EDGE link, for example, records NONET_TYPE while the
                        // method still returns true.
                        switch (currentSubType){ //判断当前网络的子网络类型是否为3G
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                this.AVAILABLE_NET_TYPE = ConnectivityManager.TYPE_MOBILE; //3G,手机的移动网络
                                break;
                            default:
                                this.AVAILABLE_NET_TYPE = this.NONET_TYPE;
                                break;
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        this.AVAILABLE_NET_TYPE = ConnectivityManager.TYPE_WIFI;
                        break;
                    // Other connected types keep the previously recorded type.
                    default:
                        break;
                }
                return isNetConnected;
            }
        }

        return isNetConnected;
    }

    protected int getNetworkType(){
        return this.AVAILABLE_NET_TYPE;
    }

    /**
     * Returns false without probing when the EnableNetCheck resource is false; a failed probe
     * broadcasts the netcheck action with netcheck_value and a false is_netconnect extra to
     * receivers holding netcheck_permission.
     */
    protected boolean isNetConnected() {
        boolean isNetConnected = false;
        Resources appResources = AppFrameApplication.getInstance().getResources();
        if (!appResources.getBoolean(R.bool.EnableNetCheck)){
            return isNetConnected;
        }

        if (checkNetwork()){
            isNetConnected = true;
        }else{
            Intent netCheckIntent = new Intent();
            netCheckIntent.putExtra(appResources.getString(R.string.netcheck_key), appResources.getString(R.string.netcheck_value));
            netCheckIntent.putExtra(appResources.getString(R.string.is_netconnect_key), isNetConnected);
            netCheckIntent.setAction(appResources.getString(R.string.netcheck_action));
            this.sendBroadcast(netCheckIntent, appResources.getString(R.string.netcheck_permission));
        }

        return isNetConnected;
    }

    /**
     * True only when EnableWifiCheck is set, isNetConnected passes and the recorded type is Wi-Fi;
     * a connection of another type sends the wificheck broadcast, while a failed connection sends
     * only isNetConnected's netcheck broadcast.
     */
    protected boolean isWifiConnected() {
        boolean isWifiConnected = false;
        Resources appResources = AppFrameApplication.getInstance().getResources();

        if (appResources.getBoolean(R.bool.EnableWifiCheck)){
            if (isNetConnected()){
                // Reads the type stored by the checkNetwork call made inside isNetConnected just
                // above.
                final int currentNetType = this.getNetworkType();
                switch (currentNetType){
                    case ConnectivityManager.TYPE_WIFI:
                        isWifiConnected = true;
                        break;
                    default:
                        Intent wifiCheckIntent = new Intent();
                        wifiCheckIntent.putExtra(appResources.getString(R.string.netcheck_key), appResources.getString(R.string.wificheck_value));
                        wifiCheckIntent.putExtra(appResources.getString(R.string.is_netconnect_key), isWifiConnected);
                        wifiCheckIntent.setAction(appResources.getString(R.string.wificheck_action));
                        this.sendBroadcast(wifiCheckIntent, appResources.getString(R.string.netcheck_permission));
                        break;
                }
            }
        }

        return isWifiConnected;
    }

    /**
     * Calls checkNetwork directly, so it ignores EnableNetCheck and EnableWifiCheck and sends no
     * broadcast.
     */
    protected boolean isWifiConnectedWithNoToast(){
        boolean isWifiConnectedWithNoToast = false;
        if (checkNetwork()){
            final int currentNet = getNetworkType();
            switch (currentNet){
                case ConnectivityManager.TYPE_WIFI:
                    isWifiConnectedWithNoToast = true;
                    break;
                default:
                    break;
            }
        }
        return isWifiConnectedWithNoToast;
    }

    /**
     * Returns null after a warning when getAction gives null; otherwise the MethodObject carries
     * the method name and the action's class.
     */
    public MethodObject getMethodObject(final String method) {
        Object action = getAction();
        MethodObject methodObject = null;
        if (action != null) {
            methodObject = new MethodObject(method);
            methodObject.setClas(action.getClass());
        } else {
            Log.w(LOGTAG, "getMethodObject()...\u672a\u8bbe\u7f6e\u52a8\u4f5c\u5bf9\u8c61action\uff0c\u5176\u4e3a\u7a7a");
        }
        return methodObject;
    }

    /**
     * Only the class is taken from methodObject: each call builds a new instance through its
     * no-argument constructor, not the object getAction returned. Without a network the callback
     * gets methodReturn(null, RequestCode) at once; instantiation errors are logged and the
     * callback is not called.
     */
    public void executeMehtod(final MethodObject methodObject, final IMethodResult callbackInterface, final int RequestCode) {
        if (checkNetwork() == true) {
            Class<?> methodClass = methodObject.getClas();
            try {
                Object methodObj = methodClass.newInstance();
                mMethodAction.executeMethod(methodObject, methodObj, callbackInterface, RequestCode);
            } catch (InstantiationException e) {
                Log.w(LOGTAG, "executeMehtod()...\u65b9\u6cd5\u5b9e\u4f8b\u5316\u5f02\u5e38");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.w(LOGTAG, "executeMehtod()...\u8be5\u65b9\u6cd5\u4e0d\u53ef\u7528");
                e.printStackTrace();
            }
        } else {
            callbackInterface.methodReturn(null, RequestCode);
        }
    }

    /**
     * Shows only if the dialog is not already visible.
     */
    protected void showWaitProgressDialog() {
        if (mWaitDailog != null){
            if (!mWaitDailog.isShowing()){
                mWaitDailog.show();
            }
        }
    }

    /**
     * Sets the outside-touch behaviour for this and later shows, rebuilding the dialog with the
     * uploading message if it is null.
     */
    protected void showWaitProgressDialog(final boolean canceledOnTouch) {
        if (mWaitDailog != null) {
            mWaitDailog.setCanceledOnTouchOutside(canceledOnTouch);
            showWaitProgressDialog();
        } else {
            Resources resources = AppFrameApplication.getInstance().getResources();
            mWaitDailog = new MyCustomProgressDialog(this, resources.getString(R.string.uploading_message));
            mWaitDailog.setCanceledOnTouchOutside(canceledOnTouch);
            showWaitProgressDialog();
        }
    }

    /**
     * Does nothing when the dialog is null or already hidden.
     */
    protected void dismissWaitDialog() {
        if (mWaitDailog != null) {
            if (mWaitDailog.isShowing()){
                mWaitDailog.dismiss();
            }
        }
    }

}
