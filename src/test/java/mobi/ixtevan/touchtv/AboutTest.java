/*
 * Walks the About screen through its whole life. After launch all five panels are visible. Each of
 * the four social buttons and the footer opens a view intent for its page. Back starts an exit
 * animation, and the activity finishes and hides its panels only when that animation ends.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

public class AboutTest extends AppTest {

	@Test
	public void animatesInOpensLinksAndAnimatesOutBeforeFinishing() throws Exception {
		About about = launch(new Intent(app, About.class));
		int[] panels = { R.id.background, R.id.llfollow, R.id.lltext, R.id.header, R.id.footer };
		// header and footer are shown only when the text panel's entry animation ends
		for (int id : panels)
			assertEquals(View.VISIBLE, about.findViewById(id).getVisibility());

		// The footer is both a panel and a link, so it appears in both arrays.
		int[] links = { R.id.buttonfacebook, R.id.buttontwitter, R.id.buttonyoutube, R.id.buttonwebsite, R.id.footer };
		String[] pages = { "https://www.facebook.com/ExampleCarrier", "http://twitter.com/examplecarrier",
				"http://youtube.com/examplecarrier", "http://www.carrier.example", "http://www.studio.example" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent page = nextActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}

		about.onBackPressed();
		assertNotNull(about.findViewById(R.id.lltext).getAnimation());
		assertFalse(about.isFinishing());
		// Running the main looper lets the exit animation finish; isFinishing is false until then.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(about.isFinishing());
		assertEquals(View.GONE, about.findViewById(R.id.background).getVisibility());
		// Starting at 1 skips the background, which goes GONE rather than INVISIBLE.
		for (int i = 1; i < panels.length; i++)
			assertEquals(View.INVISIBLE, about.findViewById(panels[i]).getVisibility());
	}
}
