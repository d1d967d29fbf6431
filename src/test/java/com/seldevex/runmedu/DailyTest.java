/*
 * Robolectric tests that drive the teacher side of the app against a stub server, covering
 * medicine requests and their replies, the daily recipe, the weekly weather, and special records
 * with their publishing. Most tests log in through mainScreen and move between screens by clicking
 * views. They follow each started intent with nextStarted and open, wait on asynchronous loads
 * with waitFor, and compare view text with what server.store() holds. The helpers text, rows, row
 * and tapRow read and click list rows counted past header views. The date helpers format in the
 * default locale, so expected dates match what the screens render.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.EntrustMedicineDetails;
import com.seldevex.runmedu.activity.FeedbackDetails;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.MedicineDetails;
import com.seldevex.runmedu.activity.ReleaseSpecial;
import com.seldevex.runmedu.activity.RemindActivity;
import com.seldevex.runmedu.activity.SpecialRecordActivity;
import com.seldevex.runmedu.activity.WeatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * server, nextStarted, open, waitFor and goOffline are called unqualified and not declared here,
 * so they come from AppTestCase.
 */
public class DailyTest extends AppTestCase {

	/** Logs in through the login screen and opens the main screen it starts, kept as a controller. */
	private ActivityController<AppMainTActivity> mainScreen() throws Exception {
		// setup() carries the activity through create, start and resume, so its views exist before
		// they are filled in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// The intent the login screen starts is reused, so the main screen receives the same
		// extras a real launch would.
		Intent next = nextStarted();
		ActivityController<AppMainTActivity> main = Robolectric.buildActivity(AppMainTActivity.class, next).setup();
		// Returning only once the stub school name shows ensures the home data has loaded before
		// any test clicks further.
		waitFor(() -> "阳光幼儿园".equals(text(main.get(), R.id.homeFragment_imagView_schoolName)));
		return main;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a view in a row; null while the row is not there. */
	private static String text(View row, int id) {
		// Returning null for a missing row lets waitFor conditions such as "x".equals(text(row,
		// id)) stay false while a list is still loading, instead of throwing.
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's data rows (headers and footers left out), laid out. */
	private static int rows(ListView list) {
		// populateItems makes the shadow build child views from the adapter, so counts and
		// getChildAt reflect the adapter's data.
		shadowOf(list).populateItems();
		// Header and footer views are counted by getCount. For example, a count of 12 with one
		// header and one footer gives 10 data rows.
		return list.getAdapter() == null ? 0
				: list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of data row i of the list. */
	private static View row(ListView list, int i) {
		shadowOf(list).populateItems();
		// getChildAt indexes only laid-out children, so the first visible position is subtracted.
		// With one header and first visible position 0, data row 0 is child 1. An index outside
		// the children gives null.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static void tapRow(ListView list, int i) {
		// performItemClick takes the adapter position, which includes headers. The id is read from
		// the adapter at that same position.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
	}

	private static String day(int offset) {
		// Calendar.add rolls over months and years, so an offset of 1 on the last day of December
		// gives January 1 of the next year.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
	}

	private static String unixDay(String dateTime) throws Exception {
		// Server timestamps are parsed in Locale.ROOT, and only the date part is re-rendered in
		// the default locale. For example, "2020-01-01 08:00:00" becomes "2020-01-01". Any other
		// format throws ParseException.
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(dateTime);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
	}

	private ListView medicineTab(AppMainTActivity main) {
		main.findViewById(R.id.main_tab_medicine).performClick();
		ListView list = (ListView) main.findViewById(R.id.xlistView);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	// ---- medicine requests ----

	@Test
	public void theMedicineTabListsTheClassRequestsNewestFirstAndLoadsMore() throws Exception {
		// The 20 added requests join those already seeded for class 101. The final count of 24
		// means four were there before.
		for (int i = 0; i < 20; i++) {
			Store.Medicine m = new Store.Medicine();
			m.classid = 101;
			m.studentid = 1;
			m.component = "维生素D滴剂";
			m.createTime = "2020-01-01 08:00:00";
			server.store().addMedicine(m);
		}
		AppMainTActivity main = mainScreen().get();
		ListView list = medicineTab(main);
		// The list is read after the additions. Rows are expected in the order medicinesOf
		// returns, so stored.get(0) should match row 0.
		java.util.List<Store.Medicine> stored = server.store().medicinesOf(101);
		// The first page holds 10 rows. Each footer tap adds up to 10 more: 10, then 20, then the
		// remaining 4.
		assertEquals(10, rows(list));
		View first = row(list, 0);
		assertEquals("张小宝", text(first, R.id.tv_username));
		assertEquals(stored.get(0).component, text(first, R.id.tv_medicine_component));
		assertEquals(unixDay(stored.get(0).createTime), text(first, R.id.tv_time));
		// The first four rows are seeded requests, each in a different state, so each status label
		// is checked once.
		assertEquals("未处理", text(first, R.id.tv_status));
		assertEquals("已接受", text(row(list, 1), R.id.tv_status));
		assertEquals("未同意", text(row(list, 2), R.id.tv_status));
		assertEquals("作废", text(row(list, 3), R.id.tv_status));

		// each tap on the footer loads the next page, until the server has no more
		View footer = (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		footer.performClick();
		waitFor(() -> rows(list) == 20);
		footer.performClick();
		waitFor(() -> rows(list) == stored.size());
		// A tap past the last page only raises the toast. The row count stays 24.
		footer.performClick();
		waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(24, rows(list));
	}

	// ---- a request's detail ----

	@Test
	public void anAcceptedRequestOpensItsDetailWithTheReply() throws Exception {
		AppMainTActivity main = mainScreen().get();
		ListView list = medicineTab(main);
		// Row 1 is the accepted request, which opens MedicineDetails. Row 0, the unhandled one,
		// opens EntrustMedicineDetails instead.
		tapRow(list, 1);
		Intent intent = nextStarted();
		assertEquals(MedicineDetails.class.getName(), intent.getComponent().getClassName());
		MedicineDetails detail = open(intent);
		Store.Medicine m = server.store().medicineById(2);
		// The reply is waited on first because the detail loads asynchronously. The other fields
		// are filled by then.
		waitFor(() -> m.reply.equals(text(detail, R.id.tv_medicine_already)));
		assertEquals("李朵朵的家长", text(detail, R.id.tv_medicine_person));
		assertEquals(m.useTime, text(detail, R.id.tv_medicine_time));
		assertEquals(m.component, text(detail, R.id.tv_medicine_component));
	}

	// ---- accept or refuse a request ----

	@Test
	public void refusingARequestWithAChineseReplyStoresItAndTheListShowsTheNewState() throws Exception {
		AppMainTActivity main = mainScreen().get();
		ListView list = medicineTab(main);
		tapRow(list, 0);
		Intent intent = nextStarted();
		assertEquals(EntrustMedicineDetails.class.getName(), intent.getComponent().getClassName());
		EntrustMedicineDetails entrust = open(intent);
		waitFor(() -> "张小宝的家长".equals(text(entrust, R.id.tv_medicine_person)));
		assertEquals(server.store().medicineById(1).note, text(entrust, R.id.tv_medicine_special));

		entrust.findViewById(R.id.btn_not_enreuct).performClick();
		((EditText) entrust.findViewById(R.id.et_reply)).setText("发烧了，请到医院看看，药量50%#1");
		entrust.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(entrust.isFinishing());
		Store.Medicine m = server.store().medicineById(1);
		// The store keeps refusal as status "3", which the list shows on row 0 once it reloads.
		assertEquals("3", m.status);
		assertEquals("发烧了，请到医院看看，药量50%#1", m.reply);
		assertEquals(1001, m.teacherid);

		// Handing the result back to the main screen makes it reload the list. RESULT_CANCELED is
		// enough for the new status to appear.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> "未同意".equals(text(row(list, 0), R.id.tv_status)));
	}

	@Test
	public void aRefusalWithoutReplyIsCaughtAndAHandledRequestIsRefusedByTheServer() throws Exception {
		// The detail is opened from a hand-built intent carrying the extras id, studentName and
		// ispush, rather than from a list tap.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrustMedicineDetails.class)
				.putExtra("id", "1").putExtra("studentName", "张小宝").putExtra("ispush", false);
		// Only the login side effect of mainScreen is needed here.
		mainScreen();
		EntrustMedicineDetails entrust = open(intent);
		waitFor(() -> "张小宝的家长".equals(text(entrust, R.id.tv_medicine_person)));
		entrust.findViewById(R.id.btn_not_enreuct).performClick();
		entrust.findViewById(R.id.btn_sure).performClick();
		// No wait is needed because the empty-reply check raises its toast at once, without a
		// request. The stored status stays "1".
		assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(entrust.isFinishing());
		assertEquals("1", server.store().medicineById(1).status);

		// Changing the store directly makes the server see a cancelled request when the acceptance
		// is sent.
		server.store().medicineById(1).status = "0"; // the parent cancelled it meanwhile
		entrust.findViewById(R.id.btn_enreuct).performClick();
		entrust.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "提交失败!家长已取消该委托".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(entrust.isFinishing());
		assertEquals("0", server.store().medicineById(1).status);
	}

	// ---- daily recipe ----

	@Test
	public void theRecipeShowsTheDaysMealsStepsDaysAndKeepsThemOffline() throws Exception {
		AppMainTActivity main = mainScreen().get();
		// The bridge tab must be shown before its menu button can be clicked.
		main.findViewById(R.id.main_tab_bridge).performClick();
		main.findViewById(R.id.button_menu).performClick();
		Intent intent = nextStarted();
		assertEquals(RemindActivity.class.getName(), intent.getComponent().getClassName());
		RemindActivity recipe = open(intent);
		ListView meals = (ListView) recipe.findViewById(R.id.lv_remind);
		// Both this and day(0) use the device clock, so the expected meals and the expected date
		// refer to the same day.
		java.util.List<Store.Meal> today = server.store().mealsFor(java.time.LocalDate.now());
		waitFor(() -> rows(meals) == today.size());
		assertEquals(day(0), text(recipe, R.id.tv_current_date));
		assertEquals(today.get(0).meal, text(row(meals, 0), R.id.tv_breakfast));
		assertEquals(today.get(0).content, text(row(meals, 0), R.id.iv_break_content));
		// the device's empty answer for the day, coming after the download, leaves the meals shown
		java.lang.reflect.Field handler = RemindActivity.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		((android.os.Handler) handler.get(recipe)).obtainMessage(1001, new java.util.ArrayList<Object>()).sendToTarget();
		// Idling the main looper makes the handler process the message before visibility is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, meals.getVisibility());

		// ll_right moves to the next day. ll_left, further down, moves to the previous one.
		recipe.findViewById(R.id.ll_right).performClick();
		assertEquals(day(1), text(recipe, R.id.tv_current_date));
		java.util.List<Store.Meal> tomorrow = server.store().mealsFor(java.time.LocalDate.now().plusDays(1));
		waitFor(() -> tomorrow.get(1).content.equals(text(row(meals, 1), R.id.iv_break_content)));

		// the days seen are cached: offline, a new recipe screen shows today's meals again
		goOffline();
		RemindActivity offline = open(intent);
		ListView cached = (ListView) offline.findViewById(R.id.lv_remind);
		waitFor(() -> rows(cached) == today.size()
				&& today.get(1).content.equals(text(row(cached, 1), R.id.iv_break_content)));
		// Yesterday was never loaded, so nothing is cached for it and the empty image shows.
		offline.findViewById(R.id.ll_left).performClick();
		assertEquals(day(-1), text(offline, R.id.tv_current_date));
		waitFor(() -> offline.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
	}

	// ---- dress tips ----

	@Test
	public void theDressTipsCellShowsTheWeeksWeatherFromTheServer() throws Exception {
		AppMainTActivity main = mainScreen().get();
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		// Cell 3 of the home grid opens the weather screen. Its position and id are both passed as
		// 3.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent intent = nextStarted();
		assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
		WeatherActivity weather = open(intent);
		ListView list = (ListView) weather.findViewById(R.id.lv_weather);
		Store.Weather w = server.store().weather();
		// The stub forecast rotates by epoch day, and floorMod keeps the index non-negative. For
		// example, epoch day 19000 with 7 stored days gives index 19000 mod 7 = 2, so the list's
		// first row should show days[2].
		Store.WeatherDay first = w.days.get((int) Math.floorMod(java.time.LocalDate.now().toEpochDay(), (long) w.days.size()));
		waitFor(() -> rows(list) == 7 && first.clothes.equals(text(row(list, 0), R.id.tv_see)));
		assertEquals(day(0), text(row(list, 0), R.id.tv_weather_date));
		// The temperature cell joins the weather, a space, low~high and the degree sign.
		assertEquals(first.weather + " " + first.low + "~" + first.high + "℃", text(row(list, 0), R.id.tv_tempreture));
		assertEquals(day(6), text(row(list, 6), R.id.tv_weather_date));
	}

	// ---- daily reminders, special records, a record's detail ----

	private ListView specialTab(AppMainTActivity main) {
		// Switching to the special reminders moves the pager to page 1 and reveals tv_specails,
		// the entry to publishing.
		main.findViewById(R.id.main_tab_daily).performClick();
		main.findViewById(R.id.tv_special_remind).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.daily_reminder_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_specails).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.lv_special);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	@Test
	public void theRemindersTabShowsTheWeatherAndItsSpecialTabTheClassRecordsNewestFirst() throws Exception {
		AppMainTActivity main = mainScreen().get();
		main.findViewById(R.id.main_tab_daily).performClick();
		ListView week = (ListView) main.findViewById(R.id.lv_weather);
		// The daily tab first shows the week's weather, dated from today.
		waitFor(() -> rows(week) == 7 && day(0).equals(text(row(week, 0), R.id.tv_weather_date)));
		ListView list = specialTab(main);
		java.util.List<Store.Special> stored = server.store().specialsOf(101);
		assertEquals(stored.size(), rows(list));
		assertEquals("描述:" + stored.get(0).description, text(row(list, 0), R.id.tv_description));
		assertEquals("给李朵朵家长的反馈", text(row(list, 0), R.id.tv_username_special));
		assertEquals("未查看", text(row(list, 0), R.id.tv_status));
		assertEquals("已查看", text(row(list, 1), R.id.tv_status));

		// tv_weather_condition switches the pager back to the weather page.
		main.findViewById(R.id.tv_weather_condition).performClick();
		assertEquals(0, ((ViewPager) main.findViewById(R.id.daily_reminder_viewpager)).getCurrentItem());
	}

	@Test
	public void aSpecialTabOpenedOfflineShowsTheRecordsWhenPulledOnline() throws Exception {
		// Login is done by hand because the network has to be cut before the main screen is
		// created.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		Intent next = nextStarted();
		ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity manager report the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		AppMainTActivity main = Robolectric.buildActivity(AppMainTActivity.class, next).setup().get();
		main.findViewById(R.id.main_tab_daily).performClick();
		main.findViewById(R.id.tv_special_remind).performClick();
		ListView list = (ListView) main.findViewById(R.id.lv_special);
		// The empty image is a sibling of the list, so it is found through the list's parent.
		View empty = ((View) list.getParent()).findViewById(R.id.iv_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A pull-down gesture is synthesized: down at y 10, then move and up at y 900, all at x
		// 10. The list's pull-to-refresh then reloads once the network is back.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } }) {
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		waitFor(() -> rows(list) > 0);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void aSpecialRecordOpensItsDetail() throws Exception {
		AppMainTActivity main = mainScreen().get();
		ListView list = specialTab(main);
		tapRow(list, 1);
		Intent intent = nextStarted();
		assertEquals(FeedbackDetails.class.getName(), intent.getComponent().getClassName());
		FeedbackDetails detail = open(intent);
		Store.Special x = server.store().specialsOf(101).get(1);
		waitFor(() -> x.description.equals(text(detail, R.id.tv_description)));
		assertEquals("张小宝的家长", text(detail, R.id.tv_parents));
		assertEquals(unixDay(x.createTime), text(detail, R.id.tv_specail_time));
		assertEquals("已查看", text(detail, R.id.tv_sepcail_see));
	}

	// ---- publish a record, choose the child ----

	private static void typeAndConfirm(ReleaseSpecial release, String description) {
		((EditText) release.findViewById(R.id.et_describe)).setText(description);
		// menu_actionbar is the confirm action of the publish screen.
		release.findViewById(R.id.menu_actionbar).performClick();
	}

	/** Ticks the student row showing that id. */
	private static void tick(ListView students, String studentId) {
		// The row count is re-read on each pass. A missing id fails the test with an
		// AssertionError.
		for (int i = 0; i < rows(students); i++) {
			if (studentId.equals(text(row(students, i), R.id.video_item_student_id))) {
				tapRow(students, i);
				return;
			}
		}
		throw new AssertionError("no student " + studentId);
	}

	@Test
	public void publishingARecordStoresItAndTheSpecialTabShowsIt() throws Exception {
		ActivityController<AppMainTActivity> controller = mainScreen();
		AppMainTActivity main = controller.get();
		ListView list = specialTab(main);
		main.findViewById(R.id.tv_specails).performClick();
		Intent intent = nextStarted();
		assertEquals(ReleaseSpecial.class.getName(), intent.getComponent().getClassName());
		// Pausing the main screen before publishing lets the later resume refresh the special
		// list.
		controller.pause();
		ReleaseSpecial release = open(intent);
		ListView students = (ListView) release.findViewById(R.id.lv_student_list);
		waitFor(() -> rows(students) == 4);
		tick(students, "3");
		tick(students, "4");
		// The stored text loses the space and the full-width exclamation mark but keeps the
		// quotes, as the assertion below requires.
		typeAndConfirm(release, "Amy今天 午睡很好！\"小红花\"");
		waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(release.isFinishing());
		java.util.List<Store.Special> stored = server.store().specialsOf(101);
		// Three seeded records plus one new record per ticked child make five.
		assertEquals(5, stored.size());
		int added = 0;
		for (Store.Special x : stored) {
			if ("Amy今天午睡很好\"小红花\"".equals(x.description)) {
				assertTrue(x.studentid == 3 || x.studentid == 4);
				// Each new record is stored with status "2".
				assertEquals("2", x.status);
				added++;
			}
		}
		assertEquals(2, added);

		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		waitFor(() -> rows(list) == 5);
	}

	@Test
	public void theChildFieldChoosesTheChildInTheAvatarGrid() throws Exception {
		mainScreen();
		ReleaseSpecial release = open(new Intent(RuntimeEnvironment.getApplication(), ReleaseSpecial.class));
		release.findViewById(R.id.tv_choose_student).performClick();
		Intent intent = nextStarted();
		assertEquals(SpecialRecordActivity.class.getName(), intent.getComponent().getClassName());
		SpecialRecordActivity choose = open(intent);
		GridView grid = (GridView) choose.findViewById(R.id.studentlist_gridview_growth);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

		// a search by name, through the search box's right-hand icon
		EditText search = (EditText) choose.findViewById(R.id.search_growth);
		search.setText("甜甜");
		// The box is given bounds, so the touch at x 398 of a 400-wide box lands over its
		// right-hand icon and starts the search.
		search.layout(0, 0, 400, 60);
		search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 398, 5, 0));
		waitFor(() -> grid.getAdapter().getCount() == 1);
		shadowOf(grid).populateItems();
		View cell = grid.getChildAt(0);
		assertEquals("刘甜甜", text(cell, R.id.name_talklist_gridView_item));
		cell.findViewById(R.id.thumb_talklist_gridView_item).performClick();
		Intent back = nextStarted();
		assertEquals(ReleaseSpecial.class.getName(), back.getComponent().getClassName());
		// Tapping an avatar returns to the publish screen with the chosen child's id as the
		// studentId extra.
		assertEquals("4", back.getStringExtra("studentId"));

		// The child arrives through the extra, so nothing is ticked. The new record is the newest,
		// at index 0.
		ReleaseSpecial chosen = open(back);
		ListView students = (ListView) chosen.findViewById(R.id.lv_student_list);
		waitFor(() -> rows(students) == 4);
		typeAndConfirm(chosen, "甜甜今天有点咳嗽，请多喝水");
		waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		Store.Special x = server.store().specialsOf(101).get(0);
		assertEquals(4, x.studentid);
		// The full-width comma and the space are stripped from the stored description.
		assertEquals("甜甜今天有点咳嗽请多喝水", x.description);
	}

	@Test
	public void publishingNeedsAChildAndAText() throws Exception {
		mainScreen();
		ReleaseSpecial release = open(new Intent(RuntimeEnvironment.getApplication(), ReleaseSpecial.class));
		ListView students = (ListView) release.findViewById(R.id.lv_student_list);
		waitFor(() -> rows(students) == 4);
		// This text holds only punctuation and a space, so it strips to nothing. The text is
		// checked before the child, and both toasts appear at once.
		typeAndConfirm(release, "！！ 。");
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		typeAndConfirm(release, "今天很乖");
		assertEquals("请选择对象!", ShadowToast.getTextOfLatestToast());
		assertFalse(release.isFinishing());
		// The count stays at the three seeded records, so neither rejected attempt reached the
		// store.
		assertEquals(3, server.store().specialsOf(101).size());
	}
}
