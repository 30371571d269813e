// Stand-in for the crash-reporting SDK's Crashlytics kit, which no registry here serves: it
// reports nothing. See README.md.
package com.crashlytics.android;

/**
 * The real kit class offers calls such as logException, which are absent here.
 */
public class Crashlytics {
}
