/*
 * Robolectric tests that drive the teacher's notice screens against the inherited stub server and
 * read back both what the screens show and what the server's store and the local draft database
 * hold. Most tests enter through notices(), which resets the home tab's static class choice, logs
 * in, waits for the today tab's notice block and taps it. The title-based helpers build list rows
 * straight from each adapter, so they work without layout. Screens started for a result report
 * back only through returnTo, which hands the finished screen's result to the screen that started
 * it. The tests cover paging and the offline cache, the detail and its view counts, push opening,
 * the read and unread parents, the teacher's own published, waiting and refused notices, local
 * drafts, writing and editing, and refused input.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.ImageViewPreviewActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.NoticeActivity;
import com.seldevex.runmedu.activity.NoticeCheckActivity;
import com.seldevex.runmedu.activity.NoticeDetailActivity;
import com.seldevex.runmedu.activity.NoticeNewTeacherDetailActivity;
import com.seldevex.runmedu.activity.NoticeTeacharMyPublishAndDraftActivity;
import com.seldevex.runmedu.activity.NoticeUpdateTeacherActivity;
import com.seldevex.runmedu.activity.NoticeWriteTeacherActivity;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.dataserver.dao.NoticeDraftListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the login screen and opens its screens in order with the inherited
 * open(nextStarted()), so every nextStarted() call must follow the action that started that
 * screen.
 */
public class NoticeTeacherTest extends AppTestCase {

	/** Logs in through the login screen and taps the today tab's notice block. */
	static <T extends Activity> T notices(String user) throws Exception {
		// a fresh process: the home tab's chosen class (a static) starts at the first class again
		java.lang.reflect.Field chosen = Class.forName("com.seldevex.runmedu.activity.fragment.HomeNewFragment")
				.getDeclaredField("index");
		// The field is reached by reflection, and setAccessible lets setInt write it even if it is
		// not public.
		chosen.setAccessible(true);
		// The target is null because the field is static. Index 0 is the first class, which later
		// assertions depend on, such as a new notice's classid of 101 in t7.
		chosen.setInt(null, 0);
		// setup() runs the screen through create, start and resume, so its views exist before the
		// fields are filled in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// The screen that the login starts is opened and held, so the notice block can be tapped
		// once the home data has arrived.
		Activity main = open(nextStarted());
		// The block is tapped only after its title text has been filled in, which is taken as the
		// sign that the home data has loaded.
		waitFor(() -> !text(main, R.id.bridge_notice_title).isEmpty());
		main.findViewById(R.id.bridge_notice_allLayout).performClick();
		// T is inferred from the caller's declared type. If the started screen is of another
		// class, the cast fails in the caller with a ClassCastException.
		return open(nextStarted());
	}

	/**
	 * Both overloads assume the id names a TextView. A missing view gives a NullPointerException,
	 * not an empty string.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The titles the list shows, rows laid out by its adapter (headers skipped). */
	static List<String> titles(AdapterView<?> list, int titleId) {
		// getView(i, null, list) inflates a fresh row for every position, so this works before the
		// list is laid out. Rows without the title view, such as header and footer wrappers, are
		// left out of the result.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(titleId) != null) {
				out.add(text(row, titleId));
			}
		}
		return out;
	}

	/** The laid-out row of the list whose title is that text. */
	static View rowTitled(AdapterView<?> list, int titleId, String title) {
		// The first row whose title matches is returned. When nothing matches, the AssertionError
		// fails the test with the title that was looked for.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(titleId) != null && title.equals(text(row, titleId))) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps the row whose title is that text. */
	static void tap(AdapterView<?> list, int titleId, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(titleId) != null && title.equals(text(row, titleId))) {
				// The row passed in is a freshly built one, not an on-screen child. Both the
				// position and the id are the adapter index, so a listener that reads the id gets
				// the position.
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Waits until the screen has finished, then hands its result to the screen that started it. */
	static void returnTo(Activity caller, Intent started, Activity screen) {
		// isFinishing turns true once the screen has called finish(). Only after that are the
		// result code and intent it set final.
		waitFor(screen::isFinishing);
		// receiveResult finds the request code that the caller used for this exact intent, so the
		// intent must be the one captured when the screen was started. The screen's
		// onActivityResult then runs with the finished screen's code and data.
		shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps the list's "load more" footer. */
	static void loadMore(ListView lv) {
		((android.view.ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
	}

	/**
	 * The title bar's menu button does a different job on each screen: on the list it opens my
	 * notices, on the write and edit screens it sends, and on the detail it opens the readers.
	 */
	static void menu(Activity a) {
		a.findViewById(R.id.abs_titlebar_menu).performClick();
	}

	/**
	 * The first store notice with that exact title is returned, or null when there is none. t7
	 * relies on the null to show that a saved draft never reached the server.
	 */
	static Store.Notice notice(Store store, String title) {
		for (Store.Notice n : store.notices()) {
			if (title.equals(n.title)) {
				return n;
			}
		}
		return null;
	}

	private NoticeTeacharMyPublishAndDraftActivity myNotices(NoticeActivity list) throws Exception {
		menu(list);
		// The menu on the notice list starts the screen with the teacher's own notices and drafts.
		return open(nextStarted());
	}

	private static ListView myList(Activity mine) {
		// The pager's first laid-out child is its first page, the published list, as long as the
		// pager has not been moved.
		return (ListView) ((ViewPager) mine.findViewById(R.id.notic_viewpager_rector_draft_and_myPublish))
				.getChildAt(0).findViewById(R.id.xlistView);
	}

	@Test
	public void t1TheListShowsTheServersNoticesTenAPageAndItsCachedPageOffline() throws Exception {
		// Ten extra notices are added before login, so the first page is filled entirely from the
		// server.
		for (int i = 1; i <= 10; i++) {
			Store.Notice n = new Store.Notice();
			n.title = "园内通知" + i;
			n.content = "<p>内容" + i + "</p>";
			// The day digit cycles: i=9 gives 9%9+1 = 1 and i=10 gives 10%9+1 = 2. The minutes
			// 10+i run from 11 to 20, so no two of the ten notices share a time.
			n.addtime = "2024-09-0" + (i % 9 + 1) + " 09:" + (10 + i) + ":00";
			n.uid = 1002;
			server.store().addNotice(n);
		}
		NoticeActivity list = notices("teacher");
		ListView lv = (ListView) list.findViewById(R.id.xlistView);
		waitFor(() -> titles(lv, R.id.notice_list_item_title).size() == 10);
		loadMore(lv);
		// Ten are shown, the footer is tapped, and then 13 must be shown. The second page adds the
		// three seeded notices named below.
		waitFor(() -> titles(lv, R.id.notice_list_item_title).size() == 13);
		assertTrue(titles(lv, R.id.notice_list_item_title).containsAll(List.of("新学期开学通知", "小一班秋游通知", "秋季体检安排")));

		// With the device offline and the server stopped, a new list screen can fill itself only
		// from what it cached.
		goOffline();
		server.stop();
		NoticeActivity offline = open(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
		ListView cached = (ListView) offline.findViewById(R.id.xlistView);
		// Exactly 10 are expected, so the cache holds a single page, not the 13 that were shown
		// after loading more.
		waitFor(() -> titles(cached, R.id.notice_list_item_title).size() == 10);
		// The server is restarted on the same port and put back in the inherited field, so the
		// shared setup and teardown find a running server.
		server = stubserver.StubServer.start(8080);
	}

	@Test
	public void t2TheDetailShowsTheNoticeCountsTheViewAndOpensFromAPush() throws Exception {
		NoticeActivity list = notices("teacher");
		ListView lv = (ListView) list.findViewById(R.id.xlistView);
		waitFor(() -> titles(lv, R.id.notice_list_item_title).contains("新学期开学通知"));
		// The list's view count for seeded notice 1 is read before it is opened.
		assertEquals("5", text(rowTitled(lv, R.id.notice_list_item_title, "新学期开学通知"), R.id.notice_list_item_browseNum));
		tap(lv, R.id.notice_list_item_title, "新学期开学通知");
		Intent started = nextStarted();
		NoticeDetailActivity detail = open(started);
		waitFor(() -> "新学期开学通知".equals(text(detail, R.id.notice_detail_title)));
		assertEquals("校园资讯", text(detail, R.id.abs_titlebar_title));
		assertEquals("2024-09-01", text(detail, R.id.notice_detail_addTime));
		// Opening the detail counts one more view (5 becomes 6) and records the teacher, uid 1001,
		// among the notice's readers on the server.
		assertEquals("6", text(detail, R.id.notice_detail_browsNum));
		assertTrue(server.store().noticeById(1).readers.contains(1001));
		detail.findViewById(R.id.notice_detail_thumb).performClick();
		Intent preview = nextStarted();
		assertEquals(ImageViewPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Tapping the thumbnail starts the preview with the server address of the notice's
		// picture.
		assertEquals("http://127.0.0.1:8080/files/notice1.png", preview.getStringExtra(Constants.IMAGE_PATH));

		detail.findViewById(R.id.abs_titlebar_back).performClick();
		// The detail is started for a result, so once it finishes the list gets the result and
		// reloads. The row then shows 6 without a manual refresh.
		returnTo(list, started, detail);
		assertEquals("6", text(rowTitled(lv, R.id.notice_list_item_title, "新学期开学通知"), R.id.notice_list_item_browseNum));

		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The category is the app's package name, so the broadcast reaches the app's receiver for
		// opened notifications.
		push.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		// The extras carry a JSON object. A type of notice with an id of 5 makes the receiver
		// start the detail for notice 5.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"notice\",\"id\":\"5\",\"uid\":\"1001\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Intent fromPush = nextStarted();
		assertEquals(NoticeDetailActivity.class.getName(), fromPush.getComponent().getClassName());
		NoticeDetailActivity pushed = open(fromPush);
		waitFor(() -> "秋季体检安排".equals(text(pushed, R.id.notice_detail_title)));
		// A detail opened from a push records the reader in the same way as one opened from the
		// list.
		assertTrue(server.store().noticeById(5).readers.contains(1001));
	}

	@Test
	public void t3WhoHasReadItListsTheReadAndUnreadParents() throws Exception {
		NoticeActivity list = notices("teacher");
		ListView lv = (ListView) list.findViewById(R.id.xlistView);
		waitFor(() -> titles(lv, R.id.notice_list_item_title).contains("小一班秋游通知"));
		tap(lv, R.id.notice_list_item_title, "小一班秋游通知");
		NoticeDetailActivity detail = open(nextStarted());
		waitFor(() -> "小一班秋游通知".equals(text(detail, R.id.notice_detail_title)));
		// On the detail screen the menu starts the readers screen for this notice.
		menu(detail);
		// The controller is kept, so recreate() can stand in for a rotation later in the test.
		ActivityController<NoticeCheckActivity> controller = Robolectric.buildActivity(NoticeCheckActivity.class,
				nextStarted()).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.notice_check_viewpager);
		List<String> read = new ArrayList<String>();
		List<String> unread = new ArrayList<String>();
		// The expected names come from the store. Each parent of each class 101 student is sorted
		// by whether notice 2 lists them as a reader, in the store's own order, so the grids must
		// keep that order.
		for (Store.Student s : server.store().studentsOf(101)) {
			for (Store.Parent p : s.parents) {
				(server.store().noticeById(2).readers.contains(p.id) ? read : unread).add(p.truename);
			}
		}
		// Page 0 holds the unread parents and page 1 the read ones.
		GridView unreadGrid = grid(pager, 0);
		GridView readGrid = grid(pager, 1);
		// The adapters are set only after the data arrives, so an earlier read would see no
		// adapter.
		waitFor(() -> unreadGrid.getAdapter() != null && readGrid.getAdapter() != null);
		assertEquals(unread, titles(unreadGrid, R.id.attendance_gridView_item_name));
		assertEquals(read, titles(readGrid, R.id.attendance_gridView_item_name));

		// a rotation rebuilds both pages, each with its own list
		controller.recreate();
		ViewPager turned = (ViewPager) controller.get().findViewById(R.id.notice_check_viewpager);
		List<List<String>> shown = new ArrayList<List<String>>();
		waitFor(() -> {
			shown.clear();
			// After the rebuild, the grids are found through the pager's laid-out children, whose
			// order need not match the pages.
			for (int i = 0; i < turned.getChildCount(); i++) {
				GridView g = (GridView) turned.getChildAt(i).findViewById(R.id.notice_check_gridView);
				if (g.getAdapter() != null) {
					shown.add(titles(g, R.id.attendance_gridView_item_name));
				}
			}
			// The wait ends only when both grids have adapters.
			return shown.size() == 2;
		});
		// The lists are compared as a set because the child order is not fixed, but each list must
		// still match in full.
		assertEquals(new HashSet<List<String>>(List.of(unread, read)), new HashSet<List<String>>(shown));
	}

	static GridView grid(ViewPager pager, int page) {
		// getItem is called on the pager's adapter for the page's fragment, whose view must
		// already have been created. A page that was never created gives a NullPointerException.
		android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
		return (GridView) a.getItem(page).getView().findViewById(R.id.notice_check_gridView);
	}

	@Test
	public void t4MyNoticesShowTheirStates() throws Exception {
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(notices("teacher"));
		ListView lv = myList(mine);
		waitFor(() -> titles(lv, R.id.notice_wai_title).size() == 3);
		// The order is the order in which the list shows the notices: the published one, then the
		// one waiting for review, then the refused one.
		assertEquals(List.of("小一班秋游通知", "中二班家长会", "亲子手工作业"), titles(lv, R.id.notice_wai_title));
		View published = rowTitled(lv, R.id.notice_wai_title, "小一班秋游通知");
		// Only a published row shows the eye with its view count. The other two rows show a state
		// label instead.
		assertEquals(View.VISIBLE, published.findViewById(R.id.notice_wai_eyeLayout_new).getVisibility());
		assertEquals("4", text(published, R.id.notice_wai_viewnum));
		assertEquals("审核中", text(rowTitled(lv, R.id.notice_wai_title, "中二班家长会"), R.id.notice_wai_status));
		assertEquals("被拒绝", text(rowTitled(lv, R.id.notice_wai_title, "亲子手工作业"), R.id.notice_wai_status));
	}

	private static ListView draftList(Activity mine) {
		// The drafts page is page 1. It is reached through the adapter, not the pager's children,
		// because that page may not have been laid out.
		ViewPager pager = (ViewPager) mine.findViewById(R.id.notic_viewpager_rector_draft_and_myPublish);
		return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()
				.findViewById(R.id.notice_rector_layout_listView_draft);
	}

	/** A draft kept in the local database, as the write screen's "save draft" keeps it. */
	static void saveDraft(String title, String content, String thumb) {
		// The entity is written straight into the local database, bypassing the write screen. The
		// screens then read it as if it had been saved there.
		RM_NoticeDraftList d = new RM_NoticeDraftList();
		d.setTitle(title);
		d.setContent(content);
		d.setThumb(thumb);
		// The add time is the current epoch milliseconds as text. An empty thumb means no picture,
		// and t8 passes a file path instead.
		d.setAddtime(String.valueOf(System.currentTimeMillis()));
		new NoticeDraftListDao().insert(d);
	}

	@Test
	public void t5DraftsAreListedAndALongPressDeletesOne() throws Exception {
		NoticeActivity list = notices("teacher");
		// The draft is saved after login but before the my-notices screen opens, so that screen's
		// first read of the database finds it.
		saveDraft("运动会草稿", "下周运动会", "");
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(list);
		// This button switches the pager to the drafts page.
		mine.findViewById(R.id.notice_titileButton_mydraft).performClick();
		ListView drafts = draftList(mine);
		assertEquals(List.of("运动会草稿"), titles(drafts, R.id.notice_rector_wai_title));
		View row = drafts.getAdapter().getView(0, null, drafts);
		// The long-click listener is called directly with a row built from the adapter. This
		// stands in for a long press on the first and only draft.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, row, 0, 0);
		// The positive button confirms the delete on the dialog that the long press opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list is hidden once it has no rows left, and the database check below proves the row
		// was deleted, not just removed from the screen.
		waitFor(() -> drafts.getVisibility() == View.GONE);
		assertTrue(new NoticeDraftListDao().query().isEmpty());
	}

	@Test
	public void t6MyWaitingNoticeCanBeDeletedAndAPublishedOneShowsItsReaders() throws Exception {
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(notices("teacher"));
		ListView lv = myList(mine);
		waitFor(() -> titles(lv, R.id.notice_wai_title).size() == 3);
		tap(lv, R.id.notice_wai_title, "小一班秋游通知");
		NoticeNewTeacherDetailActivity published = open(nextStarted());
		// The teacher's detail screen loads from the server, so the title is awaited before the
		// layouts are checked.
		waitFor(() -> "小一班秋游通知".equals(text(published, R.id.notice_detail_title_class_teacher)));
		assertEquals(View.VISIBLE, published.findViewById(R.id.notice_detail_teacher_eye_layout_right).getVisibility());
		// A published notice shows its readers' eye and hides the change and cancel menu.
		assertEquals(View.GONE, published.findViewById(R.id.notice_detail_memu_layout).getVisibility());
		assertEquals("4", text(published, R.id.notice_detail_eye_teacher_right));
		published.findViewById(R.id.notice_detail_teacher_eye_layout_right).performClick();
		Intent readers = nextStarted();
		assertEquals(NoticeCheckActivity.class.getName(), readers.getComponent().getClassName());
		// The readers screen gets the notice's id, here 2, as an int extra.
		assertEquals(2, readers.getIntExtra("id", 0));

		// This row is tapped while the published detail is still open, so the next started intent
		// is the one for this tap.
		tap(lv, R.id.notice_wai_title, "中二班家长会");
		Intent started = nextStarted();
		NoticeNewTeacherDetailActivity waiting = open(started);
		waitFor(() -> "中二班家长会".equals(text(waiting, R.id.notice_detail_title_class_teacher)));
		assertEquals("审核中", text(waiting, R.id.status_textview_notice_teacher_detail));
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.notice_detail_memu_layout).getVisibility());
		// Cancelling a waiting notice deletes it on the server and finishes with a result.
		waiting.findViewById(R.id.notice_detail_cencel_layout).performClick();
		returnTo(mine, started, waiting);
		// The result makes the list reload, so it drops from 3 rows to 2.
		waitFor(() -> titles(lv, R.id.notice_wai_title).size() == 2);
		assertFalse(titles(lv, R.id.notice_wai_title).contains("中二班家长会"));
		assertNull(server.store().noticeById(3));
	}

	static File picture() throws Exception {
		// The fixed name means every call overwrites the same file in the app's cache directory.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// An 8 by 8 ARGB bitmap is compressed to PNG, which gives a small real image whose size in
		// bytes is later compared with the upload.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static byte[] fetch(String url) throws Exception {
		// The whole body is read, and the stream is closed even when the read fails. A missing
		// file on the server raises an IOException.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void t7AWrittenNoticeWaitsForReviewAndLeavingSavesADraft() throws Exception {
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(notices("teacher"));
		ListView lv = myList(mine);
		waitFor(() -> titles(lv, R.id.notice_wai_title).size() == 3);
		// On the my-notices screen the menu starts the write screen.
		menu(mine);
		Intent started = nextStarted();
		NoticeWriteTeacherActivity write = open(started);
		assertEquals("写班级资讯", text(write, R.id.abs_titlebar_title));
		((EditText) write.findViewById(R.id.notice_title_teacher)).setText("小一班种植活动");
		((EditText) write.findViewById(R.id.notice_content)).setText("请带一盆小植物");
		write.findViewById(R.id.notice_image_add_teacher).performClick();
		// The picture button opens a dialog, and this button in it starts the picker. The picker's
		// result is then fed back by hand as a file URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.pickvideo_bt_babyvideo).performClick();
		Intent pick = nextStarted();
		File photo = picture();
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// On the write screen the menu sends the notice, and a successful send finishes the screen
		// with a result.
		menu(write);
		returnTo(mine, started, write);
		waitFor(() -> titles(lv, R.id.notice_wai_title).contains("小一班种植活动"));
		assertEquals("审核中", text(rowTitled(lv, R.id.notice_wai_title, "小一班种植活动"), R.id.notice_wai_status));
		Store.Notice stored = notice(server.store(), "小一班种植活动");
		// Status "3" is what the list shows as 审核中, waiting for review. The classid is 101 because
		// notices() reset the class choice to the first class.
		assertEquals("3", stored.status);
		assertEquals(101, stored.classid);
		// Equal byte lengths show that the upload reached the server whole.
		assertEquals(photo.length(), fetch("http://127.0.0.1:8080/files/" + stored.thumb).length);

		menu(mine);
		started = nextStarted();
		NoticeWriteTeacherActivity second = open(started);
		((EditText) second.findViewById(R.id.notice_title_teacher)).setText("家长开放日");
		((EditText) second.findViewById(R.id.notice_content)).setText("周五上午九点");
		// Going back with unsaved text opens a dialog whose save button keeps the notice as a
		// local draft.
		second.findViewById(R.id.abs_titlebar_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_my_publish_Save).performClick();
		returnTo(mine, started, second);
		assertEquals(List.of("家长开放日"), titles(draftList(mine), R.id.notice_rector_wai_title));
		// A saved draft stays on the device only, and the server has no notice with that title.
		assertNull(notice(server.store(), "家长开放日"));
	}

	@Test
	public void t8AnEditedNoticeIsSavedAndADraftOpensPrefilledAndIsSubmitted() throws Exception {
		NoticeActivity notices = notices("teacher");
		File photo = picture();
		// Here the draft has a real picture path, so submitting it must upload that file.
		saveDraft("运动会草稿", "下周运动会", photo.getPath());
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(notices);
		mine.findViewById(R.id.notice_titileButton_mydraft).performClick();
		ListView drafts = draftList(mine);
		tap(drafts, R.id.notice_rector_wai_title, "运动会草稿");
		Intent started = nextStarted();
		NoticeUpdateTeacherActivity fromDraft = open(started);
		waitFor(() -> "运动会草稿".equals(text(fromDraft, R.id.notice_title_teacher)));
		assertEquals("下周运动会", text(fromDraft, R.id.notice_content));
		// Opening a draft leaves nothing stored in the application under that key.
		assertNull(AppFrameApplication.getInstance().getExtralObj("rmnd"));
		// On the edit screen the menu submits. A notice that came from a draft is sent as waiting
		// (status "3") and its local draft is deleted.
		menu(fromDraft);
		returnTo(mine, started, fromDraft);
		assertEquals("3", notice(server.store(), "运动会草稿").status);
		assertEquals(photo.length(), fetch("http://127.0.0.1:8080/files/" + notice(server.store(), "运动会草稿").thumb).length);
		assertTrue(new NoticeDraftListDao().query().isEmpty());

		ListView lv = myList(mine);
		waitFor(() -> titles(lv, R.id.notice_wai_title).contains("中二班家长会"));
		tap(lv, R.id.notice_wai_title, "中二班家长会");
		NoticeNewTeacherDetailActivity detail = open(nextStarted());
		waitFor(() -> "中二班家长会".equals(text(detail, R.id.notice_detail_title_class_teacher)));
		// The change layout on a waiting notice's detail starts the edit screen, prefilled from
		// the server.
		detail.findViewById(R.id.notice_detail_change_layout).performClick();
		started = nextStarted();
		NoticeUpdateTeacherActivity edit = open(started);
		waitFor(() -> "中二班家长会".equals(text(edit, R.id.notice_title_teacher)));
		((TextView) edit.findViewById(R.id.notice_title_teacher)).setText("中二班家长会改期");
		menu(edit);
		// The edit screen was started by the detail, not by my notices, so its result goes back to
		// the detail. The detail then reloads and shows the new title.
		returnTo(detail, started, edit);
		waitFor(() -> "中二班家长会改期".equals(text(detail, R.id.notice_detail_title_class_teacher)));
		assertEquals("中二班家长会改期", server.store().noticeById(3).title);
	}

	@Test
	public void emptyTitleOrBodyIsCaughtAndARefusedDeleteIsShown() throws Exception {
		NoticeTeacharMyPublishAndDraftActivity mine = myNotices(notices("teacher"));
		ListView lv = myList(mine);
		waitFor(() -> titles(lv, R.id.notice_wai_title).size() == 3);
		// The store's notice count is kept, so it can be shown later that nothing was sent.
		int before = server.store().notices().size();
		menu(mine);
		NoticeWriteTeacherActivity write = open(nextStarted());
		((EditText) write.findViewById(R.id.notice_title_teacher)).setText("只有标题");
		// Sending with a title but no content is refused with a toast, and the screen stays open.
		menu(write);
		assertEquals("您输入的标题或者内容有空！", ShadowToast.getTextOfLatestToast());
		write.findViewById(R.id.abs_titlebar_back).performClick();
		// Saving a draft is checked on its own and refused with a different toast. The screen
		// stays open and no draft row is written.
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_my_publish_Save).performClick();
		assertEquals("标题和内容都不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		assertTrue(new NoticeDraftListDao().query().isEmpty());
		assertEquals(before, server.store().notices().size());

		tap(lv, R.id.notice_wai_title, "亲子手工作业");
		NoticeNewTeacherDetailActivity refused = open(nextStarted());
		waitFor(() -> "亲子手工作业".equals(text(refused, R.id.notice_detail_title_class_teacher)));
		// The detail labels a refused notice 退回, while the my-notices list labels the same state
		// 被拒绝.
		assertEquals("退回", text(refused, R.id.status_textview_notice_teacher_detail));
		// The notice is removed from the store first, so the server answers the delete with a
		// failure.
		server.store().removeNotice(4);
		refused.findViewById(R.id.notice_detail_cencel_layout).performClick();
		waitFor(() -> "删除失败!".equals(ShadowToast.getTextOfLatestToast()));
		// On a failed delete the app shows a toast and keeps the detail open.
		assertFalse(refused.isFinishing());
	}
}
