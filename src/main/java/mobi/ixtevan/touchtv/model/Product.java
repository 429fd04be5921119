package mobi.ixtevan.touchtv.model;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable. The name has a setter, but toString is the
 * only place that reads it. Only the name, price and SMS code are kept; the other setters are
 * empty.
 */
public class Product implements Serializable {
    private String name;
    private String smsCode;
    private int price;

    public String getSmsCode() {
        return smsCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int i) {
        this.price = i;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public String toString(){
        // For example, name "Tea" with price 3 gives "Tea - $3". A null name prints as "null".
        return name + " - $" + price;
    }

    public void setCreditDeposit(int value) {

    }

    public void setDataUsage3GLimit(int value) {

    }

    public void setDataUsageWifiLimit(int value) {

    }

    public void setDescription(String value) {

    }

    public void setId(int value) {

    }

    public void setEnabled(boolean value) {

    }

    public void setPackageGroup(Options value) {

    }

    public void setPlayTime3GLimit(int value) {

    }

    public void setPlayTimeWifiLimit(int value) {

    }

    public void setSubscriptionDuration(int value) {

    }

    public void setTechnicalName(String value) {

    }
}
