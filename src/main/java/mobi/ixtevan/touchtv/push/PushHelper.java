package mobi.ixtevan.touchtv.push;

import android.content.Context;

import mobi.ixtevan.touchtv.IdBoxPrefs;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.handlers.PushRegistrationHandler;

import net.request.core.Callback;
import net.request.core.Request;

import org.apache.http.client.ResponseHandler;

public final class PushHelper {

    /**
     * The result of sendMessageTo is ignored, so this always returns true.
     */
    public static boolean sendMessage(final Context context, final String deviceId) {
        sendMessageTo(context, deviceId, null);
        return true;
    }

    /**
     * True only means the request was started; the registration result arrives later through the
     * callback. False means building or starting it threw.
     */
    public static boolean sendMessageTo(final Context context, final String deviceId, final String to) {
        try {
            ApiRequest request = ApiRequest.createPushRegistrationRequest(context, deviceId, "1");
            request.setCallback(new Callback<String>(){
                @Override
                public void onResponse(Request<String> request, ResponseHandler<String> handler){
                    PushRegistrationHandler response = (PushRegistrationHandler) handler;
                    // The stored device id and push time change only on success, while errors and
                    // cancels leave them as they were.
                    if(response.isSuccess()){
                        IdBoxPrefs.setDeviceId(context, response.getDeviceId());
                        IdBoxPrefs.updatePushLast(context);
                    }
                }

                @Override
                public void onError(Request<String> request){}
                @Override
                public void onCancel(Request<String> request){}
            });
            request.execute();
            return true;
        } catch (Exception e) {}
        return false;
    }
}
