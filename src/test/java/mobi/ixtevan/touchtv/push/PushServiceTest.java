/*
 * Checks the push service. Registration at app start stores a device id beginning "DEV-" and the
 * time. A changed id is stored again while signed in, but one received after logout changes
 * nothing. Only a received message with text shows a notification, and it opens Splash. handle
 * runs the service's intent handling on the test thread, then joins the request threads and idles
 * the main looper so API callbacks have landed before any assertion.
 */
package mobi.ixtevan.touchtv.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.android.gcm.GCMBaseIntentService;

import app.push.BasePushService;

import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.AppTest;
import mobi.ixtevan.touchtv.IdBoxPrefs;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.Splash;
import mobi.ixtevan.touchtv.UserProfile;

public class PushServiceTest extends AppTest {

	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/** Runs the service on the intent as its worker would, then lets its API requests answer. */
	private void handle(Intent intent) throws Exception {
		// onHandleIntent is protected in GCMBaseIntentService, so reflection calls it directly on
		// the created service, on the test thread instead of a worker.
		PushService service = Robolectric.buildService(PushService.class, intent).create().get();
		Method m = GCMBaseIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		m.setAccessible(true);
		m.invoke(service, intent);
		// Threads whose class name starts with HttpRequest's are joined for up to 10 seconds each,
		// so their answers are posted before the looper runs.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(HttpRequest.class.getName()))
				t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent registerAtStart() throws Exception {
		// App start queued this service start, and resolving it proves it targets PushService.
		// Sign-in comes first, since a registration while signed out stores nothing.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		signIn("demo", "demo123");
		handle(start);
		return start;
	}

	@Test
	public void startupRegistrationStoresDeviceIdAndTime() throws Exception {
		// Taken before registering, so the stored push time must be no earlier.
		long before = System.currentTimeMillis();
		registerAtStart();
		assertTrue(IdBoxPrefs.getDeviceId(app).startsWith("DEV-"));
		assertTrue(IdBoxPrefs.getPushLast(app) >= before);
	}

	@Test
	public void changedIdIsRegisteredAndErrorKeepsPrefs() throws Exception {
		registerAtStart();
		String first = IdBoxPrefs.getDeviceId(app);
		// A new id while signed in stores a different DEV- id and time; after logout, another id
		// leaves both unchanged.
		handle(new Intent(REGISTRATION).putExtra("registration_id", "859093315822:changed"));
		String changed = IdBoxPrefs.getDeviceId(app);
		long time = IdBoxPrefs.getPushLast(app);
		assertTrue(changed.startsWith("DEV-"));
		assertNotEquals(first, changed);
		UserProfile.logout(app);
		handle(new Intent(REGISTRATION).putExtra("registration_id", "859093315822:signedout"));
		assertEquals(changed, IdBoxPrefs.getDeviceId(app));
		assertEquals(time, IdBoxPrefs.getPushLast(app));
	}

	@Test
	public void messageWithTextShowsOneNotificationOpeningSplash() throws Exception {
		// Three RECEIVE intents, one without a message, one with an empty message and one with
		// text; only the last shows a notification.
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "859093315822");
		handle(receive);
		handle(new Intent(receive).putExtra("message", ""));
		handle(new Intent(receive).putExtra("message", "New episode tonight"));
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New episode tonight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// the description is the body and the ticker only the ticker
		Method show = BasePushService.class.getDeclaredMethod("showNotification", String.class, CharSequence.class,
				CharSequence.class, CharSequence.class, Intent.class, int.class, int.class);
		show.setAccessible(true);
		// Called by reflection with id 7 so that getNotification(7) finds it: the ticker goes only
		// to tickerText, and the body goes to both the text and the big text.
		show.invoke(Robolectric.buildService(PushService.class).create().get(), "id", "Title", "Body", "Ticker", new Intent(), R.drawable.ic_launcher, 7);
		n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Ticker", n.tickerText.toString());
		assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
	}
}
