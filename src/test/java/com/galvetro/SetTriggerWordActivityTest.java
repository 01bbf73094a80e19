/*
 * Pressing set with an empty field must show a toast, store nothing and keep the screen open. A
 * typed word must be saved as TRWRD and the screen must finish.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetTriggerWordActivityTest {

	@Test
	public void aTypedWordIsStoredAndAnEmptyOneIsRefused() {
		SetTriggerWordActivity activity = Robolectric.buildActivity(SetTriggerWordActivity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		activity.findViewById(R.id.set_trigger_word_button).performClick();
		assertEquals("Please type a trigger word", ShadowToast.getTextOfLatestToast());
		// The null default tells an absent key apart from an empty stored word.
		assertNull(prefs.getString("TRWRD", null));
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.edit_trigger_word)).setText("beacon");
		activity.findViewById(R.id.set_trigger_word_button).performClick();
		assertEquals("beacon", prefs.getString("TRWRD", null));
		assertTrue(activity.isFinishing());
	}
}
