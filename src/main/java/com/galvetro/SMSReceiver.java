package com.galvetro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {

	static String TAG = SMSReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "SMS received.");
		try {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isEnabled = prefs.getBoolean(ConfigActivity.PREFERENCE_KEY_ENABLED, false);
			boolean isUnlocked = prefs.getBoolean(ConfigActivity.PREFERENCE_KEY_UNLOCKED, false);
			boolean isTriggerLocationEnabled = prefs.getBoolean(ConfigActivity.PREFERENCE_KEY_GPS_ENABLED, false);
			if (isEnabled){
					
				String triggerWord = prefs.getString(FMFConstants.PREFERENCE_KEY_TRIGGER_WORD, null);
				String triggerWordLocation = prefs.getString(ConfigActivity.PREFERENCE_KEY_TRIGGER_WORD_LOCATION, null);
				boolean appIsConfigured = triggerWord != null;

				if (appIsConfigured) {
					// ---get the SMS message passed in---
					Bundle bundle = intent.getExtras();        
					SmsMessage[] msgs = null;

					if (bundle != null)	{
						// ---retrieve the SMS message received---
						Object[] pdus = (Object[]) bundle.get("pdus");
						msgs = new SmsMessage[pdus.length];            
						for (int i = 0; i < msgs.length; i++){
							msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
							SmsMessage msg = msgs[i];
							String messageBody = msg.getMessageBody();

							if (messageBody.toLowerCase().equals(triggerWord.toLowerCase())){
								kickoffAlarm(context);
								return;
							}
							else if (triggerWordLocation != null && messageBody.toLowerCase().equals(triggerWordLocation.toLowerCase())){
								if (isTriggerLocationEnabled && isUnlocked){
									Log.d(TAG, "got Location request");
									String originator = msg.getOriginatingAddress();
									sendTextMessage(context, originator); 
									return;
								}     				
							}
						}
					}

				}  	
			}   
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage(), t);
		}     
	}

	private void sendTextMessage(Context context, String originator) {
		Thread t = new Thread(new SendLocationRunnable(context, originator));
		t.start();
	}

	private void kickoffAlarm(Context context) {
		Intent myIntent = new Intent(context,AlarmActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
		AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getActivity(context, 0, myIntent,
				PendingIntent.FLAG_ONE_SHOT);
		service.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (5 * 1000), pending);
	}  
}
