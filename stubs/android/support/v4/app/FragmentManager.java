// Stand-in for the support library's FragmentManager; wraps the framework's
// android.app.FragmentManager.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentManager {

	private final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(fm.beginTransaction());
	}

	public Fragment findFragmentById(int id) {
		return (Fragment) fm.findFragmentById(id);
	}

	/** Used by ViewPager. */
	public Fragment findFragmentByTag(String tag) {
		return (Fragment) fm.findFragmentByTag(tag);
	}
}
