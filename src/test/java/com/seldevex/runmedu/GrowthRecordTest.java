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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

public class GrowthRecordTest extends AppTestCase {

	// ---- reaching the screens as the program does ----

	/** Logs the teacher in and opens the main screen the login screen starts. */
	private AppMainTActivity mainScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		AppMainTActivity main = open(nextStarted());
		waitFor(() -> "阳光幼儿园".equals(text(main, R.id.homeFragment_imagView_schoolName)));
		return main;
	}

	/** Taps a cell of the home grid and opens the screen it starts. */
	private <T extends Activity> T homeCell(int position) throws Exception {
		AppMainTActivity main = mainScreen();
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return open(nextStarted());
	}

	/** 成长足迹 with the class's children loaded. */
	private GrowthRecordActivity children() throws Exception {
		GrowthRecordActivity record = homeCell(5);
		GridView grid = (GridView) record.findViewById(R.id.studentlist_gridview_growth);
		waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getVisibility() == View.VISIBLE);
		return record;
	}

	/** Taps the avatar of the first child (张小宝) and opens the footprints with their terms loaded. */
	private GrowthMyFootprintActivity footprints() throws Exception {
		GridView grid = (GridView) children().findViewById(R.id.studentlist_gridview_growth);
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.thumb_talklist_gridView_item).performClick();
		GrowthMyFootprintActivity mine = open(nextStarted());
		ListView terms = (ListView) mine.findViewById(R.id.my_footprint_list);
		waitFor(() -> terms.getAdapter() != null && terms.getAdapter().getCount() == 2);
		return mine;
	}

	/** 编辑 on the footprints, then the picker's year, term and volume, and the edit centre it opens. */
	private GrowthFootprintEditActivity editCentre(int year, int volume) throws Exception {
		GrowthMyFootprintActivity mine = footprints();
		titlebar(mine).getMenuView().performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(year);
		((LoopView) picker.findViewById(R.id.j_options3)).setCurrentItem(volume);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		Intent intent = nextStarted();
		GrowthFootprintEditActivity edit = Robolectric.buildActivity(GrowthFootprintEditActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		waitFor(() -> shadowOf(webView(edit)).getLastLoadedUrl() != null);
		return edit;
	}

	/** The edit centre showing the page (slide) of the given content type, reported by its page. */
	private GrowthFootprintEditActivity editCentreOn(int volume, String conttypeid) throws Exception {
		GrowthFootprintEditActivity edit = editCentre(0, volume);
		WebView web = webView(edit);
		String html = loadPage(web);
		JsonArray slides = slides(html);
		for (int i = 0; i < slides.size(); i++) {
			if (conttypeid.equals(slides.get(i).getAsJsonObject().get("conttypeid").getAsString())) {
				bridge(web).sendCurPageData(slides.get(i).toString());
				break;
			}
		}
		waitFor(() -> !text(edit, R.id.footprint_edit_page_index).isEmpty());
		return edit;
	}

	// ---- the H5 pages: fetched from the server, their bridge calls made as the page makes them ----

	private static WebView webView(Activity a) {
		return (WebView) a.findViewById(R.id.activity_growth_browse_webview);
	}

	/** The page the WebView was told to load, fetched from the server; its client hears it finish. */
	private static String loadPage(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		String html = get(url);
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		return html;
	}

	private static GrowthJavaScriptInterface bridge(WebView web) {
		return (GrowthJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
	}

	/** The page's slide data (var pages=[…]). */
	private static JsonArray slides(String html) {
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(html);
		assertTrue(m.find());
		return JsonParser.parseString(m.group(1)).getAsJsonArray();
	}

	/** The slide the page opens on, as the page sends it through android.sendCurPageData. */
	private static JsonObject current(String html) {
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(html);
		assertTrue(m.find());
		return slides(html).get(Integer.parseInt(m.group(2))).getAsJsonObject();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- small view helpers ----

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Titlebar titlebar(Activity a) {
		return find(a.getWindow().getDecorView(), Titlebar.class);
	}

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

	private GrowthData growth() {
		return server.store().growth();
	}

	// ---- J1–J2 ----

	@Test
	public void theChildrenOfTheClassShowAndANameFiltersThem() throws Exception {
		GrowthRecordActivity record = children();
		GridView grid = (GridView) record.findViewById(R.id.studentlist_gridview_growth);
		ListAdapter students = grid.getAdapter();
		assertEquals("张小宝", ((TextView) students.getView(0, null, grid).findViewById(R.id.name_talklist_gridView_item)).getText().toString());

		((EditText) record.findViewById(R.id.search_growth)).setText("朵");
		waitFor(() -> students.getCount() == 1);
		assertEquals("李朵朵", ((TextView) students.getView(0, null, grid).findViewById(R.id.name_talklist_gridView_item)).getText().toString());

		((EditText) record.findViewById(R.id.search_growth)).setText("王");
		waitFor(() -> grid.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, record.findViewById(R.id.iv_empty).getVisibility());
	}
}
