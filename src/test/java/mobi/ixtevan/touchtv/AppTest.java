package mobi.ixtevan.touchtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.client.ResponseHandler;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import lib.core.http.Callback;
import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.response.TokenResponse;

/**
 * Runs the app against the stand-in API server: the API address setting points at it, and the
 * process-wide profile starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static ApiServer	server;
	protected App				app;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null)
			server = ApiServer.start();
		app = (App) RuntimeEnvironment.getApplication();
		setStatic(UserProfile.class, "instance", null);
		setStatic(UserProfile.class, "appContext", null);
		pointApiAt(server.getBaseUrl());
	}

	/** Sets the API address setting and has the app read it again. */
	protected void pointApiAt(String url) {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData.putString("mobi.ixtevan.touchtv.api", url);
		ApiRequest.init(app);
	}

	/** Points the API address at a port where nothing listens, so every request fails. */
	protected void pointApiAtClosedPort() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			pointApiAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, for up to 10 seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signs in through the API, storing the token and name as Login does. */
	protected void signIn(String username, String password) throws Exception {
		ApiRequest request = ApiRequest.createLoginRequest(app, username, password);
		request.setCallback(new Callback<String>() {
			@Override
			public void onResponse(HttpRequest<String> request, ResponseHandler<String> handler) {
				UserProfile.getInstance(app).updateFrom((TokenResponse) handler);
			}
		});
		request.execute();
		waitFor(() -> UserProfile.getInstance(app).isLoggedIn());
	}

	/** Creates, starts and resumes the activity that intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity the app starts. */
	protected Intent nextActivity() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The texts of the visible text views under view, in layout order. */
	protected static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
