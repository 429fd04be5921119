// Stand-in for the GCM client library's GCMBaseIntentService; also plays GCM's server by
// answering a bare registration request with the stored id or a newly minted one.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public abstract class GCMBaseIntentService extends IntentService {

	public GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String regId);

	protected abstract void onUnregistered(Context context, String regId);

	protected abstract String getSenderId();

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			if (intent.hasExtra("error")) {
				onError(this, intent.getStringExtra("error"));
				return;
			}
			String regId = intent.getStringExtra("registration_id");
			if (regId == null) {
				regId = GCMRegistrar.getLastRegistrationId(this);
				if (regId.length() == 0)
					regId = getSenderId() + ":" + UUID.randomUUID();
			}
			// Stored only afterwards, so onRegistered still sees the previous id.
			onRegistered(this, regId);
			GCMRegistrar.setRegistrationId(this, regId);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(this, intent);
		}
	}
}
