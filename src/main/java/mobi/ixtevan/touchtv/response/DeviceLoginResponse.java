/*
 * Reads a device login reply whose JSON body carries a status and a device id, without checking
 * the HTTP status code.
 */
package mobi.ixtevan.touchtv.response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DeviceLoginResponse implements ResponseHandler<String> {
	String deviceId="";
	boolean success=false;
	public String getDeviceId() {
		return deviceId;
	}

	public String handleResponse(HttpResponse response) throws IOException {
		String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
		try {
			// A null or non-JSON body fails here and is rethrown as RuntimeException; optString
			// gives an empty string for missing keys, leaving deviceId empty and success false.
			JSONObject json = new JSONObject(body);
			success = json.optString("status").equals("success");
			deviceId = json.optString("deviceid");
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
	public boolean isSuccess() {
		return success;
	}

}
