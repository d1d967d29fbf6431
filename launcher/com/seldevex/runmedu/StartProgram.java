package com.seldevex.runmedu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as the host would run it: starts stubs/server on 127.0.0.1:8080 (the app's
 * domain), opens the manifest's launcher activity under
 * Robolectric, follows every screen that the app starts, acts on the screens a person would act on
 * (swipes through the guide; logs in when -Dlogin.user and -Dlogin.password are given), and writes
 * a PNG of each screen it reaches to target/screens/.
 * Run: mvn test -Dtest=StartProgram (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(8080);
		// the device's storage is mounted, as on a phone
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screens.mkdirs();
		for (File old : screens.listFiles()) {
			old.delete();
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		for (int step = 0; activity != null && step < 12; step++) {
			settle(100);
			if (!activity.isFinishing()) {
				save(activity);
				act(activity);
			}
			settle(3000);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		server.stop();
	}

	/** What a person does on the screens that wait for one. */
	private void act(Activity activity) {
		String name = activity.getClass().getSimpleName();
		if (name.equals("GuideUIActivity")) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			settle(500);
			save(activity);
			activity.findViewById(R.id.guide_start).performClick();
		} else if (name.startsWith("AppMain")) {
			android.widget.RadioGroup tabs = (android.widget.RadioGroup) activity.findViewById(R.id.main_tabs);
			for (int i = 1; i < tabs.getChildCount(); i++) {
				((android.widget.RadioButton) tabs.getChildAt(i)).setChecked(true);
				settle(3000);
				save(activity);
			}
		} else if (name.equals("LoginActivity") && System.getProperty("login.user") != null) {
			((EditText) activity.findViewById(R.id.login_username)).setText(System.getProperty("login.user"));
			((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("login.password"));
			activity.findViewById(R.id.login_submit).performClick();
		}
	}

	/** Lets the main looper run, in steps, for about ms of the app's time and of real time. */
	private void settle(long ms) {
		for (long waited = 0; waited < ms; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A drawing by hand has no frame clock: views are shown as they stand when their animations end. */
	private void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				endAnimations(group.getChildAt(i));
			}
		}
	}

	private void save(Activity activity) {
		View root = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		endAnimations(root);
		root.draw(new Canvas(bitmap));
		String file = String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName());
		if (activity.findViewById(R.id.main_tabs) != null) {
			android.widget.RadioGroup tabs = (android.widget.RadioGroup) activity.findViewById(R.id.main_tabs);
			file = String.format("%02d-%s-%s.png", shot, activity.getClass().getSimpleName(),
					activity.getResources().getResourceEntryName(tabs.getCheckedRadioButtonId()));
		}
		try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.out.println("screen: target/screens/" + file);
	}
}
