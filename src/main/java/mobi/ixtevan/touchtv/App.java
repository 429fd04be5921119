/*
 * Application subclass that sets up the shared image loader, starts app-wide services and supplies
 * the app's fonts. initImageLoader sizes the memory cache to the screen and keeps files in a
 * per-package folder on storage. It sends network image downloads through an Apache HTTP client
 * that adds the signed-in user's token as a header. onAppReady starts logging, then the API
 * request layer, then push registration. TypefaceProvider picks one of three fonts, loaded once
 * from assets, based on each view's string tag.
 */
package mobi.ixtevan.touchtv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import mobi.ixtevan.touchtv.api.ApiRequest;

import app.log.Logger;
import app.ui.BaseApplication;
import app.ui.font.FontProvider;

import com.google.android.gcm.GCMRegistrar;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class App extends BaseApplication {
	@Override
	protected void initImageLoader() {

		// The folder path includes the package name, so apps with different package names keep
		// separate image caches.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "carriertv/imagecache/" + this.getPackageName());
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = 0;
			// Display.getSize does not exist before API 13 (HONEYCOMB_MR2), so older devices use
			// the separate width and height getters.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				width = display.getWidth();
				// deprecated
			} else {
				Point size = new Point();
				display.getSize(size);
				width = size.x;
			}

			int height = 0;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				height = display.getHeight();
				// deprecated
			} else {
				Point size = new Point();
				display.getSize(size);
				height = size.y;
			}

			// Decoded bitmaps kept in memory are limited to the screen size found above, so larger
			// images are scaled down before they are cached.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
			config.memoryCacheExtraOptions(width, height);
			config.threadPriority(Thread.NORM_PRIORITY - 2);
			// With LIFO, the images requested last load before the ones queued earlier.
			config.tasksProcessingOrder(QueueProcessingType.LIFO);
			// Only one size of each image URI is kept in memory. WeakMemoryCache lets the garbage
			// collector reclaim any bitmap that nothing else references.
			config.denyCacheImageMultipleSizesInMemory();
			config.memoryCache(new WeakMemoryCache());
			// disk cache entries expire after 48 hours
			config.diskCache(new LimitedAgeDiskCache(cacheDir, 48 * 60 * 60));
			// Cache file names are the MD5 of the image URI, so any URI becomes a valid file name
			// of fixed length.
			config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			config.imageDownloader(new BaseImageDownloader(this) {
				@Override
				protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
					// Each download builds its own params, scheme registry, connection manager and
					// client, so nothing is shared between calls. Connect and read timeouts are 10
					// seconds each, stale checking is off, and redirects are followed.
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setStaleCheckingEnabled(params, false);
					HttpConnectionParams.setConnectionTimeout(params, 10000);
					HttpConnectionParams.setSoTimeout(params, 10000);
					HttpConnectionParams.setSocketBufferSize(params, 8192);
					HttpClientParams.setRedirecting(params, true);
					HttpProtocolParams.setUserAgent(params, "ANDROID-SHUSH-LOADER");
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					schemeRegistry.register(new org.apache.http.conn.scheme.Scheme("http", PlainSocketFactory.getSocketFactory(),80));
					schemeRegistry.register(new org.apache.http.conn.scheme.Scheme("https", SSLSocketFactory.getSocketFactory(),443));
					ClientConnectionManager cm = new ThreadSafeClientConnManager(params,schemeRegistry);
					HttpGet request = new HttpGet(imageUri);
					// The token is read from the profile singleton on every download, so each
					// image request carries whatever token is current at that moment.
					request.addHeader("Authorization-Token", UserProfile.getInstance(context.getApplicationContext()).getToken());
					HttpClient client = new DefaultHttpClient(cm, params);
					HttpEntity e = client.execute(request).getEntity();
					BufferedHttpEntity b = new BufferedHttpEntity(e); 
					// The body is in memory now, so this request's connections and threads end here.
					cm.shutdown();
					return b.getContent();
				}
			});

			// By default every displayed image is cached in memory and on disk and scaled exactly
			// to its target size. It is decoded as RGB_565, which takes 2 bytes per pixel instead
			// of 4 and drops transparency.
			DisplayImageOptions.Builder imageOptionsConfig = new DisplayImageOptions.Builder();
			imageOptionsConfig.cacheInMemory(true);
			imageOptionsConfig.cacheOnDisk(true);
			imageOptionsConfig.imageScaleType(ImageScaleType.EXACTLY);
			imageOptionsConfig.bitmapConfig(Bitmap.Config.RGB_565);

			config.defaultDisplayImageOptions(imageOptionsConfig.build());
			if (isEnabled())
				config.writeDebugLogs();
			ImageLoader.getInstance().init(config.build());
		}
	}

	@Override
	public void onAppReady() {
		super.onAppReady();
		Logger.init(this);
		ApiRequest.init(this);
		GCMRegistrar.register(this);
	}

	@Override
	public void shutdown() {
		super.shutdown();
	}

	@Override
	protected FontProvider createFontProvider() {
		return new TypefaceProvider(this);
	}

	/**
	 * The three faces are created once in the constructor and reused for every view, so the font
	 * files are not read again for each view.
	 */
	private static class TypefaceProvider implements FontProvider {
		Typeface boldTypeface;
		Typeface regularTypeface;
		Typeface lightTypeface;

		public TypefaceProvider(Context context) {
			boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Bold.ttf");
			regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Regular.ttf");
			lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Light.ttf");
		}

		@Override
		public Typeface getTypeface(View view) {
			// The tag must be a String or null, because any other tag type fails the cast.
			// Matching is case-sensitive, and no tag or any unknown string gives the regular face:
			// "bold" gives bold, while "Bold" gives regular.
			String tag = (String) view.getTag();
			if (tag == null) {
				return regularTypeface;
			} else if (tag.equals("bold")) {
				return boldTypeface;
			} else if (tag.equals("light")) {
				return lightTypeface;
			} else
				return regularTypeface;
		}
	}
}
