// Stand-in for the support library's FragmentPagerAdapter, shipped as android.support.v4.app.p;
// supplies ViewPager's pages from the given fragment manager.
package android.support.v4.app;

public abstract class p {

	private final l fm;

	public p(l fm) {
		this.fm = fm;
	}

	/** The fragment manager the pages go into (used by ViewPager). */
	public l manager() {
		return fm;
	}

	/** The page at position. */
	public abstract f m(int position);

	/** The number of pages. */
	public abstract int c();
}
