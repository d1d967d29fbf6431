/*
 * Covers sign-in and the main screen under Robolectric. Each test fills the real login form,
 * submits it, then checks which activity starts, what the server store records and what the main
 * screen shows. The teacher and director accounts land on different screens and report different
 * category ids. A saved login lets the welcome screen skip the form until the stored password
 * changes. Later tests read the home, today and me tabs: the session kept in UserInfoStatic, class
 * switching through the picker popup, and the copy shown offline.
 */
package com.seldevex.runmedu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldevex.runmedu.activity.AppMainDActivity;
import com.seldevex.runmedu.activity.AppMainTActivity;
import com.seldevex.runmedu.activity.AttdenceBKLActivity;
import com.seldevex.runmedu.activity.AttendanceActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.WelcomeActivity;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.view.pickerview.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndMainTest extends AppTestCase {

	/** Types the account into the login screen and submits it, as a user would. */
	private static LoginActivity submit(String user, String password) {
		// setup runs the activity through create, start and resume, so its views exist before the
		// fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	@Test
	public void theTeacherLogsInToTheTeacherScreenAndTheDeviceIsReported() {
		LoginActivity login = submit("teacher", "123456");
		// The teacher main screen is started and the login screen finishes. The device report
		// reaches the server afterwards, so the test waits for it before reading uid 1001 and
		// school 1.
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		waitFor(() -> !server.store().loginReports().isEmpty());
		Map<String, String> report = server.store().loginReports().get(0);
		assertEquals("1001", report.get("uid"));
		assertEquals("1", report.get("schoolid"));
	}

	@Test
	public void theDirectorLandsOnTheDirectorScreenAndIsReportedAsTheDirector() {
		submit("director", "123456");
		assertEquals(AppMainDActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor(() -> !server.store().loginReports().isEmpty());
		// The director is reported with catid 3; the teacher's session holds catid 2.
		assertEquals("3", server.store().loginReports().get(0).get("catid"));
	}

	@Test
	public void aWrongPasswordIsRefusedAndAnEmptyFieldIsCaught() {
		LoginActivity login = submit("teacher", "654321");
		String refused = login.getString(R.string.faile_login);
		// A wrong password brings the faile_login string as a toast once the server answers, and
		// no activity is started.
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		login = submit("teacher", "");
		// An empty password is caught before any request: the toast is checked straight after the
		// click, with no wait.
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedLoginLogsInAtStartUntilTheServerRefusesIt() throws Exception {
		submit("teacher", "123456");
		nextStarted();
		// A welcome screen built after a successful login finds the saved account and goes
		// straight to the teacher main screen.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(AppMainTActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Changing the password in the store makes the saved login fail, so the welcome screen
		// falls back to the login form.
		server.store().userByName("teacher").password = "changed";
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theSavedAccountsPopupFillsAndForgetsAnAccount() {
		submit("teacher", "123456");
		nextStarted();
		// The activity is given window focus before the saved-accounts popup is opened.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true).get();
		EditText user = (EditText) login.findViewById(R.id.login_username);
		EditText password = (EditText) login.findViewById(R.id.login_password);
		user.setText("");
		password.setText("");
		// a tap on the arrow at the field's right end
		user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, user.getWidth() - 2, 5, 0));
		// The saved-accounts list lives in a popup window, reached through the application shadow;
		// its rows are populated by hand so getChildAt returns them.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		list.getChildAt(0).findViewById(R.id.option_item_text).performClick();
		// Idling the main looper runs the posted work, which writes the chosen account into both
		// fields.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("teacher", user.getText().toString());
		assertEquals("123456", password.getText().toString());

		user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, user.getWidth() - 2, 5, 0));
		// The second tap reuses the same popup list. Deleting its only row empties the list and
		// clears the muti preferences file that held the account.
		list.getChildAt(0).findViewById(R.id.option_item_delete).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		assertTrue(login.getSharedPreferences("muti", 0).getAll().isEmpty());
	}

	/** Logs in and opens the main screen that the login screen starts. */
	private AppMainTActivity mainScreen(String user) throws Exception {
		submit(user, "123456");
		AppMainTActivity main = open(nextStarted());
		waitFor(() -> "阳光幼儿园".equals(text(main, R.id.homeFragment_imagView_schoolName)));
		return main;
	}

	private static String text(AppMainTActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void theMainScreenSetsTheSessionAndTheHomeTabSwitchesClassAndOpensItsScreens() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		// A teacher login fills the static session with uid 1001, catid 2, school 1 and class 101,
		// shown as 小一班.
		assertEquals("1001", UserInfoStatic.uid);
		assertEquals("2", UserInfoStatic.catid);
		assertEquals("1", UserInfoStatic.schoolid);
		assertEquals("101", UserInfoStatic.classid);
		assertEquals("王老师", text(main, R.id.home_tv_name));
		assertEquals("小一班", text(main, R.id.new_home_tv_age));

		main.findViewById(R.id.new_home_iv_click).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((LoopView) picker.findViewById(R.id.j_options1)).setCurrentItem(1);
		picker.findViewById(R.id.j_btnSubmit).performClick();
		assertEquals("102", UserInfoStatic.classid);
		assertEquals("中二班", text(main, R.id.new_home_tv_age));

		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		// Cell 0 of the grid opens attendance: AttendanceActivity for the teacher, and
		// AttdenceBKLActivity, the class list, for the director.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(AttendanceActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theDirectorsAttendanceCellOpensTheClassList() throws Exception {
		AppMainTActivity main = mainScreen("director");
		GridView grid = (GridView) main.findViewById(R.id.new_homeFragment_gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(AttdenceBKLActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theTodayTabShowsTheServersDayAndItsCachedCopyOffline() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		waitFor(() -> "新学期开学通知".equals(text(main, R.id.bridge_notice_title)));
		// The week_am_fill container holds two child views built from the day the server sent.
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.week_am_fill)).getChildCount());

		// After goOffline, a fresh main screen must still show the notice title, so the title
		// comes from what the first load kept.
		goOffline();
		AppMainTActivity again = open(new Intent(RuntimeEnvironment.getApplication(), AppMainTActivity.class));
		waitFor(() -> "新学期开学通知".equals(text(again, R.id.bridge_notice_title)));
	}

	@Test
	public void theMeTabShowsNameSignatureAndMaskedPhone() throws Exception {
		AppMainTActivity main = mainScreen("teacher");
		assertEquals("王老师", text(main, R.id.tv_personal_name));
		// The phone number shows its first three and last four digits, with the middle four
		// masked.
		assertEquals("138****5678", text(main, R.id.tv_personal_tel));
		assertEquals(server.store().userByName("teacher").sign, text(main, R.id.tv_personal_sign));
	}
}
