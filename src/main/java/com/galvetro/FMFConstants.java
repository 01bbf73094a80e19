package com.galvetro;

public class FMFConstants {
	/**
	 * Same value as ConfigActivity.TRIGGER_WORD; both name one preference.
	 */
	public static final String PREFERENCE_KEY_TRIGGER_WORD = "TRWRD";
	public static final String EXTRA_TRIGGER_WORD = "triggerword";
}
