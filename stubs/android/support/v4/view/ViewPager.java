// Stand-in for the support library's ViewPager; shows one adapter page (fragment) at a time
// inside this FrameLayout, switching rather than swiping. The other pages stay laid out at the
// pager's size but invisible, as a real pager keeps them off screen.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float offset, int offsetPixels);

		void onPageScrollStateChanged(int state);

		void onPageSelected(int position);
	}

	private FragmentPagerAdapter adapter;
	private OnPageChangeListener listener;
	private Fragment[] pages = new Fragment[0];
	private int current;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Creates (or reuses, after recreation) every page at once. */
	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		int n = adapter.getCount();
		pages = new Fragment[n];
		if (current >= n)
			current = 0;
		FragmentTransaction t = adapter.manager().beginTransaction();
		for (int i = 0; i < n; i++) {
			String tag = "android:switcher:" + getId() + ":" + i;
			Fragment page = adapter.manager().findFragmentByTag(tag);
			if (page == null) {
				page = adapter.getItem(i);
				t.add(getId(), page, tag);
			}
			pages[i] = page;
		}
		t.commit();
	}

	/** Shows the current page's view; the others stay laid out but unseen. */
	private void showCurrent() {
		for (int i = 0; i < pages.length; i++)
			if (pages[i].getView() != null)
				pages[i].getView().setVisibility(i == current ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		showCurrent();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || pages.length == 0)
			return;
		item = Math.max(0, Math.min(item, pages.length - 1));
		if (item == current)
			return;
		current = item;
		showCurrent();
		if (listener != null)
			listener.onPageSelected(item);
	}

	/** No animation here. */
	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItem(item);
	}

	public int getCurrentItem() {
		return current;
	}
}
