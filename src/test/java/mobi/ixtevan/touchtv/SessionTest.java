/*
 * Covers the session across screens: the links and logo on Login, the buttons on Landing, logging
 * out from Profile, and a token the server has already rejected. clickables walks the view tree to
 * collect views with click listeners, so tests can press every button in layout order without
 * knowing ids. started reads the activity most recently started for a result. serverLogout ends a
 * token on the test server from outside the app. Result code 100 is the code a screen returns to
 * Landing to send the user back to Login.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionTest extends AppTest {

	/** The views with a click handler under view, in layout order. */
	private static List<View> clickables(View view) {
		List<View> views = new ArrayList<View>();
		// A parent with a listener comes before its children, and each subtree is visited in child
		// order.
		if (view.hasOnClickListeners())
			views.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views.addAll(clickables(((ViewGroup) view).getChildAt(i)));
		return views;
	}

	private static String started(Activity activity) {
		// Only activities started for a result are seen here, and each call takes the next one
		// from the shadow's queue.
		return shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName();
	}

	/** Logs the token out on the server directly, answering the status. */
	private int serverLogout(String token) throws Exception {
		// The server answers 200 while the token is live and 401 once it has ended, as the tests
		// assert.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "Logout").openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Authorization-Token", token);
		return connection.getResponseCode();
	}

	@Test
	public void loginLinksOpenPagesInChooserAndLogoOpensAbout() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// logo, login button, forgot username, forgot password, register
		List<View> views = clickables(login.getWindow().getDecorView());
		String[] pages = { "forgotUsername", "forgotPassword", "register" };
		for (int i = 0; i < pages.length; i++) {
			views.get(i + 2).performClick();
			// Each link opens a chooser titled TouchTV that wraps a VIEW intent for the portal
			// page named in pages.
			Intent chooser = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("TouchTV", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
			Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("https://www.operator.example/autoforms/portal/operator/user/" + pages[i], page.getDataString());
		}
		views.get(0).performClick();
		assertEquals(About.class.getName(), started(login));
	}

	@Test
	public void landingShowsUserOpensScreensAndLeavesOnResult100() throws Exception {
		signIn("demo", "demo123");
		Landing landing = launch(new Intent(app, Landing.class));
		assertEquals("Demo Viewer", ((TextView) landing.findViewById(R.id.textusername)).getText().toString());
		Spanned note = (Spanned) ((TextView) landing.findViewById(R.id.textsubscribe)).getText();
		// Exactly one underlined span is expected in the note, and it must cover the words
		// Subscribe now.
		UnderlineSpan[] underlines = note.getSpans(0, note.length(), UnderlineSpan.class);
		assertEquals(1, underlines.length);
		assertEquals("Subscribe now", note.subSequence(note.getSpanStart(underlines[0]), note.getSpanEnd(underlines[0])).toString());
		List<String> opened = new ArrayList<String>();
		// Pressing each clickable on Landing starts one screen for a result, giving About,
		// Profile, LiveChannels, NewVod and Subscribe in that order.
		for (View view : clickables(landing.getWindow().getDecorView())) {
			view.performClick();
			opened.add(started(landing));
		}
		assertEquals(Arrays.asList(About.class.getName(), Profile.class.getName(), LiveChannels.class.getName(),
				NewVod.class.getName(), Subscribe.class.getName()), opened);
		Intent profile = new Intent(app, Profile.class);
		// A cancelled result leaves Landing open, while code 100 finishes it and starts Login.
		shadowOf(landing).receiveResult(profile, Activity.RESULT_CANCELED, null);
		assertFalse(landing.isFinishing());
		shadowOf(landing).receiveResult(profile, 100, null);
		assertTrue(landing.isFinishing());
		assertEquals(Login.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void logoutAsksThenEndsSessionWithResult100() throws Exception {
		signIn("demo", "demo123");
		String token = UserProfile.getInstance(app).getToken();
		Profile profile = launch(new Intent(app, Profile.class));
		profile.onLogout(null);
		// The negative button cancels the logout: Profile stays open and the user is still signed
		// in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertFalse(profile.isFinishing());
		assertTrue(UserProfile.getInstance(app).isLoggedIn());
		profile.onLogout(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sureout), shadowOf(ask).getMessage().toString());
		// Confirming finishes Profile with result 100, deletes the profile file, and ends the
		// token on the server, which now answers 401.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(profile::isFinishing);
		assertEquals(100, shadowOf(profile).getResultCode());
		assertFalse(new File(app.getFilesDir(), "profile.dat").exists());
		assertFalse(UserProfile.getInstance(app).isLoggedIn());
		assertEquals(401, serverLogout(token));
	}

	@Test
	public void rejectedTokenReturnsScreenWith100AndLandsOnLogin() throws Exception {
		signIn("demo", "demo123");
		// Ending the token on the server first leaves the app holding a token that every request
		// will have rejected.
		assertEquals(200, serverLogout(UserProfile.getInstance(app).getToken()));
		Landing landing = launch(new Intent(app, Landing.class));
		landing.onLive(null);
		Intent live = shadowOf(landing).getNextStartedActivityForResult().intent;
		// The LiveChannels screen opened from Landing meets the auth failure and finishes with
		// 100; the test hands that result back to Landing.
		Activity screen = launch(live);
		waitFor(screen::isFinishing);
		assertEquals(100, shadowOf(screen).getResultCode());
		shadowOf(landing).receiveResult(live, 100, null);
		Intent next = nextActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());

		// The stored sign-in is gone: a wrong password on that Login is shown, and Login stays.
		assertFalse(new File(app.getFilesDir(), "profile.dat").exists());
		// This is the Login that Landing started, so the wrong-password check runs on the real
		// next screen.
		Login login = launch(next);
		((EditText) login.findViewById(R.id.inputusername)).setText("demo");
		((EditText) login.findViewById(R.id.inputpassword)).setText("nope");
		login.onLogin(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(login.isFinishing());

		// A new start opens Login.
		setStatic(UserProfile.class, "instance", null);
		// With the singleton dropped and the started-activity queue cleared, the fresh start reads
		// the profile from disk and nothing older is read below.
		shadowOf(app).clearNextStartedActivities();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// A touch on the launch screen moves on, here to Login because no sign-in is stored.
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Login.class.getName(), nextActivity().getComponent().getClassName());
	}
}
