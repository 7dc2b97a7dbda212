/*
 * Describes a level: a time limit (default 30), the entities placed on it and the score thresholds
 * for two and three stars. calculateStarTimes derives both thresholds from the OTHERCAT entries,
 * and getStars then turns a score into a rating of 1 to 3. The thresholds must be computed or set
 * before rating, because at their default of 0 every non-negative score rates 3.
 */
package net.jalmevex.cat.config;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashSet;

import net.jalmevex.cat.entity.EntityFactory;

public class MapConfig {

    int twoStarTime,threeStarTime;
    int time = 30;
    ArrayList<EntityConfig> entityConfigs = new ArrayList<EntityConfig>();

    public MapConfig() { }

    public ArrayList<EntityConfig> getEntityConfigs() {
        return entityConfigs;
    }

    public void setEntityConfigs(ArrayList<EntityConfig> configs) {
        this.entityConfigs = configs;
    }
    public void addToEntityConfig(EntityConfig entityConfig)
    {
        entityConfigs.add(entityConfig);
    }
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTwoStarTime() {
        return twoStarTime;
    }

    public void setTwoStarTime(int twoStarTime) {
        this.twoStarTime = twoStarTime;
    }

    public int getThreeStarTime() {
        return threeStarTime;
    }

    public void setThreeStarTime(int threeStarTime) {
        this.threeStarTime = threeStarTime;
    }

    public int getStars(int score){

        // The higher threshold is checked first, so a score that meets both gets 3.
        return score >= threeStarTime ? 3: score >= twoStarTime ? 2 : 1;
    }

    public void calculateStarTimes(){
        int fatCatAmount = 0;
        HashSet<Integer> colors = new HashSet<Integer>();


        for(EntityConfig config : entityConfigs){
            if(config.getEntityId().equals(EntityFactory.EntityType.OTHERCAT)) {
                fatCatAmount++;
                colors.add(config.getColorIndex());
            }
        }

        int pointsPerSecond = fatCatAmount * 25;
        // Example: 4 other cats in 2 colors with time 30 gives pointsPerSecond 100 and
        // superTimeSeconds ceil(3.0) = 3, so threeStarTime = 400 + 12*100*2 = 2800 and twoStarTime
        // = 1400.
        int superTimeSeconds =  (int) Math.ceil( getTime() * 0.10f);
        // The cats-per-color factor uses integer division, so 3 cats in 2 colors counts as 1, and
        // Math.max avoids dividing by zero when there are no other cats.
        threeStarTime = fatCatAmount * 100
                        + (superTimeSeconds*4)*(pointsPerSecond) *
                        (fatCatAmount/Math.max(1, colors.size()));

        twoStarTime = threeStarTime / 2;
        Gdx.app.debug("two stars", "" + twoStarTime);
        Gdx.app.debug("t stars", "" + threeStarTime);
        Gdx.app.debug("colors availabel", colors.size() + " 2");
    }
}
