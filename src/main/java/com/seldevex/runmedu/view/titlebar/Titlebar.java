/*
 * A title bar that inflates a shared layout holding a back button, a centre title, and right-hand
 * spare and menu buttons. It wires clicks on the three buttons back to itself. Callers build
 * settings through a fixed chain: TitleBuilder sets the title, then optionally MenuBuilder, then
 * SpareBuilder, and BackBuilder ends the chain and yields the Builder. bindValue then applies that
 * Builder. Each click goes first to the plain click listener and then to the matching
 * OnTitleBarListener callback, chosen by view id.
 */
package com.seldevex.runmedu.view.titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;

/**
 * TitleBar {@link android.widget.RelativeLayout}<br/>
 */
public class Titlebar extends RelativeLayout implements View.OnClickListener {

    private Button backView;

    /**
     * title TextView
     */
    private TextView titleView;

    /**
     * 用于右侧spare操作，比如设置，搜索
     */
    private Button spareView;

    /**
     * 右侧popupwindow的显示的菜单按钮
     */
    private Button menuView;

    /**
     * custom title view
     */
    private View customView;

    /**
     * title TextView显示的内容
     */
    private String title;

    /**
     * Kept so dp conversions and the activity launch in onClick have a Context after construction.
     */
    private Context context;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so bindView runs exactly once per instance.
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindView(context);
    }

    /**
     * The layout must be inflated into this view before the findViewById lookups, or they would
     * find nothing. The title view gets no click listener here, only the three buttons do.
     */
    private void bindView(Context context) {
        this.context = context;

        setBackgroundResource(R.drawable.abs_titlebar_bg);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // inflate titlebar shared layout xml
        LayoutInflater.from(context).inflate(R.layout.abs_titlebar, this, true);

        backView = (Button) findViewById(R.id.abs_titlebar_back);
        titleView = (TextView) findViewById(R.id.abs_titlebar_title);
        spareView = (Button) findViewById(R.id.abs_titlebar_spare);
        menuView = (Button) findViewById(R.id.abs_titlebar_menu);

        backView.setOnClickListener(this);
        spareView.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Centres an icon inside the minimum button width by halving the spare width, with a floor of
     * 10dp. For example, a 48px minimum and a 24px icon give 12px, which at density 2.0 is raised
     * to the 20px that 10dp comes to.
     */
    private int calculatePadding(Drawable drawable) {
        int padding = (getResources().getDimensionPixelOffset(R.dimen.abs_titlebar_button_min_width) - drawable.getIntrinsicWidth()) / 2;
        padding = padding < dip2px(context, 10) ? dip2px(context, 10) : padding;
        return padding;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The general listener runs before the typed callback, and each typed callback is skipped
     * while no OnTitleBarListener is set.
     */
    @Override
    public void onClick(View v) {
        invokeClick(v);
        if (v.getId() == R.id.abs_titlebar_back) {
            if (onTitleBarListener != null) {
                onTitleBarListener.onBackClick();
            }
        } else if (v.getId() == R.id.abs_titlebar_title) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else if (v.getId() == R.id.abs_titlebar_spare) {
            if (onTitleBarListener != null) {
                onTitleBarListener.onSpareClick();
            }
        } else if (v.getId() == R.id.abs_titlebar_menu) {
            if (onTitleBarListener != null) {
                onTitleBarListener.onMenuClick();
            }
        }
    }

    private void invokeClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public Button getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getSpareView() {
        return spareView;
    }

    public Button getMenuView() {
        return menuView;
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }

    /**
     * INVISIBLE rather than GONE keeps the title's space, so views laid out relative to it stay
     * put. When the custom view has no params of its own, it takes the title's params and so
     * occupies the same slot. It is inserted at child index 1.
     */
    public void setTitle(View customView) {
        this.customView = customView;
        titleView.setVisibility(View.INVISIBLE);
        // set custom view layout params
        LayoutParams rlp = null;
        if (customView.getLayoutParams() == null) {
            rlp = (LayoutParams) titleView.getLayoutParams();
        } else {
            rlp = (LayoutParams) customView.getLayoutParams();
        }
        // add custom view to AbsTitlebar
        addView(customView, 1, rlp);
    }

    /**
     * A custom title view wins over title text. Without one, any earlier custom view is removed
     * and an empty title falls back to the app name. The buttons are bound in the order back,
     * menu, spare, and the right-alignment checks depend on that order.
     */
    public void bindValue(Builder builder) {
        // set titlebar center title
        if (builder.titleView != null) {
            // display customView
            setTitle(builder.titleView);
        } else {
            // remove customView if it exists
            if (customView != null) {
                this.removeView(customView);
            }
            // show titleView
            titleView.setVisibility(View.VISIBLE);
            title = TextUtils.isEmpty(builder.titleText) ? getResources().getString(R.string.app_name) : builder.titleText;
            setTitle(title);
        }

        bindButtonDrawableAndText(backView, builder.backText, builder.backDrawable);
        bindButtonDrawableAndText(menuView, builder.menuText, builder.menuDrawable);
        bindButtonDrawableAndText(spareView, builder.spareText, builder.spareDrawable);
    }

    /**
     * Before v's own visibility changes, this adjusts whether the spare button hugs the parent's
     * right edge. The checks read the visibilities left by earlier binds. A spare with content
     * aligns right when both right-hand buttons are hidden. A menu gaining content drops that
     * rule, and a visible menu losing its content restores it.
     */
    public void bindButtonDrawableAndText(TextView v, String text, Drawable drawable) {
        boolean tEmpty = TextUtils.isEmpty(text);
        boolean dEmpty = drawable == null ? true : false;
        if (v.getId() == R.id.abs_titlebar_spare && spareView.getVisibility() == View.GONE && menuView.getVisibility() == View.GONE
                && !(tEmpty && dEmpty)) {
            LayoutParams lp = (LayoutParams) spareView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_RIGHT, 1);
        } else if (v.getId() == R.id.abs_titlebar_menu && spareView.getVisibility() == View.VISIBLE) {
            if (!(tEmpty && dEmpty) && menuView.getVisibility() == View.GONE) {
                LayoutParams lp = (LayoutParams) spareView.getLayoutParams();
                // A subject of 0 clears the ALIGN_PARENT_RIGHT rule in RelativeLayout.
                lp.addRule(ALIGN_PARENT_RIGHT, 0);
            } else if (tEmpty && dEmpty && menuView.getVisibility() == View.VISIBLE) {
                LayoutParams lp = (LayoutParams) spareView.getLayoutParams();
                lp.addRule(ALIGN_PARENT_RIGHT, 1);
            }
        }
        // There are four cases. With neither text nor drawable the button is GONE. With both, the
        // icon sits left of the text with 10dp side padding and a 5dp gap. With text alone, any
        // old icon is cleared. With an icon alone, the text is cleared and the padding centres the
        // icon.
        if (tEmpty && dEmpty) {
            // Set Visibility GONE
            v.setVisibility(View.GONE);
        } else if (!tEmpty && !dEmpty) {
            v.setVisibility(View.VISIBLE);
            // Compound drawables need explicit bounds, and here the intrinsic size is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Set padding, icon, and text
            int padding = dip2px(context, 10);
            v.setPadding(padding, 0, padding, 0);
            v.setCompoundDrawablePadding(dip2px(context, 5));
            v.setCompoundDrawables(drawable, null, null, null);
            // Set text
            v.setText(text);
        } else if (!tEmpty && dEmpty) {
            v.setVisibility(View.VISIBLE);
            // Set padding
            int padding = dip2px(context, 10);
            v.setPadding(padding, 0, padding, 0);
            // Set Text
            v.setCompoundDrawablePadding(0);
            v.setCompoundDrawables(null, null, null, null);
            v.setText(text);
        } else {
            v.setVisibility(View.VISIBLE);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Set padding
            int padding = calculatePadding(drawable);
            v.setPadding(padding, 0, padding, 0);
            // Set icon, clear text
            v.setCompoundDrawablePadding(dip2px(context, 10));
            v.setCompoundDrawables(drawable, null, null, null);
            v.setText(null);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // interface
    ///////////////////////////////////////////////////////////////////////////

    public interface OnTitleBarListener {

        public void onBackClick();

        public void onSpareClick();

        public void onMenuClick();

    }

    ///////////////////////////////////////////////////////////////////////////
    // builder
    ///////////////////////////////////////////////////////////////////////////

    public static class TitleBuilder {

        /**
         * One Builder is shared by every stage of the chain, so each stage writes into the same
         * object.
         */
        private Builder builder;

        public TitleBuilder(Context context) {
            builder = new Builder(context);
        }

        public MenuBuilder title(int resId) {
            return title(builder.context.getResources().getString(resId));
        }

        public MenuBuilder title(@NonNull String title) {
            builder.titleText = title;
            return new MenuBuilder(builder);
        }

        public MenuBuilder title(@NonNull View customView) {
            builder.titleView = customView;
            return new MenuBuilder(builder);
        }
    }

    /**
     * Extends BackBuilder so the menu and spare steps can be skipped and the chain can end right
     * after the title.
     */
    public static class MenuBuilder extends BackBuilder {

        protected MenuBuilder(Builder builder) {
            super(builder);
        }

        public SpareBuilder menuText(int resId) {
            return menuText(builder.context.getResources().getString(resId));
        }

        public SpareBuilder menuText(String text) {
            return menuButton(text, null);
        }

        public SpareBuilder menuDrawable(int resId) {
            return menuDrawable(builder.context.getResources().getDrawable(resId));
        }

        public SpareBuilder menuDrawable(Drawable drawable) {
            return menuButton(null, drawable);
        }

        public SpareBuilder menuButton(int resId, int drawableId) {
            return menuButton(resId == 0 ? null : builder.context.getResources().getString(resId), drawableId == 0 ? null : builder.context
                    .getResources().getDrawable(drawableId));
        }

        public SpareBuilder menuButton(String text, Drawable drawable) {
            builder.menuText = text;
            builder.menuDrawable = drawable;
            return new SpareBuilder(builder);
        }
    }

    public static class BackBuilder {

        protected Builder builder;

        protected BackBuilder(Builder builder) {
            this.builder = builder;
        }

        /**
         * Ends the chain with the default back icon and no back text.
         */
        public Builder build() {
            return backDrawable(R.drawable.abs_titlebar_back_selector);
        }

        public Builder backText(int resId) {
            return backText(builder.context.getResources().getString(resId));
        }

        /**
         * Back text always comes with the default back icon.
         */
        public Builder backText(String text) {
            return backButton(text, builder.context.getResources().getDrawable(R.drawable.abs_titlebar_back_selector));
        }

        public Builder backDrawable(int resId) {
            return backDrawable(builder.context.getResources().getDrawable(resId));
        }

        public Builder backDrawable(Drawable drawable) {
            return backButton(null, drawable);
        }

        /**
         * An id of 0 means none for either part. Passing 0 for both hides the back button when
         * bound.
         */
        public Builder backButton(int resId, int drawableId) {
            return backButton(resId == 0 ? null : builder.context.getResources().getString(resId), drawableId == 0 ? null : builder.context
                    .getResources().getDrawable(drawableId));
        }

        public Builder backButton(String text, Drawable drawable) {
            builder.backText = text;
            builder.backDrawable = drawable;
            return builder;
        }
    }

    /**
     * Each spare setter returns this stage typed as BackBuilder, so only the back step can follow.
     */
    public static class SpareBuilder extends BackBuilder {

        protected SpareBuilder(Builder builder) {
            super(builder);
        }

        public BackBuilder spareText(int resId) {
            return spareText(builder.context.getResources().getString(resId));
        }

        public BackBuilder spareText(String text) {
            return spareButton(text, null);
        }

        public BackBuilder spareDrawable(int resId) {
            return spareDrawable(builder.context.getResources().getDrawable(resId));
        }

        public BackBuilder spareDrawable(Drawable drawable) {
            return spareButton(null, drawable);
        }

        public BackBuilder spareButton(int resId, int drawableId) {
            return spareButton(resId == 0 ? null : builder.context.getResources().getString(resId), drawableId == 0 ? null : builder.context
                    .getResources().getDrawable(drawableId));
        }

        public BackBuilder spareButton(String text, Drawable drawable) {
            builder.spareText = text;
            builder.spareDrawable = drawable;
            return this;
        }
    }

    /**
     * Holds every field bindValue reads. Null text or a null drawable marks a part as absent.
     */
    public static class Builder {

        protected String backText;

        protected Drawable backDrawable;

        private String titleText;

        private View titleView;

        protected String spareText;

        protected Drawable spareDrawable;

        protected String menuText;

        protected Drawable menuDrawable;

        protected Context context;

        protected Builder(Context context) {
            this.context = context;
        }

    }

    /**
     * Clicks on the child buttons reach this listener through onClick rather than through the
     * layout's own click handling.
     */
    private OnClickListener onClickListener;
    private OnTitleBarListener onTitleBarListener;

    /**
     * Overridden to store the listener, not to make the bar itself clickable.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    public void setOnTitleBarListener(OnTitleBarListener onTitleBarListener) {
        this.onTitleBarListener = onTitleBarListener;
    }
}
