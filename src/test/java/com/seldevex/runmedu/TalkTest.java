package com.seldevex.runmedu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.ConversationActivity;
import com.seldevex.runmedu.activity.CurriculumActivity;
import com.seldevex.runmedu.activity.ImageViewPreviewActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.UserInfoActivity;
import com.seldevex.runmedu.activity.fragment.TalkNewFragment;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.staticlayer.ConversationStatic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalkTest extends AppTestCase {

	/** Logs the teacher in and opens the main screen the login screen starts. */
	private ActivityController<AppMainTActivity> mainScreenController() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		ActivityController<AppMainTActivity> main = Robolectric.buildActivity(AppMainTActivity.class, nextStarted()).setup();
		GridView parents = (GridView) main.get().findViewById(R.id.talk_gridview);
		waitFor(() -> parents.getChildCount() > 0);
		return main;
	}

	private AppMainTActivity mainScreen() throws Exception {
		return mainScreenController().get();
	}

	/** The parents tab's cell of a student. */
	private static View cell(GridView parents, String studentName) {
		for (int i = 0; i < parents.getChildCount(); i++) {
			if (((TextView) parents.getChildAt(i).findViewById(R.id.name_talklist_gridView_item)).getText().toString()
					.endsWith("(" + studentName + ")")) {
				return parents.getChildAt(i);
			}
		}
		return null;
	}

	/** The unread badge a cell shows: its number, or "" when hidden. */
	private static String badge(View cell) {
		return cell.findViewById(R.id.redring_talklist_gridView_item).getVisibility() == View.VISIBLE
				? ((TextView) cell.findViewById(R.id.noread_talklist_gridView_item)).getText().toString() : "";
	}

	/** How many of the student's parents' messages the teacher (1001) has not read, on the server. */
	private int unreadOnServer(int studentid) {
		int n = 0;
		for (Store.TalkMessage m : server.store().messages()) {
			if (m.studentid == studentid && "1001".equals(m.to_uid) && m.isread == 0) {
				n++;
			}
		}
		return n;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** The texts of a lesson block's rows (course_tv_values). */
	private static List<String> lessons(Activity screen, int block) {
		List<String> out = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) screen.findViewById(block);
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(((TextView) rows.getChildAt(i).findViewById(R.id.course_tv_content)).getText().toString());
		}
		return out;
	}

	/** The contents of the class's lessons on a weekday (1 = Monday), as the server keeps them. */
	private List<String> plannedLessons(int classid, int weekday, String ma) {
		List<String> out = new ArrayList<String>();
		for (Store.PlanRow p : server.store().planRowsOf(classid)) {
			if (p.week == weekday && ma.equals(p.ma)) {
				out.add(p.content);
			}
		}
		return out;
	}

	@Test
	public void theTodayTabsPlanOpensTheTimetableAndTheWeekStripPicksAnotherWeekAndDay() throws Exception {
		AppMainTActivity main = mainScreen();
		main.findViewById(R.id.bridge_week_plan_include).performClick();
		CurriculumActivity timetable = open(nextStarted());
		waitFor(() -> text(timetable, R.id.tv_week).matches("第\\d+周"));
		int week = Integer.parseInt(text(timetable, R.id.tv_week).replaceAll("\\D", ""));

		RecyclerView days = (RecyclerView) timetable.findViewById(R.id.course_date_rv);
		layOut(days);
		assertEquals(7, days.getAdapter().getItemCount());
		View tuesday = days.getChildAt(1).findViewById(R.id.tv_text1);
		assertEquals("周二", ((TextView) tuesday).getText().toString());
		tuesday.performClick();
		assertEquals(plannedLessons(101, 2, "1"), lessons(timetable, R.id.am_course_fill));
		assertEquals(plannedLessons(101, 2, "2"), lessons(timetable, R.id.pm_course_fill));

		((View) timetable.findViewById(R.id.tv_week).getParent()).performClick();
		View strip = timetable.findViewById(R.id.weeks_select_content);
		assertEquals(View.VISIBLE, strip.getVisibility());
		RecyclerView weeks = (RecyclerView) timetable.findViewById(R.id.id_recyclerview);
		layOut(weeks);
		int other = week > 1 ? 1 : 2;
		weeks.getChildAt(other - 1).findViewById(R.id.exp_iv_logo).performClick();
		assertEquals("第" + other + "周", text(timetable, R.id.tv_week));
		String otherTuesday = server.store().today().with(java.time.DayOfWeek.TUESDAY).plusWeeks(other - week)
				.toString().substring(5);
		waitFor(() -> {
			layOut(days);
			return days.getChildCount() == 7
					&& otherTuesday.equals(((TextView) days.getChildAt(1).findViewById(R.id.tv_calendar1)).getText().toString());
		});
	}

	@Test
	public void theParentsTabShowsUnreadCountsAHoldOpensTheCardAndATapOpensTheChatThatReadsThem() throws Exception {
		ActivityController<AppMainTActivity> mainController = mainScreenController();
		AppMainTActivity main = mainController.get();
		GridView parents = (GridView) main.findViewById(R.id.talk_gridview);
		assertEquals(server.store().studentsOf(101).size(), parents.getCount());
		View xiaobao = cell(parents, "张小宝");
		int unread = unreadOnServer(1);
		assertTrue(unread > 0);
		assertEquals(String.valueOf(unread), badge(xiaobao));
		int position = parents.getPositionForView(xiaobao);

		parents.getOnItemLongClickListener().onItemLongClick(parents, xiaobao, position, position);
		UserInfoActivity card = open(nextStarted());
		assertEquals("张小宝", text(card, R.id.username_tv_userinfo));
		assertTrue(text(card, R.id.parent_tv_userinfo).endsWith("刘芳(妈妈)"));
		assertTrue(text(card, R.id.tel_tv_userinfo).endsWith("13912342001"));

		parents.performItemClick(xiaobao, position, position);
		Intent intent = nextStarted();
		assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2001", intent.getStringExtra(main.getString(R.string.parentid_key)));
		mainController.pause().stop();
		ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
		ListView list = (ListView) chat.get().findViewById(R.id.talk_listview);
		waitFor(() -> list.getAdapter().getCount() > 1 && unreadOnServer(1) == 0);
		chat.pause().stop().destroy();

		mainController.restart().start().resume();
		waitFor(() -> "".equals(badge(cell(parents, "张小宝"))));
	}
}
