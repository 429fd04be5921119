/*
 * Holds one category parsed from a JSON object, with its subcategories parsed recursively into the
 * same type. If Id, Label, IsVisible, ImageId or BackgroundColor is missing or has the wrong type,
 * the constructor throws JSONException. A bad text color falls back to black, and a missing
 * subcategory list falls back to an empty array.
 */
package mobi.ixtevan.touchtv.model;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.touchtv.api.ApiRequest;

public class Category implements Serializable{

    private int id;
    private String label;
    private String imageId;
    private Category[] subCategories;
    private String backgroundColor;
    private int textColor;

    public Category(JSONObject json) throws JSONException {
        id = json.getInt("Id");
        label = json.getString("Label");
        json.getBoolean("IsVisible");
        imageId = json.getString("ImageId");
        backgroundColor = json.getString("BackgroundColor");
        try {
            String colorCode = json.getString("TextColor");

            //cater for colors coming in the format #CCC and not #CCCCCC (invalid)
            if(colorCode.length() == 4) {
                colorCode = "";
                colorCode += json.getString("TextColor").charAt(0);
                colorCode += json.getString("TextColor").charAt(1);
                colorCode += json.getString("TextColor").charAt(1);
                colorCode += json.getString("TextColor").charAt(2);
                colorCode += json.getString("TextColor").charAt(2);
                colorCode += json.getString("TextColor").charAt(3);
                colorCode += json.getString("TextColor").charAt(3);
            }
            textColor = Color.parseColor(colorCode);
        }
        catch(Exception e){
            // Any failure, such as a missing key or a string that Color.parseColor rejects, leaves
            // the text black.
            textColor = Color.parseColor("#000000");
        }
        JSONArray array = null;
        try{
            array = json.getJSONArray("SubCategories");
        }
        catch (Exception e){
            // A missing or non-array SubCategories gives an empty array, so subCategories is
            // always set.
            subCategories = new Category[0];
        }
        if(array!=null){
            subCategories = new Category[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // A malformed subcategory throws out of this constructor and fails the whole
                // parent category.
                subCategories[i] = new Category(array.getJSONObject(i));
            }

        }

    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        // Built on the API base URL, so the image is fetched by its id rather than held in this
        // object.
        return ApiRequest.getBaseUrl() + "GetStreamImageById/" + imageId;
    }

    public Category[] getSubCategories() {
        return subCategories;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getLabel() {
        return label;
    }
}
