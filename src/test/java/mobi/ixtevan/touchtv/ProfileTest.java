/*
 * Checks the Profile screen, whose gallery pager holds a live TV subscription page and a VOD page,
 * each filled from its own server request. The first test reads both pages and switches between
 * them. It then sets a crafted Subscription on the live page's ProfileFragment by reflection and
 * reruns updateLayout, covering card layouts the server's plans don't produce. The second test
 * makes the first request fail, restores the server and checks that Retry loads again.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import mobi.ixtevan.touchtv.fragment.ProfileFragment;
import mobi.ixtevan.touchtv.model.Subscription;

public class ProfileTest extends AppTest {

	/**
	 * Returns the first gallery child whose visibility is VISIBLE, or null when none is.
	 */
	private static View shownPage(Profile profile) {
		for (int i = 0; i < profile.gallery.getChildCount(); i++)
			if (profile.gallery.getChildAt(i).getVisibility() == View.VISIBLE)
				return profile.gallery.getChildAt(i);
		return null;
	}

	@Test
	public void showsNameAndBothSubscriptionPages() throws Exception {
		signIn("demo", "demo123");
		Profile profile = launch(new Intent(app, Profile.class));
		waitFor(() -> visibleTexts(profile.gallery).contains("Valid"));
		// Only the first nine texts of the whole window are compared: the name, the log-out
		// button, then the live page's expiry, 3G and Wi-Fi rows.
		assertEquals(Arrays.asList("Demo Viewer", "Log out", "Valid", "until", "12/31/30", "02:00", "hours", "Unlimited", "minutes"),
				visibleTexts(profile.getWindow().getDecorView()).subList(0, 9));
		// The VOD page's answer arrives while it is not shown; its cards are laid out all the same.
		View vodPage = profile.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.gallery + ":1").getView();
		waitFor(() -> "Not".equals(((TextView) vodPage.findViewById(R.id.text3gtime)).getText().toString()));
		profile.onToggle(profile.vodImage);
		waitFor(() -> visibleTexts(profile.gallery).contains("09/30/30"));
		assertEquals(1, profile.gallery.getCurrentItem());
		assertEquals(Arrays.asList("Valid", "until", "09/30/30", "Not", "allowed", "Unlimited", "minutes"), visibleTexts(profile.gallery));
		// Nonzero heights show the VOD cards were laid out even though their data landed while the
		// page was hidden.
		assertTrue(vodPage.findViewById(R.id.rl3g).getHeight() > 0);
		assertTrue(vodPage.findViewById(R.id.rlwifi).getHeight() > 0);
		profile.onToggle(profile.liveImage);
		// Idling lets the pager finish the switch before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, profile.gallery.getCurrentItem());

		// The card rules the server's plans don't reach, with a postpaid plan (no expiry row).
		Fragment live = profile.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.gallery + ":0");
		Field subscription = ProfileFragment.class.getDeclaredField("subscription");
		Method update = ProfileFragment.class.getDeclaredMethod("updateLayout");
		subscription.setAccessible(true);
		update.setAccessible(true);
		// With 1800 seconds of 3G and 7500 of Wi-Fi, the card shows 1800 / 60 = 30 minutes and
		// 7500 seconds as 02:05 hours, that is 125 minutes.
		subscription.set(live, new Subscription(new JSONObject("{Id:'S',CreditsAvailable:0,PlayTime3GLimit:1800,PlayTimeWifiLimit:7500,"
				+ "SubscriptionExpiryDate:'2030-01-02T00:00:00',SubscribedCustomer:{IsPostPaid:true}}")));
		update.invoke(live);
		assertEquals(Arrays.asList("30", "minutes", "02:05", "hours"), visibleTexts(profile.gallery));
	}

	@Test
	public void failedRequestAndNoSubscriptionShowRetry() throws Exception {
		signIn("basic", "basic123");
		// With the API pointed at a closed port, the first request fails and the page shows the
		// failure text and Retry.
		pointApiAtClosedPort();
		Profile profile = launch(new Intent(app, Profile.class));
		String failed = app.getString(R.string.requestfailed);
		waitFor(() -> visibleTexts(profile.gallery).contains(failed));
		assertEquals(Arrays.asList(failed, "Retry"), visibleTexts(profile.gallery));
		// The base URL is restored before Retry, so the second request reaches the server; for
		// this account it reports no subscription and still offers Retry.
		pointApiAt(server.getBaseUrl());
		shownPage(profile).findViewById(R.id.buttonretry).performClick();
		String notSubscribed = app.getString(R.string.notsubscribed);
		waitFor(() -> visibleTexts(profile.gallery).contains(notSubscribed));
		assertEquals(Arrays.asList(notSubscribed, "Retry"), visibleTexts(profile.gallery));
	}
}
