/*
 * Turns an HTTP response into a success or failure record and passes successful bodies to
 * subclasses. handleResponse calls onHeaders, reads the body as UTF-8, then calls handleResult. On
 * status 200 handleResult calls onSuccess; otherwise it parses the body as a JSON error. Nothing
 * resets the flags, so each instance reports on the last response it handled.
 */
package mobi.ixtevan.touchtv.response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * A base handler class for handling server response
 */
public class BaseResponseHandler implements ResponseHandler<String> {
	boolean success = false;
	boolean cancelled = false;
	public boolean isCancelled() {
		return cancelled;
	}
	protected boolean failed = false;
	protected String errorMessage = "";
	private String detail = "";
	private boolean authFailed = false;
	
	public boolean isAuthFailed() {
		return authFailed;
	}
	public boolean isFailed() {
		return failed;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getDetail() {
		return detail;
	}
	
	public final void handleResult(int statusCode, String body) throws JSONException {
		success = (statusCode==200);
		Logger.getLogger().log("CODE: "+statusCode);
		if (!success) {
			failed = true;
			JSONObject json = new JSONObject(body);
			// StatusCode 401 or 400 inside the JSON body counts as an auth failure, 403 does not;
			// a missing StatusCode or ResponseObject throws JSONException.
			authFailed = (json.getInt("StatusCode")==401 || json.getInt("StatusCode")==400);
			errorMessage = json.getString("ResponseObject");
		} else {
			onSuccess(body);
		}
	}

	public String handleResponse(HttpResponse response) throws IOException {
		onHeaders(response);
		String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
		try {
			handleResult(response.getStatusLine().getStatusCode(), body);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Overriding this method will be able to see the headers
	 * 
	 * @param response
	 *            the response from server
	 */
	public void onHeaders(HttpResponse response) {
	}

	/**
	 * Called with the body of a response whose status code is 200.
	 * @param body
	 */
	public void onSuccess(String body) throws JSONException {
	}
}
