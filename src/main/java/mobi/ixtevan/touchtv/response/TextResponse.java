/*
 * Keeps a successful response body as text for getTrimmedBody.
 */
package mobi.ixtevan.touchtv.response;

import org.json.JSONException;

public class TextResponse extends BaseResponseHandler {
	private String body;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		this.body = body;
	}

	public String getTrimmedBody() {
		if (body != null) {
			if (body.startsWith("\"")) {
				// Each end loses one quote on its own and the result is stored back, so a second
				// call strips again: ""abc"" becomes "abc", then abc.
				body = body.substring(1);
			}
			if (body.endsWith("\"")) {
				body = body.substring(0, body.length() - 1);
			}

		}
		return body;
	}
}
