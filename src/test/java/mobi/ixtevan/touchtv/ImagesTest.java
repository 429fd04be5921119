/*
 * Checks image loading through ImageViewLoading. With a stored token, a channel logo and a
 * category image both load as bitmaps. Without a token the load fails and the view keeps its
 * drawable. AspectImageView sets its height from its bitmap's proportions.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.shush.util.ui.ImageViewLoading;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Category;
import mobi.ixtevan.touchtv.model.Channel;

public class ImagesTest extends AppTest {
	/**
	 * Marker drawable: load waits until the view shows something else or reports failure.
	 */
	private final Drawable before = new ColorDrawable(1);
	private boolean failed;

	private Drawable load(String url) throws Exception {
		// Invalid image data then fails to decode, so a non-image answer can't pass as a picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The loader, set up by an earlier test's App, reads this test's profile once it exists.
		UserProfile.getInstance(app);
		// Both caches are emptied so every load goes to the server and sees the current token.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageViewLoading view = new ImageViewLoading(app, null) {
			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason) {
				failed = true;
			}
		};
		view.setImageDrawable(before);
		view.loadImage(url);
		// Stops on a reported failure or on any new drawable; waitFor gives up after 10 seconds.
		waitFor(() -> failed || view.getDrawable() != before);
		return view.getDrawable();
	}

	private static String channelLogo() throws Exception {
		return ApiRequest.getImageUrl(new Channel(new JSONObject(
				"{Id:1,DisplayTitle:'City One',Description:'',ImagePath:'501',IsLocalChannel:true}")));
	}

	@Test
	public void channelLogoAndCategoryImageLoadWithStoredToken() throws Exception {
		signIn("demo", "demo123");
		assertTrue(load(channelLogo()) instanceof BitmapDrawable);
		Category kids = new Category(new JSONObject("{Id:3,Label:Kids,IsVisible:true,ImageId:'603',BackgroundColor:green}"));
		assertTrue(load(kids.getImageUrl()) instanceof BitmapDrawable);
		assertFalse(failed);
	}

	@Test
	public void aspectViewTakesItsImagesShape() throws Exception {
		AspectImageView view = new AspectImageView(app, null);
		view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// A 200x100 bitmap at an exact width of 300 gives a height of 300 * 100 / 200 = 150.
		assertEquals(150, view.getMeasuredHeight());
	}

	@Test
	public void failedLoadWithoutTokenLeavesTheView() throws Exception {
		// Nothing is signed in here, so the request carries no token and the view still holds the
		// marker.
		assertSame(before, load(channelLogo()));
		assertTrue(failed);
	}
}
