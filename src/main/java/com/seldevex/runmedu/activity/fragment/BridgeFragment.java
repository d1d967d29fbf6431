/*
 * Shows a home page with three cards, each fed from one BridgeBusiness object: the day's first
 * notice, the morning and afternoon plan entries, and the meal rows with pictures. When the
 * network is up, downloadData calls the action method getBridgeHomeData, and mMethodResult posts
 * the result to mHandler. The handler then clears old rows, fills all three cards and stores the
 * object as JSON in ACache under mMarkid. Offline, queryDataFromLocal reads that JSON back and
 * posts it under a separate code that fills the cards without writing to the cache again.
 * operationUI starts the first load, setUserVisibleHint repeats it after calling remove() once the
 * view exists, and taps on cards and buttons open detail screens chosen partly by
 * UserInfoStatic.catid.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.BridgeHomePageAction;
import com.seldevex.runmedu.activity.CurriculumActivity;
import com.seldevex.runmedu.activity.NoticeActivity;
import com.seldevex.runmedu.activity.NoticeRectorActivity;
import com.seldevex.runmedu.activity.RemindActivity;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.BridgeBusiness;
import com.seldevex.runmedu.bean.business.BridgeMenuBusiness;
import com.seldevex.runmedu.bean.business.BridgeNoticeBusiness;
import com.seldevex.runmedu.bean.business.BridgePlanBusiness;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, so every card, button and meal image shares one onClick switch
 * keyed by view id.
 */
public class BridgeFragment extends TempSupportFragment implements
		View.OnClickListener {

	/** 大数据缓存ACache */
	private ACache mCache;

	/**
	 * Message code for data read back from the cache; the handler fills views with it but never
	 * writes it back to the cache.
	 */
	private final int QUERY_REQUEST_CODE = 1001;
	/** 获取数据的handle的标示 */
	private final int MESSAGE_WHAT_BRIDGE = 20;
	/** 查询数据的handle的标示 */
	private final int MESSAGE_WHAT_SHOW = 20;
	private TextView noticeNullData;

	LinearLayout title;
	LinearLayout content;

	/** 横向滑动标题 */
	TextView menuTextTitle;
	/** 标题提示语句 */
	private TextView weekNullData, menuNullData;
	private TextView weekTitle;
	/** 显示当前日期 */
	private TextView day1, day2, day3;
	/** 设置图标按钮 */
	private ImageButton button_notice, button_week, button_menu;
	/** 通知布局块 */
	private LinearLayout fmRecipeLlDetail, fmWeekLlDeatail, fmSchoolLlDeatail;
	private TextView textTitle, textContent, textTime_item, weekName, textEye,
			showFood;
	/** 本地缓存键 */
	private String mMarkid;

	/** 通知消息ImageView */
	private ImageView noticeImage;
	/** 通知消息 */
	private LinearLayout noticeLayout;
	private String mealid;
	private int classNumber;

	/** 动态添加Layout布局 */
	private LinearLayout layout_menu;

	private View item;

	/**
	 * text1 holds the meal prefix and text2 the dish text; menuMate resets all three for every
	 * row, so each row's label carries only its own entries.
	 */
	private String meal, text, text1, text2;

	/** 获取当前日期 */
	private String today;
	private LinearLayout week_am_layout, week_pm_layout;

	/** 图片 */
	private int imageNumber;

	/** 班级动态添加 */
	private LayoutInflater inflater;

	/** 通知外部添加 */
	private LinearLayout bridge_am_layout_add, bridge_pm_layout_add,
			allWeek;

	private View am_view, pm_view;

	private BridgeBusiness bridge;
	private List<BridgePlanBusiness> plans;
	private List<BridgeMenuBusiness> menus;
	
	private List<BridgeNoticeBusiness> notices;
	private BridgePlanBusiness plan;
	private BridgeMenuBusiness menu;
	private BridgeNoticeBusiness notice;

	/**
	 * Set once the layout is inflated; setUserVisibleHint checks it so a reload never touches
	 * views that do not exist yet.
	 */
	private boolean isOncreat = false;

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds the
	 * fragment; returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Cache path: a missing or unreadable cache leaves obj null, so nothing is drawn.
			case QUERY_REQUEST_CODE:
				if (msg.obj != null) {
					BridgeBusiness bb = (BridgeBusiness) msg.obj;
					if (bb != null) {
						notices = bb.getNewslist();
						if (notices != null)
							noticeFill(notices);
						plans = bb.getPlanlist();
						if (plans != null)
							planFill(plans);
						menus = bb.getMenulist();
						if (menus != null)
							menuMate(menus);
					}
				}
				break;
			case MESSAGE_WHAT_SHOW:
				if (msg.obj != null) {
					// Clears previously added plan and meal rows so a repeat load does not append
					// duplicates; the notice card is overwritten in place and needs no clearing.
					remove();
					BridgeBusiness bb = (BridgeBusiness) msg.obj;
					if (bb != null) {
						notices = bb.getNewslist();
						if (notices != null)
							noticeFill(notices);
						plans = bb.getPlanlist();
						if (plans != null)
							planFill(plans);
						menus = bb.getMenulist();
						if (menus != null)
							menuMate(menus);
					}
				}
				// download
				BridgeBusiness bbDTL = (BridgeBusiness) msg.obj;
				// Only data from the network branch is stored, replacing the previous entry for
				// this user, school and class.
				if (bbDTL != null) {
					insertDataToLocal(bbDTL);
				}
				break;
			}
			return false;
		}
	});

	private IMethodResult mMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Only requestCode 20 is handled; the result is cast to BridgeBusiness and handed to
			// mHandler, so all view updates happen in the handler callback instead of here.
			Message msg = new Message();
			switch (RequestCode) {
			case MESSAGE_WHAT_BRIDGE:
				bridge = (BridgeBusiness) result;
				msg.what = MESSAGE_WHAT_BRIDGE;
				msg.obj = bridge;
				mHandler.sendMessage(msg);
				break;
			}

		}
	};

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {// 视图
		// Marked before the views are returned, which is what allows setUserVisibleHint to start
		// reloading.
		isOncreat = true;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_new_bridge, null);
		fmRecipeLlDetail = (LinearLayout) view
				.findViewById(R.id.fm_recipe_ll_detail);
		fmWeekLlDeatail = (LinearLayout) view
				.findViewById(R.id.fm_week_ll_detail);
		fmSchoolLlDeatail = (LinearLayout) view
				.findViewById(R.id.fm_school_ll_detail);
		return view;
	}

	@Override
	protected void findViews(View view) {

		// Kept as a field because menuMate inflates the meal images with it outside the block that
		// declares its own local inflater.
		inflater = getActivity().getLayoutInflater();
		button_notice = (ImageButton) view.findViewById(R.id.button_notice);
		button_week = (ImageButton) view.findViewById(R.id.button_week);
		button_menu = (ImageButton) view.findViewById(R.id.button_menu);

		noticeNullData = (TextView) view.findViewById(R.id.notice_nullData);
		noticeLayout = (LinearLayout) view
				.findViewById(R.id.bridge_notice_allLayout);
		day1 = (TextView) view.findViewById(R.id.bridge_day1);
		noticeImage = (ImageView) view.findViewById(R.id.bridge_notice_image);

		textTitle = (TextView) view.findViewById(R.id.bridge_notice_title);
		textContent = (TextView) view.findViewById(R.id.bridge_notice_content);
		textTime_item = (TextView) view.findViewById(R.id.bridge_notice_time);
		textEye = (TextView) view.findViewById(R.id.bridge_notice_text_eye);

		weekNullData = (TextView) view.findViewById(R.id.week_nullData);
		allWeek = (LinearLayout) view
				.findViewById(R.id.bridge_week_plan_include);
		day2 = (TextView) view.findViewById(R.id.bridge_day2);
		week_am_layout = (LinearLayout) view.findViewById(R.id.week_am_fill);
		week_pm_layout = (LinearLayout) view.findViewById(R.id.week_pm_fill);
		am_view = view.findViewById(R.id.bridge_view_am);
		pm_view = view.findViewById(R.id.bridge_view_pm);
		menuNullData = (TextView) view.findViewById(R.id.menu_nullData);
		day3 = (TextView) view.findViewById(R.id.bridge_day3);
		layout_menu = (LinearLayout) view
				.findViewById(R.id.bridge_menu_layout_addView_all);

	}

	@Override
	protected void setListeners() {
		fmRecipeLlDetail.setOnClickListener(this);
		fmWeekLlDeatail.setOnClickListener(this);
		fmSchoolLlDeatail.setOnClickListener(this);

		noticeLayout.setOnClickListener(this);
		allWeek.setOnClickListener(this);

		button_notice.setOnClickListener(this);
		button_week.setOnClickListener(this);
		button_menu.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {
		// 能够加载视图
		today = getToday();
		// getToday never returns null, so the online branch always starts a download; offline, the
		// last cached copy is shown instead.
		if (checkNetwork()) {
			if (today != null)
				downloadData(today, UserInfoStatic.catid,
						UserInfoStatic.schoolid, UserInfoStatic.classid,
						LoginManager.getUid() + "", MESSAGE_WHAT_BRIDGE);
		} else {
			// 加载本地数据
			queryDataFromLocal();
		}
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
	}

	@Override
	protected Object getAction() {
		return new BridgeHomePageAction();
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onClick(View v) {
		// The meal images, recipe card and menu button open RemindActivity; the week card, week
		// button and plan block open CurriculumActivity; the three notice targets choose a screen
		// by catid.
		switch (v.getId()) {

		case R.id.bridge_menu_item_image:
			startActivity(new Intent(getActivity(), RemindActivity.class));
			break;
		case R.id.fm_recipe_ll_detail:
			startActivity(new Intent(getActivity(), RemindActivity.class));
			break;
		case R.id.button_menu:
			startActivity(new Intent(getActivity(), RemindActivity.class));
			break;
		case R.id.fm_week_ll_detail:
			startActivity(new Intent(getActivity(), CurriculumActivity.class));
			break;
		case R.id.button_week:
			startActivity(new Intent(getActivity(), CurriculumActivity.class));
			break;
		case R.id.fm_school_ll_detail:
			// Only catid "2" and "3" open a screen; a null or any other catid makes the tap do
			// nothing.
			if (UserInfoStatic.catid != null) {
				if ("2".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeActivity.class));
				} else if ("3".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeRectorActivity.class));

				}
			}
			break;
		case R.id.button_notice:

			if (UserInfoStatic.catid != null) {
				if ("2".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeActivity.class));
				} else if ("3".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeRectorActivity.class));

				}
			}
			break;
		case R.id.bridge_week_plan_include:
			startActivity(new Intent(getActivity(), CurriculumActivity.class));
			break;

		case R.id.bridge_notice_allLayout:
			if (UserInfoStatic.catid != null) {
				if ("2".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeActivity.class));
				} else if ("3".equals(UserInfoStatic.catid)) {
					startActivity(new Intent(getActivity(),
							NoticeRectorActivity.class));

				}
			}
			break;

		default:
			break;
		}
	}

	private void noticeFill(List<BridgeNoticeBusiness> list) {
		try {
			// Only the first notice is shown; an empty list takes the else branch, which hides the
			// card and shows the empty-data text.
			BridgeNoticeBusiness notice = list.isEmpty() ? null : list.get(0);
			if (notice != null) {
				noticeLayout.setVisibility(View.VISIBLE);
				noticeNullData.setText("");
				// 添加动态图片
				ImageLoader.getInstance().displayImage(notice.getThumb(), noticeImage);
				textTitle.setText(notice.getTitle());
				// 去除字符串 中带有的图片
				String content = notice.getContent();
				if (content != null) {
					// Matches whole <img> tags that carry a quoted src, so inline pictures are
					// dropped and Html.fromHtml renders only the text.
					String regex = "<img[^>]*src=['\"]([^'\"]+)[^>]*>";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(content);
					if (m.find()) {
						content = content.replaceAll(regex, "");
					}
					textContent.setText(Html.fromHtml(content));
				}

				notice.getVnum();
				if (notice.getAddtime() != null) {
					// Keeps the first ten characters of the add time; a shorter string throws, and
					// the empty catch leaves the rest of the card unset.
					String timeOk = notice.getAddtime().substring(0, 10);
					textTime_item.setText(timeOk);
				}

				// The viewed text depends on the user's catid. For "3", a notice with classid "0"
				// shows a percentage from getViewrate (80 gives "查看率80%"), and any other classid
				// shows a count from getViews. "2" uses getViews and "1" uses getVnum.
				if (notice.getCatid() != null) {
					if ("3".equals(UserInfoStatic.catid)) {
						if (notice.getClassid() != null) {
							if ("0".equals(notice.getClassid())) {
								textEye.setText("查看率" + notice.getViewrate()
										+ "%");
							} else {
								textEye.setText(notice.getViews() + "位家长已查看");
							}
						}
					} else if ("2".equals(UserInfoStatic.catid)) {
						textEye.setText(notice.getViews() + "位家长已查看");
					} else if ("1".equals(UserInfoStatic.catid)) {
						textEye.setText(notice.getVnum() + "位家长已查看");
					}
				}

			} else {
				noticeNullData.setText("无当日数据");
				noticeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	private void downloadData(String dateday, String catid, String schoolid,
			String classid, String uid, int requestCode) {
		// Parameters are added in this order: date, catid, school, class, then the user id read
		// again from LoginManager; the result returns through mMethodResult under requestCode.
		MethodObject method = getMethodObject("getBridgeHomeData");
		method.addParam(dateday);
		method.addParam(catid);
		method.addParam(schoolid);
		method.addParam(classid);
		method.addParam(String.valueOf(LoginManager.getUid()));
		executeMehtod(method, mMethodResult, requestCode);
	}

	private void planFill(List<BridgePlanBusiness> list) {
		try {
			// Entries are split by getMa: "1" goes to the morning list, "2" to the afternoon list,
			// and a null or other value is left out.
			ArrayList<BridgePlanBusiness> am = new ArrayList<BridgePlanBusiness>();
			ArrayList<BridgePlanBusiness> pm = new ArrayList<BridgePlanBusiness>();
			if (list != null) {
				if (list.size() == 0) {
					weekNullData.setText("无当日数据");
				} else {
					weekNullData.setText("");
				}
				for (int i = 0; i < list.size(); i++) {
					BridgePlanBusiness bpb = list.get(i);
					if (bpb.getMa() != null) {
						if ("1".equals(bpb.getMa())) {
							am.add(bpb);
						} else if ("2".equals(bpb.getMa())) {
							pm.add(bpb);
						}
					}
				}
			} else {
				weekNullData.setText("无当日数据");
			}
			ArrayList<BridgePlanBusiness> am_sort = new ArrayList<BridgePlanBusiness>();
			am_sort = am;
			ArrayList<BridgePlanBusiness> pm_sort = new ArrayList<BridgePlanBusiness>();
			pm_sort = pm;
			week_am_layout.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater inflater = getActivity().getLayoutInflater();
			if (am_sort != null) {
				if (am_sort.size() > 0) {
					// am_view is shown only when there are no morning entries.
					am_view.setVisibility(View.GONE);
				} else {
					am_view.setVisibility(View.VISIBLE);
				}
				// Each entry becomes one inflated row appended to week_am_layout; rows are only
				// ever appended, so callers run remove() before a repeat fill.
				for (int i = 0; i < am_sort.size(); i++) {
					if (am_sort.get(i) != null) {
						View item = inflater.inflate(
								R.layout.include_bridge_week_layout, null);
						TextView title = (TextView) item
								.findViewById(R.id.bredge_item_classNumber);
						TextView content = (TextView) item
								.findViewById(R.id.bredge_item_class);
						TextView config = (TextView) item
								.findViewById(R.id.bridge_week_config);
						View view = (View) item.findViewById(R.id.bridge_view);
						// Hides the separator under the last row; with three entries, only the row
						// at i == 2 loses it.
						if ((i + 1) == am_sort.size()) {
							view.setVisibility(View.GONE);
						}
						if (am_sort.get(i).getConfig() != null) {
							config.setText(am_sort.get(i).getConfig().trim());
						}

						if (am_sort.get(i).getContent() != null) {
							content.setText(am_sort.get(i).getContent().trim());
						}
						if (am_sort.get(i).getTitle() != null) {
							title.setText(am_sort.get(i).getTitle().trim());
						}
						week_am_layout.addView(item);
					}
				}
			}
			week_pm_layout.setOrientation(LinearLayout.VERTICAL);
			// Same steps as the morning block, written into week_pm_layout with pm_view as the
			// empty marker.
			if (pm_sort != null) {
				if (pm_sort.size() > 0) {
					pm_view.setVisibility(View.GONE);
				} else {
					pm_view.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < pm_sort.size(); i++) {
					if (pm_sort.get(i) != null) {
						View item = inflater.inflate(
								R.layout.include_bridge_week_layout, null);
						TextView title = (TextView) item
								.findViewById(R.id.bredge_item_classNumber);
						TextView content = (TextView) item
								.findViewById(R.id.bredge_item_class);
						TextView config = (TextView) item
								.findViewById(R.id.bridge_week_config);
						View view = (View) item.findViewById(R.id.bridge_view);
						if ((i + 1) == pm_sort.size()) {
							view.setVisibility(View.GONE);
						}

						if (pm_sort.get(i).getConfig() != null) {
							config.setText(pm_sort.get(i).getConfig().trim());
						}

						if (pm_sort.get(i).getContent() != null) {
							content.setText(pm_sort.get(i).getContent().trim());
						}
						if (pm_sort.get(i).getTitle() != null) {
							title.setText(pm_sort.get(i).getTitle().trim());
						}
						week_pm_layout.addView(item);
					}
				}
			}
		} catch (Exception e) {
			Log.e("BridgeFragment", e.toString());
		}
	}

	private void menuMate(List<BridgeMenuBusiness> bmbList) {
		try {
			if (bmbList != null) {
				if (bmbList.size() == 0) {
					menuNullData.setText("无当日数据");
				} else {
					menuNullData.setText("");
				}
				// Each meal with a non-null, non-empty name gets its own row: a horizontal scroll
				// view holding a title line and a horizontal strip for its picture.
				for (int i = 0; i < bmbList.size(); i++) {
					if (bmbList.get(i) != null && bmbList.get(i).getMeal() != null && 
							!"".equals(bmbList.get(i).getMeal())) {
						if (bmbList.get(i).getMeal() != null) {
							bmbList.get(i).getMeal();
							LayoutInflater inflater = getActivity()
									.getLayoutInflater();
							text = "";
							text1 = "";
							text2 = "";
							text1 = bmbList.get(i).getMeal() + ": ";
							View scrollView = inflater.inflate(
									R.layout.bridge_menu_item, null);
							HorizontalScrollView hScrollView = (HorizontalScrollView) scrollView
									.findViewById(R.id.scrollView_bridge_show_text);
							// title, content and menuTextTitle are fields so the picture and label
							// steps below write into the row just built; each new row replaces
							// them.
							LinearLayout item = new LinearLayout(
									getActivity());
							item.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							item.setOrientation(LinearLayout.VERTICAL);
							/* 1. 标题布局 */
							title = new LinearLayout(getActivity());
							title.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							title.setOrientation(LinearLayout.VERTICAL);
							menuTextTitle = new TextView(getActivity());
							LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							textlp.leftMargin = 20;
							textlp.topMargin = 20;
							menuTextTitle.setTextColor(Color.parseColor("#75736e"));
							menuTextTitle.setLayoutParams(textlp);
							title.addView(menuTextTitle);
							/** 2.显示界面 */
							content = new LinearLayout(getActivity());
							LinearLayout.LayoutParams lpC = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							content.setLayoutParams(lpC);
							content.setOrientation(LinearLayout.HORIZONTAL);

							item.addView(title);
							item.addView(content);
							hScrollView.addView(item);
							layout_menu.addView(scrollView);
						}
						/* 显示图片 */
						View viewImage = inflater.inflate(
								R.layout.bridge_menu_item_image, null);
						// The click goes to this fragment's onClick, where bridge_menu_item_image
						// opens RemindActivity.
						ImageView iamge = (ImageView) viewImage
								.findViewById(R.id.bridge_menu_item_image);
						iamge.setOnClickListener(this);
						ImageLoader.getInstance().displayImage(bmbList.get(i).getThumb(),
								iamge);
						content.addView(viewImage);
						// The label is the meal name, a colon and the dish text, so meal "Lunch"
						// with content "Rice" gives "Lunch: Rice"; a null content leaves the title
						// text unset.
						if (bmbList.get(i).getContent() != null) {
							if ("".equals(text2)) {
								text2 += bmbList.get(i).getContent();
							} else {
								text2 += "、";
								text2 += bmbList.get(i).getContent();
							}
							text = text1 + text2;
							menuTextTitle.setText(text);
						}
					}
				}
			} else {
				menuNullData.setText("无当日数据");
			}

		} catch (Exception e) {
			Log.e("BridgeFragment", e.toString());
		}
	}

	@Override
	protected void init() {
		super.init();
		// mMarkid joins the uid, school id, class id and a string resource with underscores, so
		// each user and class combination has its own cache entry; it must be set before any cache
		// read or write.
		mCache = ACache.get(getActivity());
		mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_"
				+ UserInfoStatic.classid + "_"
				+ getResources().getString(R.string.BridgeFragment);
		// The three card headers show today's month and day; because this reads day1 to day3, init
		// relies on findViews having run.
		if (getTime() != null) {
			day1.setText(getTime());
			day2.setText(getTime());
			day3.setText(getTime());
		}
	}

	private String getTime() {
		String todayMonth = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Calendar months start at 0, hence the +1; no zero padding is added, so month index 2 and
		// day 5 give "3-5".
		todayMonth = (month + 1) + "-" + day;
		return todayMonth;
	}

	private String getToday() {
		String todayMonth = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Same rule with the year in front, giving a year-month-day string that is sent as the
		// first download parameter.
		todayMonth = year + "-" + (month + 1) + "-" + day;
		todayMonth = year + "-" + (month + 1) + "-" + day;
		return todayMonth;
	}

	private void insertDataToLocal(BridgeBusiness bb) {
		// Removes and then puts, so the key holds only the latest serialized BridgeBusiness.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(bb));
	}

	/**
	 * 从本地缓存加载数据
	 */
	private void queryDataFromLocal() {
		// The message is sent even when reading fails; obj then stays null and the handler draws
		// nothing.
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			// 查询数据
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", result);
			msg.obj = JsonUtil.deserialize(result, BridgeBusiness.class);
		} catch (Exception e) {
			Log.e("AskForLeaveActivity", e.toString());
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser); // 必须调用父类
		// Reloads only after the view exists and only when the hint turns false; remove() runs
		// first because both fill paths append rows.
		if (isOncreat)
			if (isVisibleToUser == false) {
				remove();
				today = getToday();
				if (checkNetwork()) {
					if (today != null)
						downloadData(today, UserInfoStatic.catid,
								UserInfoStatic.schoolid,
								UserInfoStatic.classid,
								LoginManager.getUid() + "",
								MESSAGE_WHAT_BRIDGE);
				} else {
					// 加载本地数据
					queryDataFromLocal();
				}
			}

	}

	/**
	 * 清空布局
	 */
	private void remove() {
		// Only the containers that receive appended rows are cleared; noticeFill rewrites the
		// notice card's fields directly.
		week_am_layout.removeAllViews();
		week_pm_layout.removeAllViews();
		layout_menu.removeAllViews();
	}
}
