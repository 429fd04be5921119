/*
 * Checks how responses and models parse the API's JSON, feeding each body straight to onSuccess
 * with no network. Channels split by their local flag, keep their order and persist in the
 * profile. Categories read their colours and nested subcategories. Subscriptions give a display
 * date, a prepaid flag and the plan kinds. Packages give a display string and an SMS code.
 */
package mobi.ixtevan.touchtv;

import static org.junit.Assert.*;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Category;
import mobi.ixtevan.touchtv.model.Channel;
import mobi.ixtevan.touchtv.model.Product;
import mobi.ixtevan.touchtv.response.CategoriesResponse;
import mobi.ixtevan.touchtv.response.PackagesResponse;
import mobi.ixtevan.touchtv.response.SubscriptionResponse;

public class LiveAndSubscriptionRulesTest extends AppTest {

	private static String channel(int id, boolean local) {
		// channel(2, false) gives Id 2, title "C2", image path "502" and IsLocalChannel false.
		return "{Id:" + id + ",DisplayTitle:'C" + id + "',Description:'',ImagePath:'50" + id + "',IsLocalChannel:" + local + "}";
	}

	private static List<Integer> ids(Channel[] channels) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Channel c : channels)
			ids.add(c.getId());
		return ids;
	}

	private static CategoriesResponse channels(String body) throws Exception {
		CategoriesResponse response = new CategoriesResponse();
		response.onSuccess(body);
		return response;
	}

	@Test
	public void setChannelsSplitsLocalFromOthersInOrderAndStoresThem() throws Exception {
		UserProfile.getInstance(app).setChannels(channels("[" + channel(1, true) + "," + channel(2, false) + ","
				+ channel(3, true) + "," + channel(4, false) + "," + channel(5, false) + "]"));
		// Dropping the singleton makes the next getInstance build a new profile, so the checks
		// read what setChannels stored.
		setStatic(UserProfile.class, "instance", null);
		UserProfile profile = UserProfile.getInstance(app);
		// Each group keeps input order: 1 and 3 are local; 2, 4 and 5 are not.
		assertEquals(List.of(1, 3), ids(profile.getChannels(true)));
		assertEquals(List.of(2, 4, 5), ids(profile.getChannels(false)));
		profile.setChannels(channels("[]"));
		assertEquals(0, profile.getChannels(false).length + profile.getChannels(true).length);
		// A channel without Description is rejected with JSONException instead of taking a
		// default.
		assertThrows(JSONException.class, () -> new Channel(new JSONObject("{Id:1,DisplayTitle:'A',ImagePath:'5',IsLocalChannel:true}")));
	}

	@Test
	public void categoryColoursAndSubcategories() throws Exception {
		Category movies = new Category(new JSONObject("{Id:1,Label:Movies,IsVisible:true,ImageId:'601',BackgroundColor:yellow,TextColor:'#1A3',"
				+ "SubCategories:[{Id:11,Label:Action,IsVisible:true,ImageId:'611',BackgroundColor:green,TextColor:'#1A2B3C'},"
				+ "{Id:12,Label:Drama,IsVisible:true,ImageId:'612',BackgroundColor:gray,TextColor:'#12'}]}"));
		// Each digit of the three-digit "#1A3" is doubled, giving #11AA33.
		assertEquals(Color.parseColor("#11AA33"), movies.getTextColor());
		Category[] subs = movies.getSubCategories();
		assertEquals("Action", subs[0].getLabel());
		assertEquals(Color.parseColor("#1A2B3C"), subs[0].getTextColor());
		// "#12" is not a usable colour, so black is returned.
		assertEquals(Color.BLACK, subs[1].getTextColor());
		// With no SubCategories key the result is an empty array, not null.
		assertEquals(0, subs[1].getSubCategories().length);
		assertEquals(ApiRequest.getBaseUrl() + "GetStreamImageById/611", subs[0].getImageUrl());
	}

	private static SubscriptionResponse subscription(String body) throws Exception {
		SubscriptionResponse response = new SubscriptionResponse();
		response.onSuccess(body);
		return response;
	}

	private static String plan(String name, String expiry, String customer) {
		// Builds a one-item subscription list. A null name leaves out SubscriptionPackage.
		// customer is appended as it is, so it must be empty or start with a comma.
		return "[{Id:'S',CreditsAvailable:1,PlayTime3GLimit:0,PlayTimeWifiLimit:0,SubscriptionExpiryDate:'" + expiry + "'"
				+ (name == null ? "" : ",SubscriptionPackage:{TechnicalName:" + name + "}") + customer + "}]";
	}

	@Test
	public void subscriptionDatesPrepaidAndPlans() throws Exception {
		SubscriptionResponse all = subscription(plan("LTVA", "2030-12-31T23:59:59", ",SubscribedCustomer:{IsPostPaid:true}"));
		// LTVA counts as both a local and an international plan. LTVI below counts only as
		// international, and LTVL only as local.
		assertTrue(all.isFound() && all.hasLocalPlan() && all.hasInternationalPlan());
		// A parseable expiry is shown as month/day/two-digit year; "soon" below can't be parsed
		// and comes back unchanged.
		assertEquals("12/31/30", all.getSubscription().getExpiryDate());
		assertFalse(all.getSubscription().isPrepaid());
		SubscriptionResponse international = subscription(plan("LTVI", "soon", ""));
		assertTrue(!international.hasLocalPlan() && international.hasInternationalPlan());
		assertEquals("soon", international.getSubscription().getExpiryDate());
		// With no SubscribedCustomer the subscription counts as prepaid; only IsPostPaid true
		// makes it postpaid.
		assertTrue(international.getSubscription().isPrepaid());
		SubscriptionResponse local = subscription(plan("LTVL", "soon", ""));
		assertTrue(local.hasLocalPlan() && !local.hasInternationalPlan());
		SubscriptionResponse unnamed = subscription(plan(null, "soon", ""));
		assertTrue(unnamed.isFound() && !unnamed.hasLocalPlan() && !unnamed.hasInternationalPlan());
		// An empty body and an empty list both mean no subscription found and no plan.
		for (String none : new String[] { "", "[]" }) {
			SubscriptionResponse empty = subscription(none);
			assertFalse(empty.isFound() || empty.hasLocalPlan() || empty.hasInternationalPlan());
		}
	}

	@Test
	public void packagesParseNamePriceAndSmsCode() throws Exception {
		PackagesResponse response = new PackagesResponse();
		response.onSuccess("[{Id:3,TechnicalName:LTVA,Name:'Live TV All',Description:'d',IsEnabled:true,Price:12,PlayTime3GLimit:1,"
				+ "PlayTimeWifiLimit:-1,DataUsage3GLimit:1,DataUsageWifiLimit:-1,SubscriptionDuration:30,CreditDeposit:0,SmsCode:LTVA30,"
				+ "PackageGroup:{Id:20,Name:Live,Description:d,IsEnabled:true,PackageSubscribtionsLimit:1}}]");
		Product product = response.getItems().get(0);
		// toString joins the name and price with " - $".
		assertEquals("Live TV All - $12", product.toString());
		assertEquals("LTVA30", product.getSmsCode());
		PackagesResponse empty = new PackagesResponse();
		// A null body gives an empty list rather than an error.
		empty.onSuccess(null);
		assertTrue(empty.getItems().isEmpty());
	}
}
