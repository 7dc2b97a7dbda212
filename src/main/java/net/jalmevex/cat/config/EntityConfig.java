/*
 * Holds the settings for one placed entity: its type, physics config, color index, size (default 1
 * by 1) and texture path, plus the fixed animation sets offered to each kind of cat. MapConfig
 * keeps a list of these and reads the type and color index of each entry when it computes star
 * thresholds.
 */
package net.jalmevex.cat.config;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;

public class EntityConfig {
    private EntityFactory.EntityType entityId;
    private PhysicConfig physicConfig;
    private int colorIndex = 0;
    private float width =1;
    private float height =1;
    private String texture = "";

    /**
     * Player cats get shoot and aim, other cats get bounce and love instead, and both share idle
     * and fear.
     */
    private Cat.AnimationType[] playerAnimations = {
            Cat.AnimationType.IDLE,
            Cat.AnimationType.SHOOT,
            Cat.AnimationType.AIM,
            Cat.AnimationType.FEAR};

    private Cat.AnimationType[] othercatAnimations = {
            Cat.AnimationType.IDLE,
            Cat.AnimationType.BOUNCE,
            Cat.AnimationType.LOVE,
            Cat.AnimationType.FEAR};

    public EntityConfig()
    {

    }

    public boolean isCat(){
        // Calls equals on the stored type, so it throws NullPointerException if no entity type has
        // been set.
        return getEntityId().equals(EntityFactory.EntityType.OTHERCAT) || getEntityId().equals(EntityFactory.EntityType.PLAYER) ;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public PhysicConfig getPhysicConfig() {
        return physicConfig;
    }

    public void setPhysicConfig(PhysicConfig physicConfig) {
        this.physicConfig = physicConfig;
    }

    public EntityFactory.EntityType getEntityId() {
        return entityId;
    }

    public void setEntityId(EntityFactory.EntityType entityId) {
        this.entityId = entityId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getTexture() {

        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    /**
     * Returns the shared array itself, so changes a caller makes to it show up in later calls on
     * this config.
     */
    public Cat.AnimationType[] getAvailableAnimations(){
        Cat.AnimationType[] types = null;
        // A null entityId throws NullPointerException here, and any type other than OTHERCAT or
        // PLAYER falls through and returns null.
        switch (entityId)
        {
            case OTHERCAT:
                types = othercatAnimations;
                break;
            case PLAYER:
                types = playerAnimations;
                break;
        }
        return types;
    }
}
