/*
 * Exercises the video-on-demand screens against the test API server: featured rows opening Details
 * or Series, the description toggle and related items, season tabs and restored episode lists, the
 * player keeping a film's position and closing on errors, and the purchases list. Tests launch
 * screens with AppTest.launch, take the next started screen from nextActivity, and use waitFor
 * wherever content comes from a request; page, adapter, list, in and titles are VodBrowseTest's
 * helpers.
 */
package mobi.ixtevan.touchtv;

import static java.util.Arrays.asList;
import static mobi.ixtevan.touchtv.VodBrowseTest.adapter;
import static mobi.ixtevan.touchtv.VodBrowseTest.in;
import static mobi.ixtevan.touchtv.VodBrowseTest.list;
import static mobi.ixtevan.touchtv.VodBrowseTest.page;
import static mobi.ixtevan.touchtv.VodBrowseTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import mobi.ixtevan.touchtv.adapters.MovieAdapter;
import mobi.ixtevan.touchtv.fragment.MovieListFragment;
import mobi.ixtevan.touchtv.model.Media;

public class VodDetailsTest extends AppTest {

	/** Taps a featured row and returns the screen it starts. */
	private Intent openFeatured(int row) throws Exception {
		// signIn returns only once the profile is logged in, so NewVod is built with the demo
		// user's token already stored.
		signIn("demo", "demo123");
		NewVod vod = Robolectric.buildActivity(NewVod.class).setup().get();
		// The row view is built fresh, with no convertView, and clicked directly, so it must carry
		// its own click handler; no ListView item click is sent.
		adapter(page(vod, 0)).getView(row, null, list(page(vod, 0))).performClick();
		return nextActivity();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The Media that openDetails stored under the "movie" extra.
	 */
	private static Media movie(Intent intent) {
		return intent.getParcelableExtra("movie");
	}

	/**
	 * Native graphics mode makes bitmaps behave as on a device for the poster check on R.id.image.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void movieRowOpensDetailsWithRelatedItems() throws Exception {
		Intent open = openFeatured(0);
		assertEquals(Details.class.getName(), open.getComponent().getClassName());
		Details details = launch(open);
		assertNotNull(((ImageView) details.findViewById(R.id.image)).getDrawable());
		// Texts under the title's parent in layout order; 6420 seconds shows as 107:00, with
		// minutes never rolled into hours.
		assertEquals(asList("Night Runner", "Mara Kovac", "Ivo Petrov, Lena Dimitrova", "Runtime: 107:00", "Watch"),
				visibleTexts((View) details.findViewById(R.id.texttitlemovie).getParent()));
		assertTrue(text(details, R.id.textdescriptionsmall).startsWith("A courier who only works after dark"));

		// Each click swaps the short and full description and the toggle's label, so two clicks
		// return to the start state.
		View more = details.findViewById(R.id.buttonshowmore);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals(View.GONE, details.findViewById(R.id.textdescriptionsmall).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.textdescription).getVisibility());
		assertEquals("Show less", text(details, R.id.buttonshowmore));
		more.performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.textdescriptionsmall).getVisibility());
		assertEquals("Show more", text(details, R.id.buttonshowmore));

		ViewGroup related = (ViewGroup) details.findViewById(R.id.llrelated);
		// Related items arrive from a request, so the main looper is idled until both rows exist;
		// the second row opens media 104.
		waitFor(() -> related.getChildCount() == 2);
		assertEquals(asList("Steel Horizon", "Midnight Express Line"), visibleTexts(related));
		related.getChildAt(1).performClick();
		assertEquals(104, movie(nextActivity()).getId());

		// a short text has no toggle; no related items hide the section
		Details wild = launch(new Intent(app, Details.class).putExtra("movie", (Parcelable) new Media(
				new JSONObject("{Id:107,seasonsCount:0,episodesCount:0,MediaType:'MOVIE',Description:'Short.'}"))));
		// A hand-built Media with only 'Short.' as its description gets no toggle; its related
		// request still runs, so the test waits for progress to end before checking the section.
		assertEquals(View.GONE, wild.findViewById(R.id.buttonshowmore).getVisibility());
		waitFor(() -> wild.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(View.GONE, wild.findViewById(R.id.viewrelated).getVisibility());

		// related items that can't be fetched end their progress
		pointApiAtClosedPort();
		// The same intent after the API moves to a closed port: the related request fails, and
		// progress must still end.
		Details offline = launch(open);
		waitFor(() -> offline.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	@Test
	public void seriesShowsSeasonTabsAndASeasonShowsItsEpisodes() throws Exception {
		// Row 1 is a series, so openDetails picks Series over Details.
		Intent open = openFeatured(1);
		assertEquals(Series.class.getName(), open.getComponent().getClassName());
		Series series = launch(open);
		// The header uses the Media's counts, 5 episodes and 2 seasons; the tabs load by request,
		// one per season.
		assertEquals("5 episodes in 2 seasons", text(series, R.id.textepisodes));
		ViewGroup tabs = (ViewGroup) series.findViewById(R.id.lltabs);
		waitFor(() -> tabs.getChildCount() == 2);
		assertEquals(asList("City of Shadows: Season 1", "City of Shadows: Season 2"), visibleTexts(tabs));
		assertTrue(tabs.getChildAt(0).isSelected());
		// The first tab starts selected with season 1's three episodes; clicking the second moves
		// the selection and swaps in season 2's two.
		assertEquals(asList("Episode 1: Homecoming", "Episode 2: Old Files", "Episode 3: The Witness"),
				titles(adapter(in(series, R.id.pager))));
		tabs.getChildAt(1).performClick();
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		assertEquals(asList("Episode 1: Election Night", "Episode 2: Recount"), titles(adapter(in(series, R.id.pager))));

		// a season's entries are episodes: no tabs, the subscribed list
		Intent openSeason = new Intent(app, Series.class).putExtra("movie", (Parcelable) series.seasons[0]);
		// A season opened directly: its header drops the season count, the tab strip is gone, and
		// the pager holds its three episodes once loaded.
		Series season = launch(openSeason);
		assertEquals("3 episodes", text(season, R.id.textepisodes));
		waitFor(() -> in(season, R.id.pager) != null);
		assertEquals(View.GONE, season.findViewById(R.id.hsvtabs).getVisibility());
		assertEquals(3, adapter(in(season, R.id.pager)).getCount());

		// restored from a parcel after its process ended, it keeps its entries and one list
		Bundle state = new Bundle();
		// The state goes through a real Parcel and back with Media's class loader, so the restored
		// Bundle holds new Media objects, as after process death.
		season.onSaveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		Series back = Robolectric.buildActivity(Series.class, openSeason).setup(parcel.readBundle(Media.class.getClassLoader())).get();
		assertEquals(3, adapter(in(back, R.id.pager)).getCount());
		// A single pager child shows that restoring leaves only one list there.
		assertEquals(1, ((ViewGroup) back.findViewById(R.id.pager)).getChildCount());
	}

	@Test
	public void watchPlaysTheStreamAndPlayerKeepsItsPosition() throws Exception {
		// onWatch is called with a null view; the stream URL is the API base with "api/mobileapp/"
		// replaced by "streams/vod/101.m3u8", and live is false.
		Details details = launch(openFeatured(0));
		details.onWatch(null);
		Intent play = nextActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(server.getBaseUrl().replace("api/mobileapp/", "streams/vod/101.m3u8"), play.getDataString());
		assertFalse(play.getBooleanExtra("live", true));

		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, play).setup();
		VideoView video = (VideoView) c.get().findViewById(R.id.video);
		assertEquals(play.getDataString(), shadowOf(video).getVideoURIString());
		// Seek to 42000 ms, then pause and resume: resumePosition holds 42000.
		video.seekTo(42000);
		c.pause().resume();
		assertEquals(42000, c.get().resumePosition);
		// After recreate, the new VideoView must return to 42000 once it is prepared and rendering
		// starts; the test fires both events by hand through the shadow.
		c.recreate();
		video = (VideoView) c.get().findViewById(R.id.video);
		MediaPlayer player = new MediaPlayer();
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		assertEquals(42000, video.getCurrentPosition());
	}

	@Test
	public void liveKeepsNoPositionAndErrorsOrNoUriClose() throws Exception {
		Intent live = new Intent(app, VideoActivity.class).setData(Uri.parse("http://127.0.0.1/live/1.m3u8")).putExtra("live", true);
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, live).setup();
		VideoView stream = (VideoView) c.get().findViewById(R.id.video);
		stream.seekTo(42000);
		// back from the background, where the player went with its surface, the stream plays again
		stream.suspend();
		c.pause().resume();
		assertEquals(ShadowVideoView.START, shadowOf(stream).getCurrentVideoState());
		c.recreate();
		// A live stream keeps no position: it stays 0 after recreate despite the seek to 42000.
		assertEquals(0, c.get().resumePosition);

		VideoView video = (VideoView) c.get().findViewById(R.id.video);
		// A playback error shows the errorplay toast and finishes the screen.
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(app.getString(R.string.errorplay), ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());

		// With no data URI, the player finishes at once.
		assertTrue(Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get().isFinishing());
	}

	@Test
	public void purchasesListPlaysARowAndOpensDetails() throws Exception {
		signIn("demo", "demo123");
		SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(R.id.container, MovieListFragment.newInstance()).commit();
		Fragment f = in(host, R.id.container);
		MovieAdapter a = adapter(f);
		assertEquals(asList("The Last Harbor", "City of Shadows"), titles(a));
		// The profile's series array holds id 200 in slot 1, the row opened below.
		assertEquals(200, UserProfile.getInstance(app).getSeries()[1].getId());
		ListView list = list(f);
		// A movie row clicked through the ListView plays stream 102; the series row's own view
		// opens Series with id 200.
		list.performItemClick(a.getView(0, null, list), 0, 0);
		assertEquals(server.getBaseUrl().replace("api/mobileapp/", "streams/vod/102.m3u8"), nextActivity().getDataString());
		a.getView(1, null, list).performClick();
		Intent open = nextActivity();
		assertEquals(Series.class.getName(), open.getComponent().getClassName());
		assertEquals(200, movie(open).getId());
	}
}
