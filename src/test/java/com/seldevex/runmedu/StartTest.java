/*
 * Checks the start-up route: the first launch of the main screen shows the guide, whose start
 * button appears only on the last page and leads to the welcome screen. A second launch skips the
 * guide, and the welcome screen starts the login screen and finishes itself.
 */
package com.seldevex.runmedu;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldevex.runmedu.activity.GuideUIActivity;
import com.seldevex.runmedu.activity.LoginActivity;
import com.seldevex.runmedu.activity.MainActivity;
import com.seldevex.runmedu.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

	@Test
	public void firstStartShowsTheGuideOnceThenWelcomeLeadsToLogin() throws Exception {
		// On a first launch the main screen starts the guide, so the first started intent is the
		// guide's.
		Robolectric.buildActivity(MainActivity.class).setup();
		GuideUIActivity guide = open(nextStarted());
		View start = guide.findViewById(R.id.guide_start);
		assertEquals(View.INVISIBLE, start.getVisibility());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Moving to the last page is what makes the hidden start button visible.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A second launch goes straight to the welcome screen, so the guide is shown only on the
		// first launch.
		Robolectric.buildActivity(MainActivity.class).setup();
		WelcomeActivity welcome = open(nextStarted());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The welcome screen finishes itself after starting the login screen. The wait allows for
		// the finish coming after the start.
		waitFor(welcome::isFinishing);
	}
}
