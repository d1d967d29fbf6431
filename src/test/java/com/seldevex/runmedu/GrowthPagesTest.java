/*
 * End-to-end tests of the growth page editors against the test server. Each test logs in, fetches
 * the volume preview HTML and pulls out the current page's JSON. It puts that page in an intent to
 * open an editor and fills the form through helpers: type goes through GrowthNewEditActivity, date
 * through the date dialog, pick through the LoopView pop-up, and pickAndCrop through gallery and
 * crop results. Then it saves. savedContentId waits for the editor's result, stored looks the
 * saved page up in the server's store, and a second preview or a reopened editor shows the change.
 * The server store from the base class is shared state, so tests read page counts and ids from it.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.ClipPicActivity;
import com.seldevex.runmedu.activity.GrowthFootprintEditActivity;
import com.seldevex.runmedu.activity.GrowthNewAdmireActivity;
import com.seldevex.runmedu.activity.GrowthNewEditActivity;
import com.seldevex.runmedu.activity.GrowthNewMyBodyActivity;
import com.seldevex.runmedu.activity.GrowthNewSeeMeActivity;
import com.seldevex.runmedu.activity.GrowthNewWonderfulHomeActivity;
import com.seldevex.runmedu.activity.GrowthNewWonderfulActivity;
import com.seldevex.runmedu.activity.GrowthNewMyStoryActivity;
import com.seldevex.runmedu.activity.GrowthNewHomePartyActivity;
import com.seldevex.runmedu.activity.GrowthNewMyWorkPageActivity;
import com.seldevex.runmedu.activity.GrowthNewMyWorkActivity;
import com.seldevex.runmedu.activity.GrowthNewMyFamilyActivity;
import com.seldevex.runmedu.activity.GrowthNewMyPillowTalkActivity;
import com.seldevex.runmedu.activity.GrowthNewMyTeacherActivity;
import com.seldevex.runmedu.activity.GrowthNewMyFriendActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.pickerview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GrowthData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth page editors, each opened the way the edit centre (GrowthFootprintEditActivity)
 * opens it for the page shown in the volume preview, filled by a user and saved.
 */
public class GrowthPagesTest extends AppTestCase {

	/** The seeded student 张小宝 and the term of the seeded pages. */
	private static final String STUDENT = "1";
	private static final String YEAR = "2024";
	private static final String TERM = "666666";

	/** Logs the teacher in through the login screen. */
	private static void login() {
		// The editors are opened after a real login so that the session and teacher data they read
		// are in place.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// Login must start the main screen; its intent is reused below to build it.
		Intent main = nextStarted();
		assertEquals(AppMainTActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is built with the intent login produced, so its startup runs as it would
		// after a real login.
		Robolectric.buildActivity(AppMainTActivity.class, main).setup();
	}

	/** The volume preview's HTML, at the page of that type (and content id, when given). */
	private static String preview(String temptypeid, String conttypeid, String contentid) throws Exception {
		// An unstarted Activity is enough here; it is only used to read the string resources that
		// form the URL.
		Activity any = Robolectric.buildActivity(Activity.class).get();
		// The query carries template type, content type, an optional content id, then the fixed
		// student, year and term; with contentid null that parameter is left out entirely.
		String url = any.getString(R.string.newdomain) + any.getString(R.string.growth_studenttempreview_url)
				+ "&temptypeid=" + temptypeid + "&conttypeid=" + conttypeid
				+ (contentid == null ? "" : "&contentid=" + contentid) + "&studentid=" + STUDENT + "&year=" + YEAR
				+ "&semester=" + TERM;
		// The preview is fetched over HTTP from the test server and read whole as UTF-8 text.
		InputStream in = new URL(url).openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return html;
	}

	/** What the preview page hands the edit centre through android.sendCurPageData for its current page. */
	private static GrowthFootprintEditData pageData(String temptypeid, String conttypeid) throws Exception {
		return pageData(temptypeid, conttypeid, null);
	}

	/** The same, for the preview the edit centre reloads at a saved page. */
	private static GrowthFootprintEditData pageData(String temptypeid, String conttypeid, String contentid) throws Exception {
		// The pattern expects the page array and the current index in one statement on one line,
		// since . does not match line breaks; the lazy match still takes nested brackets because
		// it has to reach the "],cur=" that follows. For "var pages=[{a},{b}],cur=1;" group 1 is
		// the array and group 2 is 1.
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(preview(temptypeid, conttypeid, contentid));
		assertTrue(m.find());
		JsonArray pages = JsonParser.parseString(m.group(1)).getAsJsonArray();
		// The element at cur, counted from zero, is turned back into JSON text and deserialized
		// into the page object the editors expect.
		return JsonUtil.deserialize(pages.get(Integer.parseInt(m.group(2))).toString(), GrowthFootprintEditData.class);
	}

	/** Opens an editor as the edit centre does on "修改" (add false) or "添加" (add true). */
	private static <T extends Activity> T openEditor(Class<T> editor, GrowthFootprintEditData page, boolean add) {
		Intent intent = new Intent();
		// The add flag is set on the page object passed in, which is then put into the intent, so
		// the same object should not be reused expecting its old flag.
		page.setOnlyAdd(add);
		// The editor receives the same marker extra the edit centre passes when it opens an
		// editor.
		intent.putExtra("can_start_activity", "can_start_activity");
		intent.setClass(RuntimeEnvironment.getApplication(), editor);
		// The page is handed over as an intent extra under the edit centre's key, so the editor
		// reads it exactly as when opened for real.
		intent.putExtra(GrowthFootprintEditActivity.PAGE_DATA, page);
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/** Taps a text row, types into the text editor it opens, confirms, and hands the result back. */
	private static void type(Activity editor, int row, String text) {
		editor.findViewById(row).performClick();
		// The row must have started an activity for a result; the request is taken off the
		// editor's queue so the result can be routed back to it.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(GrowthNewEditActivity.class.getName(), started.intent.getComponent().getClassName());
		// The text editor is built from the very intent the row sent, so it gets the row's current
		// text and input limit.
		GrowthNewEditActivity edit = Robolectric.buildActivity(GrowthNewEditActivity.class, started.intent).setup().get();
		((EditText) edit.findViewById(R.id.edit_text)).setText(text);
		// The title-bar menu button is the text editor's confirm.
		edit.findViewById(R.id.abs_titlebar_menu).performClick();
		// The text editor's result code and intent are delivered to the form's onActivityResult,
		// as the system would after it finished.
		shadowOf(editor).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** Taps a date row and sets that date in the date dialog. */
	private static void date(Activity editor, int row, int year, int month, int day) {
		editor.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so the calendar month given here is lowered by
		// one: 9 becomes 8.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date listener before the caller reads the row.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the option at index from the pop-up picker a row opens. */
	private static void pick(Activity editor, int row, int index) {
		editor.findViewById(row).performClick();
		// The picker opens as a pop-up window, not a dialog, so it is found through the
		// application's latest pop-up.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(index);
		picker.findViewById(R.id.j_btnSubmit).performClick();
	}

	/** A picture in the gallery: a JPEG file of the given size, orange with a blue band at each side. */
	private static Uri galleryPicture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The fill has high red and low blue, so tests can tell it from the blue bands by channel
		// thresholds that survive JPEG loss.
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		// The bands are each width/8 columns wide: for 800 pixels, columns 0 to 99 and 700 to 799.
		for (int x = 0; x < width / 8; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, Color.BLUE);
				bitmap.setPixel(width - 1 - x, y, Color.BLUE);
			}
		}
		// The nanoTime suffix keeps each call's file distinct, so a later picture never overwrites
		// one an earlier crop still points at.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// The picture is written as JPEG at quality 90, so the cropped file's type can be checked
		// against it later.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}

	/**
	 * Taps the picture, chooses the gallery in the bottom menu (button galleryButton) and hands the
	 * editor a gallery picture. The editor then crops it with ClipPicActivity, which is confirmed
	 * and whose answer is handed back as the system would, or with the system's crop screen, which
	 * writes the picture where it is told. Returns the cropped file.
	 */
	private static String pickAndCrop(Activity editor, int picture, int galleryButton) throws Exception {
		// Tapping the picture opens the bottom menu dialog whose gallery button differs between
		// editors, hence the galleryButton argument.
		editor.findViewById(picture).performClick();
		ShadowDialog.getLatestDialog().findViewById(galleryButton).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		// Either gallery action is accepted, since both let the user pick an image and return it
		// as data.
		assertTrue(gallery.intent.getAction(), Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())
				|| Intent.ACTION_PICK.equals(gallery.intent.getAction()));
		// The gallery answer is an 800 by 600 picture, wider than tall, so a crop at a square
		// ratio has to cut columns from both sides.
		shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(800, 600)));
		ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
		// With the system crop the result intent carries no picture; the crop is expected in the
		// file named by EXTRA_OUTPUT.
		if ("com.android.camera.action.CROP".equals(crop.intent.getAction())) {
			Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// A fresh picture of the requested outputX by outputY size is copied over that file,
			// the way the system crop would write it.
			Files.copy(new File(galleryPicture(crop.intent.getIntExtra("outputX", 0),
					crop.intent.getIntExtra("outputY", 0)).getPath()).toPath(), new File(out.getPath()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			return out.getPath();
		}
		// Otherwise the only crop screen accepted is the app's own ClipPicActivity, built from the
		// intent the editor sent.
		assertEquals(ClipPicActivity.class.getName(), crop.intent.getComponent().getClassName());
		ClipPicActivity clip = Robolectric.buildActivity(ClipPicActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.clip_pic_ok).performClick();
		// Confirming must finish the crop screen, or its result would never be delivered.
		assertTrue(clip.isFinishing());
		Intent result = shadowOf(clip).getResultIntent();
		shadowOf(editor).receiveResult(crop.intent, shadowOf(clip).getResultCode(), result);
		// ClipPicActivity reports the cropped file's path in the FileName extra, which callers
		// compare with what the server stores.
		return result.getStringExtra("FileName");
	}

	/** Waits until the editor has saved and handed the edit centre the saved page's ids. */
	private static String savedContentId(Activity editor, String conttypeid) {
		// Saving is a server round trip, so the editor finishes some time after the tap; waiting
		// for finishing is what marks the save as done.
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		// The result must name the same content type the editor was opened for, and its content id
		// names the saved page.
		assertEquals(conttypeid, result.getStringExtra(GrowthFootprintEditActivity.CONTTYPE_ID));
		return result.getStringExtra(GrowthFootprintEditActivity.CONTENT_ID);
	}

	private GrowthData.Page stored(String contentid) {
		// Pages are matched by content id in the server's store; a missing id fails the test with
		// the id in the message instead of a null.
		for (GrowthData.Page p : server.store().growth().pages) {
			if (p.contentid.equals(contentid)) {
				return p;
			}
		}
		throw new AssertionError("no page " + contentid);
	}

	/** The stored picture of a field is the file the crop wrote, served back. */
	private void assertPictureServed(GrowthData.Page page, String field, String file) throws Exception {
		// The field holds the name under which the server stored the uploaded picture.
		String name = page.fields.get(field);
		assertNotNull(field, name);
		InputStream in = new URL("http://127.0.0.1:8080/files/" + name).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		// A non-empty download is required first, so an empty file and an empty response cannot
		// pass the byte comparison.
		assertTrue(data.length > 0);
		// The served bytes must equal the cropped file exactly, which proves the upload was the
		// crop's output and was stored unchanged.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(file).toPath()), data));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myBodyIsWrittenFromTheEditCentreAndShowsInThePreview() throws Exception {
		login();
		// The page at template 1000, content type 3 is opened for changing (add false).
		GrowthNewMyBodyActivity body = openEditor(GrowthNewMyBodyActivity.class, pageData("1000", "3"), false);
		pick(body, R.id.bloodTypeLayout, 1);
		pick(body, R.id.constellationLayout, 7);
		date(body, R.id.begainTimeLayout, 2024, 9, 2);
		type(body, R.id.begainHeightLayout, "102cm");
		type(body, R.id.begainWeightLayout, "16kg");
		type(body, R.id.begainEyeLayout, "5.0");
		// The picker and date choices must show in the form before saving, the date as
		// year-month-day with zero padding.
		assertEquals("A型", text(body, R.id.growth_new_my_body_xuexing));
		assertEquals("2024-09-02", text(body, R.id.growth_new_my_body_begaiTime));
		body.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(body, "3");
		GrowthData.Page page = stored(id);
		assertEquals("3", page.conttypeid);
		assertEquals("狮子座", page.fields.get("constellation"));
		assertEquals("102cm", page.fields.get("height"));
		// Fetching the preview at the saved id again proves the typed height reaches the rendered
		// page.
		assertTrue(preview("1000", "3", id).contains("102cm"));

		// Reopening without a content id relies on the preview's current page now carrying the
		// saved data; the form loads it asynchronously, hence the wait.
		GrowthNewMyBodyActivity again = openEditor(GrowthNewMyBodyActivity.class, pageData("1000", "3"), false);
		waitFor(() -> "16kg".equals(text(again, R.id.growth_new_my_body_begain_weight)));
		assertEquals("A型", text(again, R.id.growth_new_my_body_xuexing));
	}

	@Test
	public void admireTakesACroppedPictureAndIsAddedAsANewPage() throws Exception {
		login();
		GrowthFootprintEditData current = pageData("1002", "5");
		GrowthNewAdmireActivity admire = openEditor(GrowthNewAdmireActivity.class, current, true);
		String cropped = pickAndCrop(admire, R.id.admire_iv_add, R.id.pickvideo_bt_babyvideo);
		date(admire, R.id.admire_rl_addtime_click, 2024, 10, 15);
		assertEquals("2024-10-15", text(admire, R.id.admire_tv_addtime_show));
		((EditText) admire.findViewById(R.id.admire_et_content)).setText("今天主动帮小朋友系鞋带");
		admire.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(admire, "5");
		GrowthData.Page page = stored(id);
		assertEquals("今天主动帮小朋友系鞋带", page.fields.get("content"));
		assertEquals("2024-10-15", page.fields.get("recorddate"));
		assertPictureServed(page, "backgrdpic", cropped);
		assertTrue(preview("1002", "5", id).contains("今天主动帮小朋友系鞋带"));

		GrowthNewAdmireActivity again = openEditor(GrowthNewAdmireActivity.class, pageData("1002", "5", id), false);
		waitFor(() -> "2024-10-15".equals(text(again, R.id.admire_tv_addtime_show)));
		assertEquals("今天主动帮小朋友系鞋带", text(again, R.id.admire_et_content));
	}

	@Test
	public void seeMeIsFilledWithAPictureAndTheNextLoadShowsIt() throws Exception {
		login();
		GrowthNewSeeMeActivity seeMe = openEditor(GrowthNewSeeMeActivity.class, pageData("1000", "2"), false);
		// The form fills from the server asynchronously; waiting for the loaded name keeps that
		// load from landing after, and overwriting, the edits below.
		waitFor(() -> "张小宝".equals(text(seeMe, R.id.name_content)));
		String picture = pickAndCrop(seeMe, R.id.head_picture, R.id.btn_choise_photo);
		type(seeMe, R.id.small_name, "小宝贝");
		pick(seeMe, R.id.animals, 4);
		date(seeMe, R.id.birthday, 2021, 5, 20);
		type(seeMe, R.id.like_food, "西瓜");
		seeMe.findViewById(R.id.commit).performClick();
		String id = savedContentId(seeMe, "2");
		// Changing the existing page keeps its content id rather than creating a new page.
		assertEquals("1", id);
		GrowthData.Page page = stored(id);
		assertEquals("小宝贝", page.fields.get("xiaoming"));
		// The zodiac picked at index 4 is stored as 5, and reopening shows it by name.
		assertEquals("5", page.fields.get("zodiac"));
		assertEquals("2021-05-20", page.fields.get("birthday"));
		// The address is never edited in this form, so it must be kept from the loaded page
		// through the save.
		assertEquals("阳光小区3栋", page.fields.get("addr"));
		assertPictureServed(page, "photo", picture);
		assertTrue(preview("1000", "2", id).contains("西瓜"));

		GrowthNewSeeMeActivity again = openEditor(GrowthNewSeeMeActivity.class, pageData("1000", "2"), false);
		waitFor(() -> "小宝贝".equals(text(again, R.id.small_name_content)));
		assertEquals("龙", text(again, R.id.animals_content));
	}

	@Test
	public void wonderfulHomeSavesTheNameAndThePicture() throws Exception {
		login();
		GrowthNewWonderfulHomeActivity home = openEditor(GrowthNewWonderfulHomeActivity.class, pageData("1001", "6"), false);
		waitFor(() -> "张小宝".equals(text(home, R.id.wonderful_tv_show)));
		// This editor's menu uses btn_choise_photo as its gallery button, while others use
		// pickvideo_bt_babyvideo.
		String picture = pickAndCrop(home, R.id.wonderful_civ_show, R.id.btn_choise_photo);
		type(home, R.id.wonderful_rl_click, "宝宝");
		home.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(home, "6");
		GrowthData.Page page = stored(id);
		assertEquals("6", page.conttypeid);
		assertEquals("宝宝", page.fields.get("studentname"));
		assertPictureServed(page, "photo", picture);
		assertTrue(preview("1001", "6", id).contains("宝宝"));
	}

	@Test
	public void aWonderfulMomentIsEditedInPlace() throws Exception {
		login();
		GrowthNewWonderfulActivity moment = openEditor(GrowthNewWonderfulActivity.class, pageData("1001", "7"), false);
		// The seeded moment title must be loaded before it is retyped.
		waitFor(() -> "第一次升旗".equals(text(moment, R.id.wonderful_rl_title_show)));
		type(moment, R.id.wonderful_rl_title_click, "国庆升旗仪式");
		type(moment, R.id.wonderful_rl_place_click, "操场");
		String picture = pickAndCrop(moment, R.id.wonderful_iv_show, R.id.pickvideo_bt_babyvideo);
		moment.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(moment, "7");
		// The moment is saved in place under its existing id 2.
		assertEquals("2", id);
		GrowthData.Page page = stored(id);
		assertEquals("国庆升旗仪式", page.fields.get("title"));
		assertEquals("操场", page.fields.get("addr"));
		// The record date is not touched here, so the stored value comes from the loaded page.
		assertEquals("2024-10-08", page.fields.get("recorddate"));
		assertPictureServed(page, "photo1", picture);
		assertTrue(preview("1001", "7", id).contains("国庆升旗仪式"));
	}

	@Test
	public void aStoryIsAddedWithTheTeacherAsRecorder() throws Exception {
		login();
		GrowthNewMyStoryActivity story = openEditor(GrowthNewMyStoryActivity.class, pageData("1002", "8"), true);
		type(story, R.id.my_story_rl_title_click, "搭积木");
		type(story, R.id.my_story_rl_place_click, "建构区");
		date(story, R.id.my_story_rl_addtime_click, 2024, 11, 5);
		((EditText) story.findViewById(R.id.my_story_et_scenario_content)).setText("和小朋友一起搭了一座桥");
		((EditText) story.findViewById(R.id.my_story_et_behavior_content)).setText("主动分享积木");
		String picture = pickAndCrop(story, R.id.my_story_iv_add, R.id.pickvideo_bt_babyvideo);
		story.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(story, "8");
		GrowthData.Page page = stored(id);
		assertEquals("8", page.conttypeid);
		// The recorder is not typed; the form fills it from the logged-in teacher.
		assertEquals("王老师", page.fields.get("observer"));
		assertEquals("主动分享积木", page.fields.get("bhvrecd"));
		assertEquals("2024-11-05", page.fields.get("obsdate"));
		assertPictureServed(page, "photo1", picture);
		assertTrue(preview("1002", "8", id).contains("和小朋友一起搭了一座桥"));

		// Reopening with the new content id makes the preview land on the added story rather than
		// on the page first shown.
		GrowthNewMyStoryActivity again = openEditor(GrowthNewMyStoryActivity.class, pageData("1002", "8", id), false);
		waitFor(() -> "搭积木".equals(text(again, R.id.my_story_rl_title_show)));
		assertEquals("建构区", text(again, R.id.my_story_tv_place_show));
	}

	@Test
	public void aHomePartyIsAddedWithItsPicture() throws Exception {
		login();
		GrowthNewHomePartyActivity party = openEditor(GrowthNewHomePartyActivity.class, pageData("1001", "9"), true);
		type(party, R.id.title, "亲子运动会");
		type(party, R.id.position, "体育馆");
		date(party, R.id.time, 2024, 10, 20);
		((EditText) party.findViewById(R.id.evaluate_content)).setText("和爸爸一起跑了接力");
		String picture = pickAndCrop(party, R.id.picture_image, R.id.btn_choise_photo);
		party.findViewById(R.id.commit).performClick();
		String id = savedContentId(party, "9");
		GrowthData.Page page = stored(id);
		assertEquals("亲子运动会", page.fields.get("title"));
		assertEquals("体育馆", page.fields.get("addr"));
		assertEquals("和爸爸一起跑了接力", page.fields.get("feel"));
		assertPictureServed(page, "photo1", picture);
		assertTrue(preview("1001", "9", id).contains("和爸爸一起跑了接力"));

		GrowthNewHomePartyActivity again = openEditor(GrowthNewHomePartyActivity.class, pageData("1001", "9", id), false);
		waitFor(() -> "亲子运动会".equals(text(again, R.id.title_content)));
		assertEquals("2024-10-20", text(again, R.id.time_content));
	}

	@Test
	public void theWorksHomePageSavesTheNameAndThePicture() throws Exception {
		login();
		GrowthNewMyWorkPageActivity works = openEditor(GrowthNewMyWorkPageActivity.class, pageData("1003", "10"), false);
		waitFor(() -> "张小宝".equals(text(works, R.id.name_content)));
		String picture = pickAndCrop(works, R.id.head_picture, R.id.btn_choise_photo);
		// The cropped picture is shown after decoding; waiting for it keeps the save from starting
		// before the form has its picture.
		waitFor(() -> ((ImageView) works.findViewById(R.id.head_circle_image)).getDrawable() != null);
		type(works, R.id.name, "小画家宝宝");
		works.findViewById(R.id.commit).performClick();
		String id = savedContentId(works, "10");
		GrowthData.Page page = stored(id);
		assertEquals("小画家宝宝", page.fields.get("studentname"));
		assertPictureServed(page, "photo", picture);
		assertTrue(preview("1003", "10", id).contains("小画家宝宝"));
	}

	@Test
	public void aWorkIsAddedBesideTheOneShown() throws Exception {
		login();
		GrowthNewMyWorkActivity work = openEditor(GrowthNewMyWorkActivity.class, pageData("1003", "11"), true);
		type(work, R.id.title, "彩虹");
		type(work, R.id.position, "美术角");
		date(work, R.id.time, 2024, 12, 1);
		((EditText) work.findViewById(R.id.evaluate_content)).setText("七种颜色都画对了");
		String picture = pickAndCrop(work, R.id.picture_image, R.id.btn_choise_photo);
		work.findViewById(R.id.commit).performClick();
		String id = savedContentId(work, "11");
		// Adding creates a new page: the id differs from page 3, which was shown, and page 3 keeps
		// its old title.
		assertFalse("3".equals(id));
		assertEquals("手指点画", stored("3").fields.get("title"));
		GrowthData.Page page = stored(id);
		assertEquals("彩虹", page.fields.get("title"));
		assertEquals("七种颜色都画对了", page.fields.get("evaluation"));
		assertPictureServed(page, "photo", picture);
		assertTrue(preview("1003", "11", id).contains("七种颜色都画对了"));

		GrowthNewMyWorkActivity again = openEditor(GrowthNewMyWorkActivity.class, pageData("1003", "11", id), false);
		waitFor(() -> "彩虹".equals(text(again, R.id.title_content)));
		assertEquals("七种颜色都画对了", text(again, R.id.evaluate_content));
	}

	@Test
	public void myFamilySavesAddressPhoneAndPicture() throws Exception {
		login();
		GrowthNewMyFamilyActivity family = openEditor(GrowthNewMyFamilyActivity.class, pageData("1000", "13"), false);
		type(family, R.id.growth_new_my_family_layout_title, "幸福一家");
		type(family, R.id.growth_new_my_family_layout, "阳光小区3栋");
		type(family, R.id.growth_new_my_family_phone_layout, "13912342001");
		String picture = pickAndCrop(family, R.id.growth_new_my_family_image, R.id.pickvideo_bt_babyvideo);
		family.findViewById(R.id.growth_new_my_family_button).performClick();
		String id = savedContentId(family, "13");
		GrowthData.Page page = stored(id);
		assertEquals("幸福一家", page.fields.get("ptitle1"));
		assertEquals("13912342001", page.fields.get("hometel"));
		assertPictureServed(page, "photo1", picture);
		assertTrue(preview("1000", "13", id).contains("幸福一家"));

		// The reopened form has to show the address typed before the save.
		GrowthNewMyFamilyActivity again = openEditor(GrowthNewMyFamilyActivity.class, pageData("1000", "13"), false);
		waitFor(() -> "阳光小区3栋".equals(text(again, R.id.growth_new_my_family_address)));
	}

	@Test
	public void aPillowTalkIsSavedAndLoadedAgain() throws Exception {
		login();
		GrowthNewMyPillowTalkActivity talk = openEditor(GrowthNewMyPillowTalkActivity.class, pageData("1000", "14"), false);
		((EditText) talk.findViewById(R.id.editText_pillow_talk)).setText("宝宝，老师想对你说：你真棒！");
		talk.findViewById(R.id.growth_new_my_pillow_talk_button).performClick();
		String id = savedContentId(talk, "14");
		assertEquals("宝宝，老师想对你说：你真棒！", stored(id).fields.get("notecont"));
		assertTrue(preview("1000", "14", id).contains("你真棒"));

		GrowthNewMyPillowTalkActivity again = openEditor(GrowthNewMyPillowTalkActivity.class, pageData("1000", "14"), false);
		waitFor(() -> text(again, R.id.editText_pillow_talk).contains("你真棒"));
	}

	@Test
	public void myTeacherSavesATitledPicture() throws Exception {
		login();
		GrowthNewMyTeacherActivity teacher = openEditor(GrowthNewMyTeacherActivity.class, pageData("1000", "15"), false);
		type(teacher, R.id.growth_new_my_teacher_title_layout, "我最喜欢的王老师");
		String picture = pickAndCrop(teacher, R.id.growth_new_my_teacher_image, R.id.pickvideo_bt_babyvideo);
		teacher.findViewById(R.id.btn_submit).performClick();
		String id = savedContentId(teacher, "15");
		GrowthData.Page page = stored(id);
		assertEquals("我最喜欢的王老师", page.fields.get("pic1title"));
		assertPictureServed(page, "pic1", picture);
		assertTrue(preview("1000", "15", id).contains("我最喜欢的王老师"));

		GrowthNewMyTeacherActivity again = openEditor(GrowthNewMyTeacherActivity.class, pageData("1000", "15"), false);
		waitFor(() -> "我最喜欢的王老师".equals(text(again, R.id.growth_new_my_teacher_tv_title)));
	}

	@Test
	public void myFriendSavesATitledPictureAndLoadsItAgain() throws Exception {
		login();
		GrowthNewMyFriendActivity friend = openEditor(GrowthNewMyFriendActivity.class, pageData("1000", "16"), false);
		// This editor reuses the teacher page's layout ids for its title row and picture.
		type(friend, R.id.growth_new_my_teacher_title_layout, "我和乐乐");
		String picture = pickAndCrop(friend, R.id.growth_new_my_teacher_image, R.id.pickvideo_bt_babyvideo);
		friend.findViewById(R.id.btn_submit).performClick();
		String id = savedContentId(friend, "16");
		GrowthData.Page page = stored(id);
		assertEquals("16", page.conttypeid);
		assertEquals("我和乐乐", page.fields.get("pic1title"));
		assertPictureServed(page, "pic1", picture);
		assertTrue(preview("1000", "16", id).contains("我和乐乐"));

		GrowthNewMyFriendActivity again = openEditor(GrowthNewMyFriendActivity.class, pageData("1000", "16"), false);
		waitFor(() -> "我和乐乐".equals(text(again, R.id.growth_new_my_teacher_tv_title)));
	}

	@Test
	public void theTextEditorKeepsToTheLengthItIsGivenAndBackChangesNothing() throws Exception {
		login();
		GrowthNewSeeMeActivity seeMe = openEditor(GrowthNewSeeMeActivity.class, pageData("1000", "2"), false);
		// The text editor is opened only after the loaded nickname is in the row, since that is
		// the text it must start with.
		waitFor(() -> "宝宝".equals(text(seeMe, R.id.small_name_content)));
		seeMe.findViewById(R.id.small_name).performClick();
		ShadowActivity.IntentForResult started = shadowOf(seeMe).getNextStartedActivityForResult();
		// The row passes its maximum length to the text editor, five characters here.
		assertEquals(5, started.intent.getIntExtra("limit_input_length", 0));
		GrowthNewEditActivity edit = Robolectric.buildActivity(GrowthNewEditActivity.class, started.intent).setup().get();
		EditText field = (EditText) edit.findViewById(R.id.edit_text);
		assertEquals("宝宝", field.getText().toString());
		field.setText("小宝宝贝贝乖");
		// The six-character text set on the field is cut to its first five by the length limit.
		assertEquals("小宝宝贝贝", field.getText().toString());
		edit.findViewById(R.id.abs_titlebar_menu).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		shadowOf(seeMe).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("小宝宝贝贝", text(seeMe, R.id.small_name_content));

		seeMe.findViewById(R.id.like_food).performClick();
		started = shadowOf(seeMe).getNextStartedActivityForResult();
		edit = Robolectric.buildActivity(GrowthNewEditActivity.class, started.intent).setup().get();
		((EditText) edit.findViewById(R.id.edit_text)).setText("香蕉");
		// The title-bar back button leaves without confirming; the result delivered below must
		// leave the row unchanged.
		edit.findViewById(R.id.abs_titlebar_back).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(seeMe).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("苹果", text(seeMe, R.id.like_food_content));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCancelledCropChangesNothingAndTheCropCutsTheMiddleAtTheCallersRatio() throws Exception {
		login();
		GrowthNewMyTeacherActivity teacher = openEditor(GrowthNewMyTeacherActivity.class, pageData("1000", "15"), false);
		ImageView shown = (ImageView) teacher.findViewById(R.id.growth_new_my_teacher_image);
		// The drawable object shown before any pick is kept, so identity checks can tell whether a
		// crop replaced it.
		Drawable icon = shown.getDrawable();
		shown.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pickvideo_bt_babyvideo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(teacher).getNextStartedActivityForResult();
		// A square 400 by 400 picture is handed back for the crop that is then cancelled.
		shadowOf(teacher).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(400, 400)));
		ShadowActivity.IntentForResult crop = shadowOf(teacher).getNextStartedActivityForResult();
		ClipPicActivity clip = Robolectric.buildActivity(ClipPicActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.clip_pic_cancel).performClick();
		assertTrue(clip.isFinishing());
		// Cancelling finishes the crop screen with RESULT_CANCELED, and delivering that to the
		// editor must leave the same drawable in place.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
		shadowOf(teacher).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		assertTrue(icon == shown.getDrawable());

		// The second attempt goes through pickAndCrop, whose gallery picture is 800 by 600 with
		// blue bands over columns 0 to 99 and 700 to 799.
		String cropped = pickAndCrop(teacher, R.id.growth_new_my_teacher_image, R.id.pickvideo_bt_babyvideo);
		assertFalse(icon == shown.getDrawable());
		BitmapFactory.Options size = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeFile(cropped, size);
		assertEquals("image/jpeg", size.outMimeType);
		// The square crop takes the middle 600 by 600, columns 100 to 699, and scales it to 300 by
		// 300.
		assertEquals(300, picture.getWidth());
		assertEquals(300, picture.getHeight());
		// Pixels two columns in from each edge have low blue, so neither band survived; at 300/600
		// scale, source column 100 maps to 0.
		assertTrue(Color.blue(picture.getPixel(2, 150)) < 100 && Color.blue(picture.getPixel(297, 150)) < 100);
		// The centre keeps the orange fill's high red, using thresholds that allow for JPEG loss.
		assertTrue(Color.red(picture.getPixel(150, 150)) > 150);
		type(teacher, R.id.growth_new_my_teacher_title_layout, "王老师和我");
		teacher.findViewById(R.id.btn_submit).performClick();
		// The square crop is then saved and served back byte for byte.
		assertPictureServed(stored(savedContentId(teacher, "15")), "pic1", cropped);
	}

	/** Taps save on a form the user left empty: the editor says so, stays open and sends nothing. */
	private static void refused(Activity editor, int save, String toast) {
		// Refusal is judged by the latest toast text and by the editor staying open; a refused
		// save must not finish it.
		editor.findViewById(save).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void anEmptyFormIsRefusedByEveryEditorAndTheServerRefusesAnUnknownStudent() throws Exception {
		login();
		// The page count taken before the refusals is compared at the end to prove that no editor
		// sent anything.
		int pages = server.store().growth().pages.size();
		refused(openEditor(GrowthNewMyBodyActivity.class, pageData("1000", "3"), false), R.id.btn_confirm, "无内容提交");
		GrowthNewSeeMeActivity seeMe = openEditor(GrowthNewSeeMeActivity.class, pageData("1000", "2"), false);
		waitFor(() -> "张小宝".equals(text(seeMe, R.id.name_content)));
		// A name made of a single space is refused just as an empty one is.
		type(seeMe, R.id.name, " ");
		refused(seeMe, R.id.commit, "姓名不能为空");
		refused(openEditor(GrowthNewAdmireActivity.class, pageData("1002", "5"), true), R.id.btn_confirm, "内容不能为空");
		GrowthNewWonderfulHomeActivity home = openEditor(GrowthNewWonderfulHomeActivity.class, pageData("1001", "6"), false);
		waitFor(() -> "张小宝".equals(text(home, R.id.wonderful_tv_show)));
		type(home, R.id.wonderful_rl_click, "");
		refused(home, R.id.btn_confirm, "姓名不能为空");
		refused(openEditor(GrowthNewWonderfulActivity.class, pageData("1001", "7"), true), R.id.btn_confirm, "内容不能为空！");
		GrowthNewMyStoryActivity story = openEditor(GrowthNewMyStoryActivity.class, pageData("1002", "8"), true);
		// The story form starts with the recorder filled in, so clearing it is what leaves the
		// form empty.
		assertEquals("王老师", text(story, R.id.my_story_tv_record_show));
		type(story, R.id.my_story_rl_record_click, "");
		refused(story, R.id.btn_confirm, "内容为空");
		refused(openEditor(GrowthNewHomePartyActivity.class, pageData("1001", "9"), true), R.id.commit, "内容不能为空");
		GrowthNewMyWorkPageActivity works = openEditor(GrowthNewMyWorkPageActivity.class, pageData("1003", "10"), false);
		waitFor(() -> "张小宝".equals(text(works, R.id.name_content)));
		// The works page's picture has to be shown first, so the refusal comes from the empty name
		// alone.
		waitFor(() -> ((ImageView) works.findViewById(R.id.head_circle_image)).getDrawable() != null);
		type(works, R.id.name, "");
		refused(works, R.id.commit, "姓名不能为空");
		refused(openEditor(GrowthNewMyWorkActivity.class, pageData("1003", "11"), true), R.id.commit, "内容不能为空");
		refused(openEditor(GrowthNewMyFamilyActivity.class, pageData("1000", "13"), false), R.id.growth_new_my_family_button, "内容为空");
		refused(openEditor(GrowthNewMyPillowTalkActivity.class, pageData("1000", "14"), false),
				R.id.growth_new_my_pillow_talk_button, "内容为空");
		refused(openEditor(GrowthNewMyTeacherActivity.class, pageData("1000", "15"), false), R.id.btn_submit, "内容不能为空");
		refused(openEditor(GrowthNewMyFriendActivity.class, pageData("1000", "16"), false), R.id.btn_submit, "内容为空");
		// None of the refused forms added a page to the server.
		assertEquals(pages, server.store().growth().pages.size());

		// The page is round-tripped through JSON with its student id replaced; this works only
		// while the serializer writes exactly "studentid":"1" with no spaces.
		GrowthFootprintEditData gone = JsonUtil.deserialize(JsonUtil.serialize(pageData("1000", "14"))
				.replace("\"studentid\":\"1\"", "\"studentid\":\"99\""), GrowthFootprintEditData.class);
		GrowthNewMyPillowTalkActivity talk = openEditor(GrowthNewMyPillowTalkActivity.class, gone, false);
		((EditText) talk.findViewById(R.id.editText_pillow_talk)).setText("你好");
		talk.findViewById(R.id.growth_new_my_pillow_talk_button).performClick();
		// The server refuses the unknown student, and its message arrives as a toast after the
		// round trip, hence the wait.
		waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(talk.isFinishing());
		// The editor stays open and the server's page count is unchanged after the refusal.
		assertEquals(pages, server.store().growth().pages.size());
	}
}
