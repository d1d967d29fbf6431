/*
 * Shows a teacher's published notices and drafts as two pages of a ViewPager, published at index 0
 * and drafts at index 1. Two buttons in a custom title bar and page swipes both switch pages, and
 * each path calls setTagPublish or setTagDraft to keep the highlighted tab in sync. The title-bar
 * menu opens NoticeWriteTeacherActivity for result, and the returned code decides which fragment
 * reloads its data.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.fragment.NoticeTeacherMyDraftFragment;
import com.seldevex.runmedu.activity.fragment.NoticeTeacherMyPublishFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;

/**
 * @ClassName: NoticeTeacharMyPublishAndDraftActivity
 * @Description:老师端发布资讯，包括我的草稿和我的发布
 */
public class NoticeTeacharMyPublishAndDraftActivity extends TempTitleBarActivity implements
        View.OnClickListener {
    private ViewPager pager;
    private ArrayList<Fragment> mFragments;
    private Button myPublish, myDraft;
    /**
     * Both fragments are kept in fields so onActivityResult can ask them to reload.
     */
    NoticeTeacherMyPublishFragment mNoticeTeacherMyPublishFragment;
    NoticeTeacherMyDraftFragment mNoticeTeacherMyDraftFragment;
    /**
     * Returned by the writing screen after a publish, so the published list reloads.
     */
    private final int MYPUBLISH_REFRESH_RESULT_CODE = 0x19;

    @Override
    protected void setLayoutView() {
        this.setContentView(R.layout.activity_notice_draft_and_my_publish);

    }

    @Override
    protected void findViews() {
        pager = (ViewPager)this.findViewById(R.id.notic_viewpager_rector_draft_and_myPublish);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void operationUI() {
        // The order in which fragments are added fixes the page indices that onClick and the page
        // listener use.
        mFragments = new ArrayList<Fragment>();
        mNoticeTeacherMyPublishFragment=new NoticeTeacherMyPublishFragment();
        mNoticeTeacherMyDraftFragment=new NoticeTeacherMyDraftFragment();
        mFragments.add(mNoticeTeacherMyPublishFragment);
        mFragments.add(mNoticeTeacherMyDraftFragment);

        NoticeCheckedPagerAdapter adapter = new NoticeCheckedPagerAdapter(getSupportFragmentManager(), mFragments);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item instead of position. Only 0 and 1 change the tab
                // highlight.
                int currentItem = pager.getCurrentItem();
                if(currentItem == 0) {
                    setTagPublish();
                } else if(currentItem == 1) {
                    setTagDraft();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }




    @Override
    protected void init() {
        super.init();
        // myPublish and myDraft are assigned during this call, and only when a title bar exists.
        // setTagPublish and setTagDraft depend on them.
        initCustumActionBar();
    }

    @Override
    protected void findExtras() {

    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }

    @Override
    protected void clearMemory() {

    }

    private void initCustumActionBar() {
        Titlebar actionbar = getTitlebar();
        if(null != actionbar) {
            // The tab buttons live inside this inflated layout, not in the activity layout, so
            // they are found through actionbarLayout.
            View actionbarLayout = getLayoutInflater().inflate(R.layout.actionbar_notice_rector_title_mypublish_draft, null);
            actionbar.bindValue(new Titlebar.TitleBuilder(this).title(actionbarLayout)
                    .menuDrawable(this.getResources().getDrawable(R.drawable.notice_rector_title_publish))
                    .backDrawable(this.getResources().getDrawable(R.drawable.return_arrow)));
            actionbar.setBackgroundColor(this.getResources().getColor(R.color.title_color));

            myPublish = (Button)actionbarLayout.findViewById(R.id.notice_titleButton_mypublish);
            myDraft = (Button)actionbarLayout.findViewById(R.id.notice_titileButton_mydraft);

            myPublish.setOnClickListener(this);
            myDraft.setOnClickListener(this);

            actionbar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
                @Override
                public void onSpareClick() {
                }

                @Override
                public void onMenuClick() {
                    Intent it = new Intent(NoticeTeacharMyPublishAndDraftActivity.this, NoticeWriteTeacherActivity.class);
                    // Request code 1 is the only one onActivityResult checks.
                    startActivityForResult(it, 1);
                }

                @Override
                public void onBackClick() {
                    NoticeTeacharMyPublishAndDraftActivity.this.onBackPressed();
                }
            });
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 reloads drafts from local storage, and MYPUBLISH_REFRESH_RESULT_CODE
        // reloads the published list. Other codes change nothing.
        if(requestCode == 1) {
            if(resultCode == 1) {
                mNoticeTeacherMyDraftFragment.queryDataFromLocal();
            } else if(resultCode == MYPUBLISH_REFRESH_RESULT_CODE) {
                mNoticeTeacherMyPublishFragment.initFirstData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_titleButton_mypublish:
                // The highlight is set before the page changes. The resulting onPageSelected then
                // applies the same highlight again.
                setTagPublish();
                pager.setCurrentItem(0);
                break;
            case R.id.notice_titileButton_mydraft:
                setTagDraft();
                pager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * Marks drafts as selected: the drafts button gets white text on the selected background, and
     * the other button gets the accent color on the plain one.
     */
    private void setTagDraft() {
        myPublish.setBackgroundResource(R.drawable.attdence_button_in);
        myPublish.setTextColor(Color.parseColor("#10b3e2"));
        myDraft.setBackgroundResource(R.drawable.attdence_button_two);
        myDraft.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Mirror of setTagDraft with the roles swapped, so the published button shows white text.
     */
    private void setTagPublish() {
        myDraft.setBackgroundResource(R.drawable.attdence_button);
        myDraft.setTextColor(Color.parseColor("#10b3e2"));
        myPublish.setBackgroundResource(R.drawable.attdence_button_in_two);
        myPublish.setTextColor(Color.parseColor("#ffffff"));
    }
}
