package com.seldevex.runmedu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.AskForLeaveActivity;
import com.seldevex.runmedu.activity.AskForLeaveDtlActivity;
import com.seldevex.runmedu.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends AppTestCase {

	/** Logs in through the login screen and opens the main screen it starts. */
	private AppMainTActivity mainScreen(String user) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		AppMainTActivity main = open(nextStarted());
		waitFor(() -> "阳光幼儿园".equals(((TextView) main.findViewById(R.id.homeFragment_imagView_schoolName))
				.getText().toString()));
		return main;
	}

	/** Logs in and taps the home grid's 电子请假 cell. */
	private AskForLeaveActivity leaveList(String user) throws Exception {
		GridView grid = (GridView) mainScreen(user).findViewById(R.id.new_homeFragment_gridView);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		return open(nextStarted());
	}

	private static ListView list(AskForLeaveActivity screen) {
		return (ListView) screen.findViewById(R.id.xlistView);
	}

	/** The list's own rows (without the pull header and the load-more footer). */
	private static ListAdapter rows(AskForLeaveActivity screen) {
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	/** The names of the rows, drawn as the list draws them. */
	private static List<String> names(AskForLeaveActivity screen) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(screen).getCount(); i++) {
			out.add(text(rows(screen).getView(i, null, list(screen)), R.id.askforleave_textview_name));
		}
		return out;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The state icon of the row of a request. */
	private static int stateIcon(AskForLeaveActivity screen, int leaveId) {
		for (int i = 0; i < rows(screen).getCount(); i++) {
			if (((com.seldevex.runmedu.bean.AskForLeaveData) rows(screen).getItem(i)).getId() == leaveId) {
				View row = rows(screen).getView(i, null, list(screen));
				Drawable d = ((ImageView) row.findViewById(R.id.askforleave_imageview_state)).getDrawable();
				return d == null ? 0 : shadowOf(d).getCreatedFromResId();
			}
		}
		return -1;
	}

	/** Taps the row of a request: the detail screen it opens, once the request shows. */
	private static AskForLeaveDtlActivity openRow(AskForLeaveActivity screen, int leaveId, Intent[] started)
			throws Exception {
		for (int i = 0; i < rows(screen).getCount(); i++) {
			if (((com.seldevex.runmedu.bean.AskForLeaveData) rows(screen).getItem(i)).getId() == leaveId) {
				list(screen).performItemClick(null, i + 1, i + 1);
				started[0] = nextStarted();
				return shown(open(started[0]));
			}
		}
		throw new AssertionError("no row for request " + leaveId);
	}

	private static AskForLeaveDtlActivity shown(AskForLeaveDtlActivity detail) {
		waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.askforleave_dtl_name).isEmpty());
		return detail;
	}

	private Store.LeaveRequest leave(int id) {
		for (Store.LeaveRequest l : server.store().leaveRequests()) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	/** A pending request of a child, sent a number of days ago. */
	private void addLeave(int id, int student, int daysAgo, String time) {
		Store.LeaveRequest l = new Store.LeaveRequest();
		l.id = id;
		l.studentid = student;
		l.typename = "事假";
		l.content = "家里有事。";
		l.startTime = LocalDate.now().minusDays(daysAgo).toString();
		l.endTime = l.startTime;
		l.addtime = LocalDate.now().minusDays(daysAgo) + " " + time;
		server.store().leaveRequests().add(l);
	}

	@Test
	public void l1TheListLoadsMoreRefreshesAndFindsAChildByName() throws Exception {
		for (int i = 0; i < 8; i++) {
			addLeave(100 + i, 1, 20 + i, "09:00");
		}
		AskForLeaveActivity screen = leaveList("teacher");
		waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("李朵朵", names(screen).get(0));

		ListAdapter all = list(screen).getAdapter();
		View footer = all.getView(all.getCount() - 1, null, list(screen));
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(screen).getCount() == 12);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> "已经是最后一条数据啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(screen).getCount());

		addLeave(200, 3, 0, "23:59");
		ListView view = list(screen);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> "陈乐乐".equals(names(screen).get(0)));
		assertEquals(10, rows(screen).getCount());

		((EditText) screen.findViewById(R.id.askforleave_search)).setText("李朵朵");
		waitFor(() -> names(screen).equals(Arrays.asList("李朵朵")));
	}
}
