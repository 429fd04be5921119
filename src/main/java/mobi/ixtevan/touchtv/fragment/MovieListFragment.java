/*
 * Lists the user's purchased series. The first view requests purchases, stores the returned offers
 * in UserProfile as the series and then binds a MovieAdapter. A later view of the same instance,
 * or a restore whose saved DONE flag is true, rebuilds the list straight from UserProfile without
 * a request. Row taps go to the hosting BaseActivity to play a row or open its details.
 */
package mobi.ixtevan.touchtv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.UserProfile;
import mobi.ixtevan.touchtv.adapters.MovieAdapter;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.BaseActivity.RequestCallback;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.OffersResponse;

public class MovieListFragment extends PlainActivity implements AdapterView.OnItemClickListener, MovieAdapter.OnItemActionListener {
	MovieAdapter adapter;
	ListView list;
	private final static String DONE = "done";
	/**
	 * Reads the series and watched flags from UserProfile on each call, so it shows whatever was
	 * stored last; no load-more callback is passed, so this list never pages.
	 */
	private void setupList() {
		final BaseActivity activity = (BaseActivity) context;
		Media[] movies = UserProfile.getInstance(context).getSeries();
		HashMap<Integer,Boolean> watched=UserProfile.getInstance(context).getFlags();
		adapter=new MovieAdapter(activity, movies, watched, this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public static Fragment newInstance() {
		return new MovieListFragment();
	}

	@Override
	public void onViewCreated(Bundle savedState) {
		list = (ListView) findView(R.id.list);
		// Either condition means an earlier request already stored the purchases in UserProfile.
		if (adapter != null || (savedState != null && savedState.getBoolean(DONE))) {
			setupList();
		} else {
			ApiRequest req = ApiRequest.createPurchasesRequest(context);
			req.setCallback(new RequestCallback((BaseActivity) getActivity(), false) {
				@Override
				public void deliverResult(Object response) {
					super.deliverResult(response);
					final OffersResponse r = (OffersResponse) response;
					// Storing must come before setupList, which reads the series back from
					// UserProfile.
					UserProfile.getInstance(context).setSeries(r.getOffers());
					setupList();
				}
			});
			req.execute();
		}
	}

	@Override
	public void onWatchClick(int pos) {
		((BaseActivity) getActivity()).playMovie(adapter.getItem(pos));
	}

	/**
	 * Tapping a row plays it, while onRowClick opens the details instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long arg3) {
		((BaseActivity) getActivity()).playMovie(adapter.getItem(pos));
	}
	
	@Override
	public void onRowClick(int pos) {
		((BaseActivity) getActivity()).openDetails(adapter.getItem(pos));
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// DONE is true only when an adapter was built before saving, which means the purchases
		// were already fetched.
		if (adapter != null) {
			outState.putBoolean(DONE, true);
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
