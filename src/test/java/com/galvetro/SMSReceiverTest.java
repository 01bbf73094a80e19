/*
 * Robolectric tests of the SMS path, with each message delivered as the system broadcast. The
 * trigger word, matched regardless of case, must schedule the alarm about five seconds on. The
 * location word, when unlocked, must be answered by SMS with map links shortened through
 * BitlyStandIn, reached as the JVM's HTTP proxy. The proxy properties, the last sent SMS and the
 * server are reset after each test.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.android.internal.telephony.GsmAlphabet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

import bitly.BitlyStandIn;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	private BitlyStandIn bitly;

	/** Delivers an SMS as Android does: SMS_RECEIVED with an SMS-DELIVER PDU in "pdus". */
	private void receive(String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Fixed header and timestamp bytes come before the packed text, so only the text differs
		// between tests.
		pdu.write(new byte[] { 0, 0x04, 7, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xf4, 0, 0 });
		pdu.write(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0 });
		pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { pdu.toByteArray() }));
		// Idling runs the receiver's work queued on the main looper before the test looks at the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void settings(boolean enabled, boolean unlocked) {
		// The trigger word Ring and the location word where are stored in a different case from
		// some messages, so matching must ignore case. NLCKD decides whether a location answer may
		// be sent.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ENBLD", enabled).putString("TRWRD", "Ring")
				.putString("TRWRDL", "where").putBoolean("NLCKD", unlocked).putBoolean("TRWRDLNBLD", true).commit();
	}

	@After
	public void noProxy() {
		sms.clearLastSentTextMessageParams();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (bitly != null) {
			bitly.stop();
		}
	}

	@Test
	public void theTriggerWordRingsTheAlarmFiveSecondsLater() throws Exception {
		settings(true, false);
		receive("ring");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Expects the alarm 5000 ms from now, with 1000 ms of slack for the time receive took.
		assertEquals(5000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);
		alarms.fireAlarm(alarm);
		assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherTextOrDisabledRingsNothing() throws Exception {
		settings(true, false);
		receive("rings");
		settings(false, false);
		receive("Ring");
		assertNull(alarms.getNextScheduledAlarm());
	}

	private void locationKnown() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(52.5);
		here.setLongitude(13.25);
		here.setAccuracy(20);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	private void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private ShadowSmsManager.TextSmsParams sent() throws InterruptedException {
		// The reply may come after receive returns, so this polls for up to 100 × 50 ms = 5 s. A
		// null after that means no SMS was sent.
		for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
			Thread.sleep(50);
		}
		return sms.getLastSentTextMessageParams();
	}

	@Test
	public void theLocationWordIsAnsweredWithShortMapLinks() throws Exception {
		settings(true, true);
		locationKnown();
		bitly = new BitlyStandIn(0);
		proxy(bitly.port());
		receive("Where");
		ShadowSmsManager.TextSmsParams answer = sent();
		assertEquals("5551234", answer.getDestinationAddress());
		// BitlyStandIn numbers each new long URL from 1 in base 36, so the two map links become /1
		// and /2 in the order they were requested.
		assertEquals("Accuracy 20.0m, birdseye: http://bit.ly/1 ,closeup: http://bit.ly/2", answer.getText());
	}

	@Test
	public void withoutBitlyTheLongLinkIsSentAndLockedNothing() throws Exception {
		settings(true, false);
		locationKnown();
		receive("where");
		Thread.sleep(500);
		assertNull(sms.getLastSentTextMessageParams());

		settings(true, true);
		// Binding port 0 and closing at once gives a local port with nothing listening, so
		// shortening fails and the long link is sent instead.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxy(closed.getLocalPort());
		receive("where");
		// The long link is MAPS_BASE_URL, then the known latitude,longitude 52.5,13.25, then fixed
		// map parameters.
		assertEquals(SendLocationRunnable.MAPS_BASE_URL + "52.5,13.25&format=png32&sensor=false&zoom=10&size=640x640",
				sent().getText());
	}

	@Test
	public void aReplyWithoutUrlIsAnError() throws Exception {
		bitly = new BitlyStandIn(0);
		proxy(bitly.port());
		try {
			// An empty long URL makes BitlyStandIn answer with MISSING_ARG_URI. shortenURL must
			// turn that into an IOException whose message carries the text.
			Bitly.shortenURL("");
			fail();
		} catch (IOException expected) {
			assertTrue(expected.getMessage().contains("MISSING_ARG_URI"));
		}
	}
}
