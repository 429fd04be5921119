// Stand-in for Universal Image Loader's ImageLoaderConfiguration (and its Builder as f.b_2),
// shipped as b.a.a.b.f; wraps the served library's classes.
package b.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class f {

	final ImageLoaderConfiguration config;

	f(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class b_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public b_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** memoryCacheExtraOptions. */
		public b_2 z(int maxWidth, int maxHeight) {
			builder.memoryCacheExtraOptions(maxWidth, maxHeight);
			return this;
		}

		/** threadPriority. */
		public b_2 B(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		/** tasksProcessingOrder. */
		public b_2 A(b.a.a.b.k.g order) {
			builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
			return this;
		}

		/** denyCacheImageMultipleSizesInMemory. */
		public b_2 s() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** memoryCache. */
		public b_2 y(b.a.a.a.b.d.c_2 cache) {
			builder.memoryCache(cache);
			return this;
		}

		/** diskCache. */
		public b_2 t(b.a.a.a.a.d.b_2 cache) {
			builder.diskCache(cache);
			return this;
		}

		/** diskCacheFileNameGenerator. */
		public b_2 u(b.a.a.a.a.e.b_2 generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		/** imageDownloader. */
		public b_2 w(b.a.a.b.m.a_2 downloader) {
			builder.imageDownloader(downloader.getDownloader());
			return this;
		}

		/** defaultDisplayImageOptions. */
		public b_2 r(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		/** writeDebugLogs. */
		public b_2 v() {
			builder.writeDebugLogs();
			return this;
		}

		/** build. */
		public f q() {
			return new f(builder.build());
		}
	}
}
