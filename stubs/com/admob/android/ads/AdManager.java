package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad library's AdManager, which no registry serves. The app's ad views are
 * plain placeholders in its layouts, so the test device ids handed in here serve nothing.
 */
public class AdManager {

	/**
	 * The body is empty here; AdMob's own AdManager keeps these ids so that those devices are
	 * served test ads.
	 */
	public static void setTestDevices(String[] devices) {
	}
}
