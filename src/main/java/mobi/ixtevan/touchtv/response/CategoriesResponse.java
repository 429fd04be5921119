package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.ixtevan.touchtv.model.Channel;

public class CategoriesResponse extends BaseResponseHandler {
	private Channel[] channels;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		// The body must be a JSON array. Channels stays null until a 200 response has been
		// parsed.
		JSONArray array = new JSONArray(body);
		channels = new Channel[array.length()];
		for (int i = 0; i < array.length(); i++) {
			channels[i] = new Channel(array.getJSONObject(i));
		}
	}

	public Channel[] getChannels() {
		return channels;
	}
}
