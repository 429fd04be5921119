/*
 * Shows a media list in one of five modes, which the factory method stores as the MODE argument
 * and onInit reads. onViewCreated finds the list and progress views and calls loadMovies. That
 * fills movieSource from the host activity in subscribed mode, from a live adapter or the saved
 * array, or from a mode-specific API request, and setupAdapter then binds it. Only category mode
 * pages further: the adapter asks PagingLoader for more, and each fetched batch goes through
 * appendMovies. onSaveInstanceState stores the page position, a DONE flag and, outside subscribed
 * mode, the loaded items.
 */
package mobi.ixtevan.touchtv.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import lib.core.http.Callback;
import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.UserProfile;
import mobi.ixtevan.touchtv.adapters.BigMovieAdapter;
import mobi.ixtevan.touchtv.adapters.MovieAdapter;
import mobi.ixtevan.touchtv.adapters.MovieAdapter.LoadMoreCallback;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.BaseActivity.RequestCallback;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.BaseResponseHandler;
import mobi.ixtevan.touchtv.response.ProductsResponse;

import org.apache.http.client.ResponseHandler;

public class PagedMovieListFragment extends PlainActivity implements MovieAdapter.OnItemActionListener {
	public static final String PARAM_MODE = "MODE";

	public static final int MODE_CATEGORY = 1;
	public static final int MODE_FEATURED = 2;
	public static final int MODE_SEARCH = 3;
	public static final int MODE_SEASON = 4;
	public static final int MODE_SUBSCRIBED = 5;
	private static final String PARAM_SEARCH = "search";
	private static final String PARAM_SEASON_ID = "season";
	private static final String PARAM_CATEGORY_ID = "category";
	/*
	 * These Bundle keys are used for saving/restoring state
	 */
	private static final String MOVIES = "movies";
	private static final String DONE = "done";
	private static final String PAGE = "currentPage";
	private static final String PAGING = "paging";
	/**
	 * Fetches category pages after the first, one request at a time; page is the next page to ask
	 * for, and paging turns false once a page comes back empty.
	 */
	private class PagingLoader implements LoadMoreCallback {
		int page = 1;
		boolean paging = true;
		ApiRequest request;
		public PagingLoader(Bundle savedState) {
			// A fresh start begins at 2 because createRequest already loaded page 1; on restore
			// the saved values are used, and a Bundle without them would give page 0 and paging
			// false.
			if (savedState == null) {
				page = 2;
			} else {
				page = savedState.getInt(PAGE);
				paging = savedState.getBoolean(PAGING);
			}
		}

		@Override
		public boolean hasMore() {
			return paging;
		}
	
		@Override
		public void onLoadMore() {
			// A request still in flight blocks a second one, so repeated load-more calls cannot
			// fetch the same page twice.
			if (request != null) {
				return;
			}
			request = ApiRequest.createCategoryStreamsRequest(context, getArguments().getInt(PARAM_CATEGORY_ID), page);
			request.setCallback(new Callback<String>() {
				@Override
				public void onStart(HttpRequest<String> request) {
				}
				@Override
				public void onResponse(HttpRequest<String> request, ResponseHandler<String> response) {
					// Clearing the request on success and on failure alike lets the next
					// onLoadMore call start a new one.
					PagingLoader.this.request = null;
					ProductsResponse productsResponse=(ProductsResponse)response;
					// On an unsuccessful response page is not advanced, so the next call asks for
					// the same page again.
					if (((BaseResponseHandler) productsResponse).isSuccess()) {
						page++;
						Media[] movies = productsResponse.getProducts();
						// page is advanced before this check, so if pages 2 and 3 come back full
						// and page 4 is empty, hasMore turns false with page left at 5.
						if (movies.length==0)
							paging=false;
						appendMovies(movies);	
					}
				}
				@Override
				public void onFailure(HttpRequest<String> request) {
					PagingLoader.this.request = null;
				}
			});
			request.execute();
		}
		public void saveState(Bundle outState) {
			outState.putInt(PAGE, page);
			outState.putBoolean(PAGING, paging);
		}
	}
	/**
	 * Supplies the array that setupAdapter hands to the adapter: the host activity in subscribed
	 * mode, otherwise a fetched or restored array.
	 */
	public static interface MovieSource {
		Media[] getMovies();
	}
	
	MovieAdapter adapter;
	ListView list;
	MovieSource movieSource;
	PagingLoader pagingLoader;
	/**
	 * Holds one of the MODE_ values, which picks the request, the adapter type and whether the
	 * list is sized to its rows.
	 */
	int mode;
	View progress;

	/**
	 * Null outside category mode, so those adapters get no load-more callback.
	 */
	private LoadMoreCallback getPager(){
		return pagingLoader;
	}
	private void showList() {
		progress.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
	}

	private void setupAdapter() {
		showList();
		// Season and subscribed modes get the compact MovieAdapter with the list sized to its
		// rows; every other mode gets BigMovieAdapter.
		if (mode==MODE_SUBSCRIBED || mode==MODE_SEASON) {
			adapter=new MovieAdapter((BaseActivity) context, movieSource.getMovies(), UserProfile.getInstance(context).getFlags(),this,getPager());
			// setListHeightToContent measures through the adapter field, not the list's own
			// adapter, so it works before list.setAdapter but only after the assignment just made.
			setListHeightToContent(list);
		}
		else
			adapter=new BigMovieAdapter((BaseActivity) context, movieSource.getMovies(), UserProfile.getInstance(context).getFlags(),this,getPager());
			
		list.setAdapter(adapter);
	}

	public static Fragment newCategory(int category) {
		PagedMovieListFragment inst = new PagedMovieListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_MODE, MODE_CATEGORY);
		args.putInt(PARAM_CATEGORY_ID, category);
		inst.setArguments(args);
		return inst;
	}

	public static Fragment newBrowse() {
		PagedMovieListFragment inst = new PagedMovieListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_MODE, MODE_FEATURED);
		inst.setArguments(args);
		return inst;
	}

	public static Fragment newSubscribed() {
		PagedMovieListFragment inst = new PagedMovieListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_MODE, MODE_SUBSCRIBED);
		inst.setArguments(args);
		return inst;
	}

	public static Fragment newSearch(String query) {
		PagedMovieListFragment inst = new PagedMovieListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_MODE, MODE_SEARCH);
		args.putString(PARAM_SEARCH, query);
		inst.setArguments(args);
		return inst;
	}

	public static Fragment newSeason(Media season) {
		PagedMovieListFragment inst = new PagedMovieListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_MODE, MODE_SEASON);
		// Only the season's id is kept; createRequest passes it to the parent-streams request.
		args.putInt(PARAM_SEASON_ID, season.getId());
		inst.setArguments(args);
		return inst;
	}

	/**
	 * In season and subscribed modes the height is refit after the new rows are added, posted to
	 * run later on the list's UI thread instead of inline.
	 */
	private void appendMovies(Media[] movies) {
		adapter.appendItems(movies);
		if (mode == MODE_SEASON || mode == MODE_SUBSCRIBED) {
			list.post(new Runnable() {
				@Override
				public void run() {
					setListHeightToContent(list);
				}
			});
		}
	}

	/**
	 * Category mode always gets a loader, even when the list itself is restored from saved state.
	 * A new view for the same fragment keeps its loader, which knows the pages already loaded.
	 */
	private void loadMovies(Bundle savedState) {
		if (mode == MODE_CATEGORY && pagingLoader == null) {
			pagingLoader = new PagingLoader(savedState);
		}
		// Subscribed mode neither restores nor requests, and the host activity must implement
		// MovieSource or the cast below throws ClassCastException.
		if (mode == MODE_SUBSCRIBED) {
			// the activity supplies the subscribed movies
			movieSource = (MovieSource) getActivity();
			setupAdapter();
			return;
		}
		// Restores the adapter's items, or else the saved MOVIES array, instead of fetching again.
		// The Parcelable[] is copied element by element because the array itself cannot be cast
		// to Media[].
		if (adapter != null || (savedState != null && savedState.getBoolean(DONE))) {
			Parcelable[] movies = adapter != null ? adapter.getItems() : savedState.getParcelableArray(MOVIES);
			final Media[] arr = new Media[movies.length];
			for (int i = 0; i < movies.length; i++) {
				arr[i] = (Media) movies[i];
			}
			movieSource = new MovieSource() {
				@Override
				public Media[] getMovies() {
					return arr;
				}
			};
			setupAdapter();
		} else {
			ApiRequest req = createRequest();
			// Loading is shown with the fragment's own progress view instead of a dialog, and
			// refreshContent is overridden to do nothing.
			req.setCallback(new RequestCallback((BaseActivity) getActivity(), false) {
				@Override protected void refreshContent() {
				}
				@Override protected void showLoadingDialog() {
					showProgress();
				}
				@Override
				public void deliverResult(Object response) {
					super.deliverResult(response);
					final Media[] movies = ((ProductsResponse) response).getProducts();
					movieSource = new MovieSource() {
						@Override
						public Media[] getMovies() {
							return movies;
						}
					};
					// setupAdapter touches views and the context, so it runs only while the
					// fragment is still attached to a live activity; otherwise the fetched array
					// stays in movieSource but is not shown.
					if (isAdded() && !isRemoving() && !isDetached() && getActivity() != null) {
						setupAdapter();
					}
				}
			});
			req.execute();
		}
	}

	private void showProgress() {
		progress.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}

	/**
	 * Shows the movie details.
	 */
	@Override
	public void onRowClick(int pos) {
		((BaseActivity) getActivity()).openDetails(adapter.getItem(pos));
	}

	@Override
	public void onViewCreated(Bundle savedState) {
		list = (ListView) findView(R.id.list);
		progress = findView(R.id.progress);
		loadMovies(savedState);
	}

	@Override
	public void onWatchClick(int pos) {
		((BaseActivity) getActivity()).playMovie(adapter.getItem(pos));
	}

	@Override
	public void onInit(Bundle savedState) {
		super.onInit(savedState);
		// Every factory method stores MODE in the arguments, so mode holds one of the MODE_
		// constants after this.
		mode = getArguments().getInt(PARAM_MODE);
	}

	/**
	 * Category mode fetches page 1 here, which is why PagingLoader starts at page 2; subscribed
	 * mode and any value outside the MODE_ constants get null.
	 */
	protected ApiRequest createRequest() {
		if (mode == MODE_FEATURED) {
			return ApiRequest.createFeaturedRequest(context);
		} else if (mode == MODE_CATEGORY) {
			return ApiRequest.createCategoryStreamsRequest(context, getArguments().getInt(PARAM_CATEGORY_ID), 1);
		} else if (mode ==MODE_SEASON) {
			return ApiRequest.createParentStreamsRequest(context, getArguments().getInt(PARAM_SEASON_ID));
		} else if (mode == MODE_SEARCH) {
			return ApiRequest.createSearchRequest(context, getArguments().getString(PARAM_SEARCH));
		}
		return null;
	}

	/**
	 * Sets the list height to the sum of every row's natural height plus the dividers between
	 * rows. For example, 3 rows of 100px with a 2px divider give 300 + 2 * 2 = 304.
	 */
	public void setListHeightToContent(ListView listView) {
		ListAdapter adapter = this.adapter;
		int totalHeight=0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is made fresh, with no recycled view, and measured without limits, so
			// getMeasuredHeight gives its natural wrapped height.
			View listItem = adapter.getView(i, null, listView);
			listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps the divider count at zero for an empty adapter, so an empty list gets
		// height 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (pagingLoader != null) {
			pagingLoader.saveState(outState);
		}
		if (adapter != null) {
			outState.putBoolean(DONE, true);
			// Subscribed mode saves no items because the host activity supplies them again on
			// restore.
			if (mode!=MODE_SUBSCRIBED)
				outState.putParcelableArray(MOVIES, adapter.getItems());
		} else {
			outState.putBoolean(DONE, false);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle bundle) {
		return R.layout.fragment_movies;
	}
}
