/*
 * Receives a broadcast that names a class, a method and an optional JSON string, then runs that
 * method by reflection on a small thread pool. The class is looked up in the app package's
 * dataserver.dao package. A new instance is made for each call. The method's return value goes,
 * with the request code, to the IDataServerResponse stored in the application's extra objects.
 * Lookup and invocation failures are only logged.
 */
package com.seldevex.runmedu.dataserver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dataserver.frameinterface.IDataServerResponse;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataServiceReceiver extends BroadcastReceiver{
	private String TAG = DataServiceReceiver.class.getSimpleName();
	private ThreadPoolExecutor mThreadPool = null;
	public DataServiceReceiver(){
		// The pool has at most two threads and a queue of four. When both threads are busy and the
		// queue is full, CallerRunsPolicy runs the task on the thread that called onReceive.
		mThreadPool = new ThreadPoolExecutor(1,2,1,TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(4),new ThreadPoolExecutor.CallerRunsPolicy()); 
	}
	@Override
	public void onReceive(Context context, Intent intent) {
    	final String clazz = intent.getStringExtra(context.getString(R.string.class_key));
    	final String module = intent.getStringExtra(context.getString(R.string.module_key));
    	final String dataJson = intent.getStringExtra(context.getString(R.string.data_key));
    	// Defaults to 0 when the broadcast carries no request code.
    	final int requestCode = intent.getIntExtra(context.getString(R.string.requestcode_dataserver_key), 0);
    	
    	// Read on the receiving thread before the task is queued, so the task uses the response
    	// object stored at receive time.
    	final IDataServerResponse result = (IDataServerResponse) AppFrameApplication.getInstance().getExtralObj(context.getString(R.string.response_dataserver_key));
    	mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				/** 根据类名和包名为完整路径形式 要加上全局包名 */
		    	String classname = AppFrameApplication.getInstance().getPackageName()+".dataserver.dao"+"."+clazz;
		    	try {
		    		Class<?> classObject = Class.forName(classname);
					try {
						Log.i(TAG, "类名:"+classname+"方法名:"+module+"数据:"+dataJson);
						Object object;
						// A non-empty JSON string selects the overload taking one String. Null or
						// empty selects the no-argument overload, so the target method must
						// declare the matching signature.
						if(dataJson != null && !dataJson.isEmpty()){
			    			Class<?>[] parameters = {dataJson.getClass()};
				    		Method method = classObject.getMethod(module, parameters);
				    		object = method.invoke(classObject.newInstance(), dataJson);
			    		}else{
			    			Method method = classObject.getMethod(module);
				    		object = method.invoke(classObject.newInstance());
			    		}
				    	result.response(object, requestCode);
					} catch (IllegalAccessException e) {
						Log.e(TAG, "onReceive()..."+e.toString());
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						Log.e(TAG, "onReceive()..."+e.toString());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						Log.e(TAG, "onReceive()..."+e.toString());
						e.printStackTrace();
					} catch (InstantiationException e) {
						Log.e(TAG, "onReceive()..."+e.toString());
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					Log.e(TAG, "onReceive()..."+e.toString());
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					Log.e(TAG, "onReceive()..."+e.toString());
					e.printStackTrace();
				}
			}
    	});
    }
}
