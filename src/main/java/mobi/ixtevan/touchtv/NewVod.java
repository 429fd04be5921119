/*
 * Hosts a two-page ViewPager, a paged browse list and a category list, with two tab buttons kept
 * in step with it. A search button opens SearchActivity. selectedTab is the shared state:
 * initialize restores it, bindViews applies it, page changes update it through selectTab, and
 * onSaveInstanceState stores it under "selected".
 */
package mobi.ixtevan.touchtv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.fragment.CategoriesFragment;
import mobi.ixtevan.touchtv.fragment.MovieListFragment;
import mobi.ixtevan.touchtv.fragment.PagedMovieListFragment;

public class NewVod extends BaseActivity {

	int			selectedTab;
	View[]		tabButtons;
	ViewPager	pager;
	FragmentPagerAdapter	pagerAdapter;

	/**
	 * The old tab is cleared before the new one is set, so only one of the two buttons shows as
	 * selected; pos must be 0 or 1.
	 */
	private void selectTab(int pos) {
		tabButtons[selectedTab].setSelected(false);
		tabButtons[pos].setSelected(true);
		selectedTab = pos;
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		findViewById(R.id.buttonsearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewVod.this, SearchActivity.class);
				startActivity(i);
			}
		});
		tabButtons = new View[2];
		tabButtons[0] = findViewById(R.id.buttonfeatured);
		tabButtons[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab only moves the pager; the highlight follows through onPageSelected.
				pager.setCurrentItem(0);
			}
		});
		tabButtons[1] = findViewById(R.id.buttoncategories);
		tabButtons[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		pager = ((ViewPager) findViewById(R.id.pager));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Because there are two pages, the MovieListFragment branch in getItem is not
				// reached.
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return PagedMovieListFragment.newBrowse();
				else if (position == 1)
					return CategoriesFragment.newInstance();
				else
					return MovieListFragment.newInstance();
			}
		};
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(selectedTab);
		// selectTab is called directly so the highlight is set even if no page-change callback
		// follows setCurrentItem.
		selectTab(selectedTab);
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		// A fresh start shows tab 0. After recreation the saved index is used, and getInt gives 0
		// if the key is missing.
		if (savedInstanceState == null)
			selectedTab = 0;
		else
			selectedTab = savedInstanceState.getInt("selected");
	}

	@Override
	public void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written under the same key that initialize reads back.
		outState.putInt("selected", selectedTab);
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_vod;
	}
}
