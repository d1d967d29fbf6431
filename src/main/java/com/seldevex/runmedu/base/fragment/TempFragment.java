/*
 * Abstract fragment template over BaseFragment that adds network checks, reflective method
 * dispatch, image loading, a wait dialog and broadcast requests to a data server. checkNetwork
 * records the first connected network's type in AVAILABLE_NET_TYPE, which isWifiConnected reads
 * after isNetConnected has run. executeMehtod instantiates the class held by a MethodObject from
 * getMethodObject and passes it to the MethodAction created in init, which BaseFragment calls from
 * onActivityCreated. requstDataServer sends the request as a broadcast and places the response
 * callback in the application object. The dialog is built in onAttach, before any BaseFragment
 * hook runs.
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
 * 使用Fragment为各个子页面的临时模板。在这个临时的模板上继承使用
 */
public abstract class TempFragment extends BaseFragment {

    private final String LOGTAG = "TempActivity";
    public static int NONET_TYPE = 0;
    /**
     * Persists between calls; checkNetwork leaves it unchanged when nothing is connected or the
     * connected type is neither mobile nor Wi-Fi.
     */
    private int AVAILABLE_NET_TYPE;
    private MethodAction mMethodAction;
    private MyCustomProgressDialog mWaitDailog;

    /**
     * The dialog is tied to the attaching activity, and CanceledOnTouchOutside sets whether
     * outside taps close it.
     */
    @Override
    public void onAttach(Activity activity) {
        mWaitDailog = new MyCustomProgressDialog(activity, AppFrameApplication.getInstance().getResources().getString(
                R.string.uploading_message));
        mWaitDailog.setCanceledOnTouchOutside(AppFrameApplication.getInstance().getResources()
                .getBoolean(R.bool.CanceledOnTouchOutside));
        super.onAttach(activity);
    }

    /**
     * Runs from BaseFragment.onActivityCreated; a subclass overriding init must call super.init()
     * for executeMehtod to have a MethodAction.
     */
    @Override
    protected void init() {
        mMethodAction = new MethodAction();
    }

    /**
     * Uses the host activity's connectivity service, so the fragment must be attached. Returns
     * true at the first CONNECTED entry and records its type; returns false with NONET_TYPE when
     * the service or the list is unavailable.
     */
    protected boolean checkNetwork(){
        boolean isNetConnected = false;
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
            if (aNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                isNetConnected = true;
                final int currentNet = aNetworkInfo[i].getType();
                switch (currentNet){
                    case ConnectivityManager.TYPE_MOBILE:
                        final int currentSubType = aNetworkInfo[i].getSubtype();
                        // A connected LTE link, for instance, is not one of these subtypes, so it
                        // records NONET_TYPE while the method still returns true.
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
     * Returns false without probing when EnableNetCheck is false; a failed probe broadcasts the
     * netcheck action through the host activity to receivers holding netcheck_permission.
     */
    protected boolean isNetConnected() {
        boolean isNetConnected = false;
        Resources appResources = AppFrameApplication.getInstance().getResources();
        if (!appResources.getBoolean(R.bool.EnableNetCheck)) {
            return isNetConnected;
        }

        if (checkNetwork()) {
            isNetConnected = true;
        } else {
            Intent netCheckIntent = new Intent();
            netCheckIntent.putExtra(appResources.getString(R.string.netcheck_key), appResources.getString(R.string.netcheck_value));
            netCheckIntent.putExtra(appResources.getString(R.string.is_netconnect_key), isNetConnected);
            netCheckIntent.setAction(appResources.getString(R.string.netcheck_action));
            getActivity().sendBroadcast(netCheckIntent, appResources.getString(R.string.netcheck_permission));
        }

        return isNetConnected;
    }

    /**
     * Needs EnableWifiCheck, a passing isNetConnected and a recorded Wi-Fi type; a connection of
     * another type sends the wificheck broadcast with a false is_netconnect extra.
     */
    protected boolean isWifiConnected() {
        boolean isWifiConnected= false;
        Resources appResources = AppFrameApplication.getInstance().getResources();

        if (appResources.getBoolean(R.bool.EnableWifiCheck)){
            if (isNetConnected()){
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
                        getActivity().sendBroadcast(wifiCheckIntent, appResources.getString(R.string.netcheck_permission));
                        break;
                }
            }
        }

        return isWifiConnected;
    }

    /**
     * Returns null after a warning when getAction gives null; otherwise the MethodObject carries
     * the method name and the action's class.
     */
    protected MethodObject getMethodObject(final String method) {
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
     * Gated on isNetConnected, so with EnableNetCheck false every call answers methodReturn(null,
     * RequestCode) without dispatching. The action class is instantiated afresh through its
     * no-argument constructor each call; instantiation errors are logged and the callback is not
     * invoked.
     */
    protected void executeMehtod(final MethodObject methodObject, final IMethodResult callbackInterface, final int RequestCode) {
        if (isNetConnected()) {
            Class<?> methodClass = methodObject.getClas();
            try {
                Object methodObj = methodClass.newInstance();
                mMethodAction.executeMethod(methodObject, methodObj, callbackInterface, RequestCode);
            } catch (IllegalAccessException e) {
                Log.w(LOGTAG, "executeMehtod()...\u8be5\u65b9\u6cd5\u4e0d\u53ef\u7528");
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                Log.w(LOGTAG, "executeMehtod()...\u65b9\u6cd5\u5b9e\u4f8b\u5316\u5f02\u5e38");
                e.printStackTrace();
            }
        } else {
            callbackInterface.methodReturn(null, RequestCode);
        }
    }

    /**
     * The ImageLoader singleton must already be initialised with a configuration before this is
     * called.
     */
    public void setImageView(ImageView iv, String url) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /**
     * Calls show even if the dialog is already visible.
     */
    protected void showWaitProgressDialog() {
        if (mWaitDailog != null){
            mWaitDailog.show();
        }
    }

    /**
     * Calls dismiss whenever the dialog exists, visible or not.
     */
    protected void dismissWaitDialog() {
        if (mWaitDailog != null) {
            mWaitDailog.dismiss();
        }
    }

    /**
     * path must be exactly two parts joined by '&', class then module: 'Foo&bar' sends class 'Foo'
     * and module 'bar'. 'Foo&bar&x' gives three parts and 'Foo&' gives one, since split drops
     * trailing empty strings, so both only log an error, as do null or empty paths.
     */
    protected void requstDataServer(String path, String dataString, IDataServerResponse response, int RequestCode) {
        if (path != null && path.isEmpty() == false) {
            String[] aPath = path.split("\\&");
            if (aPath != null && aPath.length == 2) {
                Intent dataServerIntent = new Intent();
                dataServerIntent.putExtra(getString(R.string.class_key), aPath[0]);
                dataServerIntent.putExtra(getString(R.string.module_key), aPath[1]);
                // A null dataString leaves the data extra out of the intent.
                if (dataString != null) {
                    dataServerIntent.putExtra(getString(R.string.data_key), dataString);
                }
                // The response callback goes through the application object under
                // response_dataserver_key rather than in the intent, which carries only strings
                // and the request code.
                AppFrameApplication.getInstance().putExtralsObj(getString(R.string.response_dataserver_key), response);
                dataServerIntent.putExtra(getString(R.string.requestcode_dataserver_key), RequestCode);
                dataServerIntent.setAction(getString(R.string.dataserver_action));
                // Sent through the host activity and limited to receivers holding
                // dataserver_permission.
                getActivity().sendBroadcast(dataServerIntent, getString(R.string.dataserver_permission));
            } else {
                Log.e(LOGTAG, "requstDataServer()...\u8bf7\u6c42\u7684\u8def\u5f84\u683c\u5f0f\u9519\u8bef");
            }
        } else {
            Log.e(LOGTAG, "requstDataServer()...\u8bf7\u6c42\u7684\u8def\u5f84\u4e3a\u7a7a");
        }
    }

}
