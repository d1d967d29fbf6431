/*
 * Deprecated fragment-activity base that adds a custom action bar to connectivity probing,
 * reflected method dispatch, a wait dialog and data-server broadcasts. init creates the
 * MethodAction and wires the back image to onBackPressed, while getCustomAction looks up the
 * action bar views. checkNetwork stores the network type that getNetworkType reads;
 * isWifiConnected obeys resource flags and broadcasts failures, while isWifiConnectedWithNoToast
 * skips both. The dialog helpers check isShowing, so repeated show or dismiss calls are ignored.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dataserver.frameinterface.IDataServerResponse;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodAction;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.MyCustomProgressDialog;

/**
 * 类描述：基类
 * 
 */
@Deprecated
public abstract class TempSherlockFragmentActivity extends BaseSherlockFragmentActivity
{
    /**
     * 定义一个log标识
     */
    private final String LOGTAG = TempSherlockFragmentActivity.class.getSimpleName();
    
    /**
     * 定义一个无网络的网络类型
     */
    public static int NONET_TYPE=0;
    
    /**
     * Written only by checkNetwork: NONET_TYPE, TYPE_MOBILE for the five 3G subtypes, or
     * TYPE_WIFI; other connected types leave the old value.
     */
    private int AVAILABLE_NET_TYPE;
    
    

    /**
     * waiting对话框
     */
    private MyCustomProgressDialog mWaitDailog;

    /**
     * 自定义actionbar
     */
    private CustumActionbar mCustumActionbar;

    /**
     * Assigned in init; the executeMehtod overloads throw NullPointerException if used before.
     */
    private MethodAction mMethodAction;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created before super.onCreate with message and outside-touch flag from resources; the
        // boolean overload of showWaitProgressDialog later overrides that flag.
        mWaitDailog = new MyCustomProgressDialog(this,
                AppFrameApplication
                        .getInstance()
                        .getResources()
                        .getString(R.string.uploading_message));
        mWaitDailog.setCanceledOnTouchOutside(AppFrameApplication.getInstance().getResources().getBoolean(
                R.bool.CanceledOnTouchOutside));

        // One holder for the whole activity; getCustomAction refills its view fields on each call.
        mCustumActionbar = new CustumActionbar();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init()
    {
        mMethodAction=new MethodAction();
        
        // Runs during init, so the back image must already be in the layout; findViewById returns
        // null otherwise and no listener is attached.
        returnBack();
    }
    

    //检测网络可用状态
    protected boolean checkNetwork()
    {
        boolean result=false;
        
        ConnectivityManager manager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager==null)
        {
            Log.w(LOGTAG, "checkNetwork()...获取ConnectivityManager对象失败");
            AVAILABLE_NET_TYPE = NONET_TYPE; 
        }
        else 
        {
            NetworkInfo [] networkInfo= manager.getAllNetworkInfo();
            if (networkInfo!=null&&networkInfo.length>0)
            {
                for (int i = 0; i < networkInfo.length; i++) 
                {
                    // The first CONNECTED entry ends the loop and alone sets result and type; with
                    // [wifi CONNECTED, mobile CONNECTED] the type is TYPE_WIFI.
                    if (networkInfo[i].getState()==NetworkInfo.State.CONNECTED)
                    {
                        int connectivity_flag=networkInfo[i].getType();
                        switch (connectivity_flag)
                        {
                        case ConnectivityManager.TYPE_MOBILE:
                            
                            //添加3G网络的筛选
                            int SubType_flag=networkInfo[i].getSubtype();
                            //筛选出3G网络类型：UMTS、EVDO_0、EVDO_A、HSDPA、EVDO_B
                            if (SubType_flag==TelephonyManager.NETWORK_TYPE_UMTS||SubType_flag==TelephonyManager.NETWORK_TYPE_EVDO_0||SubType_flag==TelephonyManager.NETWORK_TYPE_EVDO_A
                                    ||SubType_flag==TelephonyManager.NETWORK_TYPE_HSDPA||SubType_flag==TelephonyManager.NETWORK_TYPE_EVDO_B)
                            {//筛选3G网络成功
                                AVAILABLE_NET_TYPE = ConnectivityManager.TYPE_MOBILE;
                            }else
                            {//筛选3G网络失败
                                // A connected mobile network outside the five subtypes, such as
                                // LTE, stores NONET_TYPE, but result is still set to true below.
                                AVAILABLE_NET_TYPE = NONET_TYPE;    
                            }
                            
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            AVAILABLE_NET_TYPE = ConnectivityManager.TYPE_WIFI;
                            break;
                        default:
                            // Other connected types keep the type stored by an earlier check.
                            break;
                        }
                        result=true;
                        break;
                    }
                }
            }else
            {
                // Reached for a null or empty network array.
                Log.w(LOGTAG, "checkNetwork()...获取NetworkInfo对象失败");
                AVAILABLE_NET_TYPE = NONET_TYPE;
            }
        }
        
        return result;
    }
    
    //获取网络类型
    protected int getNetworkType()
    {
      // As fresh as the last checkNetwork call; nothing here probes again.
      return AVAILABLE_NET_TYPE;
    }

    

    //判断网络是否连接(不更新界面)
    protected boolean isNetConnected()
    {
        boolean result=false;
        
        Resources resources=AppFrameApplication.getInstance().getResources();
        
        // EnableNetCheck off means false without probing or broadcasting.
        if (resources.getBoolean(R.bool.EnableNetCheck))
        {
            //判断网络是否连接
            if (checkNetwork())
            {
                result=true;
            }else
            {
                // Failure broadcast: netcheck value plus false connected flag, restricted to
                // holders of the netcheck permission.
                Intent intent=new Intent();

                intent.putExtra(resources.getString(R.string.netcheck_key),
                        resources.getString(R.string.netcheck_value));
                intent.putExtra(resources.getString(R.string.is_netconnect_key),false);
                
                intent.setAction(resources.getString(R.string.netcheck_action));
                sendBroadcast(intent, resources.getString(R.string.netcheck_permission));
            }
            
        }
        
        return result;
    }
    
    
    //判断WiFi是否连接(不更新界面)
    protected boolean isWifiConnected()
    {
        // Ends true only when both the WiFi and net check flags are on and the first connected
        // network is WiFi.
        boolean result=true;
        
        Resources resources=AppFrameApplication.getInstance().getResources();
        
        if (resources.getBoolean(R.bool.EnableWifiCheck))
        {
            // isNetConnected refreshes the stored type before getNetworkType reads it, and on
            // failure it has already broadcast, so no second broadcast is sent.
            if (isNetConnected())
            {
                //判断当前网络是否为WIFI
                if (getNetworkType()!=ConnectivityManager.TYPE_WIFI)
                {
                    result=false;
                    Intent intent=new Intent();
                    intent.putExtra(resources.getString(R.string.netcheck_key),
                            resources.getString(R.string.wificheck_value));
                    intent.putExtra(resources.getString(R.string.is_netconnect_key),false);
                    intent.setAction(resources.getString(R.string.wificheck_action));
                    sendBroadcast(intent, resources.getString(R.string.netcheck_permission));
                }
            }else
            {
                result=false;
            }

        }else
        {
            result=false;
        }
        
        return result;
    }
    
    
    //判断WiFi是否连接(不更新界面)
    protected boolean isWifiConnectedWithNoToast()
    {
        // Ignores the resource flags and sends no broadcast; true only when checkNetwork finds a
        // connection and the recorded type is TYPE_WIFI.
        boolean result=true;
        
        //判断网络是否连接
        if (checkNetwork())
        {
            //判断当前网络是否为WIFI
            if (getNetworkType()!=ConnectivityManager.TYPE_WIFI)
            {
                result=false;
            }
        }else
        {
            result=false;
        }
        
        return result;
    }

    /**
     * 获取处理方法对象
     * @param methodName
     * @return
     */
    public MethodObject getMethodObject(String methodName)
    {
        // Null when getAction returns null; callers must check before executeMehtod, which
        // dereferences it.
        MethodObject mMethodObject = null;

        Object action = getAction();
        if (action != null)
        {
            mMethodObject = new MethodObject(methodName);
            // Only the action's class is kept; executeMehtod creates a fresh instance with
            // newInstance, which needs an accessible no-argument constructor.
            mMethodObject.setClas(action.getClass());
        }else
        {
            Log.w(LOGTAG, "getMethodObject()...未设置动作对象action，其为空");
        }
        return mMethodObject;
    }

    /**
     * 根据对应的处理方法，更新相应的UI
     * @param mMethodObject
     */
    @Deprecated
    public void executeMehtod(MethodObject mMethodObject )
    {
        // 在没有网络连接的情况下直接跳出更新UI的步骤
        if (isNetConnected())
        {
            
            // This deprecated overload gates on isNetConnected, so with EnableNetCheck off it
            // never runs the method, and when offline it broadcasts the netcheck notice.
            try
            {
                // 利用反射读取对应的方法，并执行
                mMethodAction.executeMethod(mMethodObject,mMethodObject.getClas().newInstance());
                
            }
            catch (InstantiationException e)
            {
                Log.w(LOGTAG, "executeMehtod()...方法实例化异常");
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                Log.w(LOGTAG, "executeMehtod()...该方法不可用");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 根据对应的处理方法，更新相应的UI
     * @param mMethodObject
     */
    public void executeMehtod(MethodObject mMethodObject,IMethodResult methodResult,int RequestCode)
    {
        // 在没有网络连接的情况下直接跳出更新UI的步骤
        if (checkNetwork())
        {
            
            // The two reflection exceptions are logged; methodResult gets no call in those cases.
            try
            {
                // 利用反射读取对应的方法，并执行
                mMethodAction.executeMethod(mMethodObject,mMethodObject.getClas().newInstance(),methodResult,RequestCode);
                
            }
            catch (InstantiationException e)
            {
                Log.w(LOGTAG, "executeMehtod()...方法实例化异常");
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                Log.w(LOGTAG, "executeMehtod()...该方法不可用");
                e.printStackTrace();
            }
        }else
        {
            // Offline, the callback receives null and the caller's request code.
            methodResult.methodReturn(null, RequestCode);
        }
    }
    

    /**
     * 出现等待框
     */
    protected void showWaitProgressDialog()
    {

        // The isShowing check means repeated calls leave the dialog showing once.
        if (mWaitDailog != null && !mWaitDailog.isShowing())
        {
            mWaitDailog.show();
            
        }

    }
    
    /**
     * 出现等待框
     * @param CanceledOnTouchOutside
     * 设置是否在点击窗体外面取消
     */
    protected void showWaitProgressDialog(boolean CanceledOnTouchOutside)
    {
        // The flag set here stays on the dialog for later calls of the no-argument overload.
        if (mWaitDailog!=null)
        {
            mWaitDailog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            showWaitProgressDialog();
        }else
        {
            // Rebuilds the dialog if it is null, so it can be shown even then.
            Resources resources=AppFrameApplication.getInstance().getResources();
            mWaitDailog = new MyCustomProgressDialog(this,
                    resources
                            .getString(R.string.uploading_message));
            mWaitDailog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            showWaitProgressDialog();
        }
    }

    /**
     * 取消等待框
     */
    protected void dismissWaitDialog()
    {
        // Dismisses only a visible dialog, so extra calls do nothing.
        if (mWaitDailog != null&& mWaitDailog.isShowing())
        {
            mWaitDailog.dismiss();
        }
    }

    /**
     * 获取自定义Actionbar对应的控件对象
     */
    public CustumActionbar getCustomAction()
    {
        // Each call looks the four views up again; an id missing from the current layout stores
        // null, and a view of another class throws ClassCastException.
        mCustumActionbar.setReturn_back_actionbar((ImageView) findViewById(R.id.return_back_actionbar));
        mCustumActionbar.setTitle_actionbar((TextView) findViewById(R.id.title_actionbar));
        mCustumActionbar.setMenu_actionbar((TextView) findViewById(R.id.menu_actionbar));
        mCustumActionbar.setMenu_icon_actionbar((ImageView) findViewById(R.id.menu_icon_actionbar));

        return mCustumActionbar;
    }
    
    /**
     * 设置actionbar返回键的监听事件
     */
    private void returnBack()
    {
        ImageView return_back=(ImageView)findViewById(R.id.return_back_actionbar);
        if (return_back!=null)
        {
            return_back.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The back image behaves exactly like the system back key.
                    onBackPressed();
                }
            });
        }
    }
    
    /**
     * 向另外一个模块请求网络数据
     * @param url
     * 请求的路径，class&module的格式
     * @param data
     * 传送过去的Json数据
     * @param RequestCode
     * 返回请求码
     */
    protected void requstDataServer(String url,String data,IDataServerResponse response,int RequestCode)
    {
        if (url!=null&&!url.isEmpty())
        {
            // "Cls&Mod" splits into two parts and is sent; "Cls&Mod&X" (three) or "Cls&" (one, as
            // split drops trailing empties) is logged as malformed.
            String urlInfo[]=url.split("\\&");
            if (urlInfo!=null&&urlInfo.length==2)
            {
                Intent intent=new Intent();
                intent.putExtra(getString(R.string.class_key), urlInfo[0]);
                intent.putExtra(getString(R.string.module_key), urlInfo[1]);
                if (data!=null)
                {
                    intent.putExtra(getString(R.string.data_key), data);
                }
                // The callback is kept on the application object under the response key; only the
                // request code goes into the intent, which only holders of the data-server
                // permission receive.
                AppFrameApplication.getInstance().putExtralsObj(getString(R.string.response_dataserver_key), response);
                intent.putExtra(getString(R.string.requestcode_dataserver_key), RequestCode);
                intent.setAction(getString(R.string.dataserver_action));
                sendBroadcast(intent, getString(R.string.dataserver_permission));
            }else
            {
                Log.e(LOGTAG, "requstDataServer()...请求的路径格式错误");
            }
            
        }else
        {
            Log.e(LOGTAG, "requstDataServer()...请求的路径为空");
        }
    }
    

}
