/*
 * Stand-in for Google Play services' instance-ID token source: Play services is a program on
 * the device and is not served here. It hands out one token per install, kept on the device.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

	private final SharedPreferences store;

	private InstanceID(Context context) {
		store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * Makes the token locally, with no scope or network call, unlike the library's getToken.
	 */
	public synchronized String getToken(String senderId) {
		String token = store.getString(senderId, "");
		if (token.equals("")) {
			token = senderId + ":" + UUID.randomUUID().toString().replace("-", "");
			store.edit().putString(senderId, token).commit();
		}
		return token;
	}
}
