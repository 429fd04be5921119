/*
 * Application base that builds the shared settings once per process, configures Universal Image
 * Loader for the screen size, and then calls the onAppReady hook. It also acts as the Settings
 * object by delegating to the static instance, so its Settings getters only work after onCreate.
 * Activities report lifecycle events here so it can count live and resumed activities.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.prefs.Settings;
import app.base.prefs.SettingsReader;
import app.ui.font.DefaultFontProvider;
import app.ui.font.FontProvider;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class BaseApplication extends Application implements Settings {

    /**
     * Static and filled by onCreate; it stays null until then, so isEnabled and getFontProvider
     * throw if called earlier.
     */
    private static Settings settings;

    /**
     * Number of BaseActivity instances between onCreate and onDestroy.
     */
    private int startedCount = 0;

    /**
     * Number of BaseActivity instances currently between onResume and onPause.
     */
    private int resumedCount = 0;

    private Settings createSettings() {
        // SettingsReader reads the logging flag and tag under fixed keys, with false and the
        // package name passed as fallbacks.
        Settings.Builder sb = new Settings.Builder()
                .setLogging(SettingsReader.getBoolean(this, "com.shush.logging", false), SettingsReader.getString(this, "com.shush.logging.tag", getPackageName()));
        // Subclasses change fonts by overriding createFontProvider.
        sb.setFontProvider(createFontProvider());

        return sb.build();

    }
    
    @Override
    public boolean isEnabled() {
    	return settings.isEnabled();
    }
    
    @Override
    public FontProvider getFontProvider() {
    	return settings.getFontProvider();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi", "InlinedApi" })
    protected void initImageLoader() {
        StorageUtils.getOwnCacheDirectory(this, "shushspace/imagecache/" + getPackageName());
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int sdk = Build.VERSION.SDK_INT;
        int width;
        // Below API 13 the display offers only the older width and height getters; from API 13 on,
        // getSize fills a Point instead.
        if (sdk < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }
        int height;
        if (sdk < Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        }

        BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        HttpClientParams.setRedirecting(params, true);

        HttpProtocolParams.setUserAgent(params, "ANDROID-EXAMPLE-LOADER");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        new ThreadSafeClientConnManager(params, schemeRegistry);

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Decoded bitmaps kept in memory are capped at the screen size, e.g. at most 1080 x 1920
        // on such a screen.
        config.memoryCacheExtraOptions(width, height);
        config.threadPriority(3);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Only one decoded size per image is kept in memory, rather than one per requested size.
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new WeakMemoryCache());
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080 x 1920 bitmap takes 4,147,200
        // bytes rather than twice that, at the cost of alpha.
        options.bitmapConfig(Bitmap.Config.RGB_565);
        config.defaultDisplayImageOptions(options.build());

        ImageLoader.getInstance().init(config.build());

    }

    protected FontProvider createFontProvider() {
        return DefaultFontProvider.getInstance(this);
    }

    public void onActivityStarted() {
        startedCount++;
    }

    public void onActivityStopped() {
        startedCount--;
    }
    public void onActivityPaused() {
        resumedCount--;
    }

    public void onActivityResumed() {
        resumedCount++;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Settings are built only once per process, and building them also creates the font
        // provider singleton.
        if (settings == null)
            settings = createSettings();

        // Image loading is set up before onAppReady, so subclass startup code can already use
        // ImageLoader.
        initImageLoader();

        onAppReady();

    }

    public void onAppReady() {

    }

    public void shutdown() {

    }

}
