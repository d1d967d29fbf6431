/*
 * Popup with a single non-looping wheel over the given option strings and a submit button. On
 * submit it reports the selected index, not the text, to OnOptionsSelectListener and then
 * dismisses, leaving the caller to map the index back to its own list. The dismiss override resets
 * the wheel to the first item so each showing starts fresh.
 */
package com.seldevex.runmedu.view.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.seldevex.runmedu.R;

import java.util.List;

public class FootprintTypeWindow extends PopupWindow implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";

	private View btnSubmit;
	private View rootView;

	private LoopView wv_option1;
	private OnOptionsSelectListener optionsSelectListener;

	public FootprintTypeWindow(Context context, List<String> options, OnOptionsSelectListener optionsSelectListener) {
		super(context);
		this.optionsSelectListener = optionsSelectListener;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.j_timepopwindow_anim_style);
		rootView = LayoutInflater.from(context).inflate(R.layout.footprint_type_window_layout, null);
		
		wv_option1 = (LoopView) rootView.findViewById(R.id.j_options1);
		wv_option1.setArrayList(options);
		wv_option1.setCurrentItem(0);
		wv_option1.setNotLoop();

		btnSubmit = (View) rootView.findViewById(R.id.j_btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);
		this.setContentView(rootView);
	}
	
	@Override
	public void onClick(View v) {

		String tag = (String) v.getTag();

		// Only the submit button is registered with this listener, so no other tag is acted on.
		if (tag.equals(TAG_SUBMIT)) {
			if (optionsSelectListener != null) {
				optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem());
			}
			dismiss();
		} 
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss() so the next showing starts at index 0.
		wv_option1.setCurrentItem(0);
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int option1);
	}
}
