// Stand-in for Universal Image Loader's DisplayImageOptions (and its Builder as c_2.b_2),
// shipped as b.a.a.b.c_2; wraps the served library's classes.
package b.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class b_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** cacheInMemory(true). */
		public b_2 p() {
			builder.cacheInMemory(true);
			return this;
		}

		/** cacheOnDisk(true). */
		public b_2 r() {
			builder.cacheOnDisk(true);
			return this;
		}

		/** imageScaleType. */
		public b_2 q(b.a.a.b.k.d_2 type) {
			builder.imageScaleType(ImageScaleType.valueOf(type.name()));
			return this;
		}

		/** bitmapConfig. */
		public b_2 n(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** build. */
		public c_2 o() {
			return new c_2(builder.build());
		}
	}
}
