// Stand-in for Universal Image Loader's ImageLoader, shipped as b.a.a.b.e;
// hands on to the served library's ImageLoader singleton.
package b.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class e {

	private static final e INSTANCE = new e();

	private e() {
	}

	/** getInstance. */
	public static e f() {
		return INSTANCE;
	}

	/** init. */
	public void g(f config) {
		ImageLoader.getInstance().init(config.config);
	}

	/** displayImage. */
	public void d(String uri, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, view, listener);
	}
}
