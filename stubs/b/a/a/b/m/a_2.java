// Stand-in for Universal Image Loader's BaseImageDownloader, shipped as b.a.a.b.m.a_2;
// routes the library's network loads through the overridable hook f(URI, Object).
package b.a.a.b.m;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class a_2 {

	protected final Context a;

	private final Downloader downloader;

	public a_2(Context context) {
		a = context;
		downloader = new Downloader(context);
	}

	/** The network hook; by default the library's own HTTP download. */
	protected InputStream f(URI imageUri, Object extra) throws IOException {
		return downloader.fromNetwork(imageUri.toString(), extra);
	}

	private class Downloader extends BaseImageDownloader {
		Downloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			return f(URI.create(imageUri), extra);
		}

		InputStream fromNetwork(String imageUri, Object extra) throws IOException {
			return super.getStreamFromNetwork(imageUri, extra);
		}
	}

	/** The library's downloader that hands on to f. */
	public ImageDownloader getDownloader() {
		return downloader;
	}
}
