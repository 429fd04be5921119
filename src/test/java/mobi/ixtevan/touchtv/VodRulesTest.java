/*
 * Checks the rules under the VOD screens with no API request: Media parsing from plain or
 * purchase-wrapped JSON and its Parcel round trip, duration formatting, TextViewUtils hiding and
 * placeholder replacement, and MovieAdapter row types with its load-more row. The media helper
 * fills in Id 1 and zero season and episode counts, so each case adds only the fields it tests.
 */
package mobi.ixtevan.touchtv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.ixtevan.touchtv.adapters.MovieAdapter;
import mobi.ixtevan.touchtv.model.Media;

public class VodRulesTest extends AppTest {

	private static Media media(String fields) throws Exception {
		return new Media(new JSONObject("{Id:1,seasonsCount:0,episodesCount:0," + fields + "}"));
	}

	/**
	 * A Media's full written form as bytes, so two Media can be compared field by field; the
	 * Parcel is recycled after marshall copies its data.
	 */
	private static byte[] parcel(Media media) {
		Parcel p = Parcel.obtain();
		media.writeToParcel(p, 0);
		byte[] bytes = p.marshall();
		p.recycle();
		return bytes;
	}

	@Test
	public void mediaReadsPlainOrWrappedJsonAndSurvivesAParcel() throws Exception {
		JSONObject stream = new JSONObject("{Id:200,DisplayTitle:'City',Description:'D',Directors:'N',Actors:'L',Duration:125,"
				+ "MediaType:'SERIES',seasonsCount:2,episodesCount:5,Tags:[{Label:'Crime'},{Label:'Drama'}],Image:{Data:"
				+ "'iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=='}}");
		Media plain = new Media(stream);
		// In the wrapped form the stream sits under PurchasedMediaStream beside an expiry date;
		// every getter must read through to the plain values, and Duration 125 gives "02:05".
		Media wrapped = new Media(new JSONObject().put("PurchasedMediaStream", stream).put("PurchaseExpiryDate", "2030-12-31"));
		for (Media m : new Media[] {plain, wrapped}) {
			assertEquals(asList(200, 2, 5, "02:05"), asList(m.getId(), m.getSeasonsCount(), m.getEpisodesCount(), m.getFormattedDuration()));
			assertEquals(asList("City", "D", "N", "L"), asList(m.getTitle(), m.getDescription(), m.getDirectors(), m.getActors()));
			assertTrue(m.isSeries());
			assertFalse(m.isSeason());
			// With Image.Data present getImageBitmap returns a bitmap; a movie with no Image
			// returns null.
			assertNotNull(m.getImageBitmap());
		}
		// A tag without a Label does not stop parsing; SEASON is a season and not a series.
		Media season = media("MediaType:'SEASON',Tags:[{Name:'x'}]"), movie = media("MediaType:'MOVIE'");
		assertTrue(season.isSeason() && !season.isSeries());
		assertFalse(movie.isSeason() || movie.isSeries());
		assertNull(movie.getImageBitmap());

		// The wrapped and season media go to bytes, back through CREATOR, and to bytes again;
		// equal bytes show that every written field survives.
		for (Media m : new Media[] {wrapped, season}) {
			Parcel p = Parcel.obtain();
			p.unmarshall(parcel(m), 0, parcel(m).length);
			p.setDataPosition(0);
			Media back = Media.CREATOR.createFromParcel(p);
			assertArrayEquals(parcel(m), parcel(back));
			assertEquals(m.getEpisodesCount(), back.getEpisodesCount());
			assertEquals(m.getSeasonsCount(), back.getSeasonsCount());
		}
	}

	@Test
	public void durationFormatsAsMinutesAndSeconds() throws Exception {
		// Seconds split into zero-padded minutes and seconds, with minutes not capped: 3725 is 62
		// minutes 5 seconds, "62:05".
		String[] expected = {"00:07", "00:45", "01:00", "02:05", "62:05"};
		int[] seconds = {7, 45, 60, 125, 3725};
		for (int i = 0; i < seconds.length; i++)
			assertEquals(expected[i], media("MediaType:'MOVIE',Duration:" + seconds[i]).getFormattedDuration());
	}

	@Test
	public void textViewUtilsHideMissingTextAndReplacePlaceholders() {
		TextView tv = new TextView(app);
		// null, "null" and "" all count as missing and hide the view as INVISIBLE while keeping
		// the last text, as the check after the loop shows.
		for (String missing : new String[] {null, "null", ""}) {
			TextViewUtils.setTextOrHide(tv, "shown");
			assertEquals(View.VISIBLE, tv.getVisibility());
			TextViewUtils.setTextOrHide(tv, missing);
			assertEquals(View.INVISIBLE, tv.getVisibility());
		}
		assertEquals("shown", tv.getText().toString());
		// Every "#" is replaced; an empty value still shows, while a null value or a null template
		// hides the view.
		TextViewUtils.setReplacedTextOrHide(tv, "02:05", "Runtime: # (#)", "#");
		assertEquals(View.VISIBLE, tv.getVisibility());
		assertEquals("Runtime: 02:05 (02:05)", tv.getText().toString());
		TextViewUtils.setReplacedTextOrHide(tv, "", "Runtime: #", "#");
		assertEquals("Runtime: ", tv.getText().toString());
		TextViewUtils.setReplacedTextOrHide(tv, null, "Runtime: #", "#");
		assertEquals(View.INVISIBLE, tv.getVisibility());
		TextViewUtils.setReplacedTextOrHide(tv, "1", null, "#");
		assertEquals(View.INVISIBLE, tv.getVisibility());
	}

	@Test
	public void movieAdapterTypesRowsAndLoadMoreRow() throws Exception {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Media[] items = {media("MediaType:'MOVIE',DisplayTitle:'M',Duration:125"), media("MediaType:'SERIES',DisplayTitle:'S'"),
				media("MediaType:'SEASON',DisplayTitle:'T'")};
		final int[] loads = {0};
		// A callback whose hasMore is true adds one row after the three items: type 1 for the
		// movie, 0 for the series and the season, and 2 for load-more.
		MovieAdapter paged = new MovieAdapter(screen, items, null, null, new MovieAdapter.LoadMoreCallback() {
			public boolean hasMore() {
				return true;
			}

			public void onLoadMore() {
				loads[0]++;
			}
		});
		assertEquals(4, paged.getCount());
		assertEquals(asList(1, 0, 0, 2), asList(paged.getItemViewType(0), paged.getItemViewType(1), paged.getItemViewType(2), paged.getItemViewType(3)));
		// A movie row shows its title, runtime and Watch; a series row has no button.
		assertEquals(asList("M", "Runtime: 02:05", "Watch"), visibleTexts(paged.getView(0, null, null)));
		assertNull(paged.getView(1, null, null).findViewById(R.id.button));
		// Building the load-more row's view calls onLoadMore once.
		paged.getView(3, null, null);
		assertEquals(1, loads[0]);

		// Without a callback there is no extra row; the last item is the season, type 0.
		MovieAdapter plain = new MovieAdapter(screen, items, null, null, null);
		assertEquals(3, plain.getCount());
		assertEquals(0, plain.getItemViewType(2));
	}
}
