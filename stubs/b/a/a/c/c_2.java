// Stand-in for Universal Image Loader's StorageUtils, shipped as b.a.a.c.c_2;
// hands on to com.nostra13.universalimageloader.utils.StorageUtils.
package b.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class c_2 {

	/** getOwnCacheDirectory. */
	public static File d(Context context, String cacheDir) {
		return StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}
