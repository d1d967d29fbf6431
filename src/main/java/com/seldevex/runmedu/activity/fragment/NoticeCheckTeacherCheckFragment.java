/*
 * Fills an XListView with eight NoticeCheckTeacherItemData rows built in memory, each holding the
 * same six strings, through a NoticeCheckTeacherCheckAdapter. onCreateView finds the list and
 * empty views and then calls initView. initView resets mPage, builds the list and attaches the
 * adapter.
 */
package com.seldevex.runmedu.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.NoticeCheckTeacherCheckAdapter;
import com.seldevex.runmedu.bean.NoticeCheckTeacherItemData;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 老师阅览 的 阅览统计
 */
public class NoticeCheckTeacherCheckFragment extends Fragment {
    private NoticeCheckTeacherItemData data1,data2,data3,data4,data5,data6,data7,data8;
    private XListView mXListView;
    private LinearLayout iv_empty;
    private NoticeCheckTeacherCheckAdapter checkAdapter;
    private ArrayList<NoticeCheckTeacherItemData> list;
    private int mState;
    /**
     * 当前页面
     */
    private int mPage = 0;

    private int newId;

    private IMethodResult mMethodResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(
                R.layout.notice_check_tab_teacher_layout, null);

        mXListView = (XListView) rootView.findViewById(R.id.xlistView_my_publish);
        iv_empty = (LinearLayout) rootView.findViewById(R.id.iv_empty);
        // Must run after both findViewById calls, because initView uses mXListView.
        initView();

        return rootView;
    }
    /**
     * 初始化View
     */
    private void initView() {
        mPage = 0;

        //数据初始化
        data1 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data2 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data3 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data4 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data5 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data6 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data7 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        data8 =new NoticeCheckTeacherItemData("不错","不错","不错","不错","不错","不错");
        // Rows appear in insertion order, data1 first.
        list = new ArrayList<NoticeCheckTeacherItemData>();
        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        list.add(data5);
        list.add(data6);
        list.add(data7);
        list.add(data8);

        // The adapter gets the list object itself and renders each item with the notice_check_item
        // layout.
        checkAdapter = new NoticeCheckTeacherCheckAdapter(list, getActivity(), R.layout.notice_check_item);
        mXListView.setAdapter(checkAdapter);
        // The grey background is set in code, so it takes precedence over any background the
        // layout gives the list.
        mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
    }

}
