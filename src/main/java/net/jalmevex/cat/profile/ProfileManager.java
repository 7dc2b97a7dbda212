/*
 * Lazily created singleton that holds profile values in a key–value map, writes the map as
 * pretty-printed JSON to a .sav file in local storage and parses it back. Each save first notifies
 * observers so they can copy their state into the map, then overwrites the default profile. A load
 * replaces the map and then notifies observers so they can read values out.
 */
package net.jalmevex.cat.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Hashtable;

import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.cache.CacheManager;

public class ProfileManager extends ProfileSubject{

	public static final String DEFAULT_PROFILE = "default";

	private static final String SAVEGAME_SUFFIX = ".sav";

	private static ProfileManager profileManager;

	private String trackingId;
	/**
	 * Maps a file name without its .sav extension to its handle, so default.sav is stored under
	 * the key default.
	 */
	private Hashtable<String, FileHandle> profiles = null;
	private ObjectMap<String, Object> profileProperties = null;
	private CacheManager cacheManager = new CacheManager();
	private FacebookManager facebookManager = new FacebookManager();
	private Json json;

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String id) {
		trackingId = id;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public FacebookManager getFacebookManager() {
		return facebookManager;
	}
	
	public static final ProfileManager getInstance() {
		if (profileManager == null) {
			profileManager = new ProfileManager();
		}
		return profileManager;
	}

	private ProfileManager() {
		// The cache manager listens to both Facebook and profile events, so it is registered
		// before any load or save can fire.
		facebookManager.addObserver(cacheManager);
		this.addObserver(cacheManager);
		json = new Json();
		profiles = new Hashtable<String, FileHandle>();
		profiles.clear();
		profileProperties = new ObjectMap<String, Object>();
		storeAllProfiles();
	}

	public void storeAllProfiles() {
		// Without local storage nothing is indexed, and doesProfileExist then returns false for
		// every name.
		if (!Gdx.files.isLocalStorageAvailable()) { return; }
		FileHandle[] files = Gdx.files.local(".").list(SAVEGAME_SUFFIX);
		for (FileHandle file : files) {
			profiles.put(file.nameWithoutExtension(), file);
		}
	}

	public boolean doesProfileExist(String profileName) {
		return profiles.containsKey(profileName);
	}

	public void writeProfileToStorage(String profileName, String fileData, boolean overwrite) {
		String fullFilename = profileName + SAVEGAME_SUFFIX;
		boolean localFileExists = Gdx.files.internal(fullFilename).exists();

		if (!localFileExists || overwrite) {
			FileHandle file = null;
			if (Gdx.files.isLocalStorageAvailable()) {
				file = Gdx.files.local(fullFilename);
				// The second argument is the append flag. With overwrite true it is false, so the
				// file is replaced. With overwrite false the data is appended, which is reached
				// only when the internal file was not found.
				file.writeString(fileData, !overwrite);
				// overwrite the profile Hashtable entry
				profiles.put(profileName, file);
			}
		}
	}

	public void setProperty(String key, Object object) {
		profileProperties.put(key, object);
	}

	/**
	 * The cast is unchecked, so type is not verified here and a mismatched value fails only where
	 * the caller uses it. A missing key gives null.
	 */
	public <T> T getProperty(String key, Class<T> type) {
		T property = null;
		if (profileProperties != null) {
			if (profileProperties.containsKey(key)) {
				property = (T) profileProperties.get(key);
			}
		}
		return property;
	}
	
	public void saveWithoutNotifying() {
		String text = json.prettyPrint(json.toJson(profileProperties));
		writeProfileToStorage(DEFAULT_PROFILE, text, true);
	}
	
	public void saveHighscore(ScoreEntry entry) {
		this.notify(this, ProfileObserver.ProfileEvent.SAVING_HIGHSCORE, entry);
		String text = json.prettyPrint(json.toJson(profileProperties));
		writeProfileToStorage(DEFAULT_PROFILE, text, true);
	}

	public void saveProfile() {
		// currentMapNumber must be set, because the Integer is unboxed to int and a missing key
		// yields null.
		saveProfile(getProperty("currentMapNumber", Integer.class));
	}
	
	public void saveProfile(int level) {
		Gdx.app.debug("SAVEPROFILE", "SAVE");
		ScoreEntry entry = new ScoreEntry();
		entry.setLevel(level);
		// Observers run before serialization, so values they set in the map, such as the Facebook
		// progress and id, end up in the written JSON.
		this.notify(this, ProfileObserver.ProfileEvent.SAVING_PROFILE, entry);
		String text = json.prettyPrint(json.toJson(profileProperties));
		writeProfileToStorage(DEFAULT_PROFILE, text, true);
	}

	public void loadProfile() {
		String fullProfileFileName = DEFAULT_PROFILE + SAVEGAME_SUFFIX;
		boolean doesProfileFileExist = Gdx.files.internal(fullProfileFileName).exists();

		if (!doesProfileFileExist) {
			System.out.print("File doesn't exist!");
		} else {
			ObjectMap objectMap = json.fromJson(ObjectMap.class, profiles.get(DEFAULT_PROFILE));
			if (objectMap != null) {
				// A null parse result keeps the current map. Observers are notified either way
				// once the file is found.
				profileProperties = objectMap;
			}
			this.notify(this, ProfileObserver.ProfileEvent.PROFILE_LOADED, null);
		}
	}

}
