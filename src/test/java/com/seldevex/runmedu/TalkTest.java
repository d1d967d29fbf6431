/*
 * Robolectric tests of the teacher's main screen, the timetable and the chats with parents, run
 * against the inherited stub server. A helper logs the teacher in and builds the main screen from
 * the intent that the login starts. It then waits until the parents grid shows the first class.
 * Tests read back what the server's store holds, such as messages, unread flags and uploaded
 * files, and what the device keeps in its local database. A shadow recorder writes a small audio
 * file so that a voice note can be sent. Push messages are simulated with broadcasts carrying a
 * JSON extras string. Static flags and handlers in the chat and talk classes carry state from
 * screen to screen, and one test resets them first.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.ConversationActivity;
import com.seldevex.runmedu.activity.CurriculumActivity;
import com.seldevex.runmedu.activity.ImageViewPreviewActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.UserInfoActivity;
import com.seldevex.runmedu.activity.fragment.TalkNewFragment;
import com.seldevex.runmedu.bean.ConversationData;
import com.seldevex.runmedu.dao.DaoMaster;
import com.seldevex.runmedu.dao.DaoSession;
import com.seldevex.runmedu.dao.talk_private;
import com.seldevex.runmedu.service.AudioService;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.staticlayer.ConversationStatic;
import com.seldevex.runmedu.view.pickerview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's uid is 1001 throughout. Class 101 is the first class, and 张小宝 is student 1, whose
 * parent is 2001.
 */
public class TalkTest extends AppTestCase {

	/** Logs the teacher in and opens the main screen the login screen starts. */
	private ActivityController<AppMainTActivity> mainScreenController() throws Exception {
		// Login and main-screen creation happen in each test, so no test relies on a main screen
		// left by another.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// The main screen is built through a controller, so tests can pause, stop, restart and
		// destroy it.
		ActivityController<AppMainTActivity> main = Robolectric.buildActivity(AppMainTActivity.class, nextStarted()).setup();
		GridView parents = (GridView) main.get().findViewById(R.id.talk_gridview);
		// a login starts from the first class, 小一班
		waitFor(() -> cell(parents, "张小宝") != null);
		return main;
	}

	/** Picks a class on the home tab, then shows the parents tab. */
	private static void pickClass(AppMainTActivity main, int index) {
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_home);
		// This view opens the class chooser as a popup window. The latest popup is the one just
		// opened.
		main.findViewById(R.id.new_home_iv_click).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(index);
		// The submit button applies the chosen index. Switching to the parents tab then makes it
		// show that class.
		picker.findViewById(R.id.j_btnSubmit).performClick();
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_talk);
	}

	private AppMainTActivity mainScreen() throws Exception {
		return mainScreenController().get();
	}

	/** The parents tab's cell of a student. */
	private static View cell(GridView parents, String studentName) {
		// Only laid-out children are searched, so this returns null until the grid has drawn its
		// rows. That is why callers poll it.
		for (int i = 0; i < parents.getChildCount(); i++) {
			// A cell's label ends with the student's name in parentheses, so a suffix match
			// identifies the student's cell.
			if (((TextView) parents.getChildAt(i).findViewById(R.id.name_talklist_gridView_item)).getText().toString()
					.endsWith("(" + studentName + ")")) {
				return parents.getChildAt(i);
			}
		}
		return null;
	}

	/** The unread badge a cell shows: its number, or "" when hidden. */
	private static String badge(View cell) {
		// The count is read only when the red ring is visible, so a hidden badge reads as "" even
		// if its text is stale.
		return cell.findViewById(R.id.redring_talklist_gridView_item).getVisibility() == View.VISIBLE
				? ((TextView) cell.findViewById(R.id.noread_talklist_gridView_item)).getText().toString() : "";
	}

	/** How many of the student's parents' messages the teacher (1001) has not read, on the server. */
	private int unreadOnServer(int studentid) {
		int n = 0;
		for (Store.TalkMessage m : server.store().messages()) {
			// to_uid is compared as the string "1001", and isread of 0 means unread.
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
		// RecyclerView creates no children without a measure and layout pass. The fixed 480 by 800
		// size gives every test the same visible rows.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** The lessons a block (morning or afternoon) shows, by their content text. */
	private static List<String> lessons(Activity screen, int block) {
		List<String> out = new ArrayList<String>();
		// The block is a container with one child row for each lesson, in the order shown.
		ViewGroup rows = (ViewGroup) screen.findViewById(block);
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(((TextView) rows.getChildAt(i).findViewById(R.id.course_tv_content)).getText().toString());
		}
		return out;
	}

	/** Opens the chat with 张小宝's parent as a tap on the parents tab does. */
	private ConversationActivity chatWithXiaobao() throws Exception {
		// A fresh main screen is built on every call, so the chat opened here starts from a new
		// login.
		GridView parents = (GridView) mainScreen().findViewById(R.id.talk_gridview);
		View xiaobao = cell(parents, "张小宝");
		int position = parents.getPositionForView(xiaobao);
		parents.performItemClick(xiaobao, position, position);
		ConversationActivity chat = open(nextStarted());
		ListView list = (ListView) chat.findViewById(R.id.talk_listview);
		// The chat counts as loaded once its adapter holds more than one entry.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return chat;
	}

	/** The newest row of the chat, laid out. */
	private static View lastRow(ConversationActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.talk_listview);
		// Selecting the last position scrolls it into view, and running the main looper lays the
		// list out, so the last child is the newest row.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getChildCount() - 1);
	}

	/** The newest message on the server. */
	private Store.TalkMessage lastMessage() {
		List<Store.TalkMessage> all = server.store().messages();
		// The store keeps messages in the order they were added, so the newest is last. An empty
		// store throws here.
		return all.get(all.size() - 1);
	}

	private static byte[] fetch(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The device's recorder: writes a short AMR file where the app asked it to record. */
	@Implements(MediaRecorder.class)
	public static class RecordingMediaRecorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				// The app records to an output path that it chooses, and this writes a few fixed
				// bytes there as the recorded audio. The voice test later checks the first five
				// characters of the upload against them.
				Files.write(Paths.get(getOutputPath()), "#!AMR\n\u003c\u0091\u0017\u0016".getBytes("ISO-8859-1"));
			} catch (java.io.IOException e) {
				// start() declares no checked exceptions, so a failed write is wrapped and fails
				// the test.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The contents of the class's lessons on a weekday (1 = Monday), as the server keeps them. */
	private List<String> plannedLessons(int classid, int weekday, String ma) {
		List<String> out = new ArrayList<String>();
		for (Store.PlanRow p : server.store().planRowsOf(classid)) {
			// ma "1" holds the morning lessons and ma "2" the afternoon ones, matching the two
			// blocks checked below.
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
		// The week label is filled in once the timetable has loaded, in the form 第N周.
		waitFor(() -> text(timetable, R.id.tv_week).matches("第\\d+周"));
		// All non-digits are stripped, so 第3周 gives 3.
		int week = Integer.parseInt(text(timetable, R.id.tv_week).replaceAll("\\D", ""));

		RecyclerView days = (RecyclerView) timetable.findViewById(R.id.course_date_rv);
		layOut(days);
		// The day strip has seven days, Monday first, so child 1 is Tuesday.
		assertEquals(7, days.getAdapter().getItemCount());
		View tuesday = days.getChildAt(1).findViewById(R.id.tv_text1);
		assertEquals("周二", ((TextView) tuesday).getText().toString());
		tuesday.performClick();
		// Picking Tuesday fills each block with the class's Tuesday lessons from the server, in
		// the store's order.
		assertEquals(plannedLessons(101, 2, "1"), lessons(timetable, R.id.am_course_fill));
		assertEquals(plannedLessons(101, 2, "2"), lessons(timetable, R.id.pm_course_fill));

		((View) timetable.findViewById(R.id.tv_week).getParent()).performClick();
		View strip = timetable.findViewById(R.id.weeks_select_content);
		assertEquals(View.VISIBLE, strip.getVisibility());
		RecyclerView weeks = (RecyclerView) timetable.findViewById(R.id.id_recyclerview);
		layOut(weeks);
		// This week always differs from the current one: any week above 1 picks 1, and weeks 0 and
		// 1 pick 2.
		int other = week > 1 ? 1 : 2;
		// Children are zero-based, so week n is child n-1.
		weeks.getChildAt(other - 1).findViewById(R.id.exp_iv_logo).performClick();
		assertEquals("第" + other + "周", text(timetable, R.id.tv_week));
		// The expected date starts from the store's today, moves to that week's Tuesday, and
		// shifts by the week difference. For week 3 and other 1, that is two weeks back.
		// substring(5) drops the year and its dash, leaving month-day as the strip shows it.
		String otherTuesday = server.store().today().with(java.time.DayOfWeek.TUESDAY).plusWeeks(other - week)
				.toString().substring(5);
		waitFor(() -> {
			// The strip is redrawn after its data changes, so it is laid out again on every poll.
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
		// The grid has one cell for each student of class 101.
		assertEquals(server.store().studentsOf(101).size(), parents.getCount());
		View xiaobao = cell(parents, "张小宝");
		int unread = unreadOnServer(1);
		assertTrue(unread > 0);
		assertEquals(String.valueOf(unread), badge(xiaobao));
		int position = parents.getPositionForView(xiaobao);

		// The long-click listener is called directly. This stands in for a hold and opens the
		// student's card.
		parents.getOnItemLongClickListener().onItemLongClick(parents, xiaobao, position, position);
		UserInfoActivity card = open(nextStarted());
		assertEquals("张小宝", text(card, R.id.username_tv_userinfo));
		assertTrue(text(card, R.id.parent_tv_userinfo).endsWith("刘芳(妈妈)"));
		assertTrue(text(card, R.id.tel_tv_userinfo).endsWith("13912342001"));

		// A tap starts the chat with the parent's id under the app's own extra key.
		parents.performItemClick(xiaobao, position, position);
		Intent intent = nextStarted();
		assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2001", intent.getStringExtra(main.getString(R.string.parentid_key)));
		// The main screen is stopped while the chat is open, as when the chat covers it. Its
		// return then runs the restart path that refreshes the badges.
		mainController.pause().stop();
		ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
		ListView list = (ListView) chat.get().findViewById(R.id.talk_listview);
		// Opening the chat marks the student's messages read on the server.
		waitFor(() -> list.getAdapter().getCount() > 1 && unreadOnServer(1) == 0);
		chat.pause().stop().destroy();

		mainController.restart().start().resume();
		// After the restart, the cell's badge is hidden because nothing is left unread.
		waitFor(() -> "".equals(badge(cell(parents, "张小宝"))));

		// another class picked on the home tab: the parents tab shows that class when it shows again
		pickClass(main, 1);
		waitFor(() -> parents.getChildCount() == server.store().studentsOf(102).size()
				&& cell(parents, server.store().studentsOf(102).get(0).name) != null);
		// The first class is picked again, because the choice is a static that outlives this
		// screen.
		pickClass(main, 0);
	}

	@Config(shadows = RecordingMediaRecorder.class)
	@Test
	public void theChatSendsTextAPictureAndAVoiceNoteThatTheServerKeepsAndPlaysTheNote() throws Exception {
		ConversationActivity chat = chatWithXiaobao();
		// The message count is kept, so each send below must add exactly one message.
		int before = server.store().messages().size();

		EditText field = (EditText) chat.findViewById(R.id.talk_et_text);
		field.setText("明天请带一个空牛奶盒");
		chat.findViewById(R.id.talk_btn_msg_send).performClick();
		// Sending clears the field at once and shows the text as the newest right-hand row, before
		// the server has answered.
		assertEquals("", field.getText().toString());
		assertEquals("明天请带一个空牛奶盒", ((TextView) lastRow(chat).findViewById(R.id.talk_content_right)).getText().toString());
		waitFor(() -> server.store().messages().size() == before + 1);
		Store.TalkMessage text = lastMessage();
		assertEquals("明天请带一个空牛奶盒", text.title);
		assertEquals("1001", text.from_uid);
		assertEquals("2001", text.to_uid);
		// The stored message goes from the teacher to the parent in the intent and carries the
		// student's id.
		assertEquals(1, text.studentid);

		chat.findViewById(R.id.talk_ib_img_add).performClick();
		// The picture button starts a pick for a result. Its request is answered below with a copy
		// of a stub image.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(chat.getCacheDir(), "drawing.png");
		Files.copy(Paths.get("stubs/server/files/child_boy.png"), picture.toPath());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.talk_right_image).getVisibility());
		waitFor(() -> server.store().messages().size() == before + 2);
		Store.TalkMessage sent = lastMessage();
		// The uploaded file must match the picked one byte for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(server.baseUrl() + "files/" + sent.thumb));

		// The voice button swaps the text field for the hold-to-record button.
		chat.findViewById(R.id.talk_ib_voice).performClick();
		View hold = chat.findViewById(R.id.talk_btn_voice);
		assertEquals(View.VISIBLE, hold.getVisibility());
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The hold lasts 1.6 s on the wall clock and on the paused main looper alike. The
		// audio_time check then expects at least one second.
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> server.store().messages().size() == before + 3);
		Store.TalkMessage voice = lastMessage();
		assertTrue(Integer.parseInt(voice.audio_time) >= 1);
		assertEquals("#!AMR", new String(fetch(server.baseUrl() + "files/" + voice.audio), "ISO-8859-1").substring(0, 5));

		// a tap on the note starts the player service with the note's address on the server
		String noteUrl = server.baseUrl() + "files/" + voice.audio;
		ListView list = (ListView) chat.findViewById(R.id.talk_listview);
		// The newest row's audio field changes to the server address once the upload is answered.
		// The wait covers that change.
		waitFor(() -> noteUrl.equals(((ConversationData) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getAudio()));
		// The shadow player can prepare only a source registered with it. This one is 1000 ms long
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(noteUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ImageView note = (ImageView) lastRow(chat).findViewById(R.id.talk_iv_rightaudio);
		note.performClick();
		// The note is played by a started service that gets the note's address as an extra, and
		// the icon switches to an animation while it plays.
		Intent bound = shadowOf(chat.getApplication()).getNextStartedService();
		assertEquals(AudioService.class.getName(), bound.getComponent().getClassName());
		assertEquals(noteUrl, bound.getStringExtra(Constants.AUDIO_PATH));
		assertTrue(note.getDrawable() instanceof AnimationDrawable);
		// Robolectric does not run started services, so the service is built and started by hand.
		Robolectric.buildService(AudioService.class, bound).create().startCommand(0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// At 500 ms into the 1000 ms note, the icon is still animating. It stops once playback
		// ends.
		assertTrue("still playing", note.getDrawable() instanceof AnimationDrawable);
		waitFor(() -> !(note.getDrawable() instanceof AnimationDrawable));
	}

	/** Opens the preview a click started and waits for its picture; answers the picture's width. */
	private static int previewWidth(String expectedPath) throws Exception {
		// The preview must be started with the exact picture address as its extra.
		Intent intent = nextStarted();
		assertEquals(ImageViewPreviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(expectedPath, intent.getStringExtra(Constants.IMAGE_PATH));
		ImageView image = (ImageView) open(intent).findViewById(R.id.image_preview);
		// The preview loads its picture asynchronously, so the wait lasts until a bitmap drawable
		// is set.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Native graphics decodes the real images, so the widths checked below are the files' true
	 * widths.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void aPictureFromAChatOrTheHomeAvatarOpensFullScreen() throws Exception {
		Store.TalkMessage m = new Store.TalkMessage();
		m.from_uid = "2001";
		m.to_uid = "1001";
		m.studentid = 1;
		m.thumb = "notice1.png";
		m.addtime = "2024-09-05 08:00:00";
		// The message is marked read, so it adds no unread count for the student.
		m.isread = 1;
		server.store().addMessage(m);
		ConversationActivity chat = chatWithXiaobao();
		lastRow(chat).findViewById(R.id.talk_left_image).performClick();
		// Tapping the parent's picture in the chat opens the preview of the server file, which is
		// 160 pixels wide.
		assertEquals(160, previewWidth(server.baseUrl() + "files/notice1.png"));

		AppMainTActivity main = mainScreen();
		// On the main screen the teacher's avatar opens its own preview, 64 pixels wide.
		main.findViewById(R.id.home_civ_show).performClick();
		assertEquals(64, previewWidth(server.baseUrl() + "files/avatar_teacher.png"));

	}

	/** A parent writes on the server; answers the push service's broadcast for that message. */
	private Intent parentWrites(String parentId, int studentid, String text) {
		Store.TalkMessage m = new Store.TalkMessage();
		m.from_uid = parentId;
		m.to_uid = "1001";
		m.studentid = studentid;
		m.title = text;
		m.addtime = "2024-09-06 09:00:00";
		// The message is added to the store first because m.id, which goes into the extras, is
		// read after the add.
		server.store().addMessage(m);
		com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
		extras.addProperty("type", "private");
		// The extras copy the message's fields, so the app can store and show it without fetching
		// it.
		extras.addProperty("id", m.id);
		extras.addProperty("from_uid", m.from_uid);
		extras.addProperty("to_uid", m.to_uid);
		extras.addProperty("studentid", String.valueOf(studentid));
		extras.addProperty("title", text);
		extras.addProperty("addtime", m.addtime);
		extras.addProperty("isread", 0);
		// The package is set, so only this app's receivers get the broadcast.
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "家长留言").putExtra(JPushInterface.EXTRA_MESSAGE, text)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
	}

	/** The texts of the private messages stored on the device. */
	private static List<String> storedPrivateMessages() {
		List<String> out = new ArrayList<String>();
		// The private messages are read straight from the app's local database by its own DAO
		// session. This shows what the push receiver stored.
		DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "runmedu-db", null)
				.getReadableDatabase()).newSession();
		for (talk_private t : session.getTalk_privateDao().loadAll()) {
			out.add(t.getContent());
		}
		return out;
	}

	private static void deliver(Intent push) {
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The main looper is run, so the work that the receiver posts is done before the test
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPrivateMessagePushIsStoredRaisesTheCountShowsInItsOpenChatAndNotifiesInTheBackground() throws Exception {
		ConversationStatic.mIsOlive = false; // a chat an earlier test left open in this process
		ActivityController<AppMainTActivity> mainController = mainScreenController();
		GridView parents = (GridView) mainController.get().findViewById(R.id.talk_gridview);
		// The talk fragment has registered its handler, which is how a push reaches the parents
		// grid.
		assertNotNull(TalkNewFragment.mXGHandler);
		int unread = unreadOnServer(2);

		deliver(parentWrites("2003", 2, "老师，朵朵今天要早点接。"));
		// A pushed message is stored locally and raises 李朵朵's badge by one over the server's
		// unread count.
		assertTrue(storedPrivateMessages().contains("老师，朵朵今天要早点接。"));
		waitFor(() -> String.valueOf(unread + 1).equals(badge(cell(parents, "李朵朵"))));

		View duoduo = cell(parents, "李朵朵");
		int position = parents.getPositionForView(duoduo);
		parents.performItemClick(duoduo, position, position);
		mainController.pause();
		ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, nextStarted()).setup();
		// While a chat is open this static flag is true, and a push for it appears in the chat and
		// is marked read, not counted.
		assertTrue(ConversationStatic.mIsOlive);
		waitFor(() -> unreadOnServer(2) == 0);
		deliver(parentWrites("2003", 2, "谢谢老师！"));
		assertEquals("谢谢老师！", ((TextView) lastRow(chat.get()).findViewById(R.id.talk_content_left)).getText().toString());
		waitFor(() -> unreadOnServer(2) == 0);
		chat.pause().stop().destroy();
		// Destroying the chat clears the flag and the chat's handler, so later pushes are no
		// longer routed to it.
		assertFalse(ConversationStatic.mIsOlive);
		assertNull(ConversationActivity.mXGHandler);

		mainController.resume();
		// This broadcast, with the home-key reason, marks the app as in the background, so the
		// next push is shown as a notification.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		deliver(parentWrites("2004", 2, "明天请假一天。"));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ConversationActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping the notification opens the chat with the writing parent, 2004, and the student
		// id as text.
		assertEquals("2004", tap.getStringExtra(mainController.get().getString(R.string.parentid_key)));
		assertEquals("2", tap.getStringExtra(mainController.get().getString(R.string.studentid_key)));
		ActivityController<ConversationActivity> opened = Robolectric.buildActivity(ConversationActivity.class, tap).setup();
		waitFor(() -> {
			TextView last = (TextView) lastRow(opened.get()).findViewById(R.id.talk_content_left);
			return last != null && "明天请假一天。".equals(last.getText().toString());
		});
		opened.pause().stop().destroy();

		// With the main screen destroyed, its handler is gone, yet a push still raises a
		// notification. Two notifications are then shown in all.
		mainController.pause().stop().destroy();
		assertNull(TalkNewFragment.mXGHandler);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		deliver(parentWrites("2004", 2, "麻烦老师了。"));
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());
	}

	@Config(shadows = RecordingMediaRecorder.class)
	@Test
	public void anEmptyTextAndATooShortNoteAreNotSentAndTheServerRefusesAnUnknownStudent() throws Exception {
		ConversationActivity chat = chatWithXiaobao();
		int before = server.store().messages().size();
		EditText field = (EditText) chat.findViewById(R.id.talk_et_text);
		View send = chat.findViewById(R.id.talk_btn_msg_send);
		field.setText("   ");
		// Text that is only spaces hides the send button, and the click below sends nothing.
		assertEquals(View.GONE, send.getVisibility());
		send.performClick();
		chat.findViewById(R.id.talk_ib_voice).performClick();
		View hold = chat.findViewById(R.id.talk_btn_voice);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A hold of 100 ms is refused as too short.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("录音时间太短!", ShadowToast.getTextOfLatestToast());
		// One second of looper time is run, so any delayed send would be done before the count is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before, server.store().messages().size());

		// The chat is opened directly with a student id of 99. The server refuses that student.
		Intent unknown = new Intent(chat, ConversationActivity.class).putExtra(chat.getString(R.string.ispush_key), false)
				.putExtra(chat.getString(R.string.parentid_key), "2001").putExtra(chat.getString(R.string.studentid_key), "99");
		ConversationActivity other = open(unknown);
		ListView list = (ListView) other.findViewById(R.id.talk_listview);
		((EditText) other.findViewById(R.id.talk_et_text)).setText("你好");
		other.findViewById(R.id.talk_btn_msg_send).performClick();
		// The message is shown at once, so exactly one row is added besides the headers.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		waitFor(() -> "发送失败!".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses it and the failure toast appears, the row is taken back out and
		// nothing is stored.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals(before, server.store().messages().size());
	}
}
