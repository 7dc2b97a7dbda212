/*
 * Defines the tool for the player's start point: its actor draws the start image from the
 * furniture atlas stretched to the actor's bounds, and on save records a PLAYER entity with only a
 * position in its physics config.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.entity.EntityFactory;

public class StartTool extends Tool {

    public StartTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.START);
    }

    @Override
    protected void initActor() {
        toolActor = new StartToolActor();
        dragActor = new StartToolActor();
    }

    public static class StartToolActor extends ToolActor {

        private final TextureRegion texture;

        public StartToolActor() {
            // Assigned after the ToolActor constructor has already called getTitle, which uses no
            // fields.
            texture = FatCatEditor.assets.getAtlas("textures/furniture/pack.atlas").findRegion("start");
        }

        @Override
        public void saveToConfig(MapConfig config) {
            EntityConfig entityConfig = new EntityConfig();
            entityConfig.setEntityId(getEntityId());
            // No texture or body shape is saved; the entity carries a colour index of -1 and the
            // physics config gets only the coordinates.
            entityConfig.setColorIndex(-1);

            PhysicConfig physicConfig = new PhysicConfig();
            physicConfig.setPosition(getCoords());
            entityConfig.setPhysicConfig(physicConfig);
            config.addToEntityConfig(entityConfig);
        }

        @Override
        public String getTitle() {
            return "Player Start";
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.PLAYER;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Drawn without rotation or origin, filling the actor's current size.
            batch.draw(texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }
    }
}
