/*
 * Parses a successful response body, a JSON array, into Media products in array order; products
 * stays null until then, and an empty array yields a zero-length array.
 */
package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.ixtevan.touchtv.model.Media;

public class ProductsResponse extends BaseResponseHandler {
	private Media[] products;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		JSONArray array = new JSONArray(body);
		products = new Media[array.length()];
		for (int i = 0; i < array.length(); i++) {
			products[i] = new Media(array.getJSONObject(i));
		}
	}

	public Media[] getProducts() {
		return products;
	}
}
