package com.facebook.android;

/** Stand-in for the Facebook SDK's error that Facebook itself reports. */
public class FacebookError extends RuntimeException {
}
