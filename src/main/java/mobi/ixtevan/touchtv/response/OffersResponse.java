/*
 * Parses a successful response body, a JSON array of objects, into Media offers, one per element
 * in array order.
 */
package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.ixtevan.touchtv.model.Media;

public class OffersResponse extends BaseResponseHandler {
	/**
	 * Null until a 200 response is parsed; an empty JSON array gives a zero-length array.
	 */
	private Media[] offers;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		JSONArray array = new JSONArray(body);
		offers = new Media[array.length()];
		for (int i = 0; i < array.length(); i++) {
			offers[i] = new Media(array.getJSONObject(i));
		}
	}

	public Media[] getOffers() {
		return offers;
	}
}
