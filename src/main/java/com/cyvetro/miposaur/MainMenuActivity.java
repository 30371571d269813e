/*
 * Main menu screen whose only behaviour of its own is Back, which hands control back to the splash
 * activity so that the splash can close the app.
 */
package com.cyvetro.miposaur;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class MainMenuActivity extends FragmentActivity {

	@Override
	public void onBackPressed() {
		// The main menu is the only screen above the splash, so Back ends the app: the splash is
		// brought back with "finishapp" and finishes at once.
		Intent intent = new Intent(this, MiPRobotActivity.class);
		intent.putExtra("finishapp", true);
		// The splash keeps the standard launch mode, so CLEAR_TOP finishes this menu and the old
		// splash and starts a new one, whose onCreate then reads the extra.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
}
