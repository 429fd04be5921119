/*
 * Receives push events from BasePushService: each incoming message with text becomes a
 * notification that opens the Splash activity, and new or changed registration ids are reported to
 * the server through PushHelper. Errors and unregistration do nothing.
 */
package mobi.ixtevan.touchtv.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.Splash;

import app.push.BasePushService;

public class PushService extends BasePushService {

    @Override
    protected void onError(Context context, String errorId) { }

    @Override
    protected void handleMessage(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        String message = b.getString("message");

        // A message that is null or empty produces no notification.
        if (message == null || "".equals(message)) {
            return;
        }

        String channelId = b.getString("c");

        Intent splashIntent = new Intent(context, Splash.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // The notification id is the current time in milliseconds without its first five digits,
        // so 1234567890123 gives 67890123; a 13-digit time always leaves at most eight digits,
        // which fits in an int.
        showNotification(message,
                getString(R.string.app_name),
                message,
                message,
                splashIntent,
                R.drawable.ic_launcher,
                Integer.valueOf(String.valueOf(System.currentTimeMillis()).substring(5))
        );
    }

    @Override
    protected void onFirstRegistration(Context context, String registrationId) {
        // A null registration id is never reported.
        if (registrationId != null) {
             PushHelper.sendMessage(context, registrationId);
        }
    }

    @Override
    protected void onRegistrationChanged(Context context, String registrationId, String oldRegistrationId) {
        // A null old id falls back to plain registration.
        if (oldRegistrationId == null) {
            onFirstRegistration(context, registrationId);
            return;
        }

        // Both the new id and the old id are passed to sendMessageTo.
        PushHelper.sendMessageTo(context, registrationId, oldRegistrationId);
    }

    @Override
    protected void onUnregistered(Context context, String s) { }

    @Override
    protected String getSenderId() {
        return "859093315822";
    }
}
