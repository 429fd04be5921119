package mobi.ixtevan.touchtv.model;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable. The name has a setter, but toString is the
 * only place that reads it.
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

    public void onDiscountChanged(int value) {

    }

    public void onQuantityChanged(int value) {

    }

    public void onRatingChanged(int value) {

    }

    public void onCodeChanged(String value) {

    }

    public void onStockChanged(int value) {

    }

    public void onAvailabilityChanged(boolean value) {

    }

    public void onOptionsChanged(Options value) {

    }

    public void onWeightChanged(int value) {

    }

    public void onSizeChanged(int value) {

    }

    public void onPositionChanged(int value) {

    }

    public void onLabelChanged(String value) {

    }
}
