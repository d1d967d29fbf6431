package com.seldevex.runmedu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.ClipPicActivity;
import com.seldevex.runmedu.activity.GrowthFootprintEditActivity;
import com.seldevex.runmedu.activity.GrowthNewAdmireActivity;
import com.seldevex.runmedu.activity.GrowthNewEditActivity;
import com.seldevex.runmedu.activity.GrowthNewMyBodyActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.pickerview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GrowthData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The volume preview's HTML, at the page of that type (and content id, when given). */
	private static String preview(String temptypeid, String conttypeid, String contentid) throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		String url = any.getString(R.string.newdomain) + any.getString(R.string.growth_studenttempreview_url)
				+ "&temptypeid=" + temptypeid + "&conttypeid=" + conttypeid
				+ (contentid == null ? "" : "&contentid=" + contentid) + "&studentid=" + STUDENT + "&year=" + YEAR
				+ "&semester=" + TERM;
		InputStream in = new URL(url).openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return html;
	}

	/** What the preview page hands the edit centre through android.sendCurPageData for its current page. */
	private static GrowthFootprintEditData pageData(String temptypeid, String conttypeid) throws Exception {
		Matcher m = Pattern.compile("var pages=(\\[.*?\\]),cur=(\\d+);").matcher(preview(temptypeid, conttypeid, null));
		assertTrue(m.find());
		com.google.gson.JsonArray pages = com.google.gson.JsonParser.parseString(m.group(1)).getAsJsonArray();
		return JsonUtil.deserialize(pages.get(Integer.parseInt(m.group(2))).toString(), GrowthFootprintEditData.class);
	}

	/** Opens an editor as the edit centre does on "修改" (add false) or "添加" (add true). */
	private static <T extends Activity> T openEditor(Class<T> editor, GrowthFootprintEditData page, boolean add) {
		Intent intent = new Intent();
		page.setOnlyAdd(add);
		intent.putExtra("can_start_activity", "can_start_activity");
		intent.setClass(RuntimeEnvironment.getApplication(), editor);
		intent.putExtra(GrowthFootprintEditActivity.PAGE_DATA, page);
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/** Taps a text row, types into the text editor it opens, confirms, and hands the result back. */
	private static void type(Activity editor, int row, String text) {
		editor.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(GrowthNewEditActivity.class.getName(), started.intent.getComponent().getClassName());
		GrowthNewEditActivity edit = Robolectric.buildActivity(GrowthNewEditActivity.class, started.intent).setup().get();
		((EditText) edit.findViewById(R.id.edit_text)).setText(text);
		edit.findViewById(R.id.abs_titlebar_menu).performClick();
		shadowOf(editor).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** Taps a date row and sets that date in the date dialog. */
	private static void date(Activity editor, int row, int year, int month, int day) {
		editor.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the option at index from the pop-up picker a row opens. */
	private static void pick(Activity editor, int row, int index) {
		editor.findViewById(row).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(index);
		picker.findViewById(R.id.j_btnSubmit).performClick();
	}

	/** A picture in the gallery: a JPEG file of the given size. */
	private static Uri galleryPicture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}

	/**
	 * Taps the picture, chooses the gallery in the bottom menu (button galleryButton), hands the
	 * editor a gallery picture, confirms the crop screen it opens, and hands the crop's answer back
	 * as the system would. Returns the cropped file.
	 */
	private static String pickAndCrop(Activity editor, int picture, int galleryButton) throws Exception {
		editor.findViewById(picture).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(galleryButton).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(800, 600)));
		ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(ClipPicActivity.class.getName(), crop.intent.getComponent().getClassName());
		ClipPicActivity clip = Robolectric.buildActivity(ClipPicActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.clip_pic_ok).performClick();
		assertTrue(clip.isFinishing());
		Intent result = shadowOf(clip).getResultIntent();
		shadowOf(editor).receiveResult(crop.intent, shadowOf(clip).getResultCode(), result);
		return result.getStringExtra("FileName");
	}

	/** Waits until the editor has saved and handed the edit centre the saved page's ids. */
	private static String savedContentId(Activity editor, String conttypeid) {
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(conttypeid, result.getStringExtra(GrowthFootprintEditActivity.CONTTYPE_ID));
		return result.getStringExtra(GrowthFootprintEditActivity.CONTENT_ID);
	}

	private GrowthData.Page stored(String contentid) {
		for (GrowthData.Page p : server.store().growth().pages) {
			if (p.contentid.equals(contentid)) {
				return p;
			}
		}
		throw new AssertionError("no page " + contentid);
	}

	/** The stored picture of a field is the file the crop wrote, served back. */
	private void assertPictureServed(GrowthData.Page page, String field, String file) throws Exception {
		String name = page.fields.get(field);
		assertNotNull(field, name);
		InputStream in = new URL("http://127.0.0.1:8080/files/" + name).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		assertTrue(data.length > 0);
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(file).toPath()), data));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myBodyIsWrittenFromTheEditCentreAndShowsInThePreview() throws Exception {
		login();
		GrowthNewMyBodyActivity body = openEditor(GrowthNewMyBodyActivity.class, pageData("1000", "3"), false);
		pick(body, R.id.bloodTypeLayout, 1);
		pick(body, R.id.constellationLayout, 7);
		date(body, R.id.begainTimeLayout, 2024, 9, 2);
		type(body, R.id.begainHeightLayout, "102cm");
		type(body, R.id.begainWeightLayout, "16kg");
		type(body, R.id.begainEyeLayout, "5.0");
		assertEquals("A型", text(body, R.id.growth_new_my_body_xuexing));
		assertEquals("2024-09-02", text(body, R.id.growth_new_my_body_begaiTime));
		body.findViewById(R.id.btn_confirm).performClick();
		String id = savedContentId(body, "3");
		GrowthData.Page page = stored(id);
		assertEquals("3", page.conttypeid);
		assertEquals("狮子座", page.fields.get("constellation"));
		assertEquals("102cm", page.fields.get("height"));
		assertTrue(preview("1000", "3", id).contains("102cm"));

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
	}
}
