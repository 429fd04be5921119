/*
 * Holds process-wide user state: auth token, username, subscription flags and channel lists. It
 * lives in one lazily created instance that Java serialization persists to the private file
 * profile.dat. getInstance must come first, since it captures the application context that load
 * and writeToFile use. The setters that change stored data call save, except setSeries, which only
 * changes memory. logout deletes the file and drops the instance so the next getInstance starts
 * fresh.
 */
package mobi.ixtevan.touchtv;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import mobi.ixtevan.touchtv.model.Channel;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.CategoriesResponse;
import mobi.ixtevan.touchtv.response.TokenResponse;

public class UserProfile implements Serializable {

	/**
	 * Set by getInstance and cleared by logout; writeToFile does nothing while it is null.
	 */
	private static Context	appContext;
	private static UserProfile	instance	= null;

	private boolean			localSubscribed	= false;
	private boolean			internationalSubscribed	= false;
	private HashMap<Integer, Boolean>	flags;
	/**
	 * setSeries changes this without saving, so it reaches the file only with the next saving
	 * setter.
	 */
	Media[]	series;
	private Channel[]		otherChannels;
	private Channel[]		flaggedChannels;
	private String			token;
	private String			username;

	// empty constructor
	private UserProfile() {
	}

	private void save() {
		writeToFile();
	}

	/** Returns the singleton instance, loading it from storage on first use. */
	public static UserProfile getInstance(Context context) {
		// Only the first call's context matters; keeping its application context means no activity
		// is held.
		if (instance == null) {
			appContext = context.getApplicationContext();
			instance = load();
		}
		return instance;
	}

	private static UserProfile load() {
		Object result = null;
		// Any read failure, including a missing file on first run, falls back to a fresh empty
		// profile. The file is closed either way.
		try (FileInputStream fis = appContext.openFileInput("profile.dat");
				ObjectInputStream is = new ObjectInputStream(fis)) {
			result = is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			// A readable file holding another type is deleted and replaced by a new empty profile.
			if (UserProfile.class.isAssignableFrom(result.getClass())) {
				return (UserProfile) result;
			} else {
				appContext.deleteFile("profile.dat");
			}
		}
		return new UserProfile();
	}

	public static void logout(Context context) {
		// The stored appContext is used, not the argument, so getInstance must have run earlier.
		appContext.deleteFile("profile.dat");
		instance.clearToken();
		appContext = null;
		instance = null;
	}

	private void clearToken() {
		token = null;
	}

	private boolean writeToFile() {
		// Skipped after logout, when both statics are null.
		if (appContext == null || instance == null)
			return false;
		try {
			// MODE_PRIVATE replaces the whole file with the current object on every save.
			FileOutputStream fos = appContext.openFileOutput("profile.dat", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(this);
			os.flush();
			fos.flush();
			os.close();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// getters
	public boolean isLocalSubscribed() {
		return localSubscribed;
	}

	public boolean isInternationalSubscribed() {
		return internationalSubscribed;
	}
	
	public HashMap<Integer, Boolean> getFlags() {
		return flags;
	}

	public Channel[] getChannels(boolean local) {
		// true returns flaggedChannels, the entries whose isLocalChannel() is true. false returns
		// otherChannels.
		return local ? flaggedChannels : otherChannels;
	}
	
	public Media[] getSeries() {
		return series;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
	
	public boolean isLoggedIn() {
		// An empty token counts as logged out, the same as null.
		return token != null && token.length() > 0;
	}

	// setters
	public void updateFrom(TokenResponse response) {
		token = response.getAuthToken();
		// The response's text is kept as the username that Profile displays.
		username = response.getText();

		save();
	}

	public void setLocalSubscribed(boolean localSubscribed) {
		this.localSubscribed = localSubscribed;
		save();
	}

	public void setInternationalSubscribed(boolean internationalSubscribed) {
		this.internationalSubscribed = internationalSubscribed;
		save();
	}

	public void setSeries(Media[] series) {
		this.series = series;
	}

	public void setChannels(CategoriesResponse response) {
		// The first pass counts each group so both arrays get their exact size; the second pass
		// copies entries in source order. With 5 channels of which 2 are local, flaggedChannels
		// gets those 2 and otherChannels the other 3.
		Channel[] all = response.getChannels();
		int otherCount = 0;
		int flaggedCount = 0;
		for (int i = 0; i < all.length; i++)
			if (all[i].isLocalChannel())
				flaggedCount++;
			else
				otherCount++;
		int otherPos = 0;
		int flaggedPos = 0;
		otherChannels = new Channel[otherCount];
		flaggedChannels = new Channel[flaggedCount];
		for (int i = 0; i < all.length; i++) {
			if (all[i].isLocalChannel()) {
				flaggedChannels[flaggedPos] = all[i];
				flaggedPos++;
			} else {
				otherChannels[otherPos] = all[i];
				otherPos++;
			}
		}
		save();
	}

}
