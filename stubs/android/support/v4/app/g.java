// Stand-in for the support library's FragmentActivity, shipped as android.support.v4.app.g;
// hands on to the framework's Activity and its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity {

	/** The fragment manager (wrapped). */
	@SuppressWarnings("deprecation")
	public l k() {
		return new l(getFragmentManager());
	}
}
