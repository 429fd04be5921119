// Stand-in for Universal Image Loader's LimitedAgeDiskCache, shipped as b.a.a.a.a.d.b_2;
// is the served library's class.
package b.a.a.a.a.d;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;

import java.io.File;

public class b_2 extends LimitedAgeDiskCache {

	public b_2(File cacheDir, long maxAgeSeconds) {
		super(cacheDir, maxAgeSeconds);
	}
}
