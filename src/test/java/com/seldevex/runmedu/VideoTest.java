/*
 * Robolectric tests that drive the app's video screens against the stub server's store, from
 * logging in as the teacher through paging, playing, changing recipients, recording and uploading,
 * deleting, and the live switch. videoList() produces the starting screen for every test, and
 * serverTitles() derives the expected titles and order from the same store the screens read. Each
 * started screen is opened from the intent the previous one fired. Its result is handed back by
 * hand with receiveResult, so the caller's state is only checked after that delivery. The upload
 * runs through UploadService commands that the tests start one at a time with nextService() and
 * runService().
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.LiveVideoPlayActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.MyUploadActivity;
import com.seldevex.runmedu.activity.VideoChangeObjectActivity;
import com.seldevex.runmedu.activity.VideoDeleteActivity;
import com.seldevex.runmedu.activity.VideoListActivity;
import com.seldevex.runmedu.activity.VideoLiveSwtchActiviy;
import com.seldevex.runmedu.activity.VideoPlayActivity;
import com.seldevex.runmedu.activity.VideoPublishObjectActivity;
import com.seldevex.runmedu.activity.VideoUploadActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.service.UploadService;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;
import com.seldevex.runmedu.view.pickerview.LoopView;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestCase {

	/** Logs the teacher in, chooses 小一班 and taps 宝宝视频 on the home tab. */
	private VideoListActivity videoList() throws Exception {
		// setup() takes the login screen through create, start and resume, so its views exist
		// before the credentials are typed in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		// Submitting the login fires the intent for the main screen, which open() turns into a
		// running activity.
		login.findViewById(R.id.login_submit).performClick();
		AppMainTActivity main = open(nextStarted());
		// Waiting for the school name means the home data has arrived before the class picker is
		// opened.
		waitFor(() -> "阳光幼儿园".equals(text(main, R.id.homeFragment_imagView_schoolName)));
		main.findViewById(R.id.new_home_iv_click).performClick(); // the class 小一班
		// The class picker is a popup window, so its views come from the application's latest
		// popup rather than from the activity.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(0);
		// Confirming item 0 of the first wheel selects 小一班, which the next assertion checks on the
		// home screen.
		picker.findViewById(R.id.j_btnSubmit).performClick();
		assertEquals("小一班", text(main, R.id.new_home_tv_age));
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		// Position 4 is the fifth home tile, 宝宝视频; its position also serves as the item id.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		return open(nextStarted());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The grid of one page of a 4-tab video pager. */
	private static GridView page(FragmentActivity a, int index) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>". A
		// page that has not been created yet gives null here and fails the caller.
		Fragment f = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.video_viewpager_fm + ":" + index);
		return (GridView) f.getView().findViewById(R.id.video_data_grid_view);
	}

	private static List<String> titles(AbsListView grid) {
		List<String> out = new ArrayList<String>();
		// Items are read from the adapter, not from child views, so rows scrolled out of sight
		// still count; every item must be a VideoData.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((VideoData) grid.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	/** The titles of the class's videos (and the school's) on the server, newest first. */
	private List<String> serverTitles(int classid, boolean mineOnly) {
		List<String> out = new ArrayList<String>();
		for (Store.Video v : server.store().videos()) {
			// A classid of 0 marks a school-wide video, so it belongs to every class. mineOnly
			// keeps only uid 1001, the uploader these tests compare against the "my uploads"
			// screens. The order follows the store's videos().
			if ((v.classid == classid || v.classid == 0) && (!mineOnly || v.uid == 1001)) {
				out.add(v.title);
			}
		}
		return out;
	}

	/** Scrolls the grid to its end and drags upwards, as a finger pulling it past its end. */
	private static void pullUpAtTheEnd(GridView grid) {
		// The pull-up load only triggers once the last item is on screen, so the grid is first
		// jumped there and then polled until layout shows it.
		grid.setSelection(grid.getCount() - 1);
		waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
		// The drag goes to the grid's parent, the container that watches for a pull past the end.
		View layout = (View) grid.getParent();
		long t = SystemClock.uptimeMillis();
		// All events share the time t. The finger goes down at y 400 and moves up in 20 px steps,
		// 380 down to 0, which makes 20 MOVE events and a 400 px drag before it lifts at y 0.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int y = 380; y >= 0; y -= 20) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	/** The play address the player stand-in was given. */
	private static String playAddress(Activity a) {
		// The player's view holds a TextView as its first child, and that TextView shows the
		// address it was asked to play.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.landPorit_playview_wswy)).getChildAt(0)).getText().toString();
	}

	/** VideoUploadActivity ignores a second click within 500 ms. */
	private static void click(View v) throws InterruptedException {
		// Sleeping 600 ms, longer than the 500 ms guard, makes every helper click count, at the
		// cost of real waiting time in each test.
		Thread.sleep(600);
		v.performClick();
	}

	private static Intent nextService() {
		// A one-slot array lets the polling lambda keep the intent it found, because a lambda can
		// only capture effectively final locals.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		return next[0];
	}

	/** Runs a started service's command as the system would. */
	private static void runService(Intent intent) {
		// Each intent gets a freshly created UploadService, and its command runs with flags 0 and
		// start id 1.
		Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
	}

	/** The percent shown on the uploading tile (the tile carries the upload's id as view id). */
	private static String percent(Activity a, int tile) {
		View v = a.findViewById(tile);
		// Null means no view carries that id yet, for instance before the result has added the
		// uploading tile.
		return v == null ? null : ((TextView) v.findViewById(R.id.video_item_percent)).getText().toString();
	}

	/** The list row showing a student id (publish and change-object lists). */
	private static View studentRow(ListView list, String studentId) {
		// populateItems() lays out the list's rows so getChildAt() sees them; only rows that have
		// been laid out are searched.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView id = (TextView) list.getChildAt(i).findViewById(R.id.upload_object_item_student_id);
			// Rows without a student id view are skipped by the null check.
			if (id != null && studentId.equals(id.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for student " + studentId);
	}

	/**
	 * Opens the recipient chooser from the upload screen with a copy of its list, as a device hands
	 * it over, taps those students and brings the choice back.
	 */
	private static void choose(VideoUploadActivity upload, String... studentIds) throws Exception {
		click(upload.findViewById(R.id.add_publish_object));
		Intent toChooser = nextStarted();
		// Writing the intent to a parcel and reading it back gives the chooser its own copy of the
		// extras. Ticks made in the chooser therefore cannot alter the upload screen's list before
		// the result is delivered.
		Parcel parcel = Parcel.obtain();
		toChooser.writeToParcel(parcel, 0);
		// The read position must be rewound to 0 before the intent is rebuilt from the parcel.
		parcel.setDataPosition(0);
		VideoPublishObjectActivity chooser = open(Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
		ListView students = (ListView) chooser.findViewById(R.id.get_upload_student_list);
		for (String id : studentIds) {
			tap(students, studentRow(students, id));
		}
		chooser.findViewById(R.id.menu_actionbar).performClick();
		// The chooser's result is delivered against the same intent that started it, as the upload
		// screen would see it from the system.
		shadowOf(upload).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static void tap(ListView list, View row) {
		// Asking the list for the row's position includes any header offset, and the item id is
		// taken from the adapter for that position.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void theVideoListShowsTheClassVideosPerPeriodPageByPage() throws Exception {
		// The store's own class and school videos plus these six give 11 titles in all, one more
		// than the first page of 10.
		for (int i = 1; i <= 6; i++) { // six more of the class's videos: a second page
			Store.Video v = new Store.Video();
			v.classid = 101;
			v.uid = 1001;
			v.title = "晨间律动" + i;
			v.content = "";
			v.video_time = "00:00:30";
			v.thumb = "video_default.png";
			v.video = "WS090" + i;
			server.store().addVideo(v);
		}
		VideoListActivity list = videoList();
		List<String> all = serverTitles(101, false);
		assertEquals(11, all.size());
		GridView grid = page(list, 0);
		waitFor(() -> titles(grid).equals(all.subList(0, 10)));
		pullUpAtTheEnd(grid);
		// After the pull, the 11th title is appended after the first ten.
		waitFor(() -> titles(grid).equals(all));
		// Advancing the main looper clock by 2 s lets timed work from the first load finish before
		// the second pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUpAtTheEnd(grid);
		// A pull with nothing left to load shows the no-more-data toast and leaves the grid
		// unchanged.
		waitFor(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, titles(grid));

		// tv_msg2 switches the pager to its second tab. That period's list holds 手指操：五只小鸭子 but not
		// 秋季亲子运动会.
		list.findViewById(R.id.tv_msg2).performClick();
		assertEquals(1, ((ViewPager) list.findViewById(R.id.video_viewpager_fm)).getCurrentItem());
		waitFor(() -> titles(page(list, 1)).contains("手指操：五只小鸭子"));
		assertFalse(titles(page(list, 1)).contains("秋季亲子运动会"));
	}

	@Test
	public void aVideoPlaysFromItsStreamOrItsSavedCopyAndShowsItsRecipients() throws Exception {
		VideoListActivity list = videoList();
		waitFor(() -> page(list, 0).getChildCount() > 0);
		GridView grid = page(list, 0);
		// Item 0 is the newest video, 手指操：五只小鸭子, stored under the id WS0001.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent play = nextStarted();
		VideoPlayActivity player = open(play);
		assertEquals("手指操：五只小鸭子", text(player, R.id.video_title));
		assertTrue(playAddress(player).startsWith(player.getString(R.string.video_play_url)));
		assertTrue(playAddress(player).contains("video=WS0001&"));
		// The recipient line is the prompt formatted with the string "3", for the video's three
		// students.
		String count = String.format(player.getString(R.string.published_object_count_prompt), "3");
		waitFor(() -> count.equals(text(player, R.id.published_object_count)));
		assertEquals("王老师", text(player, R.id.video_upload_persion));

		// a copy kept on the phone under the video's id at the video service
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.mp4");
		java.nio.file.Files.write(copy.toPath(), new byte[] { 1, 2, 3 });
		SharedPreferencesUtils.saveData("WS0001", copy.getAbsolutePath(), Constants.BABY_VIDEO_LOCAL_DATA);
		assertEquals(copy.getAbsolutePath(), playAddress(open(play)));
	}

	@Test
	public void theRecipientsOfAVideoAreChangedAndThePlayerShowsThem() throws Exception {
		VideoListActivity list = videoList();
		waitFor(() -> page(list, 0).getChildCount() > 0);
		page(list, 0).performItemClick(page(list, 0).getChildAt(0), 0, 0);
		// The controller is kept so the player can be paused and resumed once the change is made.
		ActivityController<VideoPlayActivity> playing = Robolectric.buildActivity(VideoPlayActivity.class, nextStarted()).setup();
		VideoPlayActivity player = playing.get();
		waitFor(() -> text(player, R.id.published_object_count).contains("3"));
		player.findViewById(R.id.change_published_object).performClick();

		VideoChangeObjectActivity chosen = open(nextStarted());
		ListView shown = (ListView) chosen.findViewById(R.id.get_object_list);
		// The change screen lists the video's three current recipients before its menu moves on to
		// the chooser.
		waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3);
		chosen.findViewById(R.id.menu_actionbar).performClick();

		VideoPublishObjectActivity publish = open(nextStarted());
		ListView students = (ListView) publish.findViewById(R.id.get_upload_student_list);
		// Taps toggle the ticks: starting from 1, 2 and 3, tapping 3 unticks it, 4 ticks it and 2
		// unticks it, which leaves 1 and 4.
		tap(students, studentRow(students, "3"));
		tap(students, studentRow(students, "4"));
		tap(students, studentRow(students, "2"));
		publish.findViewById(R.id.menu_actionbar).performClick();
		waitFor(() -> "更改对象成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(1, 4), server.store().videoById(1).students);

		// Pausing and resuming the same player makes it show the new count of 2.
		playing.pause().resume();
		String count = String.format(player.getString(R.string.published_object_count_prompt), "2");
		waitFor(() -> count.equals(text(player, R.id.published_object_count)));
	}

	@Test
	public void aRecordedVideoGoesUpInTheBackgroundAndJoinsTheList() throws Exception {
		// Every media source reports a length of 60000 ms, so the recorded clip counts as 60 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoListActivity list = videoList();
		list.findViewById(R.id.abs_titlebar_menu).performClick();
		MyUploadActivity mine = open(nextStarted());
		GridView tiles = (GridView) mine.findViewById(R.id.my_upload_grid_view);
		// The grid holds one tile more than my uploads; tile 0 is the one that opens the upload
		// screen.
		waitFor(() -> tiles.getAdapter().getCount() == 1 + serverTitles(101, true).size());
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);

		Intent toUpload = nextStarted();
		VideoUploadActivity upload = open(toUpload);
		click(upload.findViewById(R.id.video_upload_shooting));
		Intent toRecorder = nextStarted();
		assertEquals(MediaRecorderActivity.class.getName(), toRecorder.getComponent().getClassName());
		MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, toRecorder).setup().get();
		// The recorder's result is delivered by hand, and its "video:path" extra is kept to check
		// the saved local copy later.
		shadowOf(upload).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		String path = shadowOf(recorder).getResultIntent().getStringExtra("video:path");
		assertEquals(View.VISIBLE, upload.findViewById(R.id.video_upload_play).getVisibility());

		// The first choice ticks 2 and 4. The second toggles 4 off and 3 on, and the empty third
		// leaves 2 and 3, so the prompt reads 2.
		choose(upload, "2", "4");
		choose(upload, "4", "3"); // 4 unticked, 3 ticked
		choose(upload);
		assertEquals(String.format(upload.getString(R.string.upload_object_size_prompt), 2),
				text(upload, R.id.add_publish_object_text));

		((EditText) upload.findViewById(R.id.add_video_describtion)).setText("小朋友们排队洗手。");
		// A description alone is not enough: the commit is refused with a toast and the screen
		// stays open.
		click(upload.findViewById(R.id.video_upload_commit));
		waitFor(() -> "请输入视频名字".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(upload.isFinishing());
		((EditText) upload.findViewById(R.id.add_video_title)).setText("饭前洗手");
		click(upload.findViewById(R.id.video_upload_commit));
		// With a title, the screen finishes. Its result carries the id of the new uploading tile
		// in "videoviewid".
		assertTrue(upload.isFinishing());
		shadowOf(mine).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		int tile = shadowOf(upload).getResultIntent().getIntExtra("videoviewid", 0);
		// The tile shows 0% as soon as my uploads receives the result, before any service command
		// has run.
		waitFor(() -> "0%".equals(percent(mine, tile)));

		// The first service command performs the upload and moves the tile to 100%.
		runService(nextService());
		waitFor(() -> "100%".equals(percent(mine, tile)));
		runService(nextService()); // the screen's TASK_UPLOAD_OK stops the service's repeats
		waitFor(() -> "视频上传成功".equals(ShadowToast.getTextOfLatestToast()));

		// The store starts with six videos, so the uploaded one gets id 7.
		Store.Video added = server.store().videoById(7);
		assertEquals("饭前洗手", added.title);
		assertEquals("小朋友们排队洗手。", added.content);
		assertEquals(Arrays.asList(2, 3), added.students);
		assertEquals("00:01:00", added.video_time); // a clip of the full 60 s
		// The recording's local path is saved under the new video's key, so the player will use
		// the phone's copy for it.
		assertEquals(path, SharedPreferencesUtils.getData(added.video, Constants.BABY_VIDEO_LOCAL_DATA));
		waitFor(() -> tiles.getAdapter().getCount() == 1 + serverTitles(101, true).size());

		// A new list screen loads from the server again and now includes the new title.
		VideoListActivity again = open(new Intent(mine, VideoListActivity.class));
		waitFor(() -> titles(page(again, 0)).contains("饭前洗手"));
	}

	@Test
	public void severalOfMyVideosAreDeletedFromMyUploads() throws Exception {
		VideoListActivity list = videoList();
		list.findViewById(R.id.abs_titlebar_menu).performClick();
		MyUploadActivity mine = open(nextStarted());
		// The action bar menu on my uploads opens the delete screen.
		mine.findViewById(R.id.menu_actionbar).performClick();
		Intent toDelete = nextStarted();
		VideoDeleteActivity delete = open(toDelete);
		GridView grid = (GridView) delete.findViewById(R.id.video_delete_grid_view);
		// The delete grid lists only my videos, in the same order as the store.
		waitFor(() -> grid.getAdapter() != null && titles(grid).equals(serverTitles(101, true)));
		int first = titles(grid).indexOf("户外活动：拍皮球");
		int second = titles(grid).indexOf("秋季亲子运动会");
		// Selecting by title position picks the videos with ids 2 and 6.
		grid.performItemClick(grid.getChildAt(first), first, first);
		grid.performItemClick(grid.getChildAt(second), second, second);
		delete.findViewById(R.id.menu_actionbar).performClick();
		waitFor(() -> "视频删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.store().videoById(2));
		assertNull(server.store().videoById(6));
		assertEquals(Arrays.asList("2", "6"), shadowOf(delete).getResultIntent()
				.getStringArrayListExtra(VideoDeleteActivity.DELETE_ID_LIST));

		// Once the deleted ids are handed back, my uploads reloads and keeps its one extra tile on
		// top of the two videos that remain.
		shadowOf(mine).receiveResult(toDelete, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		GridView tiles = (GridView) mine.findViewById(R.id.my_upload_grid_view);
		waitFor(() -> tiles.getAdapter().getCount() == 1 + serverTitles(101, true).size());
		assertEquals(Arrays.asList("手指操：五只小鸭子", "午睡前的故事时间"), serverTitles(101, true));
	}

	@Test
	public void theLiveSwitchShowsVideosAndLiveRowsAndALiveRowOpensItsPage() throws Exception {
		VideoListActivity list = videoList();
		// The spare title bar button opens the screen that switches between videos and live
		// streams.
		list.findViewById(R.id.abs_titlebar_spare).performClick();
		Intent toSwitch = nextStarted();
		assertEquals(VideoLiveSwtchActiviy.class.getName(), toSwitch.getComponent().getClassName());
		VideoLiveSwtchActiviy swtch = open(toSwitch);
		List<String> all = serverTitles(101, false);
		// The first page shows the class's and school's videos in the store's order.
		waitFor(() -> titles(page(swtch, 0)).equals(all));

		swtch.findViewById(R.id.btn_video_two).performClick();
		assertEquals(1, ((ViewPager) swtch.findViewById(R.id.video_swtch_vp)).getCurrentItem());
		ListView live = (ListView) swtch.findViewById(R.id.real_time_live_lv_show);
		shadowOf(live).populateItems();
		// Header rows come first, so the first live row sits at the index equal to the header
		// count.
		int row = live.getHeaderViewsCount();
		live.performItemClick(live.getChildAt(row), row, row);

		Intent toLive = nextStarted();
		assertEquals(LiveVideoPlayActivity.class.getName(), toLive.getComponent().getClassName());
		LiveVideoPlayActivity player = open(toLive);
		WebView web = (WebView) player.findViewById(R.id.webview);
		// The live page loads the bundled asset test.html, which the next line confirms is
		// packaged.
		assertEquals("file:///android_asset/test.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(Arrays.asList(player.getAssets().list("")).contains("test.html"));
	}

	@Test
	public void anUploadNeedsAVideoAndAChangeKeepsAtLeastOneRecipient() throws Exception {
		VideoListActivity list = videoList();
		waitFor(() -> page(list, 0).getChildCount() > 0);
		page(list, 0).performItemClick(page(list, 0).getChildAt(0), 0, 0);
		VideoPlayActivity player = open(nextStarted());
		waitFor(() -> text(player, R.id.published_object_count).contains("3"));
		player.findViewById(R.id.change_published_object).performClick();
		VideoChangeObjectActivity chosen = open(nextStarted());
		ListView shown = (ListView) chosen.findViewById(R.id.get_object_list);
		waitFor(() -> shown.getAdapter() != null);
		chosen.findViewById(R.id.menu_actionbar).performClick();
		VideoPublishObjectActivity publish = open(nextStarted());
		// Select-all toggles: with some students ticked, the first click ticks all and the second
		// clears all. Idling the looper runs the posted updates between the clicks.
		publish.findViewById(R.id.publish_object_select_all).performClick(); // some ticked → all
		shadowOf(Looper.getMainLooper()).idle();
		publish.findViewById(R.id.publish_object_select_all).performClick(); // all → none
		shadowOf(Looper.getMainLooper()).idle();
		publish.findViewById(R.id.menu_actionbar).performClick();
		// An empty choice is refused with a toast, the chooser stays open, and the server keeps
		// recipients 1, 2 and 3.
		assertEquals("至少选择1个对象", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		assertEquals(Arrays.asList(1, 2, 3), server.store().videoById(1).students);

		list.findViewById(R.id.abs_titlebar_menu).performClick();
		MyUploadActivity mine = open(nextStarted());
		GridView tiles = (GridView) mine.findViewById(R.id.my_upload_grid_view);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		VideoUploadActivity upload = open(nextStarted());
		((EditText) upload.findViewById(R.id.add_video_title)).setText("饭前洗手");
		// A title without a video is refused, so the store still holds its six videos.
		click(upload.findViewById(R.id.video_upload_commit));
		waitFor(() -> "请选择要上传的视频".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(upload.isFinishing());
		assertEquals(6, server.store().videos().size());
	}
}
