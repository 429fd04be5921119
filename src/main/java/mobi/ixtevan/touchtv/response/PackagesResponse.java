package mobi.ixtevan.touchtv.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.touchtv.model.Options;
import mobi.ixtevan.touchtv.model.Product;

public class PackagesResponse extends BaseResponseHandler {
	/**
	 * Starts empty, so a null or empty body leaves an empty list, never null.
	 */
	private ArrayList<Product> items = new ArrayList<Product>();

	@Override
	public void onSuccess(String body) throws JSONException {
		super.onSuccess(body);
		if (body != null && body.length() != 0) {
			JSONArray array = new JSONArray(body);
			for (int i = 0; i < array.length(); i++) {
				Product product = new Product();
				JSONObject json = array.getJSONObject(i);
				// Every key is required. A missing key throws JSONException, which ends the parse
				// and keeps only the products added before it.
				product.onStockChanged(json.getInt("Id"));
				product.onLabelChanged(json.getString("TechnicalName"));
				product.setName(json.getString("Name"));
				product.onCodeChanged(json.getString("Description"));
				product.onAvailabilityChanged(json.getBoolean("IsEnabled"));
				product.setPrice(json.getInt("Price"));
				product.onWeightChanged(json.getInt("PlayTime3GLimit"));
				product.onSizeChanged(json.getInt("PlayTimeWifiLimit"));
				product.onQuantityChanged(json.getInt("DataUsage3GLimit"));
				product.onRatingChanged(json.getInt("DataUsageWifiLimit"));
				product.onPositionChanged(json.getInt("SubscriptionDuration"));
				product.onDiscountChanged(json.getInt("CreditDeposit"));
				// SubscribeFragment sends the SMS code as the message body.
				product.setSmsCode(json.getString("SmsCode"));
				Options options = new Options();
				JSONObject copt = json.getJSONObject("PackageGroup");
				options.onIndexSelected(copt.getInt("Id"));
				options.onValueChanged(copt.getString("Name"));
				options.onTextSelected(copt.getString("Description"));
				options.onToggled(copt.getBoolean("IsEnabled"));
				options.onCountChanged(copt.getInt("PackageSubscribtionsLimit"));
				product.onOptionsChanged(options);
				items.add(product);
			}
		}
	}

	public ArrayList<Product> getItems() {
		return items;
	}
}
