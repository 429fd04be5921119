// Stand-in for the support library's ViewPager; shows one adapter page (fragment) at a time
// inside this FrameLayout, switching rather than swiping. The other pages stay laid out at the
// pager's size but invisible, as a real pager keeps them off screen.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.f;
import android.support.v4.app.p;
import android.support.v4.app.q;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	/** OnPageChangeListener: a = scrolled, b = scroll state changed, c = page selected. */
	public interface j {
		void a(int position, float offset, int offsetPixels);

		void b(int state);

		void c(int position);
	}

	private p adapter;
	private j listener;
	private f[] pages = new f[0];
	private int current;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Creates (or reuses, after recreation) every page at once. */
	public void setAdapter(p adapter) {
		this.adapter = adapter;
		int n = adapter.c();
		pages = new f[n];
		if (current >= n)
			current = 0;
		q t = adapter.manager().a();
		for (int i = 0; i < n; i++) {
			String tag = "android:switcher:" + getId() + ":" + i;
			f page = adapter.manager().findByTag(tag);
			if (page == null) {
				page = adapter.m(i);
				t.c(getId(), page, tag);
			}
			pages[i] = page;
		}
		t.e();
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

	public void setOnPageChangeListener(j listener) {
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
			listener.c(item);
	}

	/** setCurrentItem(item, smoothScroll); no animation here. */
	public void J(int item, boolean smoothScroll) {
		setCurrentItem(item);
	}

	public int getCurrentItem() {
		return current;
	}
}
