package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.ixtevan.touchtv.model.Category;

public class ServicesResponse extends BaseResponseHandler {
	private Category[] categories;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		// The body must be a JSON array. Categories stays null until a 200 response has parsed.
		JSONArray array = new JSONArray(body);
		categories = new Category[array.length()];
		for (int i = 0; i < array.length(); i++) {
			categories[i] = new Category(array.getJSONObject(i));
		}
	}

	public Category[] getCategories() {
		return categories;
	}
}
