/*
 * Robolectric tests of the settings screen: first-start defaults and dialogs, the preference list
 * and its sounds, the test-sound button, and donate and upgrade against BillingService. Activities
 * are built through start and driven through click. Both drain the main looper, so posted work,
 * such as billing answers queued on a Handler, has run before the asserts. assertUnlocked is the
 * one check of the locked or unlocked state.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.galvetro.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static ConfigActivity start(Intent intent) {
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
		// Billing answers and dialogs are posted to the main looper; idling runs them so the
		// returned activity already reflects them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Clicks a preference's row in the settings list, as a user taps it. */
	static void click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		// The loop matches rows to the preference by identity, not by key, and clicks every row
		// that matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertUnlocked(ConfigActivity activity, boolean unlocked) {
		// TRWRDL and TRWRDLNBLD must be usable only when unlocked, and donate only while locked.
		// The ad view and the stored NLCKD flag must agree with them.
		assertEquals(unlocked, activity.findPreference("TRWRDL").isEnabled());
		assertEquals(unlocked, activity.findPreference("TRWRDLNBLD").isEnabled());
		assertEquals(!unlocked, activity.findPreference("donate").isEnabled());
		assertEquals(unlocked ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
		assertEquals(unlocked, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("NLCKD", false));
	}

	@Test
	public void firstStartStoresDefaultsAsksForTheTriggerWordAndShowsWhatsNew() {
		ConfigActivity activity = start(null);
		assertEquals("", prefs.getString("TRWRD", null));
		assertTrue(prefs.getBoolean("ENBLD", false));
		assertTrue(prefs.contains("TRWRDL"));
		assertEquals("Alarm", prefs.getString("LRM", null));
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SetTriggerWordActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertUnlocked(activity, false);

		Dialog whatsNew = ShadowDialog.getLatestDialog();
		assertTrue(whatsNew.isShowing());
		whatsNew.findViewById(R.id.whatsnewokbutton).performClick();
		assertFalse(whatsNew.isShowing());

		// Returning RESULT_OK from the trigger-word screen is what must produce the ready toast.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertEquals(activity.getString(R.string.message_ready), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everySoundOfTheListHasItsAlarm() {
		ConfigActivity activity = start(null);
		for (String key : new String[] { "ENBLD", "TRWRD", "VIBRATE", "test", "TRWRDL", "TRWRDLNBLD", "donate" }) {
			assertEquals(key, activity.findPreference(key).getKey());
		}
		CharSequence[] sounds = ((ListPreference) activity.findPreference("LRM")).getEntryValues();
		// Nine sound names. There is no assert inside the loop, so it passes unless
		// getResourceForAlarm throws for one of them.
		assertEquals(9, sounds.length);
		for (CharSequence sound : sounds) {
			AlarmResourceMapper.getResourceForAlarm(sound.toString());
		}
	}

	@Test
	public void testPlaysTheChosenSound() {
		prefs.edit().putString("LRM", "Chicken").commit();
		final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The test reaches the created player only through this listener, which keeps the shadow
		// of whichever player the test button creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
		click(start(null), "test");
		assertEquals(R.raw.chicken, played[0].getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
	}

	@Test
	public void donateWhileUnpaidLeavesTheAppLocked() {
		ConfigActivity activity = start(null);
		// BillingService answers an item that was never paid as cancelled by the user, so nothing
		// unlocks.
		click(activity, "donate");
		assertUnlocked(activity, false);
	}

	@Test
	public void donateWhenPaidUnlocks() {
		ConfigActivity activity = start(null);
		// makePaid records the item, so the donate request is reported as PURCHASED, which
		// ResponseHandler turns into the NLCKD flag.
		BillingService.makePaid(activity, "com.galvetro.gps");
		click(activity, "donate");
		assertUnlocked(activity, true);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
	}

	@Test
	public void upgradeAsksForTheItemAndComesToRest() {
		prefs.edit().putBoolean("hasbeenused", true).commit();
		BillingService.makePaid(RuntimeEnvironment.getApplication(), "com.galvetro.gps");
		ConfigActivity activity = start(new Intent().putExtra("upgrade", true));
		assertUnlocked(activity, true);
		// This counts every toast shown during the test, so any second message, such as a repeated
		// thanks, fails here.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void firstStartRestoresAnEarlierPurchase() {
		// Nothing is clicked, so the unlock must come from the start itself. BillingService's
		// restore replays every recorded item as PURCHASED.
		BillingService.makePaid(RuntimeEnvironment.getApplication(), "com.galvetro.gps");
		assertUnlocked(start(null), true);
	}
}
