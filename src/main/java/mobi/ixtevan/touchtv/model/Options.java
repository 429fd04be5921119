package mobi.ixtevan.touchtv.model;

import java.io.Serializable;

/**
 * Every callback is empty, so calling any of them on a plain Options changes nothing.
 */
public class Options implements Serializable {
    public Options(){}
    public void onIndexSelected(int index) {}

    public void onTextSelected(String value) {

    }

    public void onToggled(boolean checked) {

    }

    public void onValueChanged(String value) {

    }

    public void onCountChanged(int value) {

    }
}
