/*
 * Maps an alarm name stored in preferences to its raw sound resource id, for AlarmActivity and
 * ConfigActivity.
 */
package com.galvetro;

class AlarmResourceMapper {
	/**
	 * Names match exactly and case-sensitively, for example "psycho" in lower case. A null name
	 * throws NullPointerException, and any other name throws with the name in the message.
	 */
	static int getResourceForAlarm(String alarm) {
		int id;
		if (alarm.equals("Alarm")) {
			id = R.raw.alarm;
		} else if (alarm.equals("R2D2")) {
			id = R.raw.rtdt;
		} else if (alarm.equals("Applause")) {
			id = R.raw.applause;
		} else if (alarm.equals("Chicken")) {
			id = R.raw.chicken;
		} else if (alarm.equals("Droids")) {
			id = R.raw.droids;
		} else if (alarm.equals("Ring")) {
			id = R.raw.masterscall;
		} else if (alarm.equals("Loser")) {
			id = R.raw.loser;
		} else if (alarm.equals("psycho")) {
			id = R.raw.psycho;
		} else if (alarm.equals("itsalive")) {
			id = R.raw.itsalive;
		} else {
			throw new RuntimeException("No Alarm found for preference :" + alarm);
		}
		return id;
	}
}
