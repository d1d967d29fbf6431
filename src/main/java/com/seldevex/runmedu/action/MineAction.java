/*
 * Fetches the about statement for the current user, taking the uid from LoginManager.getUid(). It
 * returns the first StatementData bean, or null when the server list is null or empty.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.StatementData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

public class MineAction {

    public StatementData statementData() {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.about_url) + res.getString(R.string.type);
        // The uid is read at call time, so the request carries whatever getUid holds at that
        // moment.
        String server_url = temp_url + "&uid=" + LoginManager.getUid();
        List<StatementData> statementDatas = new ArrayList<StatementData>();
        GetDataFromServer<StatementData> data = new GetDataFromServer<StatementData>();
        statementDatas = data.getData(server_url, StatementData.class);
        return statementDatas == null ? null : statementDatas.size() == 0 ? null : statementDatas.get(0);
    }
}
