/*
 * Static values shared by the whole app: the layout scale and density that the splash writes on
 * start, and a fixed build-type switch.
 */
package com.cyvetro.miposaur;

public class Settings {
	// the ratio that scales the layout to the display, set by MiPRobotActivity
	public static float scaleRatio = 1;

	// the display density, set by MiPRobotActivity
	public static float density = 1;

	// a release build: crash reporting runs
	private static final boolean DEBUG = false;

	/**
	 * check if this is a debug build
	 * @return
	 */
	public static boolean isDebug() {
		return DEBUG;
	}
}
