/*
 * Robolectric tests of the thank-you screen shown after a find. It must show the count of finds
 * and raise the stored count. Its buttons and the back key must start the share, upgrade, rate and
 * settings screens. When unlocked, it must hide the ad and disable the upgrade.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ThankUTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void thanksCountsTheFindAndOpensShareUpgradeRateAndSettings() {
		ThankU thanks = Robolectric.buildActivity(ThankU.class).setup().get();
		ShadowActivity shadow = shadowOf(thanks);
		// Starting from an empty store, the screen shows 1 and leaves 2 stored, one ahead of what
		// it shows.
		assertEquals("1", ((TextView) thanks.findViewById(R.id.numberoftimes)).getText().toString());
		assertEquals(2, prefs.getInt("numberoftimes", 0));
		assertEquals(View.VISIBLE, thanks.findViewById(R.id.thankuad).getVisibility());

		thanks.findViewById(R.id.facebookButton).performClick();
		Intent share = shadow.getNextStartedActivity();
		assertEquals(FBShareActivity.class.getName(), share.getComponent().getClassName());
		// The share screen gets the shown count, 1, not the stored 2.
		assertEquals(1, share.getIntExtra("numberoftimes", 0));

		// performClick returns true only when a click listener is attached, so this also asserts
		// the upgrade button has one.
		assertTrue(thanks.findViewById(R.id.upgrade).performClick());
		Intent upgrade = shadow.getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), upgrade.getComponent().getClassName());
		assertTrue(upgrade.getBooleanExtra("upgrade", false));

		thanks.findViewById(R.id.rateMe).performClick();
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating opens the store page through a market URI naming the app's package.
		assertEquals("market://details?id=com.galvetro", rate.getDataString());

		// Only a down event is sent, and it alone must start ConfigActivity.
		thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ConfigActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unlockedHidesTheAdAndTheUpgrade() {
		prefs.edit().putBoolean("NLCKD", true).commit();
		ThankU thanks = Robolectric.buildActivity(ThankU.class).setup().get();
		assertEquals(View.GONE, thanks.findViewById(R.id.thankuad).getVisibility());
		assertFalse(thanks.findViewById(R.id.upgrade).isEnabled());
	}
}
