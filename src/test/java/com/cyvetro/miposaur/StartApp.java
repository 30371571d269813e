/*
 * Walks the app's first two screens as a user would see them, passing the intent each screen
 * starts to the next show() call.
 */
package com.cyvetro.miposaur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part under Robolectric, not a test: starts the launcher activity as the launcher
 * does, lets the splash's second pass, starts what it asked for, and for each screen prints its
 * name and saves a PNG of its window under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The intent comes from the manifest's launcher entry. If there were none it would be
		// null, and show() would fail on getComponent().
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = show(intent);
		// One second matches the splash's hand-over delay. With less, getNextStartedActivity()
		// would return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		show(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity show(Intent intent) throws Exception {
		// Only the component's class name chooses the activity type, and asSubclass throws if that
		// class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println(type.getName());
		View window = activity.getWindow().getDecorView();
		// The decor view's size after setup sets the image size. Bitmap.createBitmap throws if
		// either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws. Each run overwrites
		// the file named after the screen's class.
		try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return activity;
	}
}
