/*
 * Maps a level number to its JSON file under scripts/level and parses that file into a MapConfig
 * with star thresholds computed. If the level file does not exist, the level 0 file is loaded, but
 * the Map keeps the requested number.
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.config.MapConfig;

public class MapFactory {
    private static final String TAG = MapFactory.class.getSimpleName();

    public static final String LEVEL_PREFIX = "scripts/level/level_";
    public static final String LEVEL_AFFIX = ".json";

	public static Map getMap(int number) {
        String path = getPath(number);
		if(!Gdx.files.internal(path).exists()) {
			path = getPath(0);
		}

		return new Map(number, path);
	}

    /**
     * For example, level 3 gives "scripts/level/level_3.json".
     */
    public static String getPath(int level) {
        return LEVEL_PREFIX + level + LEVEL_AFFIX;
    }

    public static MapConfig getMapConfig(String map) {
        Json json            = new Json();
        MapConfig mapConfig = json.fromJson(MapConfig.class, Gdx.files.internal(map));
        // Star thresholds are computed here because the Map constructor reads them right away to
        // place the gauge stars.
        mapConfig.calculateStarTimes();
        return mapConfig;
    }
}
