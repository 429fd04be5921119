/*
 * Shows one movie's details, passed in as a parcelable extra, along with a row of related titles
 * fetched from the API. bindViews fills in the poster, title, people and description, and wires a
 * show-more toggle between the short and full description. loadContent fills the related row from
 * the field, from saved state or through a request. onSaveInstanceState keeps the related array so
 * a recreated screen does not request it again. Tapping a related title opens its details, and
 * onWatch plays this movie.
 */
package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.shush.util.ui.ImageViewLoading;

import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.ProductsResponse;

public class Details extends BaseActivity {
	protected Media movie;

	@Override
	public void initState(Bundle savedInstanceState) {
		super.initState(savedInstanceState);
		movie = getIntent().getParcelableExtra("movie");
	}

	@Override
	public void loadContent(Bundle savedInstanceState) {
		super.loadContent(savedInstanceState);
		// getParcelableArray returns a Parcelable[], which cannot be cast to Media[]. Copying
		// through a list into a Media[0]-typed array produces a real Media[], and any element that
		// is not a Media throws ArrayStoreException.
		if (related == null && savedInstanceState != null && savedInstanceState.containsKey("related"))
			related = Arrays.asList(savedInstanceState.getParcelableArray("related")).toArray(new Media[0]);
		if (related != null) {
			populateRelated();
		} else {
			ApiRequest request = ApiRequest.createRelatedStreamsRequest(context, movie);
			// While loading, the related section is hidden and the spinner shown; on failure both
			// are hidden, so the screen simply has no related row.
			request.setCallback(new BaseActivity.RequestCallback(this, false) {
				@Override
				public void onStart(HttpRequest<String> req) {
					findViewById(R.id.viewrelated).setVisibility(View.GONE);
					findViewById(R.id.progress).setVisibility(View.VISIBLE);
				}
				@Override
				public void onFailure(HttpRequest<String> req) {
					findViewById(R.id.viewrelated).setVisibility(View.GONE);
					findViewById(R.id.progress).setVisibility(View.GONE);
				}
				@Override
				public void deliverResult(Object object) {
					super.deliverResult(object);
					findViewById(R.id.viewrelated).setVisibility(View.VISIBLE);
					findViewById(R.id.progress).setVisibility(View.GONE);
					ProductsResponse response = (ProductsResponse)object;
					// Kept in the field so onSaveInstanceState can save it; an empty array makes
					// populateRelated hide the section.
					related = response.getProducts();
					populateRelated();
				}
			});
			request.execute();
		}
	}

	private Media[] related;
	private void populateRelated() {
		// related must not be null here. An empty array hides the whole section instead of adding
		// rows.
		if (related.length == 0) {
			findViewById(R.id.viewrelated).setVisibility(View.GONE);
		} else {
			LinearLayout llrelated = (LinearLayout)findViewById(R.id.llrelated);
			for (int i = 0; i < related.length; i++) {
				View v = inflateWithFont(R.layout.layout_related);
				// The tag holds the item's index so the click handler can find the tapped Media:
				// the third row has tag 2 and opens related[2].
				v.setTag(i);
				ImageView i_movie = (ImageView)v.findViewById(R.id.image);
				i_movie.setImageBitmap(related[i].getImageBitmap());
				TextView t_title = (TextView)v.findViewById(R.id.texttitle);
				t_title.setText(related[i].getTitle());
				llrelated.addView(v);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = (Integer)v.getTag();
						openDetails(related[id]);
					}
				});
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (related != null)
			outState.putParcelableArray("related", related);
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_details;
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		ImageViewLoading i_movie = (ImageViewLoading)findViewById(R.id.image);
		i_movie.setImageBitmap(movie.getImageBitmap());

		TextView t_title = (TextView)findViewById(R.id.texttitlemovie);
		TextViewUtils.setTextOrHide(t_title, movie.getTitle());

		TextView t_director = (TextView)findViewById(R.id.textdirector);
		TextViewUtils.setTextOrHide(t_director, movie.getDirectors());

		TextView t_stars = (TextView)findViewById(R.id.textstars);
		TextViewUtils.setTextOrHide(t_stars, movie.getActors());

		TextView t_duration = (TextView)findViewById(R.id.textduration);
		// The duration view may be absent from this layout, so it is set only when found. The
		// duration is seconds, shown formatted as in the lists: 125 shows "Runtime: 02:05".
		if (t_duration != null) {
			TextViewUtils.setReplacedTextOrHide(t_duration, movie.getFormattedDuration(), getString(R.string.runtimeformat), "#");
		}

		TextView t_smalldescription = (TextView)findViewById(R.id.textdescriptionsmall);
		TextViewUtils.setTextOrHide(t_smalldescription, movie.getDescription());
		// Both views get the same text. The short view starts shown and the full one hidden, and
		// the toggle swaps them.
		t_smalldescription.setVisibility(View.VISIBLE);
		TextView t_description = (TextView)findViewById(R.id.textdescription);
		TextViewUtils.setTextOrHide(t_description, movie.getDescription());
		t_description.setVisibility(View.GONE);

		TextView buttonshowmore = (TextView)findViewById(R.id.buttonshowmore);
		SpannableString content = new SpannableString(getString(R.string.show_more));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		buttonshowmore.setText(content);
		// Stays hidden until the layout check below finds that the short text was cut off.
		buttonshowmore.setVisibility(View.GONE);
		buttonshowmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The short view's visibility is the toggle's state. If it is shown, the click
				// expands to the full text and relabels the button "show less"; if it is hidden,
				// the click collapses back and relabels it "show more".
				if (findViewById(R.id.textdescriptionsmall).getVisibility() == View.VISIBLE) {
					findViewById(R.id.textdescriptionsmall).setVisibility(View.GONE);
					findViewById(R.id.textdescription).setVisibility(View.VISIBLE);
					SpannableString content = new SpannableString(getString(R.string.show_less));
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					((TextView)findViewById(R.id.buttonshowmore)).setText(content);
				} else {
					findViewById(R.id.textdescriptionsmall).setVisibility(View.VISIBLE);
					findViewById(R.id.textdescription).setVisibility(View.GONE);
					SpannableString content = new SpannableString(getString(R.string.show_more));
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					((TextView)findViewById(R.id.buttonshowmore)).setText(content);
				}
			}
		});

		// show the toggle only when the short description is ellipsized
		findViewById(R.id.textdescriptionsmall).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// getLayout is null until the view has been laid out. If the last line has any
				// ellipsized characters, the text did not fit, and the toggle is shown.
				Layout l = ((TextView)findViewById(R.id.textdescriptionsmall)).getLayout();
				if (l != null) {
					int lines = l.getLineCount();
					if (lines > 0)
						if (l.getEllipsisCount(lines-1) > 0) {
							findViewById(R.id.buttonshowmore).setVisibility(View.VISIBLE);
						}
				}
				// The listener removes itself after its first call, so the check runs only once.
				findViewById(R.id.textdescriptionsmall).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	public void onWatch(View view) {
		playMovie(movie);
	}
}
