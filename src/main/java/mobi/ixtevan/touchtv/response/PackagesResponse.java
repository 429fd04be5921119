/*
 * Maps a successful response's JSON array into Product objects, each with its nested PackageGroup
 * object mapped into Options, and collects them for SubscribeFragment. Every field read is
 * required: getInt, getString, getBoolean and getJSONObject throw JSONException for a missing or
 * mistyped key.
 */
package mobi.ixtevan.touchtv.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.touchtv.model.Options;
import mobi.ixtevan.touchtv.model.Product;

public class PackagesResponse extends BaseResponseHandler {
	/**
	 * Starts empty and is only appended to, so getItems never returns null and a second onSuccess
	 * call adds to the first list.
	 */
	private ArrayList<Product> items = new ArrayList<Product>();

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		// A null or empty body leaves the list empty instead of failing to parse.
		if (body != null && body.length() != 0) {
			JSONArray array = new JSONArray(body);
			for (int i = 0; i < array.length(); i++) {
				Product product = new Product();
				JSONObject json = array.getJSONObject(i);
				product.setId(json.getInt("Id"));
				product.setTechnicalName(json.getString("TechnicalName"));
				product.setName(json.getString("Name"));
				product.setDescription(json.getString("Description"));
				product.setEnabled(json.getBoolean("IsEnabled"));
				product.setPrice(json.getInt("Price"));
				product.setPlayTime3GLimit(json.getInt("PlayTime3GLimit"));
				product.setPlayTimeWifiLimit(json.getInt("PlayTimeWifiLimit"));
				product.setDataUsage3GLimit(json.getInt("DataUsage3GLimit"));
				product.setDataUsageWifiLimit(json.getInt("DataUsageWifiLimit"));
				product.setSubscriptionDuration(json.getInt("SubscriptionDuration"));
				product.setCreditDeposit(json.getInt("CreditDeposit"));
				// SubscribeFragment sends the SMS code as the message body.
				product.setSmsCode(json.getString("SmsCode"));
				Options options = new Options();
				JSONObject copt = json.getJSONObject("PackageGroup");
				options.setId(copt.getInt("Id"));
				options.setName(copt.getString("Name"));
				options.setDescription(copt.getString("Description"));
				options.setEnabled(copt.getBoolean("IsEnabled"));
				options.setSubscriptionsLimit(copt.getInt("PackageSubscribtionsLimit"));
				product.setPackageGroup(options);
				// Products are added one at a time, so if a later element throws, the earlier ones
				// stay in the list.
				items.add(product);
			}
		}
	}

	public ArrayList<Product> getItems() {
		return items;
	}
}
