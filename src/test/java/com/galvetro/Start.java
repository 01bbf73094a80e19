/*
 * Resolves the package's launcher activity through the package manager and builds it under
 * Robolectric. It then prints its title, each preference row, whether the ad view is visible, and
 * the title of any dialog still showing.
 */
package com.galvetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start. Android would start the manifest's launcher activity; here Robolectric is the
 * host, and this prints what that screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galvetro");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The class is looked up by the resolved name at run time, so a change of launcher in the
		// manifest needs no change here.
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				launcher).setup().get();
		System.out.println("== " + activity.getTitle() + " (" + info.activityInfo.name + ")");
		// The cast assumes the launcher is a PreferenceActivity; any other kind of screen throws
		// ClassCastException here.
		ListAdapter items = ((PreferenceActivity) activity).getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			Preference p = (Preference) items.getItem(i);
			// Rows without a key print only their title. Keyed rows are indented, marked when
			// disabled, and followed by their summary if they have one.
			System.out.println(p.getKey() == null ? p.getTitle() : "  " + p.getTitle() + (p.isEnabled() ? "" : "  [disabled]")
					+ (p.getSummary() == null ? "" : "  - " + p.getSummary()));
		}
		// 0 is View.VISIBLE.
		System.out.println("ad shown: " + (activity.findViewById(R.id.ad).getVisibility() == 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + ((android.widget.TextView) dialog.findViewById(android.R.id.title)).getText());
		}
	}
}
