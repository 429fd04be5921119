/*
 * Covers browsing video on demand: the NewVod pager with its featured and categories tabs,
 * CategoryActivity's paged list, and SearchActivity. The static helpers find a fragment's list,
 * wait for its MovieAdapter, read titles up to the first row of view type 2, find pager pages by
 * their switcher tag, and detach then reattach a fragment to give it a new view. In the adapters a
 * trailing row of view type 2 stands after the loaded items, and binding it requests the next
 * page. Recreating activities and reattaching fragments checks that loaded pages and the chosen
 * tab survive a rebuilt view.
 */
package mobi.ixtevan.touchtv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mobi.ixtevan.touchtv.adapters.BigMovieAdapter;
import mobi.ixtevan.touchtv.adapters.MovieAdapter;
import mobi.ixtevan.touchtv.model.Category;

public class VodBrowseTest extends AppTest {

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.list);
	}

	/** Waits for the fragment's list and returns its adapter. */
	static MovieAdapter adapter(Fragment f) throws Exception {
		// The view and the adapter both appear only after the fragment has loaded, so both are
		// checked before the cast.
		waitFor(() -> f.getView() != null && list(f).getAdapter() != null);
		return (MovieAdapter) list(f).getAdapter();
	}

	static List<String> titles(MovieAdapter a) {
		List<String> titles = new ArrayList<String>();
		// Stops at the first row of view type 2, which holds no movie, so only real items are
		// listed.
		for (int i = 0; i < a.getCount() && a.getItemViewType(i) != 2; i++)
			titles.add(a.getItem(i).getTitle());
		return titles;
	}

	static Fragment in(Activity screen, int id) {
		// Idling first runs pending fragment transactions, so findFragmentById sees the current
		// fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.getFragmentManager().findFragmentById(id);
	}

	/** Gives the fragment a new view, as leaving and coming back to it does. */
	static void reattach(Fragment f) {
		// commitNow makes the detach finish before the attach, so the fragment really builds a new
		// view.
		f.getFragmentManager().beginTransaction().detach(f).commitNow();
		f.getFragmentManager().beginTransaction().attach(f).commitNow();
	}

	static Fragment page(Activity vod, int i) {
		// Pages are found by the fragment pager adapter's android:switcher:<pager id>:<index> tag.
		return vod.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	@Test
	public void featuredTabShowsBigRowsAndTabsFollowPager() throws Exception {
		signIn("demo", "demo123");
		ActivityController<NewVod> c = Robolectric.buildActivity(NewVod.class).setup();
		NewVod vod = c.get();
		MovieAdapter a = adapter(page(vod, 0));
		assertTrue(a instanceof BigMovieAdapter);
		// The featured page lists four titles in big rows.
		assertEquals(asList("Night Runner", "City of Shadows", "Wild North", "Midnight Express Line"), titles(a));
		View movie = a.getView(0, null, list(page(vod, 0)));
		// A movie row shows its title, two lines of names and a Watch button, while a series row
		// shows its episode and season count instead.
		assertEquals(asList("Night Runner", "Mara Kovac", "Ivo Petrov, Lena Dimitrova", "Watch"), visibleTexts(movie));
		assertEquals(asList("City of Shadows", "Nadia Stone", "Leo Grant, Iris Vale, Hugo Marsh", "5 episodes in 2 seasons"),
				visibleTexts(a.getView(1, null, list(page(vod, 0)))));
		assertTrue(vod.findViewById(R.id.buttonfeatured).isSelected());

		vod.findViewById(R.id.buttoncategories).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, vod.pager.getCurrentItem());
		assertTrue(vod.findViewById(R.id.buttoncategories).isSelected());
		assertFalse(vod.findViewById(R.id.buttonfeatured).isSelected());
		// Switching tabs leaves page 0 in place but INVISIBLE, with page 1 VISIBLE.
		assertEquals(View.INVISIBLE, page(vod, 0).getView().getVisibility());
		assertEquals(View.VISIBLE, page(vod, 1).getView().getVisibility());

		// The row view built earlier still works: its Watch button starts the player on the stream
		// for item 101.
		movie.findViewById(R.id.button).performClick();
		assertTrue(nextActivity().getDataString().endsWith("/streams/vod/101.m3u8"));
		vod.findViewById(R.id.buttonsearch).performClick();
		assertEquals(SearchActivity.class.getName(), nextActivity().getComponent().getClassName());

		// After recreate the categories tab is still current and selected, so the tab choice
		// survives the activity being rebuilt.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, c.get().pager.getCurrentItem());
		assertTrue(c.get().findViewById(R.id.buttoncategories).isSelected());
		assertFalse(c.get().findViewById(R.id.buttonfeatured).isSelected());
	}

	@Test
	public void categoriesTabOpensOneSubListAtATime() throws Exception {
		signIn("demo", "demo123");
		NewVod vod = Robolectric.buildActivity(NewVod.class).setup().get();
		vod.findViewById(R.id.buttoncategories).performClick();
		ViewGroup rows = (ViewGroup) page(vod, 1).getView().findViewById(R.id.llcategories);
		// Four category rows arrive; Movies has a white label, a yellow icon background and a
		// collapsed sub-list.
		waitFor(() -> rows.getChildCount() == 4);
		View movies = rows.getChildAt(0);
		TextView label = (TextView) movies.findViewById(R.id.texttitle);
		assertEquals("Movies", label.getText().toString());
		assertEquals(0xFFFFFFFF, label.getCurrentTextColor());
		assertEquals(R.drawable.icon_yellow, shadowOf(movies.findViewById(R.id.view).getBackground()).getCreatedFromResId());
		View subs = movies.findViewById(R.id.llsubs), docSubs = rows.getChildAt(3).findViewById(R.id.llsubs);
		assertEquals(View.GONE, subs.getVisibility());
		waitFor(() -> ((ImageView) movies.findViewById(R.id.image)).getDrawable() != null);

		// Tapping a row opens its sub-list and closes any other, and tapping an open row closes
		// it, so at most one sub-list shows.
		movies.findViewById(R.id.view).performClick();
		assertEquals(View.VISIBLE, subs.getVisibility());
		rows.getChildAt(3).findViewById(R.id.view).performClick();
		assertEquals(View.GONE, subs.getVisibility());
		assertEquals(View.VISIBLE, docSubs.getVisibility());
		rows.getChildAt(3).findViewById(R.id.view).performClick();
		assertEquals(View.GONE, docSubs.getVisibility());
		// a new view lays the loaded categories out again
		reattach(page(vod, 1));
		assertEquals(4, ((ViewGroup) page(vod, 1).getView().findViewById(R.id.llcategories)).getChildCount());

		((ViewGroup) subs).getChildAt(0).performClick();
		Intent next = nextActivity();
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, ((Category) next.getSerializableExtra("mCategory")).getId());
	}

	static Category action() throws Exception {
		// Builds category 11 from JSON shaped like the server's, for the mCategory extra
		// CategoryActivity reads.
		return new Category(new JSONObject("{Id:11,Label:'Action',IsVisible:true,ImageId:'611',BackgroundColor:'green'}"));
	}

	@Test
	public void categoryListPagesUntilAnEmptyPage() throws Exception {
		signIn("demo", "demo123");
		ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class,
				new Intent(app, CategoryActivity.class).putExtra("mCategory", action())).setup();
		Fragment f = in(c.get(), R.id.container);
		MovieAdapter a = adapter(f);
		assertEquals(asList("Night Runner", "The Last Harbor", "Steel Horizon"), titles(a));
		// Three titles plus the trailing type 2 row give four rows in all.
		assertEquals(4, a.getCount());
		assertEquals(2, a.getItemViewType(3));
		// a failed page (unknown endpoint) is asked for again; binding the row twice asks once
		pointApiAt(server.getBaseUrl() + "x/");
		// Binding the trailing row while the API points at an unknown path makes that page request
		// fail.
		a.getView(3, null, list(f));
		pointApiAt(server.getBaseUrl());
		// The wait ends once the retried page's items have grown the list past four rows.
		waitFor(() -> a.getView(3, null, list(f)) != a.getView(3, null, list(f)) && a.getCount() > 4);
		// a recreated list keeps every loaded page and, in a new view too, goes on from page 3,
		// which is empty
		c.recreate();
		Fragment g = in(c.get(), R.id.container);
		adapter(g);
		reattach(g);
		MovieAdapter b = adapter(g);
		// Six rows are five titles from two pages plus the trailing row; binding that row asks for
		// the next page.
		assertEquals(6, b.getCount());
		b.getView(5, null, list(g));
		// The empty page drops the trailing row, leaving five.
		waitFor(() -> b.getCount() == 5);
		assertEquals(asList("Night Runner", "The Last Harbor", "Steel Horizon", "Midnight Express Line", "Little Comet"), titles(b));
		assertEquals(titles(a), titles(b));
		// Row 4 is now a real item of view type 1 rather than the trailing type 2.
		assertEquals(1, b.getItemViewType(4));
	}

	@Test
	public void searchListsMatchesAndEachSearchReplacesTheList() throws Exception {
		signIn("demo", "demo123");
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) screen.findViewById(R.id.inputsearch);
		input.setText("night");
		// The search runs on the keyboard's search action, not while typing.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		MovieAdapter a = adapter(in(screen, R.id.container));
		assertEquals(asList("Night Runner", "Midnight Express Line", "Episode 1: Election Night"), titles(a));

		input.setText("harbor");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(asList("The Last Harbor"), titles(adapter(in(screen, R.id.container))));
		// Each search replaces the container's fragment, so it holds a single child.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.container)).getChildCount());

		input.setText("zzz");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No match gives an adapter with zero rows, not a missing adapter.
		assertEquals(0, adapter(in(screen, R.id.container)).getCount());

		// A blank query is searched like any other: it lists every title and keeps the sign-in.
		input.setText("");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The blank query neither closes the screen nor signs the user out.
		assertEquals(15, adapter(in(screen, R.id.container)).getCount());
		assertFalse(screen.isFinishing());
		assertTrue(UserProfile.getInstance(app).isLoggedIn());
	}
}
