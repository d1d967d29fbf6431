/*
 * Shows a list of live streams built from five locally made RealTimeLiveData entries, all with the
 * same class, time text and image URL. Tapping any row opens LiveVideoPlayActivity. The list is
 * filled in init through getData, and setListeners turns on pull to refresh and load more with
 * callbacks whose bodies are empty.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.LiveVideoPlayActivity;
import com.seldevex.runmedu.adapter.RealTimeLiveListAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.RealTimeLiveData;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends TempSupportFragment {
	
	private XListView mListView;
	
	/**
	 * Rebuilt from scratch on each getData call.
	 */
	List<RealTimeLiveData> datas;
	
	RealTimeLiveData liveData;
	
	private TextView mImageView;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater,
			ViewGroup container) {
		View rootView = inflater.inflate(R.layout.live_real_time_fm, null);
		mListView = (XListView)rootView.findViewById(R.id.real_time_live_lv_show);
		return rootView;
	}

	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void setListeners() {
		// Both pull gestures are enabled, but the callbacks below have empty bodies, so a pull
		// starts no reload.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void init() {
		super.init();
		// Runs after the base init, so the list view bound in onGetLayoutView is ready for the
		// adapter.
		getData();
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {

	}


	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {

	}
	
	private void getData(){
		datas = new ArrayList<RealTimeLiveData>();
		// Five entries are made; the image URL comes from a string resource rather than from a
		// request.
		for(int i=0;i<5;i++){
			liveData = new RealTimeLiveData();
			liveData.setClazz("大一班");
			liveData.setReal_time("直播时间: 3:00-10:00");
			liveData.setImg_url(getString(R.string.live_image_url));
			datas.add(liveData);
		}
		RealTimeLiveListAdapter adapter = new RealTimeLiveListAdapter(getActivity(), datas);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent carries no extras, so every row opens the same screen whatever its
				// position.
				Intent mIntent = new Intent(getActivity(),LiveVideoPlayActivity.class);
				startActivity(mIntent);
			}
		});
	}
}
