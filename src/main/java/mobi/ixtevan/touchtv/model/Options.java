package mobi.ixtevan.touchtv.model;

import java.io.Serializable;

/**
 * The package group. Every setter is empty, so its values are read from the answer but not kept.
 */
public class Options implements Serializable {
    public Options(){}
    public void setId(int value) {}

    public void setDescription(String value) {

    }

    public void setEnabled(boolean value) {

    }

    public void setName(String value) {

    }

    public void setSubscriptionsLimit(int value) {

    }
}
