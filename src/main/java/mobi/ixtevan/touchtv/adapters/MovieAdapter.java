/*
 * Adapts a growing list of media items, held in its own list; getItem and getCount are overridden
 * to read it. While the load-more callback reports more, one extra last row appears, and binding
 * it calls onLoadMore. The caller then passes the next page to appendItems. Rows use three view
 * types (series or season, other media with a watch button, and load-more). Taps reach the
 * OnItemActionListener with the row position.
 */
package mobi.ixtevan.touchtv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.BaseActivity;
import app.ui.font.FontApplier;
import app.ui.font.FontProvider;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.TextViewUtils;
import mobi.ixtevan.touchtv.model.Media;

public class MovieAdapter extends ArrayAdapter<Media> {
	private List<Media> items;
	protected LayoutInflater inflater;
	protected FontProvider fontProvider;
	private String runtimeFormat;

	protected OnItemActionListener listener;
	protected LoadMoreCallback loadMoreCallback = null;
	protected BaseActivity context;

	public interface OnItemActionListener {
		public void onRowClick(int position);

		public void onWatchClick(int position);
	}

	public interface LoadMoreCallback {
		public boolean hasMore();

		public void onLoadMore();
	}

	public MovieAdapter(BaseActivity context, Media[] items, HashMap<Integer, Boolean> exists, OnItemActionListener listener, LoadMoreCallback loadMoreCallback) {
		super(context, R.layout.layout_movie);
		this.items = new ArrayList<Media>();
		addItems(items);
		fontProvider = context.getFontProvider();
		inflater = LayoutInflater.from(context);
		this.listener = listener;

		this.context = context;
		// A null callback becomes one that reports no more data, so getCount never adds the
		// load-more row and later calls need no null check.
		this.loadMoreCallback = loadMoreCallback;
		if (loadMoreCallback == null) {
			this.loadMoreCallback = new LoadMoreCallback() {
				@Override
				public boolean hasMore() {
					return false;
				}

				@Override
				public void onLoadMore() {
				}
			};
		}

		// Runs last because it reads context, assigned just above; an override in a subclass runs
		// before that subclass's constructor body.
		initFormats();
	}

	private void addItems(Media[] items) {
		for (int i = 0; i < items.length; i++) {
			this.items.add(items[i]);
		}
	}

	public void appendItems(Media[] items) {
		addItems(items);
		// Without this notification the list would not read getCount again and the new rows would
		// stay hidden.
		notifyDataSetChanged();
	}

	@Override
	public Media getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every item held, appended pages included, without the load-more row.
	 */
	public Media[] getItems() {
		return items.toArray(new Media[items.size()]);
	}

	protected void initFormats() {
		runtimeFormat = context.getString(R.string.runtimeformat);
		context.getString(R.string.validityformat);
	}

	private static class MovieViewHolder extends BaseHolder {
		TextView title;
		TextView runtime;
		View button;
	}

	@Override
	public int getCount() {
		// Example: 20 items with more available give 21 rows, the load-more row at position 20.
		return items.size() + (loadMoreCallback.hasMore() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a series or season and type 1 any other media. The three values match
		// getViewTypeCount, so the list hands getView only recycled views of the same type.
		if (loadMoreCallback.hasMore() && position == getCount() - 1) // 2 is
																		// loadmore
			return 2;
		else
			return (getItem(position).isSeries() || getItem(position).isSeason()) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	protected View.OnClickListener watchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = ((Integer) v.getTag()).intValue();
			// The button tag holds the Integer position set during binding. Series and season rows
			// never report a watch tap.
			if (getItemViewType(position) != 0)
				listener.onWatchClick(position);
		}
	};
	protected View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseHolder bh = (BaseHolder) v.getTag();
			// The row tag is the holder whose position is rewritten on every bind, so a recycled
			// row reports its current position.
			listener.onRowClick(bh.position);
		}
	};

	protected static class BaseHolder {
		int position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final int itemtype = getItemViewType(position);
		if (itemtype == 2) {
			loadMoreCallback.onLoadMore();
			if (v == null) {
				v = inflater.inflate(R.layout.layout_loadmore, null);
			}
			return v;
		}
		
		if (v == null) {
			v = inflater.inflate(R.layout.layout_movie, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (itemtype == 0) {

			} else {
				final ViewGroup vp = (ViewGroup) v.findViewById(R.id.llbutton);

				// Only type 1 rows get the pink watch button; in type 0 rows holder.button stays
				// null.
				vp.addView(inflater.inflate(R.layout.button_watch_pink, null), params);
			}

			FontApplier.apply(v, fontProvider);

			MovieViewHolder holder = new MovieViewHolder();
			holder.title = (TextView) v.findViewById(R.id.texttitle);
			holder.runtime = (TextView) v.findViewById(R.id.textruntime);
			holder.button = v.findViewById(R.id.button);

			v.setTag(holder);

			v.setOnClickListener(itemClickListener);
			if (holder.button != null) {
				holder.button.setOnClickListener(watchClickListener);
			}
		}

		MovieViewHolder holder = (MovieViewHolder) v.getTag();
		holder.position = position;
		if (holder.button != null)
			holder.button.setTag(position);
		TextViewUtils.setTextOrHide(holder.title, getItem(position).getTitle());

		// With runtimeFormat "# min" and a duration "1:35", the row shows "1:35 min"; a null
		// duration hides it.
		TextViewUtils.setReplacedTextOrHide(holder.runtime, getItem(position).getFormattedDuration(), runtimeFormat, "#");

		return v;
	}
}
