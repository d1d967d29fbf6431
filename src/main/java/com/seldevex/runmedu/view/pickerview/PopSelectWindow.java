/*
 * Focusable popup with one non-looping wheel plus submit and cancel buttons. Showing it through
 * either overridden show method dims the host activity window to alpha 0.7, and the dismiss
 * listener sets it back to 1. Submit reports the selected index to OnOptionsSelectListener and
 * dismisses, while cancel only dismisses. Each dismiss() call also resets the wheel to the first
 * item.
 */
package com.seldevex.runmedu.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.seldevex.runmedu.R;

import java.util.List;

public class PopSelectWindow extends PopupWindow implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";

	private View btnSubmit;
	private View btnCancel;
	private View rootView;

	private LoopView wv_option1;
	private OnOptionsSelectListener optionsSelectListener;
	/**
	 * Kept to reach the host window for dimming, so the constructor must be given an Activity,
	 * because backgroundAlpha casts it.
	 */
	private Context mContext;

	public PopSelectWindow(Context context, List<String> options, OnOptionsSelectListener optionsSelectListener) {
		super(context);
		this.mContext = context;
		this.optionsSelectListener = optionsSelectListener;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.j_timepopwindow_anim_style);
		rootView = LayoutInflater.from(context).inflate(R.layout.select_type_window_layout, null);
		wv_option1 = (LoopView) rootView.findViewById(R.id.j_options1);
		wv_option1.setArrayList(options);
		wv_option1.setCurrentItem(0);
		wv_option1.setNotLoop();

		btnSubmit = (View) rootView.findViewById(R.id.j_btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);
		
		btnCancel = (View) rootView.findViewById(R.id.pop_cancel);
		btnCancel.setTag(TAG_CANCEL);
		btnCancel.setOnClickListener(this);
		
		this.setContentView(rootView);
		// Lets the popup take keyboard input, with the window resized for the soft keyboard rather
		// than covered by it.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		// Dimming is applied each time the window is shown; the dismiss listener
		// restores full opacity.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims only after the superclass has shown the popup.
		super.showAtLocation(parent, gravity, x, y);
		backgroundAlpha(0.7f);        //透明度
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		backgroundAlpha(0.7f);        //透明度
	}

	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole activity window, not just the popup.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {

		String tag = (String) v.getTag();

		// Both buttons dismiss, which restores the alpha; only submit reports the index.
		if (tag.equals(TAG_SUBMIT)) {
			if (optionsSelectListener != null) {
				optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem());
			}
			dismiss();
		} else if (tag.equals(TAG_CANCEL)) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// super.dismiss() runs the dismiss listener, which restores alpha, and then the wheel
		// returns to index 0 for the next showing.
		super.dismiss();
		wv_option1.setCurrentItem(0);
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int option1);
	}
}
