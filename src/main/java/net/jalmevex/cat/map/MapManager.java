/*
 * Holds the map being played and its player. It remembers the last level number in the player's
 * profile under "currentMapNumber", reading it on load and writing it on save. loadMap builds a
 * new Map in the order booster rewrite of configs, entity creation, booster effects on entities.
 * It then raises mapChanged until the caller clears it with setMapChanged(false).
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.ProfileObserver;

public class MapManager implements ProfileObserver {
    private static final String TAG = MapManager.class.getSimpleName();
    private Map currentMap;

    private Cat player;
    private boolean mapChanged;
    private int savedLevel = 0;

    @Override
    public void onNotify(ProfileManager profileManager, ProfileEvent event, ScoreEntry score) {
        switch (event) {
        case PROFILE_LOADED:
            Integer mapID = profileManager.getProperty("currentMapNumber", Integer.class);
            if (mapID != null)
                savedLevel = mapID;
            break;
        case SAVING_PROFILE:
            savedLevel = score.getLevel();
            profileManager.setProperty("currentMapNumber", savedLevel);
            break;
        default:
            break;
        }
    }

    public void setPlayer(Cat player) {
        this.player = player;
    }

    public Cat getPlayer() {
        return player;
    }

    /**
     * The call order matters: preCreate edits configs that start reads, and pastCreate messages
     * entities that start creates.
     */
    public void loadMap(int number, Array<BoosterManager.Booster> boosterMechanics, SpriteBatch batch) {
        Map map = MapFactory.getMap(number);
        if (map == null) {
            Gdx.app.debug(TAG, "Map does not exist!");
        }

        map.preCreateApplyBooster(boosterMechanics);
        map.start(batch);
        map.pastCreateApplyBooster(boosterMechanics);

        currentMap = map;
        player = map.getPlayer();
        // Stays true until a caller resets it, so the change is seen even if the caller checks it
        // later.
        mapChanged = true;
    }

    public int getSavedLevel() {
        return savedLevel;
    }

    public Map getCurrentMap() {
        return currentMap;
    }

    public boolean hasMapChanged() {
        return mapChanged;
    }

    public void setMapChanged(boolean mapChanged) {
        this.mapChanged = mapChanged;
    }
}
