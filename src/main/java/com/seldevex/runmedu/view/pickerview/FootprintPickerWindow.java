/*
 * Popup with three linked, non-looping wheels that pick a year, a semester within that year, and
 * one of four fixed categories, drawn from a list of FootprintBusiness records. The constructor
 * inflates the layout and fills the wheels, and choosing a year refills the semester wheel from
 * the same records. On submit the three wheel positions are mapped back to the year text, a
 * semester code, the semester name, an id and a category name. These go to OnOptionsSelectListener
 * before the popup dismisses, and dismissing puts every wheel back to its first item.
 */
package com.seldevex.runmedu.view.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.business.FootprintBusiness;

import java.util.ArrayList;
import java.util.List;

public class FootprintPickerWindow extends PopupWindow implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";

	private View btnSubmit;
	private View rootView;

	private LoopView wv_option1;
	private LoopView wv_option2;
	private LoopView wv_option3;

	/**
	 * Display lists for the three wheels; mOption2 is rebuilt when the year changes, so its
	 * indexes line up with the semester wheel's positions.
	 */
	private List<String> mOption1 = new ArrayList<>();
	private List<String> mOption2 = new ArrayList<>();
	private List<String> mOption3 = new ArrayList<>();
	private List<FootprintBusiness> mDeal = null;

	private OnOptionsSelectListener optionsSelectListener;

	public FootprintPickerWindow(Context context, List<FootprintBusiness> deal, OnOptionsSelectListener optionsSelectListener) {
		super(context);
		mDeal = deal;
		this.optionsSelectListener = optionsSelectListener;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.j_timepopwindow_anim_style);
		rootView =  LayoutInflater.from(context).inflate(R.layout.footprint_picker_popup_window, null);
		setLoopView(rootView);

		btnSubmit = (View) rootView.findViewById(R.id.j_btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);

		this.setContentView(rootView);
	}
	
	private void setLoopView(View rootView) {
		
		// Collects distinct years in record order, each with the 年 suffix, so a year shared by
		// several records appears once.
		for (FootprintBusiness bus : mDeal) {
			if (!mOption1.contains(bus.getYear() + "年")) {
				mOption1.add(bus.getYear() + "年");
			}
		}

		wv_option1 = (LoopView) rootView.findViewById(R.id.j_options1);
		wv_option1.setArrayList(mOption1);
		wv_option1.setCurrentItem(0);
		wv_option1.setNotLoop();
		// This listener uses wv_option2 and wv_option3, which are assigned further down, so it
		// relies on those fields being set before any year selection is reported.
		wv_option1.setListener(new LoopListener() {

			@Override
			public void onItemSelect(int item) {
				mOption2.clear();
				
				for (FootprintBusiness bus : mDeal) {
					// The first four characters strip the 年 suffix again, so matching assumes year
					// values four characters long.
					if (bus.getYear().equals(mOption1.get(item).substring(0, 4))) {
						mOption2.add(bus.getSemestername());
					}
				}
				wv_option2.setArrayList(mOption2);
				wv_option2.setCurrentItem(0);
				wv_option3.setCurrentItem(0);
			}
		});

		wv_option2 = (LoopView) rootView.findViewById(R.id.j_options2);
		// Seeds the semester wheel with the first year's semesters; mOption1.get(0) needs deal to
		// hold at least one record.
		for (FootprintBusiness bus : mDeal) {
			if (bus.getYear().equals(mOption1.get(0).substring(0, 4))) {
				mOption2.add(bus.getSemestername());
			}
		}
		wv_option2.setArrayList(mOption2);
		wv_option2.setCurrentItem(0);
		wv_option2.setNotLoop();
		wv_option2.setListener(new LoopListener() {

			@Override
			public void onItemSelect(int item) {
				// Changing the semester sends the category wheel back to its first entry.
				wv_option3.setCurrentItem(0);
			}
		});

		wv_option3 = (LoopView) rootView.findViewById(R.id.j_options3);
		mOption3.add("瞧瞧我");
		mOption3.add("精彩瞬间");
		mOption3.add("成长故事");
		mOption3.add("我的作品");
		wv_option3.setArrayList(mOption3);
		wv_option3.setCurrentItem(0);
		wv_option3.setNotLoop();		
		
		if (mOption2.isEmpty()) rootView.findViewById(R.id.j_layout2).setVisibility(View.GONE);
		if (mOption3.isEmpty()) rootView.findViewById(R.id.j_layout3).setVisibility(View.GONE);
		setCurrentItems(0, 0, 0);
	}

	@Override
	public void onClick(View v) {

		String tag = (String) v.getTag();

		if (tag.equals(TAG_SUBMIT)) {
			if (optionsSelectListener != null) {
				int[] optionsCurrentItems = getCurrentItems();
				String semestercon = mOption2.get(optionsCurrentItems[1]);
				// The semester names 秋期 and 春期 are swapped for fixed codes, and any other name is
				// passed on unchanged as semestercon.
				if ("秋期".equals(semestercon)) {
					semestercon = "666666";
				} else if ("春期".equals(semestercon)) {
					semestercon = "888888";
				}
				if (optionsSelectListener != null) {
					// The id is "100" followed by the category index, e.g. index 2 gives "1002";
					// the semester name is passed alongside its code.
					optionsSelectListener.onOptionsSelect(mOption1.get(optionsCurrentItems[0]).substring(0, 4),
							semestercon,
							mOption2.get(optionsCurrentItems[1]),
							"100" + optionsCurrentItems[2], mOption3.get(optionsCurrentItems[2]));
				}
			}
			dismiss();
		} 
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Resets after super.dismiss() so the next showing starts at the first year, semester and
		// category.
		setCurrentItems(0, 0, 0);
	}

	/**
	 * Returns the positions in the order year, semester, category; onClick uses them as indexes
	 * into mOption1, mOption2 and mOption3.
	 */
	public int[] getCurrentItems(){
		int[] currentItems = new int[3];
		currentItems[0] = wv_option1.getCurrentItem();
		currentItems[1] = wv_option2.getCurrentItem();
		currentItems[2] = wv_option3.getCurrentItem();
		return currentItems;
	}

	public void setCurrentItems(int option1, int option2, int option3) {
		wv_option1.setCurrentItem(option1);
		wv_option2.setCurrentItem(option2);
		wv_option3.setCurrentItem(option3);
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(String year, String semestercon, String semester, String id, String name);
	}
}
