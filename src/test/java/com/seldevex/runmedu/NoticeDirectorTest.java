/*
 * Exercises the director's notice screens under Robolectric. It covers reviewing notices teachers
 * sent, the published list with read rates, the director's own notices and drafts, and writing a
 * school-wide notice. It also checks reading per class and per parent. List helpers and the
 * notices(user) entry point are shared from NoticeTeacherTest, and page() reaches into a
 * ViewPager's fragments to read each tab's list. Tests seed or change notices in server.store(),
 * drive screens by taps, and pass child results back with returnTo before comparing lists and
 * counts with what the store computes.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seldevex.runmedu.activity.NoticeDetailTeacherActivity;
import com.seldevex.runmedu.activity.NoticeRectorActivity;
import com.seldevex.runmedu.activity.NoticeRectorCheckClassActivity;
import com.seldevex.runmedu.activity.NoticeRectorCheckSchoolActivity;
import com.seldevex.runmedu.activity.NoticeRectorMyPublishAndDraftActivity;
import com.seldevex.runmedu.activity.NoticeUpdateTeacherActivity;
import com.seldevex.runmedu.activity.NoticeWriteTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.seldevex.runmedu.NoticeTeacherTest.menu;
import static com.seldevex.runmedu.NoticeTeacherTest.notice;
import static com.seldevex.runmedu.NoticeTeacherTest.notices;
import static com.seldevex.runmedu.NoticeTeacherTest.returnTo;
import static com.seldevex.runmedu.NoticeTeacherTest.rowTitled;
import static com.seldevex.runmedu.NoticeTeacherTest.tap;
import static com.seldevex.runmedu.NoticeTeacherTest.text;
import static com.seldevex.runmedu.NoticeTeacherTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class NoticeDirectorTest extends AppTestCase {

	/** The list of a pager page (D1 0, D2 1; D4 0 my notices). */
	private static ListView page(Activity a, int pagerId, int page, int listId) {
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		// The adapter gives the fragment at that page, and its list is read from the fragment's
		// view. That view must already be created, or getView returns null.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(listId);
	}

	private static ListView waiting(NoticeRectorActivity a) {
		return page(a, R.id.notice_viewpager_rector, 0, R.id.xlistView);
	}

	private static ListView published(NoticeRectorActivity a) {
		return page(a, R.id.notice_viewpager_rector, 1, R.id.xlistView);
	}

	/** A notice the teacher sent for review, as posted from her write screen. */
	private Store.Notice teachersNotice(String title, String time) {
		Store.Notice n = new Store.Notice();
		n.title = title;
		n.content = "<p>" + title + "</p>";
		n.addtime = time;
		n.uid = 1001;
		n.classid = 101;
		// Status "3" puts the notice among those waiting for review, beside 中二班家长会, which the
		// store already holds.
		n.status = "3";
		server.store().addNotice(n);
		return n;
	}

	@Test
	public void d1TeachersNoticesWaitForReviewNewestFirst() throws Exception {
		teachersNotice("小一班亲子运动会", "2024-09-05 10:00:00");
		NoticeRectorActivity rector = notices("director");
		ListView lv = waiting(rector);
		// The waiting tab holds the seed and 中二班家长会, with the seed expected first. A row's class
		// line reads class-teacher, as in 中二班-王老师.
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 2);
		assertEquals(List.of("小一班亲子运动会", "中二班家长会"), titles(lv, R.id.notice_rector_wai_title));
		assertEquals("中二班-王老师", text(rowTitled(lv, R.id.notice_rector_wai_title, "中二班家长会"), R.id.notice_rector_wai_class));
	}

	@Test
	public void d2ReviewedNoticesShowTheirReadRate() throws Exception {
		NoticeRectorActivity rector = notices("director");
		// btn_leave_time_ switches the pager to the reviewed tab.
		rector.findViewById(R.id.btn_leave_time_).performClick();
		ListView lv = published(rector);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 3);
		assertEquals(List.of("新学期开学通知", "小一班秋游通知", "秋季体检安排"), titles(lv, R.id.notice_rector_wai_title));
		Store.Notice school = server.store().noticeById(1);
		assertEquals("查看率" + server.store().noticeViewRate(school) + "%",
				text(rowTitled(lv, R.id.notice_rector_wai_title, "新学期开学通知"), R.id.notice_rector_wai_viewRate));
		assertEquals("4位家长已查看", text(rowTitled(lv, R.id.notice_rector_wai_title, "小一班秋游通知"), R.id.notice_rector_wai_viewRate));
	}

	@Test
	public void d3APassedNoticeLeavesTheWaitingListAndAnEditIsSaved() throws Exception {
		teachersNotice("小一班亲子运动会", "2024-09-05 10:00:00");
		NoticeRectorActivity rector = notices("director");
		ListView lv = waiting(rector);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 2);
		tap(lv, R.id.notice_rector_wai_title, "中二班家长会");
		Intent started = nextStarted();
		NoticeDetailTeacherActivity review = open(started);
		waitFor(() -> "中二班家长会".equals(text(review, R.id.notice_detail_title_class_teacher)));
		assertEquals("中二班-王老师", text(review, R.id.notice_detail_class_teacher));
		assertEquals(View.VISIBLE, review.findViewById(R.id.notice_detail_teacher_memu_layout).getVisibility());
		// Passing the review sets notice 3 to status "4". Once the result reaches the list, the
		// notice leaves the waiting tab and appears on the reviewed tab.
		review.findViewById(R.id.notice_detail_teacher_class_pass_layout).performClick();
		returnTo(rector, started, review);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).equals(List.of("小一班亲子运动会")));
		assertEquals("4", server.store().noticeById(3).status);
		rector.findViewById(R.id.btn_leave_time_).performClick();
		ListView pub = published(rector);
		waitFor(() -> titles(pub, R.id.notice_rector_wai_title).contains("中二班家长会"));

		tap(lv, R.id.notice_rector_wai_title, "小一班亲子运动会");
		started = nextStarted();
		NoticeDetailTeacherActivity second = open(started);
		waitFor(() -> "小一班亲子运动会".equals(text(second, R.id.notice_detail_title_class_teacher)));
		// Editing a waiting notice from its review screen saves the new content but keeps status
		// "3", so it is still waiting.
		second.findViewById(R.id.notice_detail_teacher_class_change_layout).performClick();
		Intent editing = nextStarted();
		NoticeUpdateTeacherActivity edit = open(editing);
		waitFor(() -> "小一班亲子运动会".equals(text(edit, R.id.notice_title_teacher)));
		((EditText) edit.findViewById(R.id.notice_content)).setText("请穿运动服");
		menu(edit);
		// The edit screen's result goes back to the review screen it was opened from, not to the
		// list.
		returnTo(second, editing, edit);
		waitFor(() -> "请穿运动服".equals(notice(server.store(), "小一班亲子运动会").content));
		assertEquals("3", notice(server.store(), "小一班亲子运动会").status);
	}

	private NoticeRectorMyPublishAndDraftActivity mine(NoticeRectorActivity rector) throws Exception {
		menu(rector);
		return open(nextStarted());
	}

	@Test
	public void d4TheDirectorsOwnNoticesAndDrafts() throws Exception {
		NoticeRectorActivity rector = notices("director");
		// A draft saved through the shared helper shows on the director's draft tab. The
		// my-notices tab lists only the two notices of the director already stored.
		NoticeTeacherTest.saveDraft("园长草稿", "下周安全演练", "");
		NoticeRectorMyPublishAndDraftActivity mine = mine(rector);
		ListView lv = page(mine, R.id.notic_viewpager_rector_draft_and_myPublish, 0, R.id.xlistView);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 2);
		assertEquals(List.of("新学期开学通知", "秋季体检安排"), titles(lv, R.id.notice_rector_wai_title));
		mine.findViewById(R.id.notice_titileButton_mydraft).performClick();
		// The draft page uses a different list id from the my-notices page.
		ListView drafts = page(mine, R.id.notic_viewpager_rector_draft_and_myPublish, 1, R.id.notice_rector_layout_listView_draft);
		assertEquals(List.of("园长草稿"), titles(drafts, R.id.notice_rector_wai_title));
	}

	@Test
	public void d5ASchoolNoticeIsPublishedToTheWholeSchool() throws Exception {
		NoticeRectorMyPublishAndDraftActivity mine = mine(notices("director"));
		ListView lv = page(mine, R.id.notic_viewpager_rector_draft_and_myPublish, 0, R.id.xlistView);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 2);
		menu(mine);
		Intent started = nextStarted();
		NoticeWriteTeacherActivity write = open(started);
		// Opened from the director's own list, the write screen is titled 写校园资讯. What it posts is
		// published at once with status "4" and classid 0, so the teacher's notice list shows it
		// too.
		assertEquals("写校园资讯", text(write, R.id.abs_titlebar_title));
		((EditText) write.findViewById(R.id.notice_title_teacher)).setText("国庆放假通知");
		((EditText) write.findViewById(R.id.notice_content)).setText("10月1日至7日放假");
		menu(write);
		returnTo(mine, started, write);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).contains("国庆放假通知"));
		Store.Notice n = notice(server.store(), "国庆放假通知");
		assertEquals("4", n.status);
		assertEquals(0, n.classid);
		com.seldevex.runmedu.activity.NoticeActivity teachers = notices("teacher");
		ListView t1 = (ListView) teachers.findViewById(R.id.xlistView);
		waitFor(() -> titles(t1, R.id.notice_list_item_title).contains("国庆放假通知"));
	}

	private NoticeDetailTeacherActivity publishedDetail(String title) throws Exception {
		// Opens the reviewed tab and waits for the title, then taps its row and gives back the
		// detail once it shows that title.
		NoticeRectorActivity rector = notices("director");
		rector.findViewById(R.id.btn_leave_time_).performClick();
		ListView lv = published(rector);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).contains(title));
		tap(lv, R.id.notice_rector_wai_title, title);
		NoticeDetailTeacherActivity detail = open(nextStarted());
		waitFor(() -> title.equals(text(detail, R.id.notice_detail_title_class_teacher)));
		return detail;
	}

	@Test
	public void d6TheSchoolNoticesReadingPerClass() throws Exception {
		NoticeDetailTeacherActivity detail = publishedDetail("新学期开学通知");
		detail.findViewById(R.id.notice_detail_teacher_eye_layout_right).performClick();
		NoticeRectorCheckSchoolActivity school = open(nextStarted());
		ListView lv = (ListView) school.findViewById(R.id.notice_rector_check_school_list);
		// Waits until the adapter exists and holds three rows.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		View row = rowTitled(lv, R.id.notice_rector_all_check_class, "小一班");
		// The expected texts come from the store: the class's parent count, and the count of its
		// parents who are also among notice 1's readers.
		int parents = server.store().parentIds(101).size();
		List<Integer> read = new ArrayList<Integer>(server.store().parentIds(101));
		read.retainAll(server.store().noticeById(1).readers);
		assertEquals("（共" + parents + "人）", text(row, R.id.notice_rector_all_check_all_people));
		assertEquals(read.size() + "人查看", text(row, R.id.notice_rector_yet_check_class));
	}

	@Test
	public void d7AClassesReadersAndTheCallButtonDials() throws Exception {
		NoticeDetailTeacherActivity detail = publishedDetail("小一班秋游通知");
		detail.findViewById(R.id.notice_detail_teacher_eye_layout_right).performClick();
		NoticeRectorCheckClassActivity check = open(nextStarted());
		ListView unread = page(check, R.id.notice_check_viewpager, 0, R.id.listView_notice_check_class);
		ListView read = page(check, R.id.notice_check_viewpager, 1, R.id.listView_notice_check_class);
		List<String> readNames = new ArrayList<String>();
		List<String> unreadNames = new ArrayList<String>();
		Store.Parent firstUnread = null;
		// Parents are gathered in student order and split by whether notice 2's readers include
		// them. The first unread parent is the one the first unread row should dial.
		for (Store.Student s : server.store().studentsOf(101)) {
			for (Store.Parent p : s.parents) {
				boolean r = server.store().noticeById(2).readers.contains(p.id);
				(r ? readNames : unreadNames).add(p.truename);
				if (!r && firstUnread == null) {
					firstUnread = p;
				}
			}
		}
		waitFor(() -> read.getAdapter() != null && unread.getAdapter() != null);
		assertEquals(readNames, titles(read, R.id.notice_item_check_parents_name_rector));
		assertEquals(unreadNames, titles(unread, R.id.notice_item_check_parents_name_rector));
		View row = unread.getAdapter().getView(0, null, unread);
		row.findViewById(R.id.notice_item_phone_rector).performClick();
		Intent dial = nextStarted();
		// The call button starts ACTION_CALL with a tel: URI built from that parent's number.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + firstUnread.tel, dial.getDataString());
	}

	@Test
	public void aRefusedNoticeLeavesTheListsAndAFailedReviewIsShown() throws Exception {
		teachersNotice("小一班亲子运动会", "2024-09-05 10:00:00");
		NoticeRectorActivity rector = notices("director");
		ListView lv = waiting(rector);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).size() == 2);
		tap(lv, R.id.notice_rector_wai_title, "中二班家长会");
		Intent started = nextStarted();
		NoticeDetailTeacherActivity review = open(started);
		waitFor(() -> "中二班家长会".equals(text(review, R.id.notice_detail_title_class_teacher)));
		// Refusing sets notice 3 to status "5". After the result returns it leaves the waiting tab
		// and does not appear among the three reviewed notices.
		review.findViewById(R.id.notice_detail_teacher_refuse__layout).performClick();
		returnTo(rector, started, review);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).equals(List.of("小一班亲子运动会")));
		assertEquals("5", server.store().noticeById(3).status);
		rector.findViewById(R.id.btn_leave_time_).performClick();
		ListView pub = published(rector);
		waitFor(() -> titles(pub, R.id.notice_rector_wai_title).size() == 3);
		assertFalse(titles(pub, R.id.notice_rector_wai_title).contains("中二班家长会"));

		tap(lv, R.id.notice_rector_wai_title, "小一班亲子运动会");
		started = nextStarted();
		NoticeDetailTeacherActivity stale = open(started);
		waitFor(() -> "小一班亲子运动会".equals(text(stale, R.id.notice_detail_title_class_teacher)));
		// The notice is passed in the store while its review is still open, so the stale pass
		// fails with a toast and the screen stays open.
		notice(server.store(), "小一班亲子运动会").status = "4";
		stale.findViewById(R.id.notice_detail_teacher_class_pass_layout).performClick();
		waitFor(() -> "提交失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		// Cancel removes the notice from the store and closes the screen; after returnTo the
		// waiting tab is empty.
		stale.findViewById(R.id.notice_detail_teacher_class_cencel_layout).performClick();
		waitFor(stale::isFinishing);
		assertNull(notice(server.store(), "小一班亲子运动会"));
		returnTo(rector, started, stale);
		waitFor(() -> titles(lv, R.id.notice_rector_wai_title).isEmpty());
	}
}
