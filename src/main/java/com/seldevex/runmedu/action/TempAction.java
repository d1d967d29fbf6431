/*
 * Shows a network-failure toast on the main thread whenever checkData receives null, and otherwise
 * reports the data as present.
 */
package com.seldevex.runmedu.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 
 * <p>Title: 接口等抽象父类</p>
 * <p>Description: </p>
 *
 */

public abstract class TempAction{
    
    private Context context;
    /**
     * Bound to the main looper in the constructor, so checkData can be called from any thread.
     */
    protected Handler mHandler;
    
    public TempAction(Context context) {
    	mHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }
    
    /**
     * Returns false for null and true otherwise; the toast is only queued and not awaited.
     */
    public boolean checkData(Object data) {
        // 网络不给力！
        if (data == null) {
        	mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText( context, "网络不给力。。。" , Toast.LENGTH_LONG).show();
				}
        	});
        	return false;
        }
        return true;
    }
}
