// Stand-in for the GCM client library's GCMRegistrar; keeps the registration id in the app's
// private SharedPreferences and asks the app's own push service to register.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The last stored registration id, or "" when none. */
	public static String getLastRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/** Sends a registration request to the app's push service (GCMBaseIntentService). */
	public static void register(Context context) {
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(context.getPackageName()));
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}
}
