/*
 * Drives the leave-request screens end to end under Robolectric. Each test logs in through the
 * real login form and walks from the home grid to the leave list. It then checks paging, refresh
 * and search, approval and refusal on the detail screen, the viewed mark, and a request opened
 * from a push. Helpers read rows through the list's wrapped adapter so the header and footer are
 * skipped, and they find rows by request id rather than by position. Requests are seeded or
 * changed directly in server.store(), and assertions compare what the screens show with what the
 * store then holds.
 */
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
import com.seldevex.runmedu.view.pickerview.LoopView;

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
		// The intent the login screen started becomes a live main screen. Waiting for the school
		// name in the home header shows that the login data has reached the screen before the
		// class picker is used.
		AppMainTActivity main = open(nextStarted());
		waitFor(() -> "阳光幼儿园".equals(((TextView) main.findViewById(R.id.homeFragment_imagView_schoolName))
				.getText().toString()));
		// the first class (小一班), whichever class an earlier test chose
		main.findViewById(R.id.new_home_iv_click).performClick();
		// The class picker is a popup window, not part of the activity's view tree, so it is
		// reached through the application shadow's latest popup.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(0);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		return main;
	}

	/** Logs in and taps the home grid's 电子请假 cell. */
	private AskForLeaveActivity leaveList(String user) throws Exception {
		GridView grid = (GridView) mainScreen(user).findViewById(R.id.new_homeFragment_gridView);
		// Passing the child at index 1 along with position 1 and id 1 imitates a tap on the second
		// cell; the activity that tap starts is opened as the leave list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		return open(nextStarted());
	}

	private static ListView list(AskForLeaveActivity screen) {
		return (ListView) screen.findViewById(R.id.xlistView);
	}

	/** The list's own rows (without the pull header and the load-more footer). */
	private static ListAdapter rows(AskForLeaveActivity screen) {
		// The ListView wraps its adapter in a HeaderViewListAdapter because of the pull header and
		// load-more footer. Unwrapping gives counts and positions that start at the first real
		// row.
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	/** The names of the rows, drawn as the list draws them. */
	private static List<String> names(AskForLeaveActivity screen) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(screen).getCount(); i++) {
			// Each row view is built fresh with a null convertView, so the text is what the
			// adapter binds for that item, not what happens to be on screen.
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
			// Rows are matched by the id on the data item, so the result does not depend on the
			// list's sort order.
			if (((com.seldevex.runmedu.bean.AskForLeaveData) rows(screen).getItem(i)).getId() == leaveId) {
				View row = rows(screen).getView(i, null, list(screen));
				Drawable d = ((ImageView) row.findViewById(R.id.askforleave_imageview_state)).getDrawable();
				// Gives the resource the icon's drawable was created from, or 0 when the image
				// view has no drawable.
				return d == null ? 0 : shadowOf(d).getCreatedFromResId();
			}
		}
		// -1 means no row carries that request id, which no state icon can equal.
		return -1;
	}

	/** Taps the row of a request: the detail screen it opens, once the request shows. */
	private static AskForLeaveDtlActivity openRow(AskForLeaveActivity screen, int leaveId, Intent[] started)
			throws Exception {
		for (int i = 0; i < rows(screen).getCount(); i++) {
			if (((com.seldevex.runmedu.bean.AskForLeaveData) rows(screen).getItem(i)).getId() == leaveId) {
				// The ListView's own positions count the pull header as position 0, so row i of
				// the wrapped adapter is clicked at i + 1.
				list(screen).performItemClick(null, i + 1, i + 1);
				// The started intent is handed back through the one-element array so a test can
				// later deliver the detail's result to the list with receiveResult.
				started[0] = nextStarted();
				return shown(open(started[0]));
			}
		}
		throw new AssertionError("no row for request " + leaveId);
	}

	private static AskForLeaveDtlActivity shown(AskForLeaveDtlActivity detail) {
		// The detail fills its fields only after loading the request, so a non-empty name shows
		// the request has arrived.
		waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.askforleave_dtl_name).isEmpty());
		return detail;
	}

	/**
	 * Searches the server store's requests by id and gives null when none matches.
	 */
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
		// Start and end fall on the same day, daysAgo days before today. addtime appends the given
		// clock time to that date, so daysAgo 20 with 09:00 gives the date 20 days back followed
		// by 09:00.
		l.startTime = LocalDate.now().minusDays(daysAgo).toString();
		l.endTime = l.startTime;
		l.addtime = LocalDate.now().minusDays(daysAgo) + " " + time;
		server.store().leaveRequests().add(l);
	}

	@Test
	public void l1TheListLoadsMoreRefreshesAndFindsAChildByName() throws Exception {
		// Eight requests for student 1, sent 20 to 27 days ago, are added to the ones already
		// stored. The list first shows 10 rows and shows 12 after one load-more. A second
		// load-more only raises the last-data toast.
		for (int i = 0; i < 8; i++) {
			addLeave(100 + i, 1, 20 + i, "09:00");
		}
		AskForLeaveActivity screen = leaveList("teacher");
		waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("李朵朵", names(screen).get(0));

		ListAdapter all = list(screen).getAdapter();
		// The footer is the last item of the full, wrapped adapter; clicking its content view asks
		// for the next page.
		View footer = all.getView(all.getCount() - 1, null, list(screen));
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(screen).getCount() == 12);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> "已经是最后一条数据啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(screen).getCount());

		// A request dated today at 23:59 is added without the list knowing. After the pull gesture
		// it is expected on top, and the count drops back to one page of 10.
		addLeave(200, 3, 0, "23:59");
		ListView view = list(screen);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, moves from y 40 to 400 in steps of 60, and an up at y 400, all at x 50,
		// make a downward drag on the list. Event times grow with y.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> "陈乐乐".equals(names(screen).get(0)));
		assertEquals(10, rows(screen).getCount());

		((EditText) screen.findViewById(R.id.askforleave_search)).setText("李朵朵");
		// The search box filters by child name: an exact name leaves that one row, and a name
		// matching no row empties the list.
		waitFor(() -> names(screen).equals(Arrays.asList("李朵朵")));
		((EditText) screen.findViewById(R.id.askforleave_search)).setText("王小明");
		waitFor(() -> rows(screen).getCount() == 0);
	}

	@Test
	public void l2ApprovingARequestShowsItsNewStateInTheList() throws Exception {
		AskForLeaveActivity screen = leaveList("teacher");
		// Four rows come from the requests already in the store; request 1 starts with the waiting
		// icon.
		waitFor(() -> rows(screen).getCount() == 4);
		assertEquals(R.drawable.askforleave_list_wait, stateIcon(screen, 1));
		Intent[] started = new Intent[1];
		AskForLeaveDtlActivity detail = openRow(screen, 1, started);
		assertEquals("李朵朵", text(detail.getWindow().getDecorView(), R.id.askforleave_dtl_name));
		assertEquals("病假", text(detail.getWindow().getDecorView(), R.id.askforleave_dtl_typename));
		// While request 1 is undecided the approve/refuse frame is shown; l3 checks it is hidden
		// for status 3.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.askforleave_dtl_opreation_frame).getVisibility());

		((EditText) detail.findViewById(R.id.askforleave_dtl_teacher_reply)).setText("好的，注意休息");
		detail.findViewById(R.id.askforleave_dtl_btn_ok).performClick();
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		Store.LeaveRequest kept = leave(1);
		// Approval is stored as status 1 with the typed reply and uid 1001, the logged-in teacher,
		// as replier.
		assertEquals(Arrays.asList(1, "好的，注意休息", 1001), Arrays.asList(kept.status, kept.reply, kept.replier));

		// The detail's result code and intent are delivered to the list by hand, paired with the
		// intent that opened the detail. The list is then expected to show the ok icon for request
		// 1.
		shadowOf(screen).receiveResult(started[0], shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> stateIcon(screen, 1) == R.drawable.askforleave_list_ok);
	}

	@Test
	public void l3LeavingTheDetailMarksTheRequestViewed() throws Exception {
		// Request 3 is set to status 3 before the list loads, a state in which the detail hides
		// the operation frame.
		leave(3).status = 3;
		AskForLeaveActivity screen = leaveList("teacher");
		waitFor(() -> rows(screen).getCount() == 4);
		AskForLeaveDtlActivity detail = openRow(screen, 3, new Intent[1]);
		assertEquals(View.GONE, detail.findViewById(R.id.askforleave_dtl_opreation_frame).getVisibility());
		// Backing out of the detail is expected to record a view time and viewer 1001 on the
		// server, and to leave the status at 0.
		detail.onBackPressed();
		waitFor(() -> leave(3).viewtime != null);
		assertEquals(1001, leave(3).viewer);
		assertEquals(0, leave(3).status);
	}

	@Test
	public void l4AnOpenedLeavePushOpensThatRequestAndItsAnswerStays() throws Exception {
		mainScreen("teacher");
		// The notification-opened broadcast carries a leave payload naming request 3, class 101
		// and head teacher 1001. It is addressed to the app by its package category.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"leave\",\"id\":\"3\",\"classId\":\"101\","
						+ "\"head_teacher_id\":\"1001\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		AskForLeaveDtlActivity detail = shown(open(nextStarted()));
		assertEquals("刘甜甜", text(detail.getWindow().getDecorView(), R.id.askforleave_dtl_name));

		// Approving from a push-opened detail starts the main screen rather than returning to a
		// list. The request is both marked viewed and set to status 1.
		detail.findViewById(R.id.askforleave_dtl_btn_ok).performClick();
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor(() -> leave(3).viewtime != null);
		assertEquals(1, leave(3).status);
	}

	@Test
	public void aRefusalNeedsAReplyAndARequestDecidedMeanwhileIsRefused() throws Exception {
		AskForLeaveActivity screen = leaveList("teacher");
		waitFor(() -> rows(screen).getCount() == 4);
		AskForLeaveDtlActivity detail = openRow(screen, 1, new Intent[1]);
		detail.findViewById(R.id.askforleave_dtl_btn_refused).performClick();
		// A refusal with an empty reply is stopped on the device: the toast is already there when
		// the click returns, and the store is untouched.
		assertEquals("请填写一下拒绝理由吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, leave(1).status);
		assertNull(leave(1).reply);

		// The store is set to status 1 behind the open detail, so the next refusal is rejected by
		// the server. The toast reports it, the detail stays open and no reply is saved.
		leave(1).status = 1;
		((EditText) detail.findViewById(R.id.askforleave_dtl_teacher_reply)).setText("这几天有活动");
		detail.findViewById(R.id.askforleave_dtl_btn_refused).performClick();
		waitFor(() -> "提交失败!这条请假已经处理过了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertNull(leave(1).reply);
	}
}
