package com.facebook.android;

/** Stand-in for the Facebook SDK's error of its sign-in or post dialog. */
public class DialogError extends Throwable {
}
