// Stand-in for the crash-reporting SDK's Fabric, which no registry here serves: with() starts
// no reporting and sends nothing. See README.md.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	/**
	 * Each call returns a new instance, whereas the real with() sets up and returns one shared
	 * instance.
	 */
	public static Fabric with(Context context, Object... kits) {
		return new Fabric();
	}
}
