/*
 * Holds one channel read from a JSON object. Id, DisplayTitle, Description, ImagePath and
 * IsLocalChannel must all be present with the right types, or the constructor throws
 * JSONException.
 */
package mobi.ixtevan.touchtv.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Serializable {
    private int id;
    private String imagePath;
    private String displayTitle;
    private boolean localChannel;

    public Channel(JSONObject json) throws JSONException {
        id = json.getInt("Id");
        displayTitle = json.getString("DisplayTitle");
        json.getString("Description");
        imagePath = json.getString("ImagePath");
        localChannel = json.getBoolean("IsLocalChannel");
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public boolean isLocalChannel() {
        return localChannel;
    }
}
