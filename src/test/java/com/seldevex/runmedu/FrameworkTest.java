/*
 * Robolectric tests of behaviour that spans screens. They cover an exception in a worker thread
 * reaching the test server's error reports, the offline warnings, the background flag set by the
 * home-key broadcast, and a data-server request answered through its callback. They also cover
 * push alias and tags set on login and cleared on logout, and a picture loaded through
 * ImageLoader. Each test builds only the activities it needs and relies on the base class's
 * server, waitFor, goOffline and nextStarted.
 */
package com.seldevex.runmedu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.seldevex.runmedu.activity.AttendanceDirectorActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.RingSettingActivity;
import com.seldevex.runmedu.activity.WelcomeActivity;
import com.seldevex.runmedu.dataserver.frameinterface.IDataServerResponse;
import com.seldevex.runmedu.staticlayer.AppMainTStatic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameworkTest extends AppTestCase {

	@Test
	public void anUncaughtExceptionIsPostedToTheServer() throws Exception {
		// The thread throws instead of returning, so its exception goes uncaught; join makes sure
		// the thread has died before the report is awaited.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		thread.start();
		thread.join();
		// The report reaches the server asynchronously, so the test polls the stored error reports
		// for the thread's message instead of asserting once.
		waitFor(() -> server.store().errorReports().contains("boom in a worker"));
	}

	@Test
	public void goingOfflineShowsTheNetWarningAndTheTitleBarWarning() {
		Context app = RuntimeEnvironment.getApplication();
		// The screen is built with a class id extra as it is opened with one; setup runs it
		// through create, start and resume.
		AttendanceDirectorActivity screen = Robolectric.buildActivity(AttendanceDirectorActivity.class,
				new Intent().putExtra("classId", "101")).setup().get();
		View bar = screen.findViewById(R.id.netconnection_warn);
		// The warning bar starts hidden while online, so the later VISIBLE check proves the change
		// came from going offline.
		assertEquals(View.GONE, bar.getVisibility());
		goOffline();
		// The connectivity broadcast is what makes registered receivers re-check the network after
		// goOffline.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		// A fresh welcome screen built while offline is expected to toast the net connection
		// message.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> app.getString(R.string.netconnect_message).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theHomeKeyMarksTheAppAsInTheBackground() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(AppMainTStatic.mIsOlive);
		// A close-dialogs broadcast with any reason other than homekey, here globalactions, must
		// leave the app marked as in the foreground.
		login.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
		// Idling the main looper delivers the broadcast before the flag is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(AppMainTStatic.mIsOlive);
		login.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(AppMainTStatic.mIsOlive);
	}

	@Test
	public void aDataServerRequestReachesItsDaoAndAnswers() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// getSuperclass with getDeclaredMethod finds requstDataServer only if it is declared on
		// LoginActivity's direct parent; setAccessible lets it be called even when it is not
		// public.
		Method request = login.getClass().getSuperclass().getDeclaredMethod("requstDataServer", String.class,
				String.class, IDataServerResponse.class, int.class);
		request.setAccessible(true);
		// The callbacks are lambdas, which cannot assign locals, so results go into this array:
		// slot 0 holds a completion marker or request code, slot 1 the query's answer.
		Object[] answer = new Object[2];
		request.invoke(login, "MealListDao&insert", "[{\"day\":\"1\",\"meal\":\"午餐\",\"content\":\"米饭\"}]",
				(IDataServerResponse) (o, code) -> answer[0] = "inserted", 1);
		// The query is sent only after the insert has answered, so it can see the inserted row.
		waitFor(() -> answer[0] != null);
		request.invoke(login, "MealListDao&query", "1", (IDataServerResponse) (o, code) -> {
			answer[1] = o;
			answer[0] = code;
		}, 7);
		// Waiting for request code 7, not for any non-null value, tells the query's answer apart
		// from the insert's marker string still left in slot 0.
		waitFor(() -> Integer.valueOf(7).equals(answer[0]));
		assertTrue(String.valueOf(answer[1]), String.valueOf(answer[1]).contains("米饭"));
	}

	@Test
	public void pushRegistrationFollowsLoginAndLogout() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("teacher");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// Login starts another screen; its intent is taken here so that the last check reads the
		// one the logout starts.
		nextStarted();
		SharedPreferences push = login.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
		// Login is expected to leave the push alias and both class tags in this preferences file.
		assertEquals("rm_push_1001", push.getString("alias", null));
		assertEquals(new HashSet<String>(Arrays.asList("1_101", "1_102")), push.getStringSet("tags", null));

		RingSettingActivity settings = Robolectric.buildActivity(RingSettingActivity.class).setup().get();
		settings.findViewById(R.id.btn_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After logout the alias is an empty string rather than absent, and the tag set is empty.
		assertEquals("", push.getString("alias", null));
		assertTrue(push.getStringSet("tags", null).isEmpty());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void aPictureTheServerNamesLoadsThroughTheImageLoader() {
		// Native graphics mode makes the loader decode real pixels, so the width checked is the
		// served image's own width.
		Bitmap banner = ImageLoader.getInstance().loadImageSync(server.baseUrl() + "files/banner1.png");
		assertEquals(320, banner.getWidth());
	}
}
