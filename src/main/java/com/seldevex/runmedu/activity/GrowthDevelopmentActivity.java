/*
 * Displays the development evaluation page for one student in a WebView. findExtras reads the edit
 * data, and operationUI builds the page URL from that data, the stored class id and UserInfoStatic
 * fields, then loads it with JavaScript enabled. The page can call back into the activity through
 * the "java_object" bridge to go back. Every back path, whether from the title bar, the system or
 * the page's goBack, ends in onBackPressed, which returns RESULT_OK with the content type id.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.view.titlebar.Titlebar;

/**
 * 描述：发展评价界面
 */
public class GrowthDevelopmentActivity extends TempTitleBarActivity {


    private WebView wv_develope = null;
    /**
     * Filled by findExtras; operationUI and onBackPressed both dereference it, so the activity
     * needs the "page_data" extra to work.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;
    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_develope);
    }

    @Override
    protected void findViews() {
        wv_develope = (WebView) findViewById(R.id.wv_develope);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {
        super.init();
        initCustumActionBar();
    }


    @Override
    protected void operationUI() {
        wv_develope.getSettings();
        wv_develope.setWebViewClient(mWebViewClient);
        wv_develope.setWebChromeClient(mWebChromeClient);
        wv_develope.getSettings().setJavaScriptEnabled(true);
        // Exposes JavaScriptInterface to page scripts as window.java_object, so the page can call
        // java_object.goBack().
        wv_develope.addJavascriptInterface(new JavaScriptInterface(), "java_object");
        String url = getDevelopeUrl( ApplicationConfig.getClassIdFromSharedPre(),
                mGrowthFootprintEditData.getStudentid(),mGrowthFootprintEditData.getTemptypeid()
        ,mGrowthFootprintEditData.getConttypeid(),mGrowthFootprintEditData.getYear(),
                mGrowthFootprintEditData.getSemester());


        wv_develope.loadUrl(url);

    }

    private String getDevelopeUrl(String classid, String studentid, String temptypeId_scro
                                ,String conttypeId_scro, String year, String semester) {
        Resources res = AppFrameApplication.getInstance().getResources();
        // The base address is the newdomain resource followed by the page path resource; each
        // parameter is then appended as "&name=value" without URL encoding, so a value containing
        // "&" or a space changes the query.
        String personal_info_submit_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_devolop_savedata_url);                                       //先将域名拼上
        String server_url =  personal_info_submit_url
                +"&catid=" + UserInfoStatic.catid+ "&classcode=" + classid+ "&studentid=" + studentid
                + "&temptypeid=" + temptypeId_scro + "&conttypeid=" + conttypeId_scro
                + "&year=" + year + "&semester=" + semester + "&uid=" + UserInfoStatic.uid
                + "&schoolcode=" + UserInfoStatic.schoolid ;
        return server_url;
    }

    @Override
    protected void findExtras() {
        Intent intent;
        // Any exception here is swallowed, which leaves mGrowthFootprintEditData null.
        try {
            intent = getIntent();
            if (intent.hasExtra("page_data")) {
                mGrowthFootprintEditData = (GrowthFootprintEditData) intent.getSerializableExtra("page_data");
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected Object getAction() {
        return new GrouthSubmitAction();
    }

    @Override
    protected void clearMemory() {

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL in this same view keeps every followed link
            // inside the WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };

    public class JavaScriptInterface {
        @JavascriptInterface
        public void goBack() {
            Log.i("test", "goBack");
            mBackHandler.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so runnables posted from the
     * JavaScript bridge run there.
     */
    private Handler mBackHandler = new Handler();

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {


        }
    };


    @Override
    public void onBackPressed() {
        // Reuses the launching intent as the result, adding conttype_id from the edit data and an
        // empty content_id, so the caller gets RESULT_OK on every way out of the screen.
        Intent intent = getIntent();
        intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
        intent.putExtra("content_id","");
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    /**
     * 初始化标题栏
     */
    private void initCustumActionBar() {
        Titlebar titlebar = getTitlebar();
        if (titlebar != null) {
            titlebar.bindValue(new Titlebar.TitleBuilder(this).title("发展评价")
                    .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
            titlebar.getTitleView().setTextSize(18f);
            titlebar.getTitleView().setTextColor(Color.WHITE);

            // The title bar's back button goes through the overridden onBackPressed, so it returns
            // the same result as the system back key.
            titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onSpareClick() {

                }

                @Override
                public void onMenuClick() {

                }
            });
        }

    }



}
