package mobi.ixtevan.touchtv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import b.a.a.b.e;
import b.a.a.b.f;
import b.a.a.b.k.g;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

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
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sets up the image loader and the app's fonts.
 */
public class App extends BaseApplication {
	@Override
	protected void initImageLoader() {

		// The disk cache directory is kept per package name.
		File cacheDir = b.a.a.c.c_2.d(this, "carriertv/imagecache/" + this.getPackageName());
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = 0;
			// Display.getSize needs API 13. Older devices fall back to the deprecated getWidth and
			// getHeight.
			if (Build.VERSION.SDK_INT < 13) {
				width = display.getWidth();
				// deprecated
			} else {
				Point size = new Point();
				display.getSize(size);
				width = size.x;
			}

			int height = 0;
			if (Build.VERSION.SDK_INT < 13) {
				height = display.getHeight();
				// deprecated
			} else {
				Point size = new Point();
				display.getSize(size);
				height = size.y;
			}

			f.b_2 config = new f.b_2(this);
			config.z(width, height);
			config.B(Thread.NORM_PRIORITY - 2);
			config.A(g.LIFO);
			config.s();
			config.y(new b.a.a.a.b.d.c_2());
			// disk cache entries expire after 48 hours
			config.t(new b.a.a.a.a.d.b_2(cacheDir, 48 * 60 * 60));
			config.u(new b.a.a.a.a.e.b_2());
			config.w(new b.a.a.b.m.a_2(this) {
				@Override
				protected InputStream f(URI imageUri, Object extra) throws IOException {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setStaleCheckingEnabled(params, false);
					HttpConnectionParams.setConnectionTimeout(params, 10000);
					HttpConnectionParams.setSoTimeout(params, 10000);
					HttpConnectionParams.setSocketBufferSize(params, 8192);
					HttpClientParams.setRedirecting(params, true);
					HttpProtocolParams.setUserAgent(params, "ANDROID-SHUSH-LOADER");
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
					schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
					ClientConnectionManager cm = new ThreadSafeClientConnManager(params,schemeRegistry);
					HttpGet request = new HttpGet(imageUri.toString());
					// Each image request carries the current user's token from UserProfile in an
					// "Authorization-Token" header.
					request.addHeader("Authorization-Token", UserProfile.getInstance(a.getApplicationContext()).getToken());
					HttpClient client = new DefaultHttpClient(cm, params);
					HttpEntity e = client.execute(request).getEntity();
					// BufferedHttpEntity reads the body into memory unless the entity is already
					// repeatable. The returned stream is then read from that copy.
					BufferedHttpEntity b = new BufferedHttpEntity(e); 
					// The body is in memory now, so this request's connections and threads end here.
					cm.shutdown();
					return b.getContent();
				}
			});

			b.a.a.b.c_2.b_2 imageOptionsConfig = new b.a.a.b.c_2.b_2();
			imageOptionsConfig.p();
			imageOptionsConfig.r();
			imageOptionsConfig.q(b.a.a.b.k.d_2.EXACTLY);
			imageOptionsConfig.n(Bitmap.Config.RGB_565);

			config.r(imageOptionsConfig.o());
			// This extra configuration step runs only in debug builds.
			if (isEnabled())
				config.v();
			e.f().g(config.q());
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
		Context context = this;
		return new TypefaceProvider(context);
	}

	/**
	 * Picks a typeface from the view's tag: "bold", "light", or regular for anything else.
	 */
	private static class TypefaceProvider implements FontProvider {
		Typeface boldTypeface;
		Typeface regularTypeface;
		Typeface lightTypeface;

		public TypefaceProvider(Context context) {
			// All three fonts load once, when the provider is built. A missing asset makes
			// Typeface.createFromAsset throw here.
			boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Bold.ttf");
			regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Regular.ttf");
			lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Light.ttf");
		}

		@Override
		public Typeface getTypeface(View view) {
			// The tag must be a String or null. Any other tag type throws ClassCastException.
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
