package com.galvetro;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.util.Log;

public class SendLocationRunnable implements Runnable {

	private String originator;
	private Context context;
	private static String TAG = SendLocationRunnable.class.getName();
	protected static final String MAPS_BASE_URL = "http://maps.google.com/maps/api/staticmap?center=";

	public SendLocationRunnable(Context c, String originator) {
		this.context = c;
		this.originator = originator;
	}

	@Override
	public void run() {
		Log.d(TAG, "got Location request");

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (enabled) {
			Log.d(TAG, "Network provider enabled");
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				// no location known yet, nothing to send
				Log.d(TAG, "No last known location");
				return;
			}
			Log.d(TAG, "Sending  message to " + originator);
			SmsManager sms = SmsManager.getDefault();
			String[] urlsForLocation = getURLsForLocation(location);


			String message;
			if (urlsForLocation.length == 1){
				message = urlsForLocation[0];
			} else {
				message = "Accuracy " + location.getAccuracy() + "m, ";
				message += "birdseye: " + urlsForLocation[0] + " ,closeup: " + urlsForLocation[1];
			}
			
			Log.d(TAG, "Sending message " + message);
			sms.sendTextMessage(originator, null, message, null, null);
		}

	}

	private String[] getURLsForLocation(Location location) {
		String locationString = location.getLatitude() + "," + location.getLongitude();	

		String longURL = MAPS_BASE_URL + locationString + "&format=png32&sensor=false&zoom=10&size=640x640&markers=color:blue%7C" + locationString;
		String longURLCloseup = MAPS_BASE_URL + locationString + "&format=png32&sensor=false&zoom=17&size=640x640&markers=color:blue%7C" + locationString;

		String shortURL;
		String shortURLCloseup;
		try {
			shortURL = Bitly.shortenURL(longURL);
			shortURLCloseup = Bitly.shortenURL(longURLCloseup);
		} catch (Exception e) {
			String result160chars = MAPS_BASE_URL + locationString + "&format=png32&sensor=false&zoom=10&size=640x640";
			Log.e(TAG, e.getMessage(), e);
			return new String[]{result160chars};
		} 

		return new String []{shortURL, shortURLCloseup};
	}

}
