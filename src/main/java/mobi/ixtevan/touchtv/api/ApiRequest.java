/*
 * Builds the service's requests. Each factory joins the static base address with an endpoint path
 * and picks the handler that will parse the answer. GET calls carry their parameters in the query
 * string, and POST calls send them as a UTF-8 form. The caller sets a callback and then calls
 * execute. The base address stays the built-in default until init reads the manifest setting, and
 * every request built afterwards shares it.
 */
package mobi.ixtevan.touchtv.api;

import android.content.Context;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import app.base.prefs.SettingsReader;
import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.UserProfile;
import mobi.ixtevan.touchtv.model.Channel;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.CategoriesResponse;
import mobi.ixtevan.touchtv.response.DeviceLoginResponse;
import mobi.ixtevan.touchtv.response.OffersResponse;
import mobi.ixtevan.touchtv.response.PackagesResponse;
import mobi.ixtevan.touchtv.response.ProductsResponse;
import mobi.ixtevan.touchtv.response.ServicesResponse;
import mobi.ixtevan.touchtv.response.SubscriptionResponse;
import mobi.ixtevan.touchtv.response.TextResponse;
import mobi.ixtevan.touchtv.response.TokenResponse;

/**
 * The service's API calls. Each factory names the endpoint and the response handler that parses
 * its answer, and every request carries the stored token in the "Authorization-Token" header.
 */
public class ApiRequest extends HttpRequest<String> {
	/**
	 * Manifest meta-data key for the base address. When the key is missing, init keeps
	 * DEFAULT_BASE_URL.
	 */
	private static final String	BASE_URL_KEY	= "mobi.ixtevan.touchtv.api";
	private static final String	DEFAULT_BASE_URL	= "http://www.streaming-service.example/mobiletvws/api/mobileapp/";
	/**
	 * Paths are appended directly, so this must end with a slash. It is read when a request is
	 * built, so requests made before init use the default.
	 */
	private static String		baseUrl			= DEFAULT_BASE_URL;

	private ApiRequest(Context context, HttpUriRequest request, ResponseHandler<String> handler) {
		super(request, handler);
		// The token is read when the request is built, not when it runs. A request built before
		// sign-in therefore goes without the header even if it executes afterwards. With no stored
		// token, no header is added.
		String token = UserProfile.getInstance(context).getToken();
		if (token != null)
			request.addHeader("Authorization-Token", token);
	}

	/**
	 * Reads the API's base address from the manifest's meta-data.
	 */
	public static void init(Context context) {
		// The default is the fallback, so a missing key or unreadable package info leaves the
		// built-in address.
		baseUrl = SettingsReader.getString(context, BASE_URL_KEY, DEFAULT_BASE_URL);
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	private static ApiRequest get(Context context, String path, ResponseHandler<String> handler) {
		return new ApiRequest(context, new HttpGet(baseUrl + path), handler);
	}

	/**
	 * pairs holds form names and values in turn.
	 */
	private static ApiRequest post(Context context, String path, ResponseHandler<String> handler, String... pairs) {
		HttpPost post = new HttpPost(baseUrl + path);
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// The pairs are read two at a time. ("username","u","password","p") makes two fields. The
		// count must be even, or the last step indexes past the end.
		for (int i = 0; i < pairs.length; i += 2)
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		try {
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so the checked exception is turned into an unchecked one and
			// callers don't have to handle it.
			throw new IllegalStateException(e);
		}
		return new ApiRequest(context, post, handler);
	}

	public static String getImageUrl(Channel channel) {
		// Channel images come from the same base address, with the image path appended as it is.
		// Path 501 gives base + "GetStreamImageById/501".
		return baseUrl + "GetStreamImageById/" + channel.getImagePath();
	}

	public static ApiRequest createLoginRequest(Context context, String username, String password) {
		return post(context, "Login", new TokenResponse(), "username", username, "password", password);
	}

	public static ApiRequest createLogoutRequest(Context context) {
		// No pairs are given, so Logout posts an empty form.
		return post(context, "Logout", new TextResponse());
	}

	public static ApiRequest createLiveChannelsRequest(Context context) {
		return get(context, "GetLiveChannels", new CategoriesResponse());
	}

	public static ApiRequest createLiveSubscriptionRequest(Context context) {
		return get(context, "GetSubscription?type=LIVE", new SubscriptionResponse());
	}

	public static ApiRequest createVodSubscriptionRequest(Context context) {
		return get(context, "GetSubscription?type=VOD", new SubscriptionResponse());
	}

	public static ApiRequest createFeaturedRequest(Context context) {
		return get(context, "GetFeaturedStreams", new ProductsResponse());
	}

	public static ApiRequest createCategoriesRequest(Context context) {
		return get(context, "GetServices", new ServicesResponse());
	}

	public static ApiRequest createCategoryStreamsRequest(Context context, int categoryId, int page) {
		// The ids are ints and go into the query unencoded. Category 3, page 2 gives
		// "GetCategoryStreams?categoryId=3&page=2".
		return get(context, "GetCategoryStreams?categoryId=" + categoryId + "&page=" + page, new ProductsResponse());
	}

	public static ApiRequest createSearchRequest(Context context, String query) {
		// The user's text is URL-encoded, so spaces or "&" in it stay inside the query value.
		return get(context, "SearchStreams?query=" + Uri.encode(query), new ProductsResponse());
	}

	public static ApiRequest createRelatedStreamsRequest(Context context, Media media) {
		return get(context, "GetRelatedStreams?streamId=" + media.getId(), new ProductsResponse());
	}

	public static ApiRequest createParentStreamsRequest(Context context, int parentId) {
		return get(context, "GetChildStreams?parentId=" + parentId, new ProductsResponse());
	}

	public static ApiRequest createPurchasesRequest(Context context) {
		return get(context, "GetPurchases", new OffersResponse());
	}

	public static ApiRequest createVodPackagesRequest(Context context) {
		return get(context, "GetPackages?type=VOD", new PackagesResponse());
	}

	public static ApiRequest createLivePackagesRequest(Context context) {
		return get(context, "GetPackages?type=LIVE", new PackagesResponse());
	}

	public static ApiRequest createPushRegistrationRequest(Context context, String deviceToken, String deviceType) {
		return post(context, "RegisterDevice", new DeviceLoginResponse(), "deviceToken", deviceToken, "deviceType", deviceType);
	}

	public static ApiRequest createStreamUrlRequest(Context context, Media media) {
		// The answer is plain text read by TextResponse. BaseActivity.play trims it and uses it as
		// the video address.
		return get(context, "GetStreamUrl?streamId=" + media.getId(), new TextResponse());
	}

	public static ApiRequest createLiveStreamUrlRequest(Context context, Channel channel) {
		return get(context, "GetLiveStreamUrl?channelId=" + channel.getId(), new TextResponse());
	}
}
