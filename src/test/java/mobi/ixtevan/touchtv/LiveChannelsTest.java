/*
 * Drives the live channel screen against the test API server and checks what it shows. Each test
 * signs in, launches LiveChannels, then waits on the shared UserProfile singleton until the
 * screen's requests have set its subscription flags or channel list, and only then reads the
 * pager. shownList and playButtons find the page on screen and count its play icons. toggle
 * switches tabs, drains the main looper, then checks the page index, the tab selection and the
 * visible texts together.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import mobi.ixtevan.touchtv.response.CategoriesResponse;

public class LiveChannelsTest extends AppTest {

	/**
	 * Returns the list inside the first pager child whose view is VISIBLE, or null when none is;
	 * the tests treat that child as the page on screen.
	 */
	private static ListView shownList(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE)
				return (ListView) pager.getChildAt(i).findViewById(R.id.list);
		return null;
	}

	private static int playButtons(ListView list) {
		int shown = 0;
		// Only rows the ListView has created as children are counted, and each row's imageplay
		// view is checked once.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.imageplay).getVisibility() == View.VISIBLE)
				shown++;
		return shown;
	}

	private void toggle(LiveChannels live, View tab, int page, List<String> texts) {
		live.onToggle(tab);
		// Idling the main looper runs whatever onToggle posted, so the pager has moved before the
		// asserts read it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, live.channelPager.getCurrentItem());
		// Page 0 pairs with the local tab and page 1 with the international tab, and only the
		// matching tab may be selected.
		assertEquals(page == 0, live.localTab.isSelected());
		assertEquals(page == 1, live.internationalTab.isSelected());
		assertEquals(texts, visibleTexts(live.channelPager));
	}

	@Test
	public void fetchesChannelsIntoTwoPagesAndPlaysOneLive() throws Exception {
		signIn("demo", "demo123");
		LiveChannels live = launch(new Intent(app, LiveChannels.class));
		UserProfile profile = UserProfile.getInstance(app);
		// Both flags turning true marks the end of the fetch, so the asserts below read settled
		// data.
		waitFor(() -> profile.isLocalSubscribed() && profile.isInternationalSubscribed());
		// The latest dialog is a progress dialog that was shown for the fetch and is dismissed by
		// now.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, profile.getChannels(false).length);
		assertEquals(1, profile.getChannels(true)[0].getId());
		// Some titles reach visibleTexts in two pieces, the second with a leading space, as "City"
		// and " One" do, while "Heritage" stays whole.
		List<String> local = Arrays.asList("City", " One", "Valley", " Sport", "Heritage");
		assertEquals(local, visibleTexts(live.channelPager));
		assertEquals(3, playButtons(shownList(live.channelPager)));
		// Tapping the local tab while it is already selected keeps page 0 and the same texts.
		toggle(live, live.localTab, 0, local);
		toggle(live, live.internationalTab, 1, Arrays.asList("World", " News 24", "Cartoon", " Planet", "Discovery", " Wild"));
		assertEquals(3, playButtons(shownList(live.channelPager)));
		toggle(live, live.localTab, 0, local);

		ListView list = shownList(live.channelPager);
		// Clicking the first local row starts VideoActivity for channel 1, flagged live, with a
		// stream URL built from the API base URL by swapping api/mobileapp/ for
		// streams/live/1.m3u8.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent play = nextActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("live", false));
		assertEquals(server.getBaseUrl().replace("api/mobileapp/", "streams/live/1.m3u8"), play.getDataString());
	}

	@Test
	public void storedChannelsShowAtOnceAndRefreshQuietly() throws Exception {
		signIn("basic", "basic123");
		UserProfile profile = UserProfile.getInstance(app);
		CategoriesResponse stored = new CategoriesResponse();
		// Seeds the profile with two stored channels, one local and one not, before the screen
		// opens, so the first texts must come from this stored list.
		stored.onSuccess("[{Id:9,DisplayTitle:'Old Local',Description:'',ImagePath:'501',IsLocalChannel:true},"
				+ "{Id:8,DisplayTitle:'Old World',Description:'',ImagePath:'504',IsLocalChannel:false}]");
		profile.setChannels(stored);
		// The international flag is set here so the test can see the server answer clear it for
		// this account.
		profile.setInternationalSubscribed(true);
		LiveChannels live = launch(new Intent(app, LiveChannels.class));
		assertEquals(Arrays.asList("Old", " Local"), visibleTexts(live.channelPager));
		// The quiet refresh replaces the two stored channels with the server's three and clears
		// the international flag.
		waitFor(() -> profile.getChannels(false).length == 3 && !profile.isInternationalSubscribed());
		// No dialog of any kind was created, because the stored channels were already on screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, playButtons(shownList(live.channelPager)));
	}

	@Test
	public void noInternationalChannelsBuildNoPagesButKeepTheSubscription() throws Exception {
		signIn("demo", "demo123");
		// Reflection reaches the test server's private data so its channel array can be cut to
		// local channels only; the finally block puts the full array back for later tests.
		Field field = ApiServer.class.getDeclaredField("data");
		field.setAccessible(true);
		JSONObject data = (JSONObject) field.get(server);
		JSONArray all = data.getJSONArray("channels"), local = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getBoolean("IsLocalChannel"))
				local.put(all.get(i));
		data.put("channels", local);
		try {
			LiveChannels live = launch(new Intent(app, LiveChannels.class));
			waitFor(() -> UserProfile.getInstance(app).isLocalSubscribed());
			// Once the fetch has set the local flag, the pager holds no page views at all.
			assertEquals(0, live.channelPager.getChildCount());
		} finally {
			data.put("channels", all);
		}
	}
}
