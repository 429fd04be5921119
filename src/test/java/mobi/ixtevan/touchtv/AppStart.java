package mobi.ixtevan.touchtv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

/**
 * The README's start: launches the manifest's launcher activity against the stand-in API server,
 * touches the splash to end its wait, and prints the screen it reaches.
 */
public class AppStart extends AppTest {

	@Test
	public void startReachesLogin() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = launch(launch);
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		Activity screen = launch(nextActivity());
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + visibleTexts(screen.getWindow().getDecorView()));
		assertEquals(Login.class, screen.getClass());
	}
}
