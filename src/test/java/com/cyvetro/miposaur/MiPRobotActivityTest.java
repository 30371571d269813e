/*
 * Robolectric tests of the splash activity. They check how it scales its images from the screen's
 * physical width, when it hands over to the main menu, and how the "finishapp" extra and the
 * menu's Back close the app. Every test builds the activity through start(), which always sets the
 * extra. Settings is static and every start rewrites it, so each assertion reads the values of the
 * activity that was just created.
 */
package com.cyvetro.miposaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiPRobotActivityTest {

	private static MiPRobotActivity start(boolean finishApp) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPRobotActivity.class);
		intent.putExtra("finishapp", finishApp);
		// setup() runs create, start, resume and visible, so the layout is in place and the
		// delayed hand-over is already posted when this returns.
		return Robolectric.buildActivity(MiPRobotActivity.class, intent).setup().get();
	}

	/**
	 * The arguments run left, right, top, bottom, not in Android's usual left, top, right, bottom
	 * order.
	 */
	private static void assertMargins(ViewGroup.MarginLayoutParams params, int left, int right, int top, int bottom) {
		assertEquals(left, params.leftMargin);
		assertEquals(right, params.rightMargin);
		assertEquals(top, params.topMargin);
		assertEquals(bottom, params.bottomMargin);
	}

	// 1440 px at 240 dpi is 6 inches: ratio 0.26755852 * 6 = 1.6053511
	@Test
	@Config(qualifiers = "w960dp-h540dp-hdpi")
	public void startScalesTheSplashImagesByTheRatio() {
		MiPRobotActivity activity = start(false);

		assertEquals(1.6053511f, Settings.scaleRatio, 1e-6f);
		assertEquals(1.5f, Settings.density, 0f);
		// Besides scaling, onCreate locks the screen to landscape and keeps it on.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// 160 dp = 240 px, 24 dp = 36 px
		View mipo = activity.findViewById(R.id.splash_mipo);
		// Sizes are dp times density times the ratio, cut down rather than rounded: 240 ×
		// 1.6053511 = 385.28 gives 385, and the 36 px margins give 57.79, which becomes 57.
		assertEquals(385, mipo.getLayoutParams().width);
		assertEquals(385, mipo.getLayoutParams().height);
		assertMargins((ViewGroup.MarginLayoutParams) mipo.getLayoutParams(), 57, 57, 57, 57);
		// 200 x 60 dp = 300 x 90 px, top 40 dp = 60 px
		View cyvetro = activity.findViewById(R.id.splash_cyvetro_logo);
		// 300 × 1.6053511 = 481.6 becomes 481, 90 gives 144.48, which becomes 144, and the 60 px
		// top margin gives 96.3, which becomes 96.
		assertEquals(481, cyvetro.getLayoutParams().width);
		assertEquals(144, cyvetro.getLayoutParams().height);
		assertMargins((ViewGroup.MarginLayoutParams) cyvetro.getLayoutParams(), 0, 0, 96, 0);
		// 240 x 80 dp = 360 x 120 px, top 20 dp = 30 px
		View logo = activity.findViewById(R.id.splash_mipo_logo);
		// 360 gives 577.9, which becomes 577, 120 gives 192.6, which becomes 192, and 30 gives
		// 48.2, which becomes 48.
		assertEquals(577, logo.getLayoutParams().width);
		assertEquals(192, logo.getLayoutParams().height);
		assertMargins((ViewGroup.MarginLayoutParams) logo.getLayoutParams(), 0, 0, 48, 0);
	}

	@Test
	public void mainMenuOpensAfterOneSecondAndNotBefore() {
		// the clock moves on while the window is shown, so the time is counted from onCreate
		long created = SystemClock.uptimeMillis();
		MiPRobotActivity activity = start(false);

		// This stops 1 ms short of the one-second delay, so no activity may have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The last millisecond reaches the delay, and the menu intent is issued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		// The splash stays open under the menu, so the menu's Back can bring it to the top again.
		assertFalse(activity.isFinishing());
		// only one delayed run is posted
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void crashReportingStartsInARelease() {
		// The check below only holds in a release build, where crash reporting is started.
		assertFalse(Settings.isDebug());
		start(false);

		// The test reads the activity's log under its own tag, because the call itself leaves
		// nothing else to observe.
		assertTrue(ShadowLog.getLogsForTag("MiPRobotActivity").stream()
				.anyMatch(log -> log.msg.equals("Fabric.with(this, new Crashlytics())")));
	}

	@Test
	public void finishAppFinishesAtOnceWithNoLayout() {
		MiPRobotActivity activity = start(true);
		// The finishing run returns before it inflates the layout.
		assertTrue(activity.isFinishing());
		assertNull(activity.findViewById(R.id.splash_mipo));
		// Two seconds of idling show that no delayed hand-over was posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The extra is read on each launch, so a start without it lays out normally again.
		activity = start(false);
		assertFalse(activity.isFinishing());
		assertNotNull(activity.findViewById(R.id.splash_mipo));
	}

	@Test
	public void backFromTheMainMenuEndsTheAppThroughTheSplash() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// This calls the method directly and sends no key event.
		menu.onBackPressed();

		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(MiPRobotActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("finishapp", false));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Launched as a fresh activity with that intent, the splash finishes at once, which ends
		// the app.
		assertTrue(Robolectric.buildActivity(MiPRobotActivity.class, intent).setup().get().isFinishing());
	}

	// 640 dp at mdpi is 4 inches: 1.07; 560 dp is 3.5 inches: 0.936; 528 dp is 3.3 inches: 0.883
	@Test
	public void ratioWithinTenPercentOfOneSnapsToOne() {
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-mdpi");
		start(false);
		// A snapped ratio is exactly 1, so the tolerance is zero.
		assertEquals(1f, Settings.scaleRatio, 0f);

		RuntimeEnvironment.setQualifiers("w560dp-h360dp-mdpi");
		View mipo = start(false).findViewById(R.id.splash_mipo);
		assertEquals(1f, Settings.scaleRatio, 0f);
		// At mdpi with ratio 1, the 160 dp image stays 160 px.
		assertEquals(160, mipo.getLayoutParams().width);

		RuntimeEnvironment.setQualifiers("w528dp-h360dp-mdpi");
		start(false);
		// 0.883 is more than 10 percent below 1, so it is kept as computed.
		assertEquals(0.8829431f, Settings.scaleRatio, 1e-6f);
	}
}
