/*
 * A full-screen splash that can be skipped and shows for 3000 ms with nothing to preload. It then
 * opens Landing when the stored profile has a non-empty token, and Login otherwise.
 */
package mobi.ixtevan.touchtv;

import android.os.Bundle;

import app.prefs.SplashActivity;

public class Splash extends SplashActivity {

	@Override
	public void preload() {
	}

	@Override
	public long getDelayMillis() {
		return 3000;
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	public boolean canSkip() {
		return true;
	}

	@Override
	public Class<?> getTargetClass() {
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
