/*
 * Sends a push registration request for a device id and, through a response callback, stores the
 * device id the server returns and the last push time in IdBoxPrefs. sendMessage hands off to
 * sendMessageTo, which builds the request, attaches the callback and executes it.
 */
package mobi.ixtevan.touchtv.push;

import android.content.Context;

import mobi.ixtevan.touchtv.IdBoxPrefs;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.response.DeviceLoginResponse;

import lib.core.http.Callback;
import lib.core.http.HttpRequest;

import org.apache.http.client.ResponseHandler;

public final class PushHelper {

    /**
     * Returns true whatever sendMessageTo reports.
     */
    public static boolean sendMessage(final Context context, final String deviceId) {
        sendMessageTo(context, deviceId, null);
        return true;
    }

    public static boolean sendMessageTo(final Context context, final String deviceId, final String to) {
        try {
            ApiRequest request = ApiRequest.createPushRegistrationRequest(context, deviceId, "1");
            request.setCallback(new Callback<String>(){
                @Override
                public void onResponse(HttpRequest<String> request, ResponseHandler<String> handler){
                    // The handler is cast to DeviceLoginResponse, so the request must deliver a
                    // handler of that type.
                    DeviceLoginResponse response = (DeviceLoginResponse) handler;
                    // The stored device id and push time change only on success, while errors
                    // leave them as they were.
                    if(response.isSuccess()){
                        IdBoxPrefs.setDeviceId(context, response.getDeviceId());
                        IdBoxPrefs.updatePushLast(context);
                    }
                }

                @Override
                public void onFailure(HttpRequest<String> request){}
            });
            request.execute();
            return true;
        } catch (Exception e) {}
        // Reached only when building or executing the request throws; errors reported later
        // through onFailure leave the result at true.
        return false;
    }
}
