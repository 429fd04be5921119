/*
 * Base GCM intent service: incoming messages go to the subclass's handleMessage, and each
 * registration callback is routed to either a first-registration hook or an id-changed hook by
 * comparing against the id GCMRegistrar last stored. It also offers a helper that posts an
 * auto-cancelling notification with expandable text that opens a given activity intent.
 */
package app.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public abstract class BasePushService extends GCMBaseIntentService {
	public static String pushClassName = "mobi.ixtevan.pushclass";

	protected abstract void handleMessage(Context context, Intent intent);

	protected abstract void onFirstRegistration(Context context, String regId);

	protected abstract void onRegistrationChanged(Context context, String regId, String oldRegId);

	@SuppressLint("NewApi")
	protected void showNotification(String id, CharSequence title, CharSequence desc, CharSequence ticker, Intent intent, int icon, int requestCode) {
		// requestCode serves as both the PendingIntent request code and the notification id, so a
		// later call with the same code replaces the shown notification and, through
		// FLAG_UPDATE_CURRENT, the extras of the pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);
		builder.setSmallIcon(icon);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setContentText(desc);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(desc);
		builder.setStyle(style);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(requestCode,notification);
	}

	/**
	 * Final, so subclasses supply message behavior only through handleMessage.
	 */
	@Override
	protected final void onMessage(Context context, Intent intent) {
		handleMessage(context, intent);
	}

	// A registration id that differs from the stored one means the id has changed.
	@Override
	protected final void onRegistered(Context ctx, String regId) {
		String oldRegId = GCMRegistrar.getLastRegistrationId(ctx);
		// Otherwise, including when the stored id equals regId, the first-registration hook runs.
		if (!oldRegId.equals("") && !oldRegId.equals(regId)) {
			onRegistrationChanged(ctx, regId, oldRegId);
		} else {
			onFirstRegistration(ctx, regId);
		}
	}

}
