/*
 * Shows a class timetable screen: cached data is displayed first, and fresh data is loaded from
 * the server when a network is available. init builds a cache key and calls queryDataFromLocal,
 * which posts the cached payload as QUERY_REQUEST_CODE. It then starts DownloadCurriculumData,
 * whose result comes back through mIMethodResult and is posted as Request_Code. Both messages
 * reach mHandler on the main thread. The handler runs handlerData, builds the week strip
 * (GalleryAdapter) and the day strip (CourseDateShowAdapter), and fills the morning and afternoon
 * course containers through setCourseTable. Network results are then written back to the cache per
 * week. Tapping a week fetches that week from the server, or reads its cache entry when offline;
 * tapping a day redraws the course lists for that day.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.CurriculumAction;
import com.seldevex.runmedu.adapter.CourseDateAdapter;
import com.seldevex.runmedu.adapter.CourseDateShowAdapter;
import com.seldevex.runmedu.adapter.GalleryAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.CourseData;
import com.seldevex.runmedu.bean.CurriculumsData;
import com.seldevex.runmedu.bean.MyWeeksData;
import com.seldevex.runmedu.bean.WeeksData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 课程表
 */
public class CurriculumActivity extends TempTitleBarActivity implements GestureDetector.OnGestureListener {
    /**
     * Used twice: as the request code passed to executeMehtod, and as msg.what for network results
     * posted to mHandler.
     */
    public static final int Request_Code = 16;
    private String TAG = "CurriculumActivity";
    private RecyclerView mrRecyclerView, courseRecyclerView;
    private LinearLayout mWeeks, mAmCourse, mPmCourse, emptyImg, mCourseLl, noonbreak_ll;
    /**
     * Stays null until the first payload is handled, and the handler uses null to mean the week
     * strip has not been built.
     */
    private List<MyWeeksData> mTotalWeeksDataList;
    CourseDateShowAdapter adapter;
    private Titlebar titlebar;
    TextView tvWeek;
    ImageView ivShow;
    /**
     * 记录周选择列表是否展开
     */
    boolean weeksFlag = false;
    private GestureDetector gestureDetector = null;
    public int crrentPosition = 1;
    String months = "";
    String weeks = "";
    /**
     * Set by handlerData from the payload's totalWeeks; getWeeksData and getData produce one entry
     * per week, so 0 gives an empty strip.
     */
    int totalWeeks = 0;
    private ArrayList<String> mTotalWeeksList;
    private CourseDateAdapter dateAdapter;
    Map<String, List<CourseData>> maps;
    List<WeeksData> weekList;
    GalleryAdapter mAdapter;
    /**
     * 记录当前选中的Position
     */
    private int selectPostion = 0;
    /**
     * 记录当前首次加载的Position
     */
    private int currentPosition = 0;

    /**
     * Week number taken from the server's weekIndex; getDateToWeeks uses it as the reference week
     * when converting a tapped week into a month.
     */
    private int currentWeek = 0;
    private ACache mCache;
    /**
     * Cache key of the form uid_schoolid_classid_<title string>_<weekIndex>, so each week of each
     * class is cached separately; for week 5 it ends in "_5".
     */
    private String mMarkid;
    private LayoutInflater inflater;
    /**
     * Holds the last weekIndex received from the network, so the next init can rebuild the key of
     * that week's cached payload.
     */
    private String CURRENTWEEK_KEY = "currentweek_key";
    /**
     * Whether the week strip and current week have been set from a network payload.
     */
    private boolean mWeeksFromNetwork = false;

    private final int QUERY_REQUEST_CODE = 1001;
    /**
     * A Handler built with no Looper argument uses the Looper of the constructing thread, the
     * activity's main thread, so every view update below runs on the UI thread even when results
     * arrive elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for cached messages too, where no dialog was shown by queryDataFromLocal.
            dismissWaitDialog();
            switch (msg.what) {
                case Request_Code:
                    try {

                        // A null obj comes from an empty or null network result; nothing is
                        // redrawn and the previous table stays on screen.
                        if (msg.obj != null) {
                            mCurriculumsData = (CurriculumsData) msg.obj;

                            handlerData(mCurriculumsData);
                            if (weekList == null || weekList.isEmpty()) {
                                emptyImg.setVisibility(View.VISIBLE);
                            } else {
                                emptyImg.setVisibility(View.GONE);
                            }
                            // The week strip is built from the first payload that arrives, from
                            // the cache or the network, and rebuilt once from the first network
                            // payload. It must come after handlerData, because getWeeksData reads
                            // the totalWeeks value set there. Later loads do not rebuild the strip.
                            if (mTotalWeeksDataList == null || !mWeeksFromNetwork) {
                                mWeeksFromNetwork = true;
                                mTotalWeeksDataList = getWeeksData(mCurriculumsData.getBaseinfo().getWeekIndex());
                                initReclView();

                                if (mCurriculumsData.getBaseinfo().getWeekIndex() != null) {
                                    // A non-numeric weekIndex throws here, and the catch below
                                    // then skips the rest of this rendering and the cache write.
                                    currentWeek = Integer.parseInt(mCurriculumsData.getBaseinfo().getWeekIndex());
                                    tvWeek.setText("第" + mCurriculumsData.getBaseinfo().getWeekIndex() + "周");

                                    // Stores the week so the next launch's init can look up this
                                    // week's cache entry.
                                    mCache.put(CURRENTWEEK_KEY, mCurriculumsData.getBaseinfo().getWeekIndex());
                                }
                            }
                            // The returned value is the week field of the day entry matching
                            // curdate, which serves as the 1-based position in the day strip, not
                            // the week of the term.
                            int week = getCurrentWeek(mCurriculumsData);
                            initGridDate(mCurriculumsData, week);

                            // Without clearing, courses from the previous week or day would stay
                            // above the new ones, since setCourseTable only appends.
                            mAmCourse.removeAllViews();
                            mPmCourse.removeAllViews();
                            setCourseTable(mCurriculumsData.getWeeks(), week);

                            // Only network payloads are written back; the cached path never
                            // rewrites the cache.
                            insertDataToLocal(mCurriculumsData);

                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    break;

                case QUERY_REQUEST_CODE:
                    try {
                        mCurriculumsData = (CurriculumsData) msg.obj;
                        if (mCurriculumsData != null) {

                            handlerData(mCurriculumsData);

                            // Builds the strip only when nothing has been built, and leaves
                            // mWeeksFromNetwork false, so the first network payload still rebuilds
                            // it; the current week is not saved to the cache here.
                            if (mTotalWeeksDataList == null) {
                                mTotalWeeksDataList = getWeeksData(mCurriculumsData.getBaseinfo().getWeekIndex());
                                initReclView();

                                if (mCurriculumsData.getBaseinfo().getWeekIndex() != null) {
                                    currentWeek = Integer.parseInt(mCurriculumsData.getBaseinfo().getWeekIndex());
                                    tvWeek.setText("第" + currentWeek + "周");
                                }
                            }
                            int week = getCurrentWeek(mCurriculumsData);
                            initGridDate(mCurriculumsData, week);
                            setCourseTable(mCurriculumsData.getWeeks(), week);

                        }
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The key is rebuilt from the payload's own weekIndex, so a payload is stored under the week
     * it describes; the old entry is removed before the new JSON is put.
     */
    private void insertDataToLocal(CurriculumsData data) {

        if (data != null) {
            if (data.getBaseinfo() != null) {
                mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_" + UserInfoStatic.classid + "_" + getResources().getString(R.string.CurriculumActivity) + "_" + data.getBaseinfo().getWeekIndex();
                mCache.remove(mMarkid);
                mCache.put(mMarkid, JsonUtil.serialize(data));
            }
        }
    }

    /**
     * Reads the cache synchronously on the calling thread and hands the result to mHandler. On a
     * missing key or a parse error, obj stays null and the QUERY branch renders nothing.
     */
    private void queryDataFromLocal() {
        Message msg = mHandler.obtainMessage();
        msg.what = QUERY_REQUEST_CODE;

        try {
            String result = mCache.getAsString(mMarkid);
            Log.i("queryDataFromLocal()", result);
            msg.obj = JsonUtil.deserialize(result.toString(), CurriculumsData.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Sent in every case, so the handler's dismissWaitDialog still runs.
        mHandler.sendMessage(msg);
    }

    /**
     * Scans the payload's day entries for the one whose date equals baseinfo's curdate and returns
     * its week field. If the third entry matches with week "3", it returns 3. It returns 1 when
     * nothing matches or parsing fails.
     */
    private int getCurrentWeek(CurriculumsData data) {
        try {
            for (int i = 0; i < data.getWeeks().size(); i++) {
                if (data.getWeeks().get(i).getDate().equals(data.getBaseinfo().getCurdate())) {
                    return Integer.parseInt(data.getWeeks().get(i).getWeek());
                }
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        return 1;

    }

    /**
     * Only day entries whose week string equals positon are used. Courses with ma 1 go to the
     * morning container and ma 2 to the afternoon; other values are dropped. The noon-break row is
     * shown only when both halves got a course, so two morning courses and no afternoon course
     * hide it. An exception partway leaves the views already added and the row's visibility
     * unchanged.
     */
    private void setCourseTable(List<WeeksData> dateWeekDataT, int positon) {
        try {
            boolean isHasMa = false;
            boolean isHasMaM = false;
            for (int i = 0; i < dateWeekDataT.size(); i++) {
                if (dateWeekDataT.get(i).getWeek().equals(positon + "")) {
                    for (int j = 0; j < dateWeekDataT.get(i).getCourse().size(); j++) {

                        int ma = Integer.parseInt(dateWeekDataT.get(i).getCourse().get(j).getMa());
                        if (ma == 1) {
                            isHasMaM = true;
                            addCurriculumTable(mAmCourse, dateWeekDataT.get(i).getCourse().get(j));
                        } else if (ma == 2) {
                            isHasMa = true;
                            addCurriculumTable(mPmCourse, dateWeekDataT.get(i).getCourse().get(j));
                        }
                    }
                }
            }
            if (isHasMa && isHasMaM) {
                noonbreak_ll.setVisibility(View.VISIBLE);
            } else {
                noonbreak_ll.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            Log.e("CurriculumActivity", e.toString());

        }

    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.curriculum_new_acitity);
    }

    /**
     * Creates a new day-strip adapter on every payload. It marks entry week−1 of the payload as
     * selected before attaching; an out-of-range week throws before setAdapter, so the strip keeps
     * its old adapter.
     */
    private void initGridDate(final CurriculumsData data, int week) {
        try {
            adapter = new CourseDateShowAdapter(this, data.getWeeks());
            data.getWeeks().get(week - 1).setSelecte(true);
            courseRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickLitener(new CourseDateShowAdapter.OnCourseItemClickLitener() {
                @Override
                public void onItemClick(View view, String index) {

                    selectPostion = Integer.parseInt(index);
                    adapter.setSelection(selectPostion);
                    adapter.notifyDataSetChanged();
                    mAmCourse.removeAllViews();
                    mPmCourse.removeAllViews();
                    if (mCurriculumsData != null) {
                        // Reads the latest mCurriculumsData, not the data captured when this
                        // listener was built, so a later payload is used if one has arrived.
                        setCourseTable(mCurriculumsData.getWeeks(), selectPostion + 1);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重新自定义整个actionbar
     */
    private void initCustumActionBar() {
        // The inflated layout becomes the title bar's title view; tvWeek and ivShow found in it
        // are the week label and arrow that the handler and the week click listener update.
        titlebar = this.getTitlebar();

        if (titlebar != null) {
            /*
             * 获取到自定义的view
			 */
            View rootView = LayoutInflater.from(this).inflate(
                    R.layout.course_title_layout, null);

            titlebar.bindValue(new Titlebar.TitleBuilder(this).title(rootView)
                    .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));

            tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
            ivShow = (ImageView) rootView.findViewById(R.id.iv_show);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_title_anim);
            final Animation animations = AnimationUtils.loadAnimation(this, R.anim.top_title_anims);

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // weeksFlag mirrors whether mWeeks is visible; each tap flips it and plays the
                    // matching open or close animation on the arrow.
                    if (weeksFlag) {
                        weeksFlag = false;
                        mWeeks.setVisibility(View.GONE);
                        ivShow.startAnimation(animations);
                    } else {
                        weeksFlag = true;
                        mWeeks.setVisibility(View.VISIBLE);
                        ivShow.startAnimation(animation);
                    }

                }
            });

            titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));

            titlebar.getTitleView().setTextColor(Color.WHITE);
            titlebar.getTitleView().setTextSize(18);

            titlebar.getTitleView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
                @Override
                public void onSpareClick() {

                }

                @Override
                public void onMenuClick() {

                }

                @Override
                public void onBackClick() {

                    CurriculumActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void findViews() {
        mWeeks = (LinearLayout) this.findViewById(R.id.weeks_select_content);

        mAmCourse = (LinearLayout) this.findViewById(R.id.am_course_fill);
        mPmCourse = (LinearLayout) this.findViewById(R.id.pm_course_fill);
        emptyImg = (LinearLayout) this.findViewById(R.id.empty_img);
        mCourseLl = (LinearLayout) this.findViewById(R.id.course_ll);
        courseRecyclerView = (RecyclerView) this.findViewById(R.id.course_date_rv);

        mrRecyclerView = (RecyclerView) this.findViewById(R.id.id_recyclerview);
        // mrRecyclerView becomes the week strip (GalleryAdapter in initReclView) and
        // courseRecyclerView the day strip; both scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mrRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseRecyclerView.setLayoutManager(manager);

        noonbreak_ll = (LinearLayout) this.findViewById(R.id.noonbreak_ll);

    }

    /**
     * 各种Listener
     */
    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {
        super.init();

        // Must run before any message is handled, because the handler writes to tvWeek, which is
        // found here.
        initCustumActionBar();
        // The single-argument constructor makes this activity the listener, so onTouchEvent
        // forwards into the callbacks below.
        gestureDetector = new GestureDetector(this);

        mCache = ACache.get(this);
        String currentweek = mCache.getAsString(CURRENTWEEK_KEY);
        // Before any week has been saved, currentweek is null and string concatenation turns it
        // into "null", so the key ends in "_null".
        mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_" + UserInfoStatic.classid + "_" + getResources().getString(R.string.CurriculumActivity) + "_" + currentweek;

        // 先显示本地缓存，有网络时再请求服务器
        queryDataFromLocal();

        if (checkNetwork()) {
            // The first request passes empty month and week strings, while week taps pass a month
            // and a week number. Integer.valueOf throws NumberFormatException on a non-numeric id.
            DownloadCurriculumData(Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre()), Integer.valueOf(UserInfoStatic.schoolid), "", "");
        }
    }

    @Override
    protected void operationUI() {

    }

    /**
     * extras
     */
    @Override
    protected void findExtras() {

    }

    /**
     * Creates a new week-strip adapter each time, selecting index currentPosition (initialized to
     * 0). The click listener either requests the tapped week or, offline, loads its cache entry.
     */
    private void initReclView() {
        mAdapter = new GalleryAdapter(this, mTotalWeeksDataList);
        mrRecyclerView.setAdapter(mAdapter);
        mAdapter.setSelection(currentPosition);
        mAdapter.setmOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, String index) {

                weeks = index;

                try {
                    // Turns the tapped week into a month string: curdate is shifted by (tapped −
                    // currentWeek) × 7 days and cut to year-month. Tapping 7 with currentWeek 5
                    // shifts 14 days forward. On a parse error, months keeps its previous value.
                    months = cutStrs(getDateToWeeks(curdate, currentWeek, Integer.parseInt(weeks)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAmCourse.removeAllViews();
                mPmCourse.removeAllViews();
                tvWeek.setText("第" + index + "周");

                if (checkNetwork()) {
                    DownloadCurriculumData(Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre()), Integer.valueOf(UserInfoStatic.schoolid), months, weeks);
                } else {
                    // Offline, the key uses the tapped week number, so only weeks loaded earlier
                    // while online are found.
                    mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_" + UserInfoStatic.classid + "_" + getResources().getString(R.string.CurriculumActivity) + "_" + index;
                    queryDataFromLocal();
                }
            }
        });
    }

    /**
     * Returns the strings "1" through totalWeeks, or an empty list when totalWeeks is 0.
     */
    private ArrayList<String> getData() {
        ArrayList<String> mDatas = new ArrayList<String>();
        for (int i = 1; i < totalWeeks + 1; i++) {
            mDatas.add(i + "");
        }
        return mDatas;
    }

    /**
     * Creates one entry per week numbered from 1 and marks only the entry equal to crrentweek.
     * With totalWeeks 3 and "2", it gives "1", "2", "3" with the second marked; a null crrentweek
     * marks none.
     */
    private List<MyWeeksData> getWeeksData(String crrentweek) {
        List<MyWeeksData> dataList = new ArrayList<MyWeeksData>();
        for (int i = 0; i < totalWeeks; i++) {
            MyWeeksData data = new MyWeeksData();
            data.setWeek(i + 1 + "");
            if ((i + 1 + "").equals(crrentweek)) {
                data.setCrrentWeeks(crrentweek);
            }

            dataList.add(data);
        }
        return dataList;
    }

    /**
     * action
     */
    @Override
    protected Object getAction() {
        return new CurriculumAction();
    }

    @Override
    protected void clearMemory() {

    }

    /**
     * 下载数据
     */
    IMethodResult mIMethodResult = new IMethodResult() {
        @Override
        public void methodReturn(Object result, int RequestCode) {
            // Only Request_Code results are handled; any other request code is ignored.
            switch (RequestCode) {
                case Request_Code:
                    CurriculumsData data = null;
                    // A null or empty-string result becomes null so the handler skips rendering.
                    // Posting the result to mHandler moves the UI work onto the main thread
                    // whatever thread this callback runs on.
                    if (result == null || "".equals(result)) {
                        data = null;
                    } else {
                        data = (CurriculumsData) result;
                    }
                    Message msg = Message.obtain();
                    msg.what = Request_Code;

                    msg.obj = data;
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {


        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


        // The only gesture callback that reports the event as consumed; no other action is taken.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches not consumed by child views, and returns whatever the detector's
        // listener callbacks report.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The four params are added in the order classId, schoolId, month, weeks for the
     * "getCurriculumNewData" method. The result returns through mIMethodResult with Request_Code,
     * and the handler dismisses the dialog shown here.
     */
    private void DownloadCurriculumData(Integer classId, Integer schoolId,
                                        String month, String weeks) {

        MethodObject method = (MethodObject) this
                .getMethodObject("getCurriculumNewData");
        method.addParam(classId);
        method.addParam(schoolId);
        method.addParam(month);
        method.addParam(weeks);

        // 请求下载
        this.executeMehtod(method, mIMethodResult, Request_Code);
        this.showWaitProgressDialog();
    }

    private void addCurriculumTable(LinearLayout tableFrame, CourseData data) {

        if (tableFrame != null) {
            tableFrame.addView(inflaterTable(data));
        }

    }

    /**
     * The inflater is created on first use and reused. Each row is inflated without a parent and
     * shows the course's coName, title and content in its three text views.
     */
    private View inflaterTable(CourseData data) {

        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }

        View tableView = inflater.inflate(R.layout.day_course_item, null);
        TextView curriculum_item_key = (TextView) tableView
                .findViewById(R.id.course_tv_key);
        TextView curriculum_item_values = (TextView) tableView
                .findViewById(R.id.course_tv_values);
        TextView curriculum_item_content = (TextView) tableView
                .findViewById(R.id.course_tv_content);

        curriculum_item_key.setText(data.getCoName());
        curriculum_item_values.setText(data.getTitle());
        curriculum_item_content.setText(data.getContent());

        return tableView;
    }

    private CurriculumsData mCurriculumsData;

    /**
     * Copies from the payload the total week count (only when present), the day entries into
     * weekList, curdate, and a cache key for the payload's weekIndex. A null weeks list throws in
     * addAll, and the handler's catch stops the rest of the rendering.
     */
    private void handlerData(CurriculumsData curriculums) {

        if (curriculums != null) {

            if (curriculums.getBaseinfo() != null) {
                if (curriculums.getBaseinfo().getTotalWeeks() != null) {
                    totalWeeks = Integer.parseInt(curriculums.getBaseinfo().getTotalWeeks());
                }
                if (weekList == null) {
                    weekList = new ArrayList<WeeksData>();
                    weekList.addAll(curriculums.getWeeks());

                } else {
                    weekList.clear();
                    weekList.addAll(curriculums.getWeeks());

                }

                curdate = curriculums.getBaseinfo().getCurdate();

                mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_" + UserInfoStatic.classid + "_" + getResources().getString(R.string.CurriculumActivity) + "_" + curriculums.getBaseinfo().getWeekIndex();


            }
        }

    }

    /**
     * 某个时间段内的时间集合
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    public List<Date> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        // Returns the days from beginDate to endDate inclusive: begin, each day after it that is
        // still before end, then end. With both at the same time of day three days apart, the list
        // has 4 dates. It returns one date when both fall on the same calendar day, and an empty
        // list on null input.
        List<Date> lDate = new ArrayList<Date>();
        if (beginDate == null || endDate == null) {
            return lDate;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = sdf.format(beginDate);
        String s2 = sdf.format(endDate);
        if (s1.equals(s2)) {
            lDate.add(beginDate);
            return lDate;
        }

        lDate.add(beginDate);// 把开始时间加入集合
        Calendar cal = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(beginDate);
        boolean bContinue = true;
        while (bContinue) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // 测试此日期是否在指定日期之后
            if (endDate.after(cal.getTime())) {
                lDate.add(cal.getTime());
            } else {
                break;
            }
        }
        lDate.add(endDate);// 把结束时间加入集合
        return lDate;
    }

    String curdate;

    /**
     * Converts dp to pixels with the display density, truncating the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Keeps the first seven characters, the year-month part of a yyyy-MM-dd string; shorter input
     * throws StringIndexOutOfBoundsException.
     */
    private String cutStrs(String currentDate) {

        String months = "";
        months = currentDate.substring(0, 7);

        return months;
    }

    /**
     * Shifts crrentDate by (week − crrentWeek) × 7 days, then moves to the Monday of that
     * Sunday-first week. With week 3 and crrentWeek 5, the date moves back 14 days; a shifted
     * Wednesday gives the Monday two days earlier, and a shifted Sunday gives the next day.
     */
    private String getDateToWeeks(String crrentDate, int crrentWeek, int week) throws Exception {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The parsed value is discarded, but an unparseable date still throws ParseException here,
        // before any shifting.
        format.parse(crrentDate);

        int number = (week - crrentWeek) * 7;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(crrentDate));
        calendar.add(Calendar.DAY_OF_MONTH, number);

        Date d = calendar.getTime();
        String backTime = format.format(d);

        // Set before DAY_OF_WEEK is assigned, so that Sunday + 1 (Monday) is resolved within a
        // week that starts on Sunday.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        calendar.setTime(format.parse(backTime));

        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);

        return format.format(calendar.getTime());

    }

}
