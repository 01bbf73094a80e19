/*
 * Robolectric tests of the share screen with a recording Facebook. A first share must sign in
 * once, store FB_AUTHORIZED, post the find count from the intent and go on to ConfigActivity. A
 * later share must post without signing in. A cancelled sign-in must show its toast and store
 * nothing.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FBShareActivityTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Facebook as the stand-in, recording what is authorized and posted. */
	static class Recording extends Facebook {
		/**
		 * Counts authorize calls, so the test can tell a fresh sign-in from a reused one.
		 */
		int authorized;
		/**
		 * Holds the parameters of the last dialog call, which the test reads for the posted
		 * message.
		 */
		Bundle posted;

		Recording() {
			super("test");
		}

		@Override
		public void authorize(Activity activity, DialogListener listener) {
			authorized++;
			// Calling super keeps the listener flow, because the base authorize reports completion
			// at once.
			super.authorize(activity, listener);
		}

		@Override
		public void dialog(android.content.Context context, String action, Bundle parameters, DialogListener listener) {
			posted = parameters;
			super.dialog(context, action, parameters, listener);
		}
	}

	private Activity share(Facebook facebook) {
		ActivityController<FBShareActivity> controller = Robolectric.buildActivity(FBShareActivity.class,
				new Intent().putExtra("numberoftimes", 3));
		// The field is set before setup, so it is already in place when onCreate runs.
		controller.get().facebook = facebook;
		return controller.setup().get();
	}

	@Test
	public void theFirstShareAuthorizesAndPostsTheCountALaterOneOnlyPosts() {
		Recording facebook = new Recording();
		Activity activity = share(facebook);
		assertEquals(1, facebook.authorized);
		assertTrue(prefs.getBoolean(FBShareActivity.FB_AUTHORIZED, false));
		// 3 is the numberoftimes extra that share puts in every intent.
		assertTrue(facebook.posted.getString("message").startsWith("I have found my muted phone 3 time(s) "));
		assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Recording later = new Recording();
		share(later);
		// FB_AUTHORIZED, stored by the first share, persists in preferences, so the later share
		// skips sign-in.
		assertEquals(0, later.authorized);
		assertTrue(later.posted.getString("message").startsWith("I have found my muted phone 3 time(s) "));
	}

	@Test
	public void aCancelledSignInShowsItsToastAndStoresNothing() {
		Activity activity = share(new Facebook("test") {
			@Override
			public void authorize(Activity activity, DialogListener listener) {
				// Cancelling at once, with no completion, must leave no flag stored and start no
				// activity.
				listener.onCancel();
			}
		});
		assertEquals("You canceled. That is okay! :-)", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains(FBShareActivity.FB_AUTHORIZED));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
