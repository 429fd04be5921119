/*
 * Exercises the Login screen end to end. typeAndLogin builds a set-up Login, fills both fields and
 * calls onLogin directly, standing in for the button press. The tests then check the next
 * activity, the shared UserProfile and any alert: good credentials open Landing and finish Login,
 * with the display name taken from the server; a wrong password shows the server's message in an
 * alert while Login stays open and nobody is signed in.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

	private Login typeAndLogin(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.inputusername)).setText(username);
		((EditText) login.findViewById(R.id.inputpassword)).setText(password);
		login.onLogin(null);
		return login;
	}

	@Test
	public void goodCredentialsStoreTokenAndOpenLanding() throws Exception {
		Login login = typeAndLogin("demo", "demo123");
		Intent next = nextActivity();
		assertEquals(Landing.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(UserProfile.getInstance(app).isLoggedIn());
		// The stored username is the display name the server returned, not the typed login.
		assertEquals("Demo Viewer", UserProfile.getInstance(app).getUsername());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		Login login = typeAndLogin("demo", "nope");
		// The rejection arrives asynchronously, so the test waits until an alert exists before
		// reading its message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid username or password", org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(UserProfile.getInstance(app).isLoggedIn());
	}
}
