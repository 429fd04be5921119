// Stand-in for Universal Image Loader's Md5FileNameGenerator, shipped as b.a.a.a.a.e.b_2;
// is the served library's class.
package b.a.a.a.a.e;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b_2 extends Md5FileNameGenerator {

	public b_2() {
	}
}
