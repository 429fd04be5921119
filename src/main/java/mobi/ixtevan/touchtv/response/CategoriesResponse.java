package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.ixtevan.touchtv.model.Channel;

public class CategoriesResponse extends BaseResponseHandler {
	private Channel[] categories;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		// The body must be a JSON array. Categories stays null until a 200 response has been
		// parsed.
		JSONArray array = new JSONArray(body);
		categories = new Channel[array.length()];
		for (int i = 0; i < array.length(); i++) {
			categories[i] = new Channel(array.getJSONObject(i));
		}
	}

	public Channel[] getCategories() {
		return categories;
	}
}
