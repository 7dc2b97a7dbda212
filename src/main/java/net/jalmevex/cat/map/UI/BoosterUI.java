/*
 * Builds a row of booster buttons for a level and records which level features are present. The
 * constructor scans the map's entity configs once, setting a flag and appending a feature code the
 * first time each kind of entity appears. It then creates four BoosterElements and registers all
 * four in the hashtable, but adds to the table only the tuna element and those whose feature flags
 * allow them. update pushes counts from a BoosterCollection into the registered elements, and
 * getSelectedBooster collects the boosters whose elements report selected.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.Enumeration;
import java.util.Hashtable;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.entity.EntityFactory;

public class BoosterUI extends Table {

    /**
     * Holds every created BoosterElement keyed by its booster, including ones never added to the
     * table, so update and getSelectedBooster reach all four.
     */
    Hashtable<BoosterManager.Booster, BoosterElement> boosterElementHashtable;
    /**
     * Feature codes in first-seen order: 0 bucket, 1 dog, 2 fan, 3 carton, 4 destroyable, 5
     * object; multiple cat colors set a flag but add no code.
     */
    Array<Integer> additionalFeatures;

    boolean bucketAvailable;
    boolean multipleColors;
    boolean dogAvailable;
    boolean fanAvailable;
    boolean cartonAvailable;
    boolean flowerAvailable;
    boolean objectAvailble;

    public BoosterUI(MapConfig config, boolean isDesktop) {
        boosterElementHashtable = new Hashtable<BoosterManager.Booster, BoosterElement>();
        additionalFeatures = new Array<Integer>();
        bucketAvailable = false;
        multipleColors = false;
        dogAvailable = false;
        fanAvailable = false;
        cartonAvailable = false;
        flowerAvailable = false;
        objectAvailble = false;

        // Marks that no OTHERCAT color has been seen yet; this works only while no color index
        // equals -10.
        int lastColor = -10;

        for(EntityConfig entityConfig : config.getEntityConfigs()) {
            // Each branch checks its flag, so a feature code is appended at most once even when
            // the map has several entities of that type.
            if(entityConfig.getEntityId().equals(EntityFactory.EntityType.BUCKET) && !bucketAvailable) {
                bucketAvailable = true;
                additionalFeatures.add(0);
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.OTHERCAT) && !multipleColors) {
                // Example: OTHERCAT colors 2, 2, 5 set lastColor to 2 on the first, leave
                // multipleColors false on the second and set it true on the third; once it is
                // true, later OTHERCAT entries skip this branch.
                if(lastColor == -10) {
                    lastColor = entityConfig.getColorIndex();
                }
                if(lastColor != entityConfig.getColorIndex()) {
                    multipleColors = true;
                }
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.DOG) && !dogAvailable) {
                dogAvailable = true;
                additionalFeatures.add(1);
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.FAN) && !fanAvailable) {
                fanAvailable = true;
                additionalFeatures.add(2);
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.CARTON) && !cartonAvailable) {
                cartonAvailable = true;
                additionalFeatures.add(3);
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.DESTROYABLE) && !flowerAvailable) {
                flowerAvailable = true;
                additionalFeatures.add(4);
            }
            else if(entityConfig.getEntityId().equals(EntityFactory.EntityType.OBJECT) && !objectAvailble) {
                objectAvailble = true;
                additionalFeatures.add(5);
            }
        }


        // Desktop passes 1 and other platforms pass 0 as the element's second argument.
        BoosterElement tuna = new BoosterElement("tuna-booster", (isDesktop ? 1 : 0), BoosterManager.Booster.TUNA);
        boosterElementHashtable.put(BoosterManager.Booster.TUNA, tuna);
        add(tuna).size(214, 225).pad(20);

        BoosterElement colorBomb = new BoosterElement("color-booster", (isDesktop ? 1 : 0), BoosterManager.Booster.COLOR);
        boosterElementHashtable.put(BoosterManager.Booster.COLOR, colorBomb);

        // The color booster is offered when the level has a bucket or cats in at least two colors.
        if(bucketAvailable || multipleColors) {
            add(colorBomb).size(214, 225).pad(20);
        }

        BoosterElement muzzle = new BoosterElement("muzzle-booster", (isDesktop ? 1 : 0), BoosterManager.Booster.MUZZLE);
        boosterElementHashtable.put(BoosterManager.Booster.MUZZLE, muzzle);

        if(dogAvailable) {
            add(muzzle).size(214, 225).pad(20);
        }

        BoosterElement fan = new BoosterElement("fan-booster", (isDesktop ? 1 : 0), BoosterManager.Booster.FAN);
        boosterElementHashtable.put(BoosterManager.Booster.FAN, fan);

        if(fanAvailable) {
            add(fan).size(214, 225).pad(20);
        }
    }

    /**
     * True if any scanned feature was found, including multiple cat colors, which has no code in
     * getAdditionalFeatures.
     */
    public boolean isAdditionalFeatureAvailable() {
        return (bucketAvailable || multipleColors || dogAvailable || fanAvailable || cartonAvailable
                || flowerAvailable || objectAvailble);
    }

    public Array<Integer> getAdditionalFeatures() {
        return additionalFeatures;
    }

    /**
     * Each entry's booster must be one of the four registered keys, because the hashtable lookup
     * result is used directly.
     */
    public void update(BoosterCollection collection) {
        for(BoosterEntry entry : collection.getBoosterEntriesArray()) {
           boosterElementHashtable.get(entry.getBooster()).setCount(entry.getCount());
        }
    }

    /**
     * Hashtable key enumeration has no defined order, so the result is not in display order; an
     * element that was never added to the table is still checked.
     */
    public Array<BoosterManager.Booster> getSelectedBooster() {
        Array<BoosterManager.Booster> boosterArray = new Array<BoosterManager.Booster>();
        Enumeration<BoosterManager.Booster> booster = boosterElementHashtable.keys();
        while (booster.hasMoreElements()) {
            BoosterManager.Booster actualBooster = booster.nextElement();
            if(boosterElementHashtable.get(actualBooster).isSelected()) {
                boosterArray.add(actualBooster);
            }
        }
        return boosterArray;
    }
}
