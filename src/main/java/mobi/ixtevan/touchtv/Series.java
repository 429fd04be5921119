/*
 * Extends the Details screen for an item with seasons. It shows an episode and season count, loads
 * the item's child entries once, and puts either one tab per season or a single subscribed list
 * into R.id.pager. currentSeason and seasons survive recreation through the saved Bundle, so
 * onReady requests the list only when none was restored. As the MovieSource for
 * PagedMovieListFragment it hands back the loaded array.
 */
package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.fragment.PagedMovieListFragment;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.ProductsResponse;

public class Series extends Details implements PagedMovieListFragment.MovieSource {

	LinearLayout	tabLayout;
	Media[]			seasons;
	int				currentSeason;

	/**
	 * Returns true at the first entry that is not a season; an empty array gives false.
	 */
	private static boolean hasNonSeason(Media[] seasons) {
		for (int i = 0; i < seasons.length; i++)
			if (!seasons[i].isSeason())
				return true;
		return false;
	}

	private void buildTabs() {
		// Tabs appear only when every entry is a season, and each tab keeps its index in its tag.
		if (!hasNonSeason(seasons)) {
			tabLayout.removeAllViews();
			for (int i = 0; i < seasons.length; i++) {
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every tab except the last gets a medium right margin, so gaps fall only between
				// tabs.
				if (i != seasons.length - 1)
					params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
				TextView textView = (TextView) inflateWithFont(R.layout.layout_tab);
				textView.setText(seasons[i].getTitle());
				textView.setTag(i);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every tab is cleared first so only the tapped one stays selected; the
						// pager content is then swapped for that season's list.
						for (int i = 0; i < tabLayout.getChildCount(); i++)
							tabLayout.getChildAt(i).setSelected(false);
						v.setSelected(true);
						currentSeason = (Integer) v.getTag();
						FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
						trans.replace(R.id.pager, PagedMovieListFragment.newSeason(seasons[currentSeason]));
						trans.commit();
					}
				});
				if (currentSeason == i) {
					textView.setSelected(true);
					// The list is added only when the container is empty. After recreation, the
					// fragment the FragmentManager restored is kept rather than a second one being
					// stacked.
					if (getSupportFragmentManager().findFragmentById(R.id.pager) == null) {
						FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
						trans.add(R.id.pager, PagedMovieListFragment.newSeason(seasons[currentSeason]));
						trans.commit();
					}
				}
				tabLayout.addView(textView, params);
			}
		} else {
			// If any entry is not a season, the tab strip is hidden and the subscribed list is
			// shown instead.
			findViewById(R.id.hsvtabs).setVisibility(View.GONE);
			if (getSupportFragmentManager().findFragmentById(R.id.pager) == null) {
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.add(R.id.pager, PagedMovieListFragment.newSubscribed());
				trans.commit();
			}
		}
	}
	
	@Override
	public void bindViews(Bundle savedInstanceState) {
		super.bindViews(savedInstanceState);
		TextView textEpisodes = (TextView) findViewById(R.id.textepisodes);
		if (movie.getSeasonsCount() > 0) {
			// The # placeholders fill in order: with 12 episodes and 2 seasons, the first becomes
			// 12 and the second 2. With no seasons, only the episode count is filled in.
			TextViewUtils.setTextOrHide(
					textEpisodes,
					getString(R.string.episodesseasons).replaceFirst("#", String.valueOf(movie.getEpisodesCount())).replaceFirst("#", String.valueOf(movie.getSeasonsCount())));
		} else {
			TextViewUtils.setTextOrHide(textEpisodes, getString(R.string.episodesseasonsno).replaceFirst("#", String.valueOf(movie.getEpisodesCount())));
		}
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		if (savedInstanceState != null) {
			currentSeason = savedInstanceState.getInt("mCurrentItem");
			Parcelable[] saved = savedInstanceState.getParcelableArray("mSeries");
			// The Parcelable array from the Bundle is copied into a Media array. A missing entry
			// leaves seasons null, so onReady fetches the list again.
			seasons = saved == null ? null : Arrays.asList(saved).toArray(new Media[0]);
		} else {
			currentSeason = 0;
			seasons = null;
		}
	}

	@Override
	public void onReady(Bundle savedInstanceState) {
		tabLayout = (LinearLayout) findViewById(R.id.lltabs);
		if (seasons == null) {
			ApiRequest request = ApiRequest.createParentStreamsRequest(context, movie.getId());
			// The loading hooks are overridden so progress shows as the inline R.id.progress view.
			request.setCallback(new BaseActivity.DefaultCallback(true) {
				@Override
				public void deliverResult(Object response) {
					super.deliverResult(response);
					ProductsResponse resp = (ProductsResponse) response;
					// seasons is stored before buildTabs, which reads it together with
					// currentSeason.
					seasons = resp.getProducts();
					buildTabs();
				}

				@Override
				protected void showLoadingDialog() {
					findViewById(R.id.progress).setVisibility(View.VISIBLE);
				}
				
				@Override
				protected void refreshContent() {
					findViewById(R.id.progress).setVisibility(View.GONE);
				}
			});
			request.execute();
		} else {
			buildTabs();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mCurrentItem", currentSeason);
		// The array is saved only once loaded; if the key is absent, initialize leaves seasons
		// null.
		if (seasons != null)
			outState.putParcelableArray("mSeries", seasons);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_series;
	}

	@Override
	public void onWatch(View v) {
		playMovie(movie);
	}

	@Override
	public Media[] getMovies() {
		return seasons;
	}

}
