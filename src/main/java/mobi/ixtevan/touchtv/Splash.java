package mobi.ixtevan.touchtv;

import android.os.Bundle;

import lib.core.activity.SplashActivity;

/**
 * Splash screen. It routes to Landing or Login after a fixed delay.
 */
public class Splash extends SplashActivity {

	@Override
	public void onSplashFinished() {
	}

	@Override
	public long getSplashDelay() {
		// Delay in milliseconds, so 3 seconds.
		return 3000;
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	public boolean isActionBarHidden() {
		return true;
	}

	@Override
	public Class<?> getNextActivity() {
		// A stored non-empty token skips the login screen.
		UserProfile profile = UserProfile.getInstance(context);
		if (profile.isLoggedIn())
			return Landing.class;
		else
			return Login.class;
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_splash;
	}

}
