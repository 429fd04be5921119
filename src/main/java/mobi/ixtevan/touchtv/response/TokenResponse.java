/*
 * Captures the Authorization-Token header and the response text, with surrounding quotes removed,
 * from a token request.
 */
package mobi.ixtevan.touchtv.response;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends BaseResponseHandler {
	private String authToken = null;
	private String text = "";

	@Override
	public void onHeaders(HttpResponse response) {
		super.onHeaders(response);
		try {
			// handleResponse calls onHeaders before the status is checked, so the header is kept
			// even on a failed response; any error leaves authToken null.
			Header[] headers = response.getHeaders("Authorization-Token");
			if (headers.length > 0) {
				authToken = headers[0].getValue();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		if (!isSuccess()) {
			JSONObject json = new JSONObject(body);
			errorMessage = json.getString("ResponseObject");
			failed = true;
		}
		if (body != null) {
			text = body;
			// Quotes are removed only when both ends have one: "abc" gives abc, while a lone
			// leading quote is kept.
			if (text.startsWith("\"") && text.endsWith("\"")) {
				text = text.substring(1);
				text = text.substring(0, text.length() - 1);
			}
		}
	}

	public String getText() {
		return text;
	}

	public String getAuthToken() {
		return authToken;
	}

}
