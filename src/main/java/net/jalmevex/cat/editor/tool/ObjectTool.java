/*
 * Defines the drag tool for furniture obstacles, where a texture name selects a sprite from the
 * furniture atlas for both the icon and the dragged copy. The actor's inspector offers four
 * orientations, kept in step with the sprite's flip and the actor's rotation. Saving writes a
 * static body shaped from the texture. Sprite pixel sizes are divided by 250 both for the actor
 * size and for the saved box.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.entity.EntityFactory;

public class ObjectTool extends Tool {

    public ObjectTool(DragAndDrop dragAndDrop, String textureName) {
        super(dragAndDrop, Type.OBJECT);
        ((ObjectToolActor)toolActor).setTextureName(textureName);
        ((ObjectToolActor)dragActor).setTextureName(textureName);
        // Both actors already have TOOL_SIZE from the super constructor; only the drag copy is
        // rescaled here, e.g. a 500x250 sprite gives 128x64.
        dragActor.resize(TOOL_SIZE, TOOL_SIZE);
        // The icon stays 64 wide and is 32 high only for wider-than-tall sprites, so the example
        // above gives a 64x32 icon.
        toolActor.setSize(TOOL_SIZE, dragActor.getWidth() > dragActor.getHeight() ? 32f : TOOL_SIZE);
    }

    @Override
    protected void initActor() {
        toolActor = new ObjectToolActor();
        dragActor = new ObjectToolActor();
    }

    /**
     * Its fields have no initializers, so what initInspectElements assigns during the ToolActor
     * constructor is not reset afterwards.
     */
    public static class ObjectToolActor extends ToolActor {

        private SelectBox<String> rotationField;
        protected Sprite sprite;
        protected String textureName;
        protected Table table;

        public void setTextureName(String textureName) {
            this.textureName = textureName;
            // resize and saveToConfig read sprite, so this must run before either of them.
            sprite = FatCatEditor.assets.getAtlas("textures/furniture/pack.atlas").createSprite(textureName);
        }

        @Override
        public void resize(float width, float height) {
            super.resize(sprite.getWidth() / 250f * width, sprite.getHeight() / 250f * height);
            // The pivot sits at half the height on both axes, e.g. (32, 32) for a 128x64 actor.
            setOrigin(getHeight() / 2f, getHeight() / 2f);
        }

        public String getTextureName() {
            return textureName;
        }

        @Override
        protected void initInspectElements() {
            super.initInspectElements();
            Array<String> items = new Array<String>();
            // The list index is the orientation code used by update and setRotation: 0 Top, 1
            // Left, 2 Down, 3 Right.
            items.add("Top");
            items.add("Left");
            items.add("Down");
            items.add("Right");

            rotationField = new SelectBox<String>(EditorMainMenu.EDITOR_SKIN);
            rotationField.setItems(items);
            rotationField.setSelectedIndex(0);

            table =  new Table();
            Label rotationLabel = new Label("Rotation:", EditorMainMenu.EDITOR_SKIN);
            table.add(inspectTable);
            table.add(rotationLabel);
            table.add(rotationField).row();
        }

        @Override
        protected void update() {
            super.update();
            int index = rotationField.getSelectedIndex();
            switch (index) {
                case 0:
                    setRotation(0, false);
                    break;
                case 1:
                    setRotation(90, false);
                    break;
                case 2:
                    // Flipping both axes equals a 180 degree turn, so Down is 0 degrees flipped
                    // and Right is 90 degrees flipped.
                    setRotation(0, true);
                    break;
                case 3:
                    setRotation(90, true);
                    break;
            }
        }

        /**
         * Sets flip and rotation, then moves the select box to the matching entry; any positive
         * angle maps to a 90 degree entry, zero or less to a 0 degree one.
         */
        public void setRotation(float rotation, boolean flip) {
            sprite.setFlip(flip, flip);
            setRotation(rotation);
            if (rotation > 0) {
                if (flip) {
                    rotationField.setSelectedIndex(3);
                } else {
                    rotationField.setSelectedIndex(1);
                }
            } else {
                if (flip) {
                    rotationField.setSelectedIndex(2);
                } else {
                    rotationField.setSelectedIndex(0);
                }
            }
        }

        @Override
        public Table getInspectElements() {
            return table;
        }

        @Override
        public void saveToConfig(MapConfig config) {
            EntityConfig entityConfig = new EntityConfig();
            entityConfig.setEntityId(getEntityId());
            entityConfig.setTexture(textureName);

            PhysicConfig physicConfig = new PhysicConfig();
            physicConfig.setType(BodyDef.BodyType.StaticBody);
            if (textureName.equals("stool")) {
                physicConfig.setShape(PhysicConfig.MyShapeType.CIRCLE);
                physicConfig.setRadius(0.48f);
            } else {
                physicConfig.setShape(PhysicConfig.MyShapeType.BOX);
                // Uses the same 250 divisor as resize, e.g. a 500x250 region gives a 2 by 1 box.
                physicConfig.setShapeWidth(sprite.getRegionWidth() / 250f);
                physicConfig.setShapeHeight(sprite.getRegionHeight() / 250f);
            }
            physicConfig.setPosition(getCoords());
            physicConfig.setFlip(sprite.isFlipX());
            // draw copies the actor rotation into the sprite, so this is the angle as of the
            // latest draw; flip is stored by its x flag alone since both axes flip together.
            physicConfig.setRotation(sprite.getRotation());
            entityConfig.setPhysicConfig(physicConfig);
            config.addToEntityConfig(entityConfig);
        }

        @Override
        public String getTitle() {
            return "Obstacle";
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.OBJECT;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            sprite.setSize(this.getWidth(), this.getHeight());
            sprite.setOrigin(this.getOriginX(), this.getOriginY());
            sprite.setRotation(getRotation());
            sprite.setPosition(this.getX(), this.getY());
            sprite.draw(batch);
        }
    }
}
