// Stand-in for Crashlytics crash reporting, which can't be had here: a kit that reports nothing.
package com.crashlytics.android;

/**
 * Empty, unlike the real class, which offers static methods such as logException.
 */
public class Crashlytics {
}
