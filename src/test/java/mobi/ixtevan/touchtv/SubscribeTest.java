/*
 * Tests the Subscribe screen, which lists packages from the server in a spinner, under a live tab
 * and a VOD tab, and subscribes by sending an SMS. packages reads the spinner's adapter as strings
 * and gives an empty list while no adapter is set, which lets the tests poll for loading.
 * smsBodyFor selects a package, presses the button, checks that the SMS intent goes to 1133, and
 * returns its message body.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SubscribeTest extends AppTest {

	private static List<String> packages(Subscribe subscribe) {
		Spinner spinner = subscribe.findViewById(R.id.spinner);
		List<String> names = new ArrayList<String>();
		// The null check on the adapter keeps the loop safe to call before the list has loaded.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
			names.add(spinner.getAdapter().getItem(i).toString());
		return names;
	}

	private String smsBodyFor(Subscribe subscribe, int position) throws Exception {
		((Spinner) subscribe.findViewById(R.id.spinner)).setSelection(position);
		// Pressing the button sends an SENDTO intent rather than calling the server, so the test
		// reads it from the next started activity.
		subscribe.findViewById(R.id.button).performClick();
		Intent sms = nextActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:1133", sms.getDataString());
		return sms.getStringExtra("sms_body");
	}

	@Test
	public void tabsListPackagesAndSubscribeBySms() throws Exception {
		signIn("demo", "demo123");
		Subscribe subscribe = launch(new Intent(app, Subscribe.class));
		waitFor(() -> !packages(subscribe).isEmpty());
		assertEquals(Arrays.asList("Live TV All - $12", "Live TV Local - $5", "Live TV International - $8"), packages(subscribe));
		assertEquals(View.VISIBLE, subscribe.findViewById(R.id.content).getVisibility());
		assertEquals(app.getString(R.string.packagesindicater), subscribe.<TextView>findViewById(R.id.textindicater).getText().toString());
		assertEquals(app.getString(R.string.packagesnote), subscribe.<TextView>findViewById(R.id.textnote).getText().toString());
		// Position 1 is Live TV Local - $5, whose SMS body is LTVL30.
		assertEquals("LTVL30", smsBodyFor(subscribe, 1));

		subscribe.onToggle(subscribe.vodTab);
		// Switching to VOD reloads the spinner; two entries mark that the VOD list has arrived.
		waitFor(() -> packages(subscribe).size() == 2);
		assertTrue(subscribe.vodTab.isSelected());
		assertEquals(Arrays.asList("Movies Monthly - $9", "Movies Weekly - $3"), packages(subscribe));
		assertEquals("VOD30", smsBodyFor(subscribe, 0));
	}

	@Test
	public void failureShowsRetryThatLoadsAgain() throws Exception {
		signIn("demo", "demo123");
		// The first load fails against a closed port; restoring the URL and pressing Retry loads
		// the three live packages and hides Retry.
		pointApiAtClosedPort();
		Subscribe subscribe = launch(new Intent(app, Subscribe.class));
		View root = subscribe.findViewById(R.id.gallery);
		String failed = app.getString(R.string.requestfailed);
		waitFor(() -> visibleTexts(root).contains(failed));
		assertEquals(Arrays.asList(failed, "Retry"), visibleTexts(root));
		pointApiAt(server.getBaseUrl());
		subscribe.findViewById(R.id.buttonretry).performClick();
		waitFor(() -> packages(subscribe).size() == 3);
		assertEquals(View.GONE, subscribe.findViewById(R.id.buttonretry).getVisibility());
	}
}
