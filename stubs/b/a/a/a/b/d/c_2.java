// Stand-in for Universal Image Loader's WeakMemoryCache, shipped as b.a.a.a.b.d.c_2;
// is the served library's class.
package b.a.a.a.b.d;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c_2 extends WeakMemoryCache {

	public c_2() {
	}
}
