// Stand-in for the support library's FragmentManager, shipped as android.support.v4.app.l;
// wraps the framework's android.app.FragmentManager.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class l {

	private final android.app.FragmentManager fm;

	l(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	/** beginTransaction. */
	public q a() {
		return new q(fm.beginTransaction());
	}

	/** findFragmentById. */
	public f d(int id) {
		return (f) fm.findFragmentById(id);
	}

	/** findFragmentByTag (used by ViewPager). */
	public f findByTag(String tag) {
		return (f) fm.findFragmentByTag(tag);
	}
}
