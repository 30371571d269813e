/*
 * Shows a landscape splash screen, scales its three images to the device, and after one second
 * opens the main menu activity. onCreate stores a scale ratio and density in Settings and resizes
 * each image's layout parameters by that ratio. It then posts this activity as a Runnable to a
 * main-thread Handler, so run() later sends the menu intent.
 */
package com.cyvetro.miposaur;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MiPRobotActivity extends FragmentActivity implements Runnable {
	private final int SHOW_SPLASH_PAGE_TIME = 1000;

	private boolean startedHandler = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting is set up only in non-debug builds.
		if (!Settings.isDebug()) {
			Log.d("MiPRobotActivity", "Fabric.with(this, new Crashlytics())");
			Fabric.with(this, new Crashlytics());
		}

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		boolean b_finishApp = intent.getBooleanExtra("finishapp", false);
		// With the finishapp extra, the activity closes at once, with no layout and no menu
		// launch.
		if (b_finishApp) {
			this.finish();
		}
		else
		{
			// update scale ratio
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			// Using the longer screen side gives the same ratio in either orientation, which
			// matters because landscape is only requested afterwards.
			int pixels = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

			// For example, a 1920 px side at 480 dpi gives 0.26755852 * 1920 / 480 ≈ 1.07.
			Settings.scaleRatio = 0.26755852f * pixels / metrics.densityDpi;
			Settings.density = metrics.density;

			// Ratios within 0.1 of 1, such as the 1.07 above, are snapped to exactly 1, so images
			// keep their layout size.
			if (Math.abs(Settings.scaleRatio - 1) < 0.1f) {
				Settings.scaleRatio = 1;
			}

			this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			this.setContentView(R.layout.activity_mip_robot);

			// update the UI
			// update the position of the splash MiPO image
			ImageView iv = this.findViewById(R.id.splash_mipo);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			// Each compound multiply of an int field by the float ratio truncates back to an int.
			params.width *= Settings.scaleRatio;
			params.height *= Settings.scaleRatio;
			params.leftMargin *= Settings.scaleRatio;
			params.rightMargin *= Settings.scaleRatio;
			params.topMargin *= Settings.scaleRatio;
			params.bottomMargin *= Settings.scaleRatio;
			iv.setLayoutParams(params);

			// update the position of the CyveTro logo
			iv = this.findViewById(R.id.splash_cyvetro_logo);
			// For the two logos, only the size and top margin are scaled; their side margins stay
			// as laid out.
			params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			params.width *= Settings.scaleRatio;
			params.height *= Settings.scaleRatio;
			params.topMargin *= Settings.scaleRatio;
			iv.setLayoutParams(params);

			// update the position of the MiPO! logo
			iv = this.findViewById(R.id.splash_mipo_logo);
			params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			params.width *= Settings.scaleRatio;
			params.height *= Settings.scaleRatio;
			params.topMargin *= Settings.scaleRatio;
			iv.setLayoutParams(params);

			// show the splash page
			if (!startedHandler) {
				startedHandler = true;

				Handler handler = new Handler();
				// The Handler is created on the main thread, so run() executes there about 1000 ms
				// later.
				handler.postDelayed(this, SHOW_SPLASH_PAGE_TIME);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The keep-screen-on flag is added again on every resume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void run() {
		// show the main menu activity
		Intent intent = new Intent(this, MainMenuActivity.class);
		// This activity is not finished here, so it remains beneath the menu in the back stack.
		this.startActivity(intent);
	}

}
