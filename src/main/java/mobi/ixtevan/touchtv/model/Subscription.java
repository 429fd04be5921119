/*
 * Holds the parts of a subscription answer that the app reads: the play-time limits, an expiry
 * date, the package's technical name and whether the customer is post-paid. PlayTime3GLimit,
 * PlayTimeWifiLimit and SubscriptionExpiryDate are required. If absent, the package name falls
 * back to null and the post-paid flag to false. The plan checks compare the technical name with
 * fixed codes.
 */
package mobi.ixtevan.touchtv.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription implements Serializable{
    private int playTime3GLimit;
    private int playTimeWifiLimit;
    private String expiryDate;
    private String technicalName;
    /**
     * False unless the answer says otherwise, so a missing customer record counts as prepaid.
     */
    private boolean postPaid = false;

    public Subscription(JSONObject json) throws JSONException {
        json.getString("Id");
        json.getInt("CreditsAvailable");
        playTime3GLimit = json.getInt("PlayTime3GLimit");
        playTimeWifiLimit = json.getInt("PlayTimeWifiLimit");
        String expiry = json.getString("SubscriptionExpiryDate");
        try{
            // Stays null when the package or its name is missing, which makes both plan checks
            // return false.
            technicalName = json.getJSONObject("SubscriptionPackage").getString("TechnicalName");
        }
        catch (Exception e){
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat expiryFormat = new SimpleDateFormat("MM/dd/yy");

        try {
            postPaid = json.getJSONObject("SubscribedCustomer").getBoolean("IsPostPaid");
        }
        catch (Exception e){
            e.printStackTrace();
            postPaid = false;
        }
        try {
            // Parses the value with the yyyy-MM-dd'T'HH:mm:ss pattern and reformats it as
            // MM/dd/yy. If parsing fails, the raw string is kept as read.
            expiryDate = expiryFormat.format(dateFormat.parse(json.getString("SubscriptionExpiryDate")).getTime());
        }
        catch (Exception e){
            e.printStackTrace();
            expiryDate = expiry;
        }
    }

    public boolean isInternationalPlan(){
        // LTVA counts as both international and local.
        return technicalName!=null&&(technicalName.equals("LTVA")||technicalName.equals("LTVI"));
    }

    /**
     * LTVL counts as local only, and LTVI as international only.
     */
    public boolean isLocalPlan(){
        return technicalName!=null&&(technicalName.equals("LTVA")||technicalName.equals("LTVL"));
    }

    public boolean isPrepaid(){
        return !postPaid;
    }

    public int getPlayTime3GLimit() {
        return playTime3GLimit;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getPlayTimeWifiLimit() {
        return playTimeWifiLimit;
    }
}
