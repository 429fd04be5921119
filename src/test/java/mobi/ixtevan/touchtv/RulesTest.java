/*
 * Checks response handling and the stored profile without launching any screen. handled feeds a
 * status and a body straight into BaseResponseHandler.handleResult. loginAnswer builds an Apache
 * HttpClient 200 response with an Authorization-Token header and a body and runs it through
 * TokenResponse.handleResponse. The last test round-trips a profile through its file and checks
 * what logout leaves behind.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import mobi.ixtevan.touchtv.response.BaseResponseHandler;
import mobi.ixtevan.touchtv.response.TokenResponse;

public class RulesTest extends AppTest {

	private static BaseResponseHandler handled(int status, String body) throws Exception {
		BaseResponseHandler handler = new BaseResponseHandler();
		handler.handleResult(status, body);
		return handler;
	}

	private static TokenResponse loginAnswer(String token, String body) throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.addHeader("Authorization-Token", token);
		response.setEntity(new StringEntity(body, "UTF-8"));
		TokenResponse handler = new TokenResponse();
		handler.handleResponse(response);
		return handler;
	}

	@Test
	public void responseHandlerTellsSuccessFailureAndAuthFailure() throws Exception {
		BaseResponseHandler ok = handled(200, "[]");
		assertTrue(ok.isSuccess());
		assertFalse(ok.isFailed());
		// On an error status the message comes from the body's ResponseObject field; among these
		// cases only the 401 counts as an auth failure.
		BaseResponseHandler failed = handled(500, "{\"StatusCode\":500,\"ResponseObject\":\"Server error\"}");
		assertFalse(failed.isSuccess());
		assertTrue(failed.isFailed());
		assertFalse(failed.isAuthFailed());
		assertEquals("Server error", failed.getErrorMessage());
		BaseResponseHandler refused = handled(401, "{\"StatusCode\":401,\"ResponseObject\":\"Invalid or expired token\"}");
		assertTrue(refused.isFailed());
		assertTrue(refused.isAuthFailed());
		assertEquals("Invalid or expired token", refused.getErrorMessage());
	}

	@Test
	public void tokenResponseTakesHeaderTokenAndUnquotedName() throws Exception {
		// The body is a JSON string, so its quotes are stripped to give the name, while the token
		// comes from the header.
		TokenResponse answer = loginAnswer("tok-1", "\"Demo Viewer\"");
		assertEquals("tok-1", answer.getAuthToken());
		assertEquals("Demo Viewer", answer.getText());
	}

	@Test
	public void userProfileSavesLoadsAndLogsOut() throws Exception {
		UserProfile.getInstance(app).updateFrom(loginAnswer("tok-1", "\"Demo Viewer\""));
		// Clearing both static fields forces getInstance to build a fresh profile, which can then
		// only get the token from the saved profile file.
		setStatic(UserProfile.class, "instance", null);
		setStatic(UserProfile.class, "appContext", null);
		UserProfile loaded = UserProfile.getInstance(app);
		assertEquals("tok-1", loaded.getToken());
		assertEquals("Demo Viewer", loaded.getUsername());
		UserProfile.logout(app);
		// Logout deletes profile.dat from the app's files directory.
		File stored = new File(app.getFilesDir(), "profile.dat");
		assertFalse(stored.exists());
		// a reference kept from before the logout cannot write the profile back
		loaded.updateFrom(loginAnswer("tok-2", "\"Demo Viewer\""));
		assertFalse(stored.exists());
		assertFalse(UserProfile.getInstance(app).isLoggedIn());
	}
}
