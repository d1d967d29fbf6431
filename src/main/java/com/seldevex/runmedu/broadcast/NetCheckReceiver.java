/*
 * Shows a short toast for a network status broadcast. The extra stored under the netcheck_key
 * string resource is compared with three string resources, and the one that matches chooses the
 * message. A missing, empty or unmatched value shows nothing.
 */
package com.seldevex.runmedu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;

/**
 * 网络判断类
 *
 */
public class NetCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Resources res = AppFrameApplication.getInstance().getResources();
        String net_type = intent.getStringExtra(res.getString(R.string.netcheck_key));
        // The checks run in order and stop at the first equal value, so if two resource values
        // were equal only the first message would ever show.
        if (null != net_type && !net_type.isEmpty() && net_type.equals(res.getString(R.string.netcheck_value))) {
            Toast.makeText(context, res.getString(R.string.netconnect_message), Toast.LENGTH_SHORT).show();
        } else if (null != net_type && !net_type.isEmpty() && net_type.equals(res.getString(R.string.wificheck_value))) {
            Toast.makeText(context, res.getString(R.string.wificonnect_message), Toast.LENGTH_SHORT).show();
        } else if (null != net_type && !net_type.isEmpty() && net_type.equals(res.getString(R.string.outtime_value))) {
            Toast.makeText(context, res.getString(R.string.outtime_message), Toast.LENGTH_SHORT).show();
        }

    }
}
