/*
 * Reads a subscription lookup from a successful response: a JSON array whose first element, if
 * any, becomes the Subscription; further elements are ignored.
 */
package mobi.ixtevan.touchtv.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.touchtv.model.Subscription;

public class SubscriptionResponse extends BaseResponseHandler {
	private Subscription subscription;
	private boolean found=false;

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		// A null, empty or [] body all mean no subscription: found stays false and subscription
		// stays null, which both plan checks treat as no plan.
		if (body == null || body.length() == 0) {
			found = false;
		} else {
			JSONArray array = new JSONArray(body);
			if (array.length()==0) {
				found = false;
			} else {
				JSONObject o = array.getJSONObject(0);
				subscription = new Subscription(o);
				found = true;
			}
		}
	}

	/**
	 * Both checks return false when no subscription was found. hasLocalPlan covers the local
	 * channels and hasInternationalPlan the international ones.
	 */
	public boolean hasLocalPlan() {
		return subscription != null && subscription.isLocalPlan();
	}

	public boolean hasInternationalPlan() {
		return subscription != null && subscription.isInternationalPlan();
	}

	public Subscription getSubscription() {
		return subscription;
	}

	public boolean isFound() {
		return found;
	}
}
