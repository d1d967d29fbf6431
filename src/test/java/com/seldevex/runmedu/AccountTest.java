/*
 * Robolectric tests that drive the account screens (login, password reset and change, signature,
 * avatar, phone rebinding, cache, logout, about, feedback, disclaimer and updates) by clicking
 * real views, then check both the screens and the stub server's store. A test starts from a fresh
 * login screen through submit or mainScreen and follows each screen it starts with nextStarted and
 * open. Each click that starts a screen needs its own nextStarted call, since Robolectric hands
 * started intents out one by one in order and an unread one would be returned to the next lookup.
 * Waits use the base class's bounded waitFor, which runs the main looper while it polls toasts,
 * view text or the store.
 */
package com.seldevex.runmedu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AboutActivity;
import com.seldevex.runmedu.activity.AppMainDActivity;
import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.ChangePNumActivity;
import com.seldevex.runmedu.activity.ChangePsw;
import com.seldevex.runmedu.activity.FeedbackActivity;
import com.seldevex.runmedu.activity.FunctionIntraductionActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.PasswdFindPhoneActivity;
import com.seldevex.runmedu.activity.PasswdFindResetActivity;
import com.seldevex.runmedu.activity.PersonInfoActivity;
import com.seldevex.runmedu.activity.RingSettingActivity;
import com.seldevex.runmedu.activity.StatementActivity;
import com.seldevex.runmedu.activity.ValidatePNumActivity;
import com.seldevex.runmedu.activity.WelcomeActivity;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.view.pickerview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

	/**
	 * The teacher's phone number in the stub store; the reset tests expect it to belong to user
	 * 1001.
	 */
	private static final String TEACHER_TEL = "13812345678";

	/**
	 * Builds a new login screen, fills both fields and submits without waiting. The caller must
	 * take the started main screen with nextStarted, or a later nextStarted will return that
	 * intent instead of the one it wants.
	 */
	private static LoginActivity submit(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, user);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	/** Logs in on the login screen and opens the main screen it starts. */
	private AppMainTActivity mainScreen(String user) throws Exception {
		// Every account here logs in with "123456"; the password tests change it only in the
		// server's store.
		submit(user, "123456");
		AppMainTActivity main = open(nextStarted());
		// The school name appears only once the home data has loaded, so later steps see a filled
		// main screen.
		waitFor(() -> "阳光幼儿园".equals(text(main, R.id.homeFragment_imagView_schoolName)));
		return main;
	}

	/** Clicks a view and opens the screen that the click starts. */
	private static <T extends Activity> T click(Activity from, int id) throws Exception {
		// If the click starts nothing, nextStarted fails with "timed out" after about ten seconds
		// of polling.
		from.findViewById(id).performClick();
		return open(nextStarted());
	}

	/**
	 * Only sets the text, so any TextWatcher on the field runs, but no click or key event is sent.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		// Matches the latest toast, so an older toast with the same text satisfies the wait at
		// once; see the reset in the update test.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Forgot password from the login screen: the phone, the code the server sent for it. */
	private PasswdFindPhoneActivity findPasswordWithCode(String tel) throws Exception {
		// Starts from the login screen, since the forgot-password link is the only way to this
		// screen that the tests use.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		PasswdFindPhoneActivity find = click(login, R.id.passwd_find);
		type(find, R.id.phone_num, tel);
		find.findViewById(R.id.get_identifycode_button).performClick();
		// The store keeps the code under "3" and the phone once the request has reached the
		// server.
		waitFor(() -> server.store().smsCode("3", tel) != null);
		// The button's countdown ends in "秒" while it runs, which shows the screen handled the
		// send.
		waitFor(() -> text(find, R.id.tv_timer).endsWith("秒"));
		return find;
	}

	private PasswdFindResetActivity resetScreen() throws Exception {
		PasswdFindPhoneActivity find = findPasswordWithCode(TEACHER_TEL);
		// Types the very code the server issued, so the commit takes the success path.
		type(find, R.id.identify_code, server.store().smsCode("3", TEACHER_TEL));
		return click(find, R.id.commit);
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// BigInteger drops leading zero bytes, and %032x pads back to 32 lowercase hex digits. For
		// example, a digest starting with byte 0x0a would otherwise print only 31 digits.
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void forgotPasswordChecksTheCodeTheServerSentToThePhone() throws Exception {
		PasswdFindResetActivity reset = resetScreen();
		// The reset screen gets the phone and the checked code as intent extras, not by reading
		// the first screen.
		assertEquals(TEACHER_TEL, reset.getIntent().getStringExtra(PasswdFindResetActivity.PHONE_NUM));
		assertEquals(server.store().smsCode("3", TEACHER_TEL),
				reset.getIntent().getStringExtra(PasswdFindResetActivity.GET_IDENTIFY_CODE));
	}

	@Test
	public void theResetPasswordIsKeptInTheFormTheResetSends() throws Exception {
		PasswdFindResetActivity reset = resetScreen();
		type(reset, R.id.et_new_password, "654321");
		type(reset, R.id.et_again_password, "654321");
		reset.findViewById(R.id.btn_submit).performClick();
		waitForToast("修改成功!");
		assertTrue(reset.isFinishing());
		// The server receives the MD5, in hex, of the fixed prefix joined to the new password, not
		// the typed password itself.
		assertEquals(md5("gfdgd5454_654321"), server.store().passwordReset(1001));
		// A successful reset removes the code from the store, so it cannot be used a second time.
		assertNull(server.store().smsCode("3", TEACHER_TEL));
	}

	@Test
	public void aWrongCodeAndMismatchedOrShortPasswordsAreRefused() throws Exception {
		PasswdFindPhoneActivity find = findPasswordWithCode(TEACHER_TEL);
		String code = server.store().smsCode("3", TEACHER_TEL);
		// Picks a six-digit code that surely differs from the issued one: "111111" if the issued
		// code happens to be "000000", else "000000".
		type(find, R.id.identify_code, code.equals("000000") ? "111111" : "000000");
		find.findViewById(R.id.commit).performClick();
		waitForToast("验证失败!验证码错误");
		// A refused code starts no screen, so the started-activity queue stays empty.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		type(find, R.id.identify_code, code);
		PasswdFindResetActivity reset = click(find, R.id.commit);
		type(reset, R.id.et_new_password, "654321");
		type(reset, R.id.et_again_password, "654322");
		reset.findViewById(R.id.btn_submit).performClick();
		// Both checks are local: the toast is there right after the click, with no wait.
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_again_password, "6543");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码不能低于6位", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the server.
		assertNull(server.store().passwordReset(1001));
	}

	@Test
	public void aNewSignatureShowsOnTheMeTab() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		main.findViewById(R.id.rl_personal_center).performClick();
		Intent toInfo = nextStarted();
		PersonInfoActivity info = open(toInfo);
		type(info, R.id.et_sign_content, "每天进步一点点");
		info.findViewById(R.id.btn_submit).performClick();
		waitFor(info::isFinishing);
		// Delivers the info screen's return to the main screen. The next line shows it refreshes
		// the sign even with RESULT_CANCELED.
		shadowOf(main).receiveResult(toInfo, Activity.RESULT_CANCELED, null);
		assertEquals("每天进步一点点", text(main, R.id.tv_personal_sign));
		assertEquals("每天进步一点点", server.store().userByName("teacher").sign);

		main.findViewById(R.id.rl_personal_center).performClick();
		toInfo = nextStarted();
		PersonInfoActivity again = open(toInfo);
		// A sign holding "&" checks that the text reaches the server whole, not cut at the
		// character.
		type(again, R.id.et_sign_content, "读书&画画");
		again.findViewById(R.id.btn_submit).performClick();
		waitFor(again::isFinishing);
		assertEquals("读书&画画", server.store().userByName("teacher").sign);
	}

	private static boolean showsRed(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// A drawable that is not a BitmapDrawable, such as none at all, counts as not red.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Samples only the centre pixel, so borders or rounded corners of the shown picture don't
		// matter.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Loose bounds, because the picture went through JPEG at quality 90 and pure red may come
		// back slightly off.
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	/**
	 * Native graphics mode gives bitmaps real pixels, so compress, decode and getPixel in showsRed
	 * work on real data.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void aNewAvatarIsUploadedAndShowsOnTheMeAndHomeTabs() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		main.findViewById(R.id.rl_personal_center).performClick();
		Intent toInfo = nextStarted();
		PersonInfoActivity info = open(toInfo);
		info.findViewById(R.id.ll_photo_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choise_photo).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(info.getCacheDir(), "picked.png");
		// The path is relative to the working directory the tests run in.
		Files.copy(Paths.get("stubs/server/files/growth_work1.png"), picked.toPath());
		// Answers the gallery pick with the copied file's URI, which makes the screen start its
		// crop step.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// the system's crop screen writes the cropped picture where it is told
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent's EXTRA_OUTPUT names the file the screen will read back, so the test
		// writes there.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A solid red 400x400 picture, so both the me tab and the home tab can be recognised by
		// showsRed.
		Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(cropped);
		red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload shows a progress dialog while the request runs.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForToast("上传成功!");
		assertTrue(info.isFinishing());
		String thumb = server.store().userByName("teacher").thumb;
		// The server stored exactly the bytes of the cropped file, under the name kept in the
		// user's thumb field.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(server.store().file(thumb)));

		shadowOf(main).receiveResult(toInfo, Activity.RESULT_CANCELED, null);
		// The me tab's picture is loaded without blocking, so the test waits until the centre
		// turns red.
		waitFor(() -> showsRed(main, R.id.iv_personal_image));
		// the next start logs in again and the home tab shows the server's picture
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The welcome screen starts the main screen directly because the saved login from
		// mainScreen is still there.
		AppMainTActivity again = open(nextStarted());
		waitFor(() -> showsRed(again, R.id.home_civ_show));
	}

	@Test
	public void theDirectorBindsANewPhoneAndReturnsToTheDirectorsScreen() throws Exception {
		AppMainTActivity main = mainScreen("director");
		ValidatePNumActivity check = click(main, R.id.ll_telephone);
		// The old number is shown masked, keeping the first three and last four digits:
		// 13987654321 becomes 139****4321.
		assertEquals("139****4321", text(check, R.id.tv_old_telphone));
		check.findViewById(R.id.ll_send_validate).performClick();
		// The store holds the code under "1" for the current phone once the send has reached the
		// server.
		waitFor(() -> server.store().smsCode("1", "13987654321") != null);
		type(check, R.id.et_validate_number, server.store().smsCode("1", "13987654321"));
		ChangePNumActivity change = click(check, R.id.btn_validate);

		type(change, R.id.et_new_telphone, "13700001111");
		change.findViewById(R.id.btn_get_validate_number).performClick();
		waitFor(() -> server.store().smsCode("1", "13700001111") != null);
		type(change, R.id.et_input_validate_number, server.store().smsCode("1", "13700001111"));
		change.findViewById(R.id.btn_validate).performClick();
		Intent home = nextStarted();
		// Rebinding as director returns to the director's main screen, not the teacher's.
		assertEquals(AppMainDActivity.class.getName(), home.getComponent().getClassName());
		AppMainTActivity again = open(home);
		assertEquals("137****1111", text(again, R.id.tv_personal_tel));
		assertEquals("13700001111", server.store().userByName("director").tel);
	}

	@Test
	public void settingsShowTheCacheSizeAndClearingEmptiesIt() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		// the image loader keeps the pictures it fetched in the cache folder
		waitFor(() -> new File(Constants.SDCARD_CACHE_PATH).list() != null
				&& new File(Constants.SDCARD_CACHE_PATH).list().length > 0);
		RingSettingActivity settings = click(main, R.id.ll_setting);
		// "0B" is the size text for an empty cache, so any other text means the loader wrote
		// files.
		assertNotEquals("0B", text(settings, R.id.tv_cache));
		settings.findViewById(R.id.ll_clear_mache).performClick();
		// Clearing asks first; confirm presses the positive button and runs the posted work.
		confirm();
		assertEquals("0B", text(settings, R.id.tv_cache));
		// Clearing deletes the cache folder itself, not only its files.
		assertFalse(new File(Constants.SDCARD_CACHE_PATH).exists());
	}

	@Test
	public void logOutForgetsTheLoginAndThePushRegistration() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		RingSettingActivity settings = click(main, R.id.ll_setting);
		settings.findViewById(R.id.btn_clear).performClick();
		confirm();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flags must equal exactly this pair, so login opens as a new task with the old
		// screens cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		// Logout empties every entry of the saved-login preferences.
		assertTrue(settings.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
		SharedPreferences push = settings.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
		// The alias key is present but holds "", since a missing key would return the null
		// default.
		assertEquals("", push.getString("alias", null));
		// The tag set is present and empty, not removed.
		assertTrue(push.getStringSet("tags", null).isEmpty());

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// With no saved login, a fresh start goes to the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theNextUserAfterALogOutStartsFromTheirOwnFirstClass() throws Exception {
		AppMainTActivity director = mainScreen("director");
		director.findViewById(R.id.new_home_iv_click).performClick();
		android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(2);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		assertEquals("大一班", text(director, R.id.new_home_tv_age));
		RingSettingActivity settings = click(director, R.id.ll_setting);
		settings.findViewById(R.id.btn_clear).performClick();
		confirm();
		LoginActivity login = open(nextStarted());
		type(login, R.id.login_username, "teacher");
		type(login, R.id.login_password, "123456");
		AppMainTActivity teacher = click(login, R.id.login_submit);
		waitFor(() -> "阳光幼儿园".equals(text(teacher, R.id.homeFragment_imagView_schoolName)));
		assertEquals("王老师", text(teacher, R.id.home_tv_name));
		// The teacher sees their own first class and its id "101", not the class the director
		// picked before logging out.
		assertEquals("小一班", text(teacher, R.id.new_home_tv_age));
		assertEquals("101", ApplicationConfig.getClassIdFromSharedPre());
	}

	@Test
	public void aChangedPasswordLogsInAfterwards() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		RingSettingActivity settings = click(main, R.id.ll_setting);
		ChangePsw psw = click(settings, R.id.ll_modify_pass);
		// The screen shows the logged-in user name, read from the saved login.
		assertEquals("teacher", text(psw, R.id.tv_userid));
		type(psw, R.id.et_old_password, "123456");
		type(psw, R.id.et_new_password, "abc789");
		type(psw, R.id.et_again_password, "abc789");
		psw.findViewById(R.id.btn_submit).performClick();
		waitForToast("修改成功!");
		assertTrue(psw.isFinishing());
		// The change sends the new password as typed, unlike the reset test, which expects an MD5
		// form.
		assertEquals("abc789", server.store().userByName("teacher").password);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The saved login still opens the main screen after the change.
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());
		submit("teacher", "abc789");
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aWrongOldPasswordIsRefusedByTheScreenAndByTheServer() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		RingSettingActivity settings = click(main, R.id.ll_setting);
		ChangePsw psw = click(settings, R.id.ll_modify_pass);
		type(psw, R.id.et_old_password, "111111");
		type(psw, R.id.et_new_password, "abc789");
		type(psw, R.id.et_again_password, "abc789");
		psw.findViewById(R.id.btn_submit).performClick();
		// The old password is checked against the saved one on the screen; no request is needed
		// for this toast.
		assertEquals("原密码错误，请重新输入！!", ShadowToast.getTextOfLatestToast());
		type(psw, R.id.et_old_password, "123456");
		type(psw, R.id.et_new_password, "abc中789");
		type(psw, R.id.et_again_password, "abc中789");
		psw.findViewById(R.id.btn_submit).performClick();
		// Passwords with Chinese characters are refused before sending.
		assertEquals("密码不能输入中文!", ShadowToast.getTextOfLatestToast());
		type(psw, R.id.et_new_password, "abc789");
		type(psw, R.id.et_again_password, "abc789");

		// changed elsewhere since this login: the saved one is no longer the server's
		server.store().userByName("teacher").password = "222222";
		// Matches the saved password, so only the server can refuse it now.
		type(psw, R.id.et_old_password, "123456");
		psw.findViewById(R.id.btn_submit).performClick();
		waitForToast("修改失败!原密码错误");
		// The refused change leaves the server's password unchanged.
		assertEquals("222222", server.store().userByName("teacher").password);
	}

	/** The about screen, once the server's contact data has arrived. */
	private AboutActivity aboutScreen(AppMainTActivity main) throws Exception {
		AboutActivity about = click(main, R.id.ll_about);
		about.findViewById(R.id.ll_contact).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		// The call line shows the bare "呼叫:" until the server's contact data fills in the number,
		// so a changed text means the data arrived.
		waitFor(() -> !"呼叫:".equals(((TextView) contact.findViewById(R.id.tv_call)).getText().toString()));
		return about;
	}

	@Test
	public void aboutShowsTheVersionAndTheServersContactAndDialsIt() throws Exception {
		server.store().about().tel = "400-800-5678";
		AboutActivity about = aboutScreen(mainScreen("teacher"));
		// The version line ends with the app's version, 1.0.0, which the update test compares
		// against.
		assertTrue(text(about, R.id.versions_about).endsWith("1.0.0"));
		Dialog contact = ShadowDialog.getLatestDialog();
		assertEquals("工作时间:8:30-17:30", ((TextView) contact.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("呼叫:400-800-5678", ((TextView) contact.findViewById(R.id.tv_call)).getText().toString());
		// Tapping the contact row dials the number shown.
		contact.findViewById(R.id.ll_contact_we).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-5678", call.getDataString());
	}

	@Test
	public void theFunctionIntroductionShowsTheServersText() throws Exception {
		AboutActivity about = aboutScreen(mainScreen("teacher"));
		// Closes the contact dialog that aboutScreen left open before going on.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
		FunctionIntraductionActivity intro = click(about, R.id.ll_function_intraduction);
		// Only the start is compared, so the rest of the server's text may change.
		assertTrue(text(intro, R.id.tv_function).startsWith("阳光幼儿园教师端帮助老师和园长做好每天的工作"));
	}

	@Test
	public void feedbackIsStoredAndTheInputCleared() throws Exception {
		AboutActivity about = click(mainScreen("teacher"), R.id.ll_about);
		FeedbackActivity feedback = click(about, R.id.ll_advise);
		type(feedback, R.id.et_input_feed, "希望能增加相册功能");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitForToast("提交成功!");
		// A stored feedback clears the input field.
		assertEquals("", text(feedback, R.id.et_input_feed));
		assertEquals("希望能增加相册功能", server.store().feedbacks().get(0).title);
		// The stored feedback carries the teacher's user id, 1001.
		assertEquals(1001, server.store().feedbacks().get(0).uid);
	}

	@Test
	public void anEmptyFeedbackIsRefused() throws Exception {
		AboutActivity about = click(mainScreen("teacher"), R.id.ll_about);
		FeedbackActivity feedback = click(about, R.id.ll_advise);
		// Text of spaces only counts as empty, so it is trimmed before the check.
		type(feedback, R.id.et_input_feed, "   ");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().feedbacks().isEmpty());
	}

	@Test
	public void theDisclaimerShowsTheServersStatement() throws Exception {
		// The mzsm field holds HTML; the screen shows its text, so the test looks for the plain
		// sentence.
		server.store().about().mzsm = "<p><b>免责声明</b></p><p>本园保留解释权。</p>";
		StatementActivity statement = click(mainScreen("teacher"), R.id.ll_relief_statement);
		waitFor(() -> text(statement, R.id.tv_personal_statement).contains("本园保留解释权。"));
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedTheSameVersionIsNot() throws Exception {
		AboutActivity about = click(mainScreen("teacher"), R.id.ll_about);
		about.findViewById(R.id.ll_update).performClick();
		// The server version equals the app's 1.0.0, so no update is offered.
		waitForToast("已是最新版本！");
		// "1.0" is older than 1.0.0, and is also not offered.
		server.store().appVersion().version = "1.0";
		// Clears the toast so the next wait needs a new "已是最新版本！" rather than the one already
		// shown.
		ShadowToast.reset();
		about.findViewById(R.id.ll_update).performClick();
		waitForToast("已是最新版本！");

		// 1.0.1 is newer than 1.0.0, so the check now offers an update.
		server.store().appVersion().version = "1.0.1";
		about.findViewById(R.id.ll_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本:1.0.1,请更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Accepting starts the download, which shows a progress dialog and then the install
		// intent.
		confirm();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Intent install = nextStarted();
		// The download has finished by the time the install intent is started.
		assertEquals(100, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The file handed to the installer holds the same bytes as the server's apk.
		assertArrayEquals(Files.readAllBytes(server.store().file("runmedu_update.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void aForcedUpdateHoldsTheHomeGrid() throws Exception {
		server.store().appVersion().version = "1.1.0";
		// With isneed "1" and a newer version, the main screen offers the update by itself right
		// after login.
		server.store().appVersion().isneed = "1";
		AppMainTActivity main = mainScreen("teacher");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本:1.1.0", String.valueOf(shadowOf(offer).getTitle()));
		// The forced offer's positive button reads "现在升级".
		assertEquals("现在升级", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// While the forced offer is pending, tapping a home cell starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void offlineTheDirectorsSavedLoginOpensTheDirectorsScreen() {
		submit("director", "123456");
		// Takes the main screen that the login started, so the next check sees only the welcome
		// screen's choice.
		nextStarted();
		// Marks both Wi-Fi and mobile as disconnected, so the app cannot reach the stub server.
		goOffline();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Offline, the saved login alone decides the screen, and it picks the director's main
		// screen.
		assertEquals(AppMainDActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
