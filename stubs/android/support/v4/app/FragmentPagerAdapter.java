// Stand-in for the support library's FragmentPagerAdapter; supplies ViewPager's pages from the
// given fragment manager.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

	private final FragmentManager fm;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm;
	}

	/** The fragment manager the pages go into (used by ViewPager). */
	public FragmentManager manager() {
		return fm;
	}

	/** The page at position. */
	public abstract Fragment getItem(int position);

	/** The number of pages. */
	public abstract int getCount();
}
