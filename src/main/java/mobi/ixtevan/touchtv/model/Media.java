/*
 * Holds one media item parsed from JSON, and can be passed between Android components as a
 * Parcelable or as a Serializable. The JSON constructor takes the item's fields from a nested
 * PurchasedMediaStream object when there is one, and otherwise from the object itself. Several
 * keys may be missing and get defaults. writeToParcel and the private Parcel constructor must
 * write and read the fields in exactly the same order. The image is held as Base64 text and is
 * decoded into a Bitmap only on request.
 */
package mobi.ixtevan.touchtv.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Media implements Parcelable , Serializable {

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        new SimpleDateFormat("dd-LLL-yyyy");
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
         public Media createFromParcel(Parcel in) {
            return new Media(in);
         }

         public Media[] newArray(int size) {
            return new Media[size];
         }
    };

    private int id;
    private int seasonsCount;
    private int episodesCount;
    private String title;
    private String description;
    private String purchaseExpiryDate;
    private String validityDays;
    private int duration;
    private int price;
    private String actors;
    private String directors;
    private String[] tags;
    private String imageData;
    private boolean series;
    private boolean season;
    private boolean playable;

    public Bitmap getImageBitmap() {
        if(imageData == null)
            return null;
        // Base64 decoding gives the raw image bytes, and BitmapFactory returns null if they do not
        // form a supported image.
        byte[] bitmapByteArray = Base64.decode(imageData,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length);
    }

    public String getTitle() {
        return title;
    }

    public String getDirectors() {
        return directors;
    }

    public int getEpisodesCount() {
        return episodesCount;
    }

    public int getId() {
        return id;
    }

    public String getFormattedDuration() {
        // Duration is split into minutes and seconds as mm:ss. For example, 7 gives 00:07, 45
        // gives 00:45, and 125 gives 2 minutes and 5 seconds, padded to 02:05.
        if (duration < 10) {
            return "00:0" + duration;
        }
        if (duration < 60) {
            return "00:" + duration;
        }
        int minutes = duration / 60;
        int seconds = duration % 60;
        String minutesString = String.valueOf(minutes);
        String secondsString = String.valueOf(seconds);
        // Only minutes below ten get padding; 100 minutes or more print with three or more digits.
        if (minutesString.length() == 1) {
            minutesString = "0" + minutesString;
        }
        if (secondsString.length() == 0) {
            secondsString = "00";
        } else if (secondsString.length() == 1) {
            secondsString = "0" + secondsString;
        }
        return minutesString + ":" + secondsString;
    }

    public int getSeasonsCount() {
        return seasonsCount;
    }

    public String getActors() {
        return actors;
    }

    public boolean isSeason() {
        return season;
    }

    public boolean isSeries() {
        return series;
    }

    public String getDescription() {
        return description;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with Media(Parcel), so adding or moving a field means
     * changing both. Booleans are written as 1 or 0.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(description);
        out.writeString(validityDays);
        out.writeString(purchaseExpiryDate);
        out.writeInt(duration);
        out.writeInt(price);
        out.writeInt(series?1:0);
        out.writeInt(playable?1:0);
        out.writeInt(season?1:0);
        out.writeString(imageData);
        out.writeString(directors);
        out.writeString(actors);
        // Both constructors always set tags, at worst to an empty array, so it is not null here.
        out.writeInt(tags.length);
        out.writeStringArray(tags);
        out.writeInt(episodesCount);
        out.writeInt(seasonsCount);
    }

    public Media(JSONObject outerJson) throws JSONException {
        JSONObject json;
        try{
            // A purchase record wraps the media in PurchasedMediaStream. When that key is missing
            // or is not an object, the outer object is read directly.
            json = outerJson.getJSONObject("PurchasedMediaStream");
        }
        catch (Exception e){
            json = outerJson;
        }
        // Id, seasonsCount, episodesCount and MediaType are required, and the constructor throws
        // JSONException if any is absent. The opt reads give 0 or an empty string instead.
        id = json.getInt("Id");
        duration = json.optInt("Duration");
        title = json.optString("DisplayTitle");
        description = json.optString("Description");
        directors = json.optString("Directors");
        actors = json.optString("Actors");
        price = json.optInt("Price");
        validityDays = json.optString("ValidityDays");
        seasonsCount = json.getInt("seasonsCount");
        episodesCount = json.getInt("episodesCount");
        // A MediaType of SERIES or SEASON sets one of these two flags; any other value leaves both
        // false.
        series = json.getString("MediaType").equals("SERIES");
        season = json.getString("MediaType").equals("SEASON");
        try {
            imageData = json.getJSONObject("Image").getString("Data");
        }
        catch (Exception e){
            imageData = null;
        }
        try{
            // The expiry date is read from the outer object, not the nested stream, and stays null
            // when absent.
            purchaseExpiryDate = outerJson.getString("PurchaseExpiryDate");
        }
        catch (Exception e){

        }

        try {
            JSONArray array = json.getJSONArray("Tags");
            tags = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tags[i] = array.getJSONObject(i).getString("Label");
            }
        }
        catch (Exception e){
            // If Tags is missing or any entry lacks a Label, every tag is dropped, including those
            // read before the failure.
            tags = new String[0];
        }
    }

    private Media(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        validityDays = in.readString();
        purchaseExpiryDate = in.readString();
        duration = in.readInt();
        price = in.readInt();
        series = in.readInt() == 1;
        playable = in.readInt() == 1;
        season = in.readInt() == 1;
        imageData = in.readString();
        directors = in.readString();
        actors = in.readString();
        // This count pairs with the tags.length written in writeToParcel. It sizes the array
        // before readStringArray fills it.
        tags = new String[in.readInt()];
        in.readStringArray(tags);
        episodesCount = in.readInt();
        seasonsCount = in.readInt();
    }
}
