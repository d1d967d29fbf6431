/*
 * Robolectric tests of the attendance screens: the teacher's class roster and its name filter, one
 * child's month calendar with day details and undo of retroactive signs, the retroactive sign
 * screen, and the director's per-class overview. Each test puts attendance days into the stub
 * server's store with putDay, logs in through mainScreen, forces the first class, opens attendance
 * from the home grid, and then walks started intents with nextStarted and open. Calendar checks go
 * through monthPage, which swipes the pager and waits for the month's page with no dialog showing.
 * Then cell and icon read a day's state, and serverMonth fetches the same month straight from the
 * server to compare.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.AttdenceBKLActivity;
import com.seldevex.runmedu.activity.AttendanceActivity;
import com.seldevex.runmedu.activity.AttendanceDirectorActivity;
import com.seldevex.runmedu.activity.AttendanceEditActivity;
import com.seldevex.runmedu.activity.AttendanceSignActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.dataserver.dao.StudentListDao;
import com.seldevex.runmedu.view.pickerview.LoopView;
import com.seldevex.runmedu.view.calendarcard.CardGridItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends AppTestCase {

	/** Logs in through the login screen and opens the main screen it starts. */
	private AppMainTActivity mainScreen(String user) throws Exception {
		// Every user logs in with "123456" here.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		AppMainTActivity main = open(nextStarted());
		// The school name appears once the home data has loaded, so the class picker and grid
		// exist.
		waitFor(() -> "阳光幼儿园".equals(((TextView) main.findViewById(R.id.homeFragment_imagView_schoolName))
				.getText().toString()));
		// the first class (小一班), whichever class an earlier test chose
		main.findViewById(R.id.new_home_iv_click).performClick();
		// The latest popup window is the class picker the click just opened.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(0);
		// Confirming the picker makes the chosen class current before any attendance screen opens.
		picker.findViewById(R.id.j_btnSubmit).performClick();
		return main;
	}

	/** Logs in and taps the home grid's first cell (出勤记录); the screen it starts. */
	private <T extends Activity> T attendanceFromHome(String user) throws Exception {
		GridView grid = (GridView) mainScreen(user).findViewById(R.id.new_homeFragment_gridView);
		// Cell 0 of the home grid opens attendance; which screen it starts depends on the user, so
		// the type comes from the caller.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return open(nextStarted());
	}

	/** The roster grid of a screen, once it shows that many children. */
	private static GridView roster(Activity screen, int children) {
		GridView grid = (GridView) screen.findViewById(R.id.Attendance_gridView);
		// The adapter count is polled, because the roster arrives from the server.
		waitFor(() -> grid.getAdapter().getCount() == children);
		// Builds the child views, so getChildAt finds each child's item.
		shadowOf(grid).populateItems();
		return grid;
	}

	/** The names a grid shows, in order. */
	private static List<String> names(GridView grid, int nameId) {
		// Builds the child views again, since the adapter may have changed after a filter.
		shadowOf(grid).populateItems();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(nameId)).getText().toString());
		}
		return out;
	}

	/** Taps a child's head in the roster: the calendar screen it opens. */
	private static AttendanceEditActivity tapHead(GridView grid, String name) throws Exception {
		// A name that is not shown gives -1, getChildAt returns null, and the click fails.
		int i = names(grid, R.id.attendance_gridView_item_name).indexOf(name);
		grid.getChildAt(i).findViewById(R.id.attendance_gridView_item_thumb).performClick();
		return open(nextStarted());
	}

	/** Today if it is a school day, else the Friday before. */
	private static LocalDate lastSchoolDay() {
		LocalDate d = LocalDate.now();
		// Steps back one day at a time: Saturday goes back one day, Sunday two, to Friday.
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
			d = d.minusDays(1);
		}
		return d;
	}

	/** Keeps a child's day in the server's store: arrival and leaving "HH:mm:ss" (or null) with their source. */
	private Store.AttendanceDay putDay(int student, LocalDate d, String arrive, String toSource, String leave) {
		Store.AttendanceDay a = new Store.AttendanceDay();
		a.studentid = student;
		a.date = d.toString();
		// Joins the date and time, so arrival "08:12:30" becomes "<date> 08:12:30"; null leaves
		// the arrival unset.
		a.toSchltime = arrive == null ? null : d + " " + arrive;
		a.tosource = toSource;
		a.leaveSchtime = leave == null ? null : d + " " + leave;
		server.store().putAttendanceDay(a);
		// Returns the stored day so a test can change it later, as the refused-undo test does with
		// tosource.
		return a;
	}

	/** Swipes the calendar to a day's month; that month's page once the server's answer is drawn. */
	private static View monthPage(AttendanceEditActivity edit, LocalDate d) {
		ViewPager pager = (ViewPager) edit.findViewById(R.id.attendance_edit_viewPager);
		LocalDate now = LocalDate.now();
		// This month's page is item 50, and each month back is one item less. For example, a day
		// two months before this month gives 50 - 2 = 48.
		pager.setCurrentItem(50 - (now.getYear() * 12 + now.getMonthValue() - d.getYear() * 12 - d.getMonthValue()));
		// The title each page shows, such as "< yyyy年MM月 >" filled with that month.
		String title = "< " + d.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + " >";
		View[] page = new View[1];
		waitFor(() -> {
			// The pager keeps neighbour pages too, so every child is checked against the title.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View p = pager.getChildAt(i);
				if (title.equals(((TextView) p.findViewById(R.id.cardTitle)).getText().toString())) {
					page[0] = p;
				}
			}
			// Waits until no dialog shows as well, so the server's answer for that month has been
			// drawn.
			return page[0] != null && noDialogShowing();
		});
		return page[0];
	}

	/** No wait dialog (nor any other) is showing. */
	private static boolean noDialogShowing() {
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Any dialog still showing, whatever its kind, counts.
			if (shown.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** The calendar cell of a day of the page's month. */
	private static ViewGroup cell(View page, int day) {
		List<View> cells = new ArrayList<View>();
		collectCells((ViewGroup) page.findViewById(R.id.cardGrid), cells);
		for (View c : cells) {
			// Only visible cells count, so a hidden cell with the same day number is never chosen.
			if (c.getVisibility() == View.VISIBLE && ((CardGridItem) c.getTag()).getDayOfMonth() == day) {
				return (ViewGroup) c;
			}
		}
		// A day the page does not show fails the test here.
		throw new AssertionError("no cell for day " + day);
	}

	private static void collectCells(ViewGroup group, List<View> out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// Stops at tagged cells and looks inside other groups, so it finds cells at any depth
			// of the grid.
			if (v.getTag() instanceof CardGridItem) {
				out.add(v);
			} else if (v instanceof ViewGroup) {
				collectCells((ViewGroup) v, out);
			}
		}
	}

	/** The state icon a cell shows. */
	private static int icon(ViewGroup cell) {
		// The cell's second child is its state icon.
		Drawable d = ((ImageView) cell.getChildAt(1)).getDrawable();
		// 0 when no icon is set; otherwise the drawable resource the icon was made from.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static int iconOf(int status) {
		// Statuses 3 and 5 share the non-arrival icon. Any status not listed, such as 1, expects
		// the arrival icon.
		switch (status) {
		case 2:
			return R.drawable.attendance_leave;
		case 3:
		case 5:
			return R.drawable.attendance_non_arrival;
		case 4:
			return R.drawable.attendance_vacation;
		default:
			return R.drawable.attendance_arrival;
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The server's answer for a child's month, as the app asks for it. */
	private static JsonObject serverMonth(int student, int classId, LocalDate d) throws Exception {
		// The month part is the first seven characters of the ISO date, so "yyyy-MM-dd" becomes
		// "yyyy-MM". The rest of the query is fixed.
		URL url = new URL("http://127.0.0.1:8080/api/attendance_detail?&schoolid=1&classid=" + classId + "&studentid="
				+ student + "&month=" + d.toString().substring(0, 7) + "&catid=2");
		return new Gson().fromJson(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8), JsonObject.class);
	}

	/** Every day of the server's answer shows its state's icon, and the counts are the server's. */
	private static void assertShowsMonth(View page, JsonObject month) {
		JsonArray days = month.getAsJsonArray("mxDay");
		// An empty mxDay list would let the loop below pass vacuously, so it is refused first.
		assertTrue(days.size() > 0);
		for (JsonElement e : days) {
			JsonObject day = e.getAsJsonObject();
			assertEquals("day " + day.get("day"), iconOf(day.get("status").getAsInt()),
					icon(cell(page, day.get("day").getAsInt())));
		}
		// The ydtsDay and sdtsDay values must show as the page's two counts, unchanged.
		assertEquals(month.get("ydtsDay").getAsString(), text(page, R.id.attendance_detail_ydts));
		assertEquals(month.get("sdtsDay").getAsString(), text(page, R.id.attendance_detail_sdts));
	}

	@Test
	public void t1TheTeachersRosterShowsTheClassAndKeepsItLocally() throws Exception {
		AttendanceActivity screen = attendanceFromHome("teacher");
		// Class 101 has four children in the store.
		GridView grid = roster(screen, 4);
		List<String> expected = new ArrayList<String>();
		for (Store.Student s : server.store().studentsOf(101)) {
			expected.add(s.name);
		}
		// Same names in the same order as the store's list for the class.
		assertEquals(expected, names(grid, R.id.attendance_gridView_item_name));
		assertEquals(View.GONE, screen.findViewById(R.id.iv_empty).getVisibility());
		// The roster is also written to the local student table once loaded.
		waitFor(() -> new StudentListDao().query().contains("李朵朵"));
	}

	@Test
	public void t2TypingANameFiltersTheRoster() throws Exception {
		AttendanceActivity screen = attendanceFromHome("teacher");
		GridView grid = roster(screen, 4);
		// The name must be in the local table before filtering is tried.
		waitFor(() -> new StudentListDao().query().contains("李朵朵"));
		((EditText) screen.findViewById(R.id.attendance_search)).setText("朵朵");
		// "朵朵" matches only one child, so the grid shrinks to one.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("李朵朵"), names(grid, R.id.attendance_gridView_item_name));
	}

	@Test
	public void t3AChildsMonthShowsEachDaysStateAndSwipesToTheMonthBefore() throws Exception {
		LocalDate d = lastSchoolDay();
		// No arrival with source "0" should show the non-arrival icon on that day.
		putDay(2, d, null, "0", null);
		AttendanceEditActivity edit = tapHead(roster(attendanceFromHome("teacher"), 4), "李朵朵");
		View page = monthPage(edit, d);
		assertEquals(R.drawable.attendance_non_arrival, icon(cell(page, d.getDayOfMonth())));
		// The other days must match the server's answer for the month too.
		assertShowsMonth(page, serverMonth(2, 101, d));

		LocalDate before = d.minusMonths(1);
		// Swiping one page back loads and shows the month before from the server.
		assertShowsMonth(monthPage(edit, before), serverMonth(2, 101, before));
	}

	@Test
	public void t4TappingADayShowsItsTimesAndMarksARetroactiveSign() throws Exception {
		LocalDate d = lastSchoolDay();
		// Arrival with source "1" is the retroactive case; leaving has no source of its own.
		putDay(2, d, "08:12:30", "1", "16:40:10");
		AttendanceEditActivity edit = tapHead(roster(attendanceFromHome("teacher"), 4), "李朵朵");
		View page = monthPage(edit, d);
		cell(page, d.getDayOfMonth()).performClick();
		// Times show as hours and minutes only; the seconds are dropped.
		assertEquals("08:12", text(page, R.id.attendance_detail_toSchltime));
		assertEquals("(补签)", text(page, R.id.tv_is_retroactive));
		assertEquals("16:40", text(page, R.id.attendance_detail_leaveSchtime));
		// The leaving time has no retroactive mark.
		assertEquals("", text(page, R.id.tv_is_retroactive2));
	}

	@Test
	public void t5UndoingARetroactiveSignClearsTheDay() throws Exception {
		LocalDate d = lastSchoolDay();
		putDay(2, d, "08:12:30", "1", "16:40:10");
		AttendanceEditActivity edit = tapHead(roster(attendanceFromHome("teacher"), 4), "李朵朵");
		View page = monthPage(edit, d);
		cell(page, d.getDayOfMonth()).performClick();
		page.findViewById(R.id.ll_retroactive).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.ll_undo).performClick();
		waitFor(() -> "撤销成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(menu.isShowing());
		// After the undo the month reloads, and the day shows as not arrived.
		waitFor(() -> icon(cell(page, d.getDayOfMonth())) == R.drawable.attendance_non_arrival);

		// The server cleared the arrival of that day.
		assertNull(server.store().attendanceDay(2, d.toString()).toSchltime);
		Store.RetroactiveUndo undo = server.store().retroactiveUndos().get(0);
		// The undo record holds the child, the teacher's id and name, the day, and "1".
		assertEquals(Arrays.asList(2, "1001", "王老师", d.toString(), "1"),
				Arrays.asList(undo.studentid, undo.teacherid, undo.teacherName, undo.dateday, undo.type));
	}

	@Test
	public void afterAnotherDaysUndoTheShownTodayIsUndoneForToday() throws Exception {
		LocalDate today = LocalDate.now();
		// Yesterday, or tomorrow on the first of the month, so both days stay on the same page.
		LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);
		putDay(2, other, "08:00:00", "1", null);
		putDay(2, today, "08:12:30", "1", null);
		View page = monthPage(tapHead(roster(attendanceFromHome("teacher"), 4), "李朵朵"), today);
		// Selects the other day, so the undo below applies to it.
		cell(page, other.getDayOfMonth()).performClick();
		page.findViewById(R.id.ll_retroactive).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.ll_undo).performClick();
		waitFor(() -> "撤销成功!".equals(ShadowToast.getTextOfLatestToast()));
		// the reloaded month shows today again, untapped
		waitFor(() -> "08:12".equals(text(page, R.id.attendance_detail_toSchltime)));
		// No day is tapped now, so this undo applies to the day shown after the reload.
		page.findViewById(R.id.ll_retroactive).performClick();
		// Uses the menu dialog kept from the first undo.
		menu.findViewById(R.id.ll_undo).performClick();
		waitFor(() -> server.store().retroactiveUndos().size() == 2);
		// The second undo record names today, not the day tapped before.
		assertEquals(today.toString(), server.store().retroactiveUndos().get(1).dateday);
	}

	@Test
	public void aRotatedChildsMonthLoadsAgain() throws Exception {
		LocalDate d = lastSchoolDay();
		putDay(2, d, "08:12:30", "1", null);
		GridView grid = roster(attendanceFromHome("teacher"), 4);
		int i = names(grid, R.id.attendance_gridView_item_name).indexOf("李朵朵");
		grid.getChildAt(i).findViewById(R.id.attendance_gridView_item_thumb).performClick();
		// Built through a controller, so the screen can be recreated as on rotation.
		ActivityController<AttendanceEditActivity> edit = Robolectric.buildActivity(AttendanceEditActivity.class,
				nextStarted()).setup();
		// Recreating must load the month again and not leave the calendar empty.
		edit.recreate();
		View page = monthPage(edit.get(), d);
		assertEquals(R.drawable.attendance_arrival, icon(cell(page, d.getDayOfMonth())));
	}

	/** Opens the roster menu's 补签 screen and picks a day; the screen once that day's list shows. */
	private static AttendanceSignActivity signScreen(AttendanceActivity roster, LocalDate d) throws Exception {
		roster.findViewById(R.id.abs_titlebar_menu).performClick();
		// The roster menu button opens the sign screen.
		AttendanceSignActivity sign = open(nextStarted());
		// The sign list is ready once its adapter is set and no wait dialog shows.
		waitFor(() -> noDialogShowing() && ((GridView) sign.findViewById(R.id.AttendanceAcitvity_sign_gridView))
				.getAdapter() != null);
		sign.findViewById(R.id.AttendanceAcitvity_sign_datePick).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so the month value is lowered by one.
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Choosing a day reloads that day's list behind a wait dialog.
		waitFor(() -> noDialogShowing());
		return sign;
	}

	@Test
	public void t6ARetroactiveSignShowsInTheChildsMonth() throws Exception {
		LocalDate d = lastSchoolDay();
		// Student 4 has not arrived that day, so the sign screen offers the child.
		putDay(4, d, null, "0", null);
		AttendanceActivity screen = attendanceFromHome("teacher");
		GridView grid = roster(screen, 4);
		AttendanceSignActivity sign = signScreen(screen, d);
		// The date button shows the chosen day in ISO form.
		assertEquals(d.toString(), text(sign, R.id.AttendanceAcitvity_sign_datePick));
		GridView children = (GridView) sign.findViewById(R.id.AttendanceAcitvity_sign_gridView);
		int i = names(children, R.id.attendance_sign_item_name).indexOf("刘甜甜");
		// Selecting the child's cell marks the child for signing.
		children.performItemClick(children.getChildAt(i), i, i);
		sign.findViewById(R.id.AttendanceAcitvity_sign_commit).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sign.isFinishing());
		Store.AttendanceDay kept = server.store().attendanceDay(4, d.toString());
		// A sign made on this screen is stored with source "1".
		assertEquals("1", kept.tosource);

		View page = monthPage(tapHead(grid, "刘甜甜"), d);
		assertEquals(R.drawable.attendance_arrival, icon(cell(page, d.getDayOfMonth())));
		cell(page, d.getDayOfMonth()).performClick();
		// Takes "HH:mm" from "yyyy-MM-dd HH:mm:ss": characters 11 to 15, so "... 08:05:00" gives
		// "08:05".
		assertEquals(kept.toSchltime.substring(11, 16), text(page, R.id.attendance_detail_toSchltime));
		assertEquals("(补签)", text(page, R.id.tv_is_retroactive));
	}

	/** The director's overview: its class rows, once shown. */
	private ListView overview() throws Exception {
		// The director's grid cell 0 opens the overview, not a roster.
		AttdenceBKLActivity screen = attendanceFromHome("director");
		ListView list = (ListView) screen.findViewById(R.id.attdence_class_list);
		// Waits for the three class rows from the server.
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps a class's row of the overview: the screen it opens. */
	private static AttendanceDirectorActivity openClass(ListView list, String className) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows that already have views are searched, which overview ensures.
			if (className.equals(text(list.getChildAt(i), R.id.tv_attdence_classes))) {
				list.performItemClick(list.getChildAt(i), i, i);
				return open(nextStarted());
			}
		}
		// A class without a row fails the test here.
		throw new AssertionError("no row " + className);
	}

	@Test
	public void d1TheDirectorSeesEachClassPresentAgainstTotal() throws Exception {
		LocalDate today = LocalDate.now();
		for (int student : new int[] { 1, 2, 3, 4 }) {
			// All four children of class 101 have not arrived today.
			putDay(student, today, null, "0", null);
		}
		for (int student : new int[] { 9, 10, 11, 12 }) {
			// Students 9 to 12 arrive; they belong to 大一班.
			putDay(student, today, "07:55:00", "0", null);
		}
		ListView list = overview();
		View small = list.getChildAt(0);
		assertEquals("小一班", text(small, R.id.tv_attdence_classes));
		// The first class's present count is "0", next to its total.
		assertEquals("0", text(small, R.id.tv_attdence_details));
		assertEquals(String.valueOf(server.store().studentsOf(101).size()),
				text(small, R.id.tv_attdence_allStudent_class));
		View big = list.getChildAt(2);
		assertEquals("大一班", text(big, R.id.tv_attdence_classes));
		// A class where everyone arrived shows "全勤" and hides its total.
		assertEquals("全勤", text(big, R.id.tv_attdence_details));
		assertEquals(View.GONE, big.findViewById(R.id.tv_attdence_allStudent_class).getVisibility());
		// The summary's total covers all 12 children.
		assertTrue(text((Activity) list.getContext(), R.id.attdence_total_summary).contains(" / 12 人"));
	}

	@Test
	public void d2AClassOfTheOverviewOpensItsRoster() throws Exception {
		AttendanceDirectorActivity screen = openClass(overview(), "大一班");
		List<String> expected = new ArrayList<String>();
		// The opened roster lists class 103's children in store order.
		for (Store.Student s : server.store().studentsOf(103)) {
			expected.add(s.name);
		}
		assertEquals(expected, names(roster(screen, 4), R.id.attendance_gridView_item_name));
		assertEquals(View.GONE, screen.findViewById(R.id.iv_empty).getVisibility());
	}

	@Test
	public void d3TheDirectorSeesAChildsMonthOfTheChosenClass() throws Exception {
		LocalDate d = lastSchoolDay();
		// Source "0", so no retroactive mark is expected for this day.
		putDay(12, d, "08:05:00", "0", "16:31:00");
		AttendanceDirectorActivity screen = openClass(overview(), "大一班");
		View page = monthPage(tapHead(roster(screen, 4), "许诗涵"), d);
		cell(page, d.getDayOfMonth()).performClick();
		assertEquals("08:05", text(page, R.id.attendance_detail_toSchltime));
		assertEquals("16:31", text(page, R.id.attendance_detail_leaveSchtime));
	}

	@Test
	public void refusedUndoAndSignsKeepTheScreensOpenWithTheReason() throws Exception {
		LocalDate d = lastSchoolDay();
		Store.AttendanceDay day = putDay(2, d, "08:12:30", "1", null);
		putDay(4, d, null, "0", null);
		AttendanceActivity screen = attendanceFromHome("teacher");
		GridView grid = roster(screen, 4);

		// the sign was undone elsewhere after the day was shown
		View page = monthPage(tapHead(grid, "李朵朵"), d);
		cell(page, d.getDayOfMonth()).performClick();
		// Changed after the day was shown, so the screen still offers undo but the server now
		// refuses it.
		day.tosource = "0";
		page.findViewById(R.id.ll_retroactive).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.ll_undo).performClick();
		waitFor(() -> "撤销失败!".equals(ShadowToast.getTextOfLatestToast()));
		// A refused undo keeps the menu open, and nothing is recorded.
		assertTrue(menu.isShowing());
		assertTrue(server.store().retroactiveUndos().isEmpty());
		// Closes the menu before the next part of the test.
		menu.findViewById(R.id.ll_cancel).performClick();

		// a day after today is not offered
		AttendanceSignActivity sign = signScreen(screen, LocalDate.now().plusDays(1));
		// A future day is refused with a toast, and the picker goes back to today.
		assertEquals("补签不能超过今天哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(LocalDate.now().toString(), text(sign, R.id.AttendanceAcitvity_sign_datePick));

		// the child was signed meanwhile
		sign = signScreen(screen, d);
		GridView children = (GridView) sign.findViewById(R.id.AttendanceAcitvity_sign_gridView);
		int i = names(children, R.id.attendance_sign_item_name).indexOf("刘甜甜");
		children.performItemClick(children.getChildAt(i), i, i);
		// Signs the child in the store after the list was shown, so the commit finds no unsigned
		// child.
		putDay(4, d, "08:00:00", "0", null);
		sign.findViewById(R.id.AttendanceAcitvity_sign_commit).performClick();
		waitFor(() -> "提交失败!所选学生都已签到".equals(ShadowToast.getTextOfLatestToast()));
		// A refused commit keeps the sign screen open.
		assertFalse(sign.isFinishing());
	}
}
