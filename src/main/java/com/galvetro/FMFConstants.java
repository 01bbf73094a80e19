/*
 * Shared keys for the trigger word preference and intent extra.
 */
package com.galvetro;

public class FMFConstants {
	public static final String PREFERENCE_KEY_TRIGGER_WORD = "TRWRD";
	public static final String EXTRA_TRIGGER_WORD = "triggerword";
}
