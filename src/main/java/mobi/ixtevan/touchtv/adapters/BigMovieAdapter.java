/*
 * Binds media items into large list rows of three kinds: a load-more row that asks for the next
 * page, series and season rows with no watch button, and other rows with one. A new row caches its
 * views in a holder kept as the view tag, and each later bind refreshes text, image and position
 * through it. Click listeners come from the base adapter.
 */
package mobi.ixtevan.touchtv.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shush.util.ui.ImageViewLoading;

import java.util.HashMap;

import app.ui.BaseActivity;
import app.ui.font.FontApplier;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.TextViewUtils;
import mobi.ixtevan.touchtv.model.Media;

public class BigMovieAdapter extends MovieAdapter {

	public BigMovieAdapter(BaseActivity context, Media[] items, HashMap<Integer, Boolean> exists, OnItemActionListener listener, LoadMoreCallback loadMoreCallback) {
		super(context, items, exists, listener, loadMoreCallback);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final int itemtype = getItemViewType(position);
		
		if (itemtype == 2) {
			// onLoadMore runs each time this row is bound, not once per page, so the callback sees
			// repeated calls.
			loadMoreCallback.onLoadMore();
			if (v == null) {
				v = inflater.inflate(R.layout.layout_loadmore, null);
			}
			
			return v;
		}
		
		if (v == null) {
			v = inflater.inflate(R.layout.layout_movie_big, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (itemtype == 0) {
				
			} else {
				// A recycled view always comes from the same view type, so it already has the
				// button, or lacks it, to match.
				final ViewGroup vp = (ViewGroup) v.findViewById(R.id.llbutton);

				vp.addView(inflater.inflate(R.layout.button_watch, null), params);
			}

			FontApplier.apply(v, fontProvider);

			BigViewHolder holder = new BigViewHolder();
			holder.title = (TextView) v.findViewById(R.id.texttitle);
			holder.image = (ImageViewLoading) v.findViewById(R.id.image);
			holder.runtime = (TextView) v.findViewById(R.id.textruntime);
			holder.validity = (TextView) v.findViewById(R.id.textvalidity);
			holder.episodes = (TextView) v.findViewById(R.id.textepisodes);
			holder.button = v.findViewById(R.id.button);

			v.setTag(holder);
			
			v.setOnClickListener(itemClickListener);
			if (holder.button != null)
				holder.button.setOnClickListener(watchClickListener);
		}

		BigViewHolder holder = (BigViewHolder) v.getTag();
		holder.position = position;
		// The image is a bitmap already held by the media item, not a URL load.
		holder.image.setImageBitmap(getItem(position).getImageBitmap());
		if (holder.button != null)
			holder.button.setTag(position);

		TextViewUtils.setTextOrHide(holder.title, getItem(position).getTitle());
		// The runtime view shows the directors and the validity view the actors.
		TextViewUtils.setTextOrHide(holder.runtime, getItem(position).getDirectors());
		TextViewUtils.setTextOrHide(holder.validity, getItem(position).getActors());
		if(getItem(position).isSeason()|| getItem(position).isSeries()){
			if(getItem(position).getSeasonsCount() > 0){
				// replaceFirst fills the two # marks in order, episodes then seasons. For example,
				// "# episodes in # seasons" with 12 and 2 gives "12 episodes in 2 seasons".
				TextViewUtils.setTextOrHide(holder.episodes, (inflater.getContext().getString(R.string.episodesseasons)).replaceFirst("#",  String.valueOf(getItem(position).getEpisodesCount())).replaceFirst("#", String.valueOf(getItem(position).getSeasonsCount())));
			}else{
				TextViewUtils.setTextOrHide(holder.episodes, (inflater.getContext().getString(R.string.episodesseasonsno)).replaceFirst("#",   String.valueOf(getItem(position).getEpisodesCount())));
			}
		}else{
			// GONE frees the line's space, unlike the INVISIBLE used by setTextOrHide.
			holder.episodes.setVisibility(View.GONE);
		}
		return v;
	}

	private static class BigViewHolder extends BaseHolder {
		TextView title;
		ImageViewLoading image;
		TextView runtime;
		TextView validity;
		View button;
		TextView episodes;
	}

	/**
	 * Empty because these rows do not use the base runtime format. The base constructor still
	 * calls this method.
	 */
	@Override
	protected void initFormats() {
	}
}
