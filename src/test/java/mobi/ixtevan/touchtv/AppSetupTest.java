/*
 * Checks app-wide setup. The image loader is initialised, and a launch with a stored sign-in skips
 * Login for Landing. Login's text views get their font faces by tag or id. The logger writes under
 * the app's tag only when it can be set up.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.log.Logger;

/**
 * Legacy graphics mode is what lets the shadow typeface report the font it was loaded from.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppSetupTest extends AppTest {

	@Test
	public void splashWithStoredTokenOpensLanding() throws Exception {
		assertTrue(ImageLoader.getInstance().isInited());
		signIn("demo", "demo123");
		// Clearing the profile singleton makes the splash see the sign-in through a freshly built
		// profile instead of the one signIn just filled.
		setStatic(UserProfile.class, "instance", null);
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// A touch ends the splash's wait at once, so the next activity starts without delay.
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Landing.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private static String face(View view) {
		// The family name recorded by the shadow is the asset path the typeface was created from.
		return shadowOf(((TextView) view).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void textViewsGetNunitoFaceByTag() {
		View root = Robolectric.buildActivity(Login.class).setup().get().getWindow().getDecorView();
		assertEquals("fonts/Nunito-Bold.ttf", face(root.findViewWithTag("bold")));
		assertEquals("fonts/Nunito-Light.ttf", face(root.findViewById(R.id.textforgotusername)));
		assertEquals("fonts/Nunito-Regular.ttf", face(root.findViewById(R.id.textnoteregister)));
	}

	private static List<ShadowLog.LogItem> logAfterInit(Context context) throws Exception {
		// Both logger fields are cleared before and after, so init builds them fresh and no later
		// test inherits them.
		setStatic(Logger.class, "mainLogger", null);
		setStatic(Logger.class, "errorLogger", null);
		ShadowLog.clear();
		Logger.init(context);
		Logger.logDefault("plain");
		Logger.logError("broken");
		setStatic(Logger.class, "mainLogger", null);
		setStatic(Logger.class, "errorLogger", null);
		return ShadowLog.getLogs();
	}

	@Test
	public void loggerWritesUnderTagOnlyWhenEnabled() throws Exception {
		List<ShadowLog.LogItem> logs = logAfterInit(app);
		// Exactly two entries, debug then error, both tagged "TouchTV".
		assertEquals(2, logs.size());
		assertEquals(new ShadowLog.LogItem(Log.DEBUG, "TouchTV", "plain", null), logs.get(0));
		assertEquals(new ShadowLog.LogItem(Log.ERROR, "TouchTV", "broken", null), logs.get(1));
		// A context whose resources throw makes logger setup fail, and then neither call writes
		// anything.
		assertEquals(0, logAfterInit(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				throw new IllegalStateException();
			}
		}).size());
	}
}
