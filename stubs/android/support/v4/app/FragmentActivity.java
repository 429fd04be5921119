// Stand-in for the support library's FragmentActivity; hands on to the framework's Activity and
// its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	/** The fragment manager (wrapped). */
	@SuppressWarnings("deprecation")
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
