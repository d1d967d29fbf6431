/*
 * Runs the growth-record screens end to end under Robolectric against a local stub server,
 * checking both the views and the server's stored growth data. Each test logs in, picks a class,
 * and walks from the home grid through the children list, a child's footprints, the volume preview
 * and the edit centre with its editors. The private helpers chain in that order, each calling the
 * one before, so a test that starts deeper in the flow repeats the whole path from login. H5 pages
 * are never executed: the helpers fetch the loaded URL over HTTP, parse the slide array out of the
 * HTML, and call the JavaScript bridge methods themselves as the page would. Tests change the
 * store returned by growth() before the UI acts, or read it afterwards to confirm what the app
 * sent.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.GrowthFootprintEditActivity;
import com.seldevex.runmedu.activity.GrowthFootprintReviewActivity;
import com.seldevex.runmedu.activity.GrowthMyFootprintActivity;
import com.seldevex.runmedu.activity.GrowthRecordActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.androidI.GrowthJavaScriptInterface;
import com.seldevex.runmedu.view.pickerview.LoopView;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import android.widget.ImageView;
import com.seldevex.runmedu.activity.GrowthBackgroundMusicActivity;
import com.seldevex.runmedu.activity.GrowthFootprintTempReviewActivity;
import com.seldevex.runmedu.activity.GrowthNewChangeModelActivity;
import com.seldevex.runmedu.activity.GrowthNewWonderfulActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import android.widget.Button;
import com.seldevex.runmedu.service.MusicPlayService;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.seldevex.runmedu.activity.DevelopmentValuationActivity;
import com.seldevex.runmedu.activity.GrowthDevelopmentActivity;
import java.net.URLEncoder;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.GrowthData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stub server and the open, nextStarted, waitFor and goOffline helpers come from AppTestCase.
 */
public class GrowthRecordTest extends AppTestCase {

	// ---- reaching the screens as the program does ----

	/** Logs the teacher in and opens the main screen the login screen starts. */
	private AppMainTActivity mainScreen() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		// The main screen is built from the intent the login screen started, so the test follows
		// the same path the app takes.
		login.findViewById(R.id.login_submit).performClick();
		AppMainTActivity main = open(nextStarted());
		// The login answer arrives asynchronously, so the school name is used as the sign that the
		// home data is in before the class picker is touched.
		waitFor(() -> "阳光幼儿园".equals(text(main, R.id.homeFragment_imagView_schoolName)));
		// choose 小一班
		main.findViewById(R.id.new_home_iv_click).performClick();
		// The class chooser is a popup window, reached through the application shadow's latest
		// popup rather than through the activity's views.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(0);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		// The later helpers rely on this class being chosen: the children grid expects exactly
		// four entries from it.
		assertEquals("小一班", text(main, R.id.new_home_tv_age));
		return main;
	}

	/** Taps a cell of the home grid and opens the screen it starts. */
	private <T extends Activity> T homeCell(int position) throws Exception {
		AppMainTActivity main = mainScreen();
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		// performItemClick fires the grid's item listener as a tap would. Position 5 is the growth
		// record and position 2 the development evaluation, as the tests below use them.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return open(nextStarted());
	}

	/** 成长足迹 with the class's children loaded. */
	private GrowthRecordActivity children() throws Exception {
		GrowthRecordActivity record = homeCell(5);
		GridView grid = (GridView) record.findViewById(R.id.studentlist_gridview_growth);
		// Both conditions must hold at once; the filter test later compares its own state against
		// this four-child, visible grid.
		waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getVisibility() == View.VISIBLE);
		return record;
	}

	/** Taps the avatar of the first child (张小宝) and opens the footprints with their terms loaded. */
	private GrowthMyFootprintActivity footprints() throws Exception {
		GridView grid = (GridView) children().findViewById(R.id.studentlist_gridview_growth);
		// getView builds a fresh cell for position 0 with the adapter's listeners attached, so the
		// avatar can be clicked without depending on the grid's layout.
		View cell = grid.getAdapter().getView(0, null, grid);
		// The tap goes to the avatar inside the cell, not to the cell itself; that avatar click is
		// what starts the footprints screen.
		cell.findViewById(R.id.thumb_talklist_gridView_item).performClick();
		GrowthMyFootprintActivity mine = open(nextStarted());
		ListView terms = (ListView) mine.findViewById(R.id.my_footprint_list);
		// 张小宝 has two terms in the stub data, so a count of 2 means the list has finished loading.
		waitFor(() -> terms.getAdapter() != null && terms.getAdapter().getCount() == 2);
		return mine;
	}

	/** 编辑 on the footprints, then the picker's year, term and volume, and the edit centre it opens. */
	private GrowthFootprintEditActivity editCentre(int year, int volume) throws Exception {
		GrowthMyFootprintActivity mine = footprints();
		// The title bar's menu view is the 编辑 entry that opens the year/term/volume picker.
		titlebar(mine).getMenuView().performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// turn is used instead of a bare setCurrentItem so the wheel reports its item. Traced
		// through the tests, year index 1 gives year=2024, volume 1 gives temptypeid=1001 and
		// volume 2 gives temptypeid=1002.
		turn((LoopView) picker.findViewById(R.id.j_options1), year);
		turn((LoopView) picker.findViewById(R.id.j_options3), volume);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		Intent intent = nextStarted();
		// The activity is built here rather than through open so that window focus can be
		// delivered explicitly; the wait that follows requires a URL to have been loaded into the
		// WebView.
		GrowthFootprintEditActivity edit = Robolectric.buildActivity(GrowthFootprintEditActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		waitFor(() -> shadowOf(webView(edit)).getLastLoadedUrl() != null);
		return edit;
	}

	/** The edit centre showing the page (slide) of the given content type, reported by its page. */
	private GrowthFootprintEditActivity editCentreOn(int volume, String conttypeid) throws Exception {
		// The year index is fixed at 1, so every edit centre opened this way is on 2024.
		GrowthFootprintEditActivity edit = editCentre(1, volume);
		WebView web = webView(edit);
		String html = loadPage(web);
		JsonArray slides = slides(html);
		// The first slide whose conttypeid matches is sent through the bridge; if none matches,
		// nothing is sent and the page index stays empty.
		for (int i = 0; i < slides.size(); i++) {
			if (conttypeid.equals(slides.get(i).getAsJsonObject().get("conttypeid").getAsString())) {
				bridge(web).sendCurPageData(slides.get(i).toString());
				break;
			}
		}
		// A non-empty page index is the visible sign that the activity has handled the slide sent
		// above.
		waitFor(() -> !text(edit, R.id.footprint_edit_page_index).isEmpty());
		return edit;
	}

	// ---- the H5 pages: fetched from the server, their bridge calls made as the page makes them ----

	private static WebView webView(Activity a) {
		// Preview, edit centre and template preview all keep their WebView under this same id, so
		// one helper serves every H5 screen.
		return (WebView) a.findViewById(R.id.activity_growth_browse_webview);
	}

	/** The page the WebView was told to load, fetched from the server; its client hears it finish. */
	private static String loadPage(WebView web) throws Exception {
		// The URL is read before onPageFinished, because the activity answers page-finished by
		// loading a javascript: URL that replaces it (see the preview and edit tests).
		String url = shadowOf(web).getLastLoadedUrl();
		String html = get(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		return html;
	}

	private static GrowthJavaScriptInterface bridge(WebView web) {
		// Returns the object the activity registered under the name "android"; the cast fails if
		// an object of another type was registered under that name.
		return (GrowthJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
	}

	/** The page's slide data (var pages=[…]). */
	private static JsonArray slides(String html) {
		// Non-greedy matching stops at the first "]" followed by ",cur=<digits>;". For example,
		// "var pages=[{..},{..}],cur=1;" gives the array as group 1 and "1" as group 2. Because
		// "." does not match newlines, the whole declaration has to sit on one line.
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(html);
		assertTrue(m.find());
		return JsonParser.parseString(m.group(1)).getAsJsonArray();
	}

	/** The slide the page opens on, as the page sends it through android.sendCurPageData. */
	private static JsonObject current(String html) {
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(html);
		assertTrue(m.find());
		// cur is a zero-based index into the same array, so cur=2 selects the third slide; an
		// out-of-range cur throws.
		return slides(html).get(Integer.parseInt(m.group(2))).getAsJsonObject();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Status codes of 400 and above are read from the error stream, so a test can still look
		// at the body of a failed request.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read returns -1 at end of stream; the loop also stops on a zero-length read.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		// The body is decoded as UTF-8 whatever charset the response declares.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- small view helpers ----

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Titlebar titlebar(Activity a) {
		// Searches the whole window for the first Titlebar found depth-first; callers dereference
		// the result, so a screen without one fails with a NullPointerException.
		return find(a.getWindow().getDecorView(), Titlebar.class);
	}

	/**
	 * Pre-order depth-first search: a match on the view itself wins before its children, and
	 * earlier children win over later ones.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Turns a picker wheel to an item; it reports the item when it comes to rest, as after a swipe. */
	private static void turn(LoopView wheel, int item) throws Exception {
		wheel.setCurrentItem(item);
		// The wheel's private no-argument method is reached by reflection, so renaming it in
		// LoopView makes this helper throw NoSuchMethodException.
		Method settled = LoopView.class.getDeclaredMethod("c");
		settled.setAccessible(true);
		settled.invoke(wheel);
	}

	private GrowthData growth() {
		// This is the server's live store, so changes made through it are seen by the very next
		// request the app makes.
		return server.store().growth();
	}

	@Test
	public void theChildrenOfTheClassShowAndANameFiltersThem() throws Exception {
		GrowthRecordActivity record = children();
		GridView grid = (GridView) record.findViewById(R.id.studentlist_gridview_growth);
		ListAdapter students = grid.getAdapter();
		// The first grid entry is the child whose avatar the footprints helper taps.
		assertEquals("张小宝", ((TextView) students.getView(0, null, grid).findViewById(R.id.name_talklist_gridView_item)).getText().toString());

		((EditText) record.findViewById(R.id.search_growth)).setText("朵");
		waitFor(() -> students.getCount() == 1);
		assertEquals("李朵朵", ((TextView) students.getView(0, null, grid).findViewById(R.id.name_talklist_gridView_item)).getText().toString());

		((EditText) record.findViewById(R.id.search_growth)).setText("王");
		// A filter with no match hides the grid and shows the empty-state image instead of leaving
		// an empty grid.
		waitFor(() -> grid.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, record.findViewById(R.id.iv_empty).getVisibility());

		// the list is kept on the device: offline, the next visit shows it from there
		server.store().studentById(1).name = "张大宝";
		goOffline();
		GrowthRecordActivity again = open(new Intent(record, GrowthRecordActivity.class));
		GridView cached = (GridView) again.findViewById(R.id.studentlist_gridview_growth);
		waitFor(() -> cached.getAdapter().getCount() == 4 && cached.getVisibility() == View.VISIBLE);
		// Alternates advancing the main looper with real sleeps for about a second, giving both
		// posted UI work and background threads time to change the list before the final check.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertEquals("张小宝", ((TextView) cached.getAdapter().getView(0, null, cached).findViewById(R.id.name_talklist_gridView_item)).getText().toString());
	}

	@Test
	public void aChildsFootprintsShowItsTermsNewestFirst() throws Exception {
		GrowthMyFootprintActivity mine = footprints();
		assertEquals("我叫张小宝,今年3岁了!", text(mine, R.id.describ));
		// The static STUDENT_ID field holds the id of the tapped child, "1" for 张小宝.
		assertEquals("1", GrowthMyFootprintActivity.STUDENT_ID);
		ListView terms = (ListView) mine.findViewById(R.id.my_footprint_list);
		View newest = terms.getAdapter().getView(0, null, terms);
		assertEquals("2025年春期", ((TextView) newest.findViewById(R.id.footprint_year)).getText().toString().trim());
		// The store keeps terms oldest first while the screen lists them newest first, so the
		// store's first term is expected in row 1.
		GrowthData.Term oldest = growth().terms.get(0);
		View last = terms.getAdapter().getView(1, null, terms);
		assertEquals(oldest.year + "年" + oldest.name, ((TextView) last.findViewById(R.id.footprint_year)).getText().toString().trim());
	}

	/** Taps a volume of the 2024 autumn row of the footprints and opens the preview it starts. */
	private GrowthFootprintReviewActivity review(int volumeView) throws Exception {
		GrowthMyFootprintActivity mine = footprints();
		ListView terms = (ListView) mine.findViewById(R.id.my_footprint_list);
		// Row 1 is the 2024 autumn term; volumeView picks which volume button of that row is
		// clicked.
		terms.getAdapter().getView(1, null, terms).findViewById(volumeView).performClick();
		return open(nextStarted());
	}

	@Test
	public void aVolumePreviewLoadsTheChildsBookAndFollowsThePageShown() throws Exception {
		GrowthFootprintReviewActivity review = review(R.id.wonderful_time);
		WebView web = webView(review);
		String url = shadowOf(web).getLastLoadedUrl();
		// The wonderful_time button opens volume 1001 for student 1, year 2024 and semester
		// 666666.
		assertTrue(url, url.contains("api/growth_studenttempreview?&temptypeid=1001&studentid=1&year=2024&semester=666666"));
		String html = loadPage(web);
		assertTrue(html.contains("张小宝的成长足迹"));
		assertTrue(html.contains("第一次升旗"));
		// the page, once loaded, is asked to play its music, and tells the current page on a slide
		assertEquals("javascript:musicPlayForMobile()", shadowOf(web).getLastLoadedUrl());
		// onSlider makes the activity ask the page for its current slide; the answer is sent by
		// hand with slide 2, and the title then shows that slide's type name.
		bridge(web).onSlider();
		waitFor(() -> "javascript:androidGetCurPageData()".equals(shadowOf(web).getLastLoadedUrl()));
		bridge(web).sendCurPageData(slides(html).get(2).toString());
		waitFor(() -> "精彩瞬间".equals(titlebar(review).getTitleView().getText().toString()));
	}

	@Test
	public void theShareMenuHandsTheVolumeToTheShareDialog() throws Exception {
		GrowthFootprintReviewActivity review = review(R.id.growth_story);
		String url = shadowOf(webView(review)).getLastLoadedUrl();
		titlebar(review).getMenuView().performClick();
		// The toast text carries the share fields on separate lines in this order: title,
		// description, image URL, link.
		String[] share = ShadowToast.getTextOfLatestToast().split("\n");
		assertEquals("宝宝的足迹", share[0]);
		assertEquals(" ", share[1]);
		assertEquals("http://127.0.0.1:8080/static/images/footprint.png", share[2]);
		// The shared link is the preview URL with &clienttype=0 added, and fetching it still
		// returns the same child's book.
		assertEquals(url + "&clienttype=0", share[3]);
		assertTrue(get(share[3]).contains("张小宝的成长足迹"));
	}

	@Test
	public void thePickerOpensTheEditCentreOnTheChosenVolumeWithItsPageTypesAndRights() throws Exception {
		// Picker indexes (1, 1) resolve to year 2024, volume 1001 and semester 666666, as the URL
		// checks below show.
		GrowthFootprintEditActivity edit = editCentre(1, 1);
		String url = shadowOf(webView(edit)).getLastLoadedUrl();
		assertTrue(url, url.contains("&temptypeid=1001&studentid=1&year=2024&semester=666666"));
		// The edit centre loads its page with autoplay and music off, unlike the preview.
		assertTrue(url, url.contains("&autoplay=0&musicplay=0"));
		String html = loadPage(webView(edit));
		// In the edit centre, page-finished leads to a request for the current slide rather than
		// to music.
		assertEquals("javascript:androidGetCurPageData()", shadowOf(webView(edit)).getLastLoadedUrl());
		bridge(webView(edit)).sendCurPageData(slides(html).get(2).toString());
		waitFor(() -> "精彩瞬间".equals(text(edit, R.id.footprint_edit_cur_page)));
		assertEquals("2024年秋期-精彩瞬间", text(edit, R.id.footprint_edit_description));
		// The index shows the 1-based position, so slide 2 reads "3 : ".
		assertEquals("3 : ", text(edit, R.id.footprint_edit_page_index));
		// a 精彩瞬间 page may be added to and deleted; the cover may not
		waitFor(() -> edit.findViewById(R.id.growth_delete_page).isClickable());
		assertTrue(edit.findViewById(R.id.growth_add_page).isClickable());
		bridge(webView(edit)).sendCurPageData(slides(html).get(0).toString());
		waitFor(() -> !edit.findViewById(R.id.growth_change_page).isClickable());
		assertFalse(edit.findViewById(R.id.growth_delete_page).isClickable());
	}

	@Test
	public void aPageTypeChosenInTheEditCentreOpensThatPage() throws Exception {
		// Volume 2 is template type 1002, and the centre starts on the type 8 slide.
		GrowthFootprintEditActivity edit = editCentreOn(2, "8");
		edit.findViewById(R.id.footprint_edit_cur_page).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Wheel item 2 resolves to type 5, 夸夸我, when every page type has a name.
		turn((LoopView) picker.findViewById(R.id.j_options1), 2);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		WebView web = webView(edit);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("&temptypeid=1002&conttypeid=5&studentid=1"));
		// The server opens that page on the type 5 slide with contentid 4.
		JsonObject page = current(get(url));
		assertEquals("5", page.get("conttypeid").getAsString());
		assertEquals("4", page.get("contentid").getAsString());
		bridge(web).sendCurPageData(page.toString());
		waitFor(() -> "夸夸我".equals(text(edit, R.id.footprint_edit_cur_page)));
	}

	@Test
	public void aPageTypeWithoutANameIsLeftOutAndTheChosenTypeStillOpens() throws Exception {
		for (GrowthData.PageType t : growth().pageTypes) {
			if ("8".equals(t.id)) {
				// A blank name on type 8 is expected to drop that type from the page-type wheel.
				t.name = "";
			}
		}
		GrowthFootprintEditActivity edit = editCentre(1, 2);
		// The volume picker is still the latest popup, so the loop keeps clicking until a
		// different popup appears, which covers the page-type list arriving asynchronously.
		Object volumes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor(() -> {
			edit.findViewById(R.id.footprint_edit_cur_page).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != volumes;
		});
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With type 8 left out, the same wheel item 2 now resolves to type 12, as the URL check
		// shows.
		turn((LoopView) picker.findViewById(R.id.j_options1), 2);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		String url = shadowOf(webView(edit)).getLastLoadedUrl();
		assertTrue(url, url.contains("&conttypeid=12&"));
	}

	@Test
	public void deleteWaitsForThePageToReportItself() throws Exception {
		GrowthFootprintEditActivity edit = editCentre(1, 1);
		// No slide has been sent to this centre yet, so delete does not bring up a confirmation
		// dialog.
		edit.findViewById(R.id.growth_delete_page).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	@Test
	public void changeAndAddOpenTheEditorOfThePageTypeWithThePage() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		edit.findViewById(R.id.growth_change_page).performClick();
		// The editor is started for a result, so the centre can reload when it returns.
		Intent change = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(GrowthNewWonderfulActivity.class.getName(), change.getComponent().getClassName());
		// The page_data extra carries the current slide: contentid "2" for the type 7 page, with
		// onlyAdd false for change and true for add.
		GrowthFootprintEditData page = (GrowthFootprintEditData) change.getSerializableExtra("page_data");
		assertEquals("2", page.getContentid());
		assertFalse(page.isOnlyAdd());

		edit.findViewById(R.id.growth_add_page).performClick();
		Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(GrowthNewWonderfulActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(((GrowthFootprintEditData) add.getSerializableExtra("page_data")).isOnlyAdd());
	}

	@Test
	public void deleteRemovesThePageAndTheCentreReloadsWithoutIt() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		WebView web = webView(edit);
		edit.findViewById(R.id.growth_delete_page).performClick();
		// Delete first asks for confirmation; only the positive button sends the deletion.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否删除此页面？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast, no page with contentid "2" is left in the store.
		for (GrowthData.Page p : growth().pages) {
			assertFalse("2".equals(p.contentid));
		}
		String url = shadowOf(web).getLastLoadedUrl();
		// The centre reloads on the same type 7, and the slide it opens on now has an empty
		// contentid.
		assertTrue(url, url.contains("&temptypeid=1001&conttypeid=7&studentid=1"));
		JsonObject page = current(get(url));
		assertEquals("7", page.get("conttypeid").getAsString());
		assertEquals("", page.get("contentid").getAsString());
	}

	/** The template screen the edit centre's 更换模板 opens on a 精彩瞬间 page, with its templates. */
	private GrowthNewChangeModelActivity templates(GrowthFootprintEditActivity edit) throws Exception {
		// 更换模板 is started for a result; the three templates offered for a 精彩瞬间 page mark the list
		// as loaded.
		edit.findViewById(R.id.growth_change_model).performClick();
		Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
		GrowthNewChangeModelActivity models = open(intent);
		GridView grid = (GridView) models.findViewById(R.id.growth_model_grid_view);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		return models;
	}

	private static View template(GrowthNewChangeModelActivity models, int position, int id) {
		GridView grid = (GridView) models.findViewById(R.id.growth_model_grid_view);
		return grid.getAdapter().getView(position, null, grid).findViewById(id);
	}

	private GrowthData.TemplateChoice templateOf7() {
		for (GrowthData.TemplateChoice t : growth().templateChoices) {
			if ("1".equals(t.studentid) && "2024".equals(t.year) && "666666".equals(t.semester) && "7".equals(t.conttypeid)) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void aChosenTemplateIsUsedByThePageAfterwards() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		GrowthNewChangeModelActivity models = templates(edit);
		// Template position 1 is 粉色童话; using it stores templibcode T02 for this child, year,
		// semester and type 7.
		assertEquals("粉色童话", ((TextView) template(models, 1, R.id.growth_model_describ)).getText().toString());
		template(models, 1, R.id.growth_model_use).performClick();
		waitFor(models::isFinishing);
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("T02", templateOf7().templibcode);

		// The template screen's result is handed back to the edit centre, which reloads on the
		// same page, type 7 with contentid 2.
		shadowOf(edit).receiveResult(models.getIntent(), shadowOf(models).getResultCode(),
				shadowOf(models).getResultIntent());
		String url = shadowOf(webView(edit)).getLastLoadedUrl();
		assertTrue(url, url.contains("&conttypeid=7&contentid=2"));
		String html = get(url);
		assertEquals("T02", current(html).get("templibcode").getAsString());
	}

	@Test
	public void aPreviewedTemplateIsUsedAndTheVolumePreviewOpens() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		GrowthNewChangeModelActivity models = templates(edit);
		// Tapping the image rather than the use button opens a preview of that template.
		template(models, 2, R.id.growth_model_image).performClick();
		GrowthFootprintTempReviewActivity preview = open(nextStarted());
		assertEquals("森林绿", titlebar(preview).getTitleView().getText().toString());
		String url = shadowOf(webView(preview)).getLastLoadedUrl();
		// Position 2 is previewed with setnum=3 on the type 7 page of volume 1001.
		assertTrue(url, url.contains("&temptypeid=1001&conttypeid=7") && url.contains("&setnum=3"));
		assertTrue(get(url).contains("使用“森林绿”模板"));

		// Using a template from the preview stores T03, finishes preview, template screen and edit
		// centre, and opens the volume preview with the volume and semester as extras.
		titlebar(preview).getMenuView().performClick();
		waitFor(preview::isFinishing);
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("T03", templateOf7().templibcode);
		assertTrue(models.isFinishing() && edit.isFinishing());
		Intent next = nextStarted();
		assertEquals(GrowthFootprintReviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("temptypeid"));
		assertEquals("666666", next.getStringExtra("semestercon"));
	}

	/** 背景音乐 from the edit centre's music icon on a 2024 autumn page. */
	private GrowthBackgroundMusicActivity music() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		edit.findViewById(R.id.growth_music).performClick();
		GrowthBackgroundMusicActivity music = open(shadowOf(edit).getNextStartedActivityForResult().intent);
		// rows returns -1 until the list and its adapter exist, so this waits for a loaded,
		// non-empty 我的音乐.
		waitFor(() -> rows(music, 0) > 0);
		return music;
	}

	/** The list of the fragment shown first (0, 我的音乐) or second (1, 音乐库). */
	private static ListView list(GrowthBackgroundMusicActivity music, int which) {
		// Lists are collected in view-tree order; 0 is 我的音乐 and 1 is 音乐库, which only exists once
		// its tab has been opened. Asking for a missing list returns null.
		List<View> lists = new ArrayList<View>();
		collect(music.getWindow().getDecorView(), lists);
		return which < lists.size() ? (ListView) lists.get(which) : null;
	}

	private static void collect(View v, List<View> out) {
		if (v.getId() == R.id.xlistView) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Rows of that list, without the pull-to-refresh header. */
	private static int rows(GrowthBackgroundMusicActivity music, int which) {
		ListView list = list(music, which);
		// -1 keeps "no list yet" apart from "an empty list", which gives 0.
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(GrowthBackgroundMusicActivity music, int which, int position) {
		ListView list = list(music, which);
		// The header offset means position 0 is the first song row, not the pull-to-refresh
		// header.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String rowText(GrowthBackgroundMusicActivity music, int which, int position, int id) {
		return ((TextView) row(music, which, position).findViewById(id)).getText().toString();
	}

	@Test
	public void myMusicListsAndSearchesTheChildsSongsAndUseSetsTheVolumesMusic() throws Exception {
		// Ten extra songs are added to the child's music, so with the stub's own two there are 12,
		// one more than the first page of 10 holds.
		for (int i = 6; i <= 15; i++) {
			GrowthData.Music m = new GrowthData.Music();
			m.id = String.valueOf(i);
			m.name = "练习曲" + i;
			m.singer = "钢琴";
			growth().music.add(m);
			GrowthData.MusicChoice mine = new GrowthData.MusicChoice();
			mine.studentid = "1";
			mine.musicid = m.id;
			growth().myMusic.add(mine);
		}
		GrowthBackgroundMusicActivity music = music();
		assertEquals("小星星", rowText(music, 0, 0, R.id.tv_music_name));
		assertEquals("0.6MB", rowText(music, 0, 1, R.id.tv_music_size));
		assertEquals(10, rows(music, 0));
		// Clicking the footer loads the next page, which brings the list to 12.
		list(music, 0).findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(music, 0) == 12);

		// typing searches from page 1, whichever page was loaded last
		EditText search = (EditText) ((View) list(music, 0).getParent()).findViewById(R.id.search);
		search.setText("星");
		waitFor(() -> rows(music, 0) == 1);
		assertEquals("小星星", rowText(music, 0, 0, R.id.tv_music_name));
		search.setText("老虎");
		waitFor(() -> "两只老虎".equals(rowText(music, 0, 0, R.id.tv_music_name)));
		assertEquals(1, rows(music, 0));

		ListView mine = list(music, 0);
		// Position 1 is passed because the header takes position 0; this selects 两只老虎, music id 2.
		mine.performItemClick(row(music, 0, 0), 1, 0);
		ImageView checked = (ImageView) row(music, 0, 0).findViewById(R.id.iv_image_checked);
		assertEquals(R.drawable.video_item_selected, shadowOf(checked.getDrawable()).getCreatedFromResId());
		titlebar(music).getMenuView().performClick();
		waitFor(music::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
		// The newest termMusic entry is the one just set: music 2 for 2024, semester 666666.
		GrowthData.MusicChoice term = growth().termMusic.get(growth().termMusic.size() - 1);
		assertEquals("2", term.musicid);
		assertEquals("2024", term.year);
		assertEquals("666666", term.semester);
	}

	@Test
	public void theLibraryPagesSearchesPlaysAndAddsToAndRemovesFromMyMusic() throws Exception {
		// Twelve library songs with a file are added, so the library shows 15 on its first page
		// and 17 after the footer loads the rest.
		for (int i = 6; i <= 17; i++) {
			GrowthData.Music m = new GrowthData.Music();
			m.id = String.valueOf(i);
			m.name = "练习曲" + i;
			m.singer = "钢琴";
			m.msize = "1.2";
			m.file = "growth_song.wav";
			growth().music.add(m);
		}
		GrowthBackgroundMusicActivity music = music();
		titlebar(music).findViewById(R.id.btn_leave_time).performClick();
		// Laid-out children are also required because getChildAt is used below on real rows.
		waitFor(() -> rows(music, 1) == 15 && list(music, 1).getChildCount() > 3);
		ListView library = list(music, 1);
		library.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(music, 1) == 17);
		assertEquals("已加", rowText(music, 1, 0, R.id.add_button));
		assertEquals("添加", rowText(music, 1, 2, R.id.add_button));

		// play and stop a song
		Button play = (Button) library.getChildAt(1 + 2).findViewById(R.id.play_button);
		play.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MusicPlayService.class.getName(), started.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/files/growth_song.wav", started.getStringExtra("audio_path"));
		assertFalse(started.getBooleanExtra("isstop_audio", true));
		assertEquals(R.drawable.growth_music_stop, shadowOf(play.getBackground()).getCreatedFromResId());
		// Registers the URL with ShadowMediaPlayer as a 30000 ms track with no preparation delay,
		// so the service's player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(started.getStringExtra("audio_path")),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		// The service is run by hand with the exact intent the play button sent, using start id 1.
		ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		play.performClick();
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue(stop.getBooleanExtra("isstop_audio", false));
		assertEquals(R.drawable.growth_music_play, shadowOf(play.getBackground()).getCreatedFromResId());
		// The stop intent is delivered with start id 2, after which the service has stopped
		// itself.
		service.withIntent(stop).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// add 拍手歌 to my music, then take it out again
		Button add = (Button) library.getChildAt(1 + 2).findViewById(R.id.add_button);
		// The button label flips at once, while my music refreshes to 3 rows only after the server
		// answers.
		add.performClick();
		assertEquals("已加", add.getText().toString());
		waitFor(() -> rows(music, 0) == 3);
		assertTrue(mine("3"));
		add.performClick();
		assertEquals("添加", add.getText().toString());
		waitFor(() -> rows(music, 0) == 2);
		assertFalse(mine("3"));

		((EditText) ((View) library.getParent()).findViewById(R.id.search)).setText("生日");
		waitFor(() -> rows(music, 1) == 1);
		assertEquals("生日快乐", rowText(music, 1, 0, R.id.music_name_tv));
	}

	/** Whether the server holds that song in 张小宝's music. */
	private boolean mine(String musicid) {
		for (GrowthData.MusicChoice m : growth().myMusic) {
			if ("1".equals(m.studentid) && musicid.equals(m.musicid)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theDevelopmentFormSavesThroughItsPageAndTheCentreReloadsOnIt() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(2, "12");
		edit.findViewById(R.id.growth_change_page).performClick();
		Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(GrowthDevelopmentActivity.class.getName(), intent.getComponent().getClassName());
		GrowthDevelopmentActivity form = open(intent);
		WebView web = (WebView) form.findViewById(R.id.wv_develope);
		String url = shadowOf(web).getLastLoadedUrl();
		// The form's URL carries the category, class, child, volume, type 12, term and user from
		// the edit centre.
		assertTrue(url, url.contains("&catid=2&classcode=101&studentid=1&temptypeid=1002&conttypeid=12&year=2024&semester=666666&uid=1001"));
		assertTrue(get(url).contains("张小宝的发展评价"));

		// the page's form posts itself back to its address, and its answer calls java_object.goBack()
		String answer = post(url, "health=优秀&language=良好&social=加油&science=优秀&art=良好&comment=爱提问，喜欢画画");
		assertTrue(answer.contains("java_object.goBack()"));
		Object page = shadowOf(web).getJavascriptInterface("java_object");
		// goBack is invoked by reflection, as the page's script would call java_object.goBack().
		page.getClass().getMethod("goBack").invoke(page);
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("12", shadowOf(form).getResultIntent().getStringExtra("conttype_id"));
		// If several type 12 pages exist for the child, the last one in the store is the one
		// checked.
		GrowthData.Page saved = null;
		for (GrowthData.Page p : growth().pages) {
			if ("12".equals(p.conttypeid) && "1".equals(p.studentid)) {
				saved = p;
			}
		}
		assertEquals("优秀", saved.fields.get("health"));
		assertEquals("爱提问，喜欢画画", saved.fields.get("comment"));

		// Returning RESULT_OK to the centre makes it reload on type 12, and the reloaded page
		// shows the saved comment.
		shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		String reload = shadowOf(webView(edit)).getLastLoadedUrl();
		assertTrue(reload, reload.contains("&conttypeid=12&studentid=1"));
		assertTrue(get(reload).contains("爱提问，喜欢画画"));
	}

	/**
	 * Values are URL-encoded but keys are not. Splitting on the first "=" lets a value contain
	 * "=", while a pair without "=" throws ArrayIndexOutOfBoundsException.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder body = new StringBuilder();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			// Pairs are joined with "&", so "a=1&b=x y" is sent as "a=1&b=x+y".
			body.append(body.length() == 0 ? "" : "&").append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
		}
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void theDevelopmentEvaluationShowsThePageThatShipsWithTheApp() throws Exception {
		// Home cell 2 opens the development evaluation, which loads a page bundled in the app's
		// assets instead of one from the server.
		DevelopmentValuationActivity evaluation = homeCell(2);
		assertEquals("发展评价", titlebar(evaluation).getTitleView().getText().toString());
		String url = shadowOf((WebView) evaluation.findViewById(R.id.content_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/development.html", url);
		InputStream asset = evaluation.getAssets().open("development.html");
		// The asset is read directly to confirm that the bundled file is the evaluation page.
		assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<title>发展评价</title>"));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void aPageGoneFromTheServerIsRefusedAndUseWithoutASongSendsNothing() throws Exception {
		GrowthFootprintEditActivity edit = editCentreOn(1, "7");
		String shown = shadowOf(webView(edit)).getLastLoadedUrl();
		// The page is removed from the store behind the UI's back, so the delete request finds
		// nothing to delete.
		growth().pages.removeIf(p -> "2".equals(p.contentid));
		edit.findViewById(R.id.growth_delete_page).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "页面不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		// The unchanged URL shows the centre did not reload after the refused delete.
		assertEquals(shown, shadowOf(webView(edit)).getLastLoadedUrl());

		edit.findViewById(R.id.growth_music).performClick();
		GrowthBackgroundMusicActivity music = open(shadowOf(edit).getNextStartedActivityForResult().intent);
		// With no song chosen, pressing the menu neither finishes the screen nor adds a termMusic
		// entry.
		waitFor(() -> rows(music, 0) == 2);
		int before = growth().termMusic.size();
		titlebar(music).getMenuView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(music.isFinishing());
		assertEquals(before, growth().termMusic.size());
	}
}
