/*
 * Robolectric tests of the alarm screen, all starting from the sound Loser and music volume 3. The
 * first test checks everything ringing sets up, and that the stop button undoes it and opens
 * ThankU. The second checks that pausing, resuming or recreating while ringing keeps the volume to
 * restore intact, and that returning after stop rings again.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void loserAtVolumeThree() {
		// LRM holds the chosen sound's name; the first test expects Loser to map to R.raw.loser.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LRM", "Loser").commit();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// ShadowMediaPlayer needs media info for any source it is given; this supplies an empty
		// one for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void theAlarmRingsLoudUntilStopThenThanks() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("VIBRATE", true).commit();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		ShadowMediaPlayer player = shadowOf(alarm.player);
		assertEquals(R.raw.loser, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(alarm.player.isLooping());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(shadowOf(keyguard.newKeyguardLock("keyguard")).isEnabled());
		assertTrue(vibrator.isVibrating());
		// A repeat index of 0 makes the vibration pattern loop from its start until cancelled.
		assertEquals(0, vibrator.getRepeat());

		alarm.findViewById(R.id.stop).performClick();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// 3 is the volume set before each test, so stop must restore the volume saved before
		// ringing, not merely lower it.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(vibrator.isVibrating());
		assertEquals(ThankU.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aResumeOrRotationWhileRingingKeepsTheVolumeAndAReturnAfterStopRingsAgain() {
		ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class).setup();
		// A pause and resume while ringing must not save the raised volume as the one to restore;
		// the check against 3 after stop catches that.
		MediaPlayer rotated = screen.pause().resume().get().player;

		screen.recreate();
		// Recreating destroys the old instance, and that instance's player must already be
		// released, in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(rotated).getState());
		// EMULATE makes the new player react to calls in a wrong state as a real MediaPlayer
		// would, so stop is checked against the real player's rules.
		shadowOf(screen.get().player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		screen.get().findViewById(R.id.stop).performClick();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		screen.pause().resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.get().player).getState());
	}
}
