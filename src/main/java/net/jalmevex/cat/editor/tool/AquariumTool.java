/*
 * Provides the editor tool that places an aquarium, with one AquariumToolActor for the palette and
 * one for dragging, each drawing a 512 by 256 texture region. An inspector select box holds one of
 * four orientations. Each update turns the selected index into an angle plus a flip and writes it
 * back to the box. Draw copies the actor's geometry onto the sprite, and saveToConfig stores a
 * static box body sized in resize.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.entity.EntityFactory;

public class AquariumTool extends Tool {

    public AquariumTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.AQUARIUM);
        // The palette actor is sized directly, while the drag actor goes through resize, which
        // widens it by the region's aspect and also sets the physics shape size.
        toolActor.setSize(TOOL_SIZE, 32);
        dragActor.resize(TOOL_SIZE, TOOL_SIZE);
    }

    @Override
    protected void initActor() {
        toolActor = new AquariumToolActor();
        dragActor = new AquariumToolActor();
    }

    public static class AquariumToolActor extends ToolActor {

        private SelectBox<String> rotationField;
        private Table table;
        private Sprite sprite;
        private float shapeWidth;
        private float shapeHeight;

        {
            // The true flag builds mipmaps, which the MipMapLinearNearest minification filter
            // relies on; the region is the 512 by 256 block at the texture's origin.
            final Texture texture = new Texture(Gdx.files.internal("textures/furniture/aquarium.png"), true);
            texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
            sprite = new Sprite(new TextureRegion(texture, 512, 256));
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.AQUARIUM;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            sprite.setSize(getWidth(), getHeight());
            sprite.setOrigin(getOriginX(), getOriginY());
            sprite.setRotation(getRotation());
            sprite.setPosition(getX(), getY());
            sprite.draw(batch);
        }

        public AquariumToolActor() {

        }

        @Override
        public Table getInspectElements() {
            return table;
        }

        @Override
        protected void initInspectElements() {
            super.initInspectElements();
            final Array<String> items = new Array<String>();
            items.add("Top");
            items.add("Left");
            items.add("Down");
            items.add("Right");
            rotationField = new SelectBox<>(EditorMainMenu.EDITOR_SKIN);
            rotationField.setItems(items);
            rotationField.setSelectedIndex(0);
            table = new Table();
            Label rotationLabel = new Label("Rotation:", EditorMainMenu.EDITOR_SKIN);
            table.add(inspectTable);
            table.add(rotationLabel);
            table.add(rotationField).row();
        }

        @Override
        public void resize(float x, float y) {
            // Region width over 256 and height over 256 give 2 and 1, so resize(32, 32) passes 64
            // and 32 on, and the shape becomes 2 by 1 units whatever the arguments.
            super.resize(sprite.getRegionWidth() / 256f * x, sprite.getRegionHeight() / 256f * y);
            shapeWidth = sprite.getRegionWidth() / 256f;
            shapeHeight = sprite.getRegionHeight() / 256f;
            // Both origin coordinates use half the height, so rotation pivots at the center of the
            // square at the left end of the wide sprite, not at its middle.
            setOrigin(getHeight() / 2, getHeight() / 2);
        }

        @Override
        protected void update() {
            super.update();
            int index = rotationField.getSelectedIndex();
            // Index 0 gives 0 degrees unflipped, 1 gives 90 unflipped, 2 gives 0 flipped and 3
            // gives 90 flipped; any other index leaves rotation unchanged.
            switch (index) {
                case 0:
                    setRotation(0, false);
                    break;
                case 1:
                    setRotation(90, false);
                    break;
                case 2:
                    setRotation(0, true);
                    break;
                case 3:
                    setRotation(90, true);
                    break;
            }
        }

        public void setRotation(float angle, boolean flip) {
            sprite.setFlip(flip, flip);
            setRotation(angle);
            // The box is written back from angle and flip so direct callers keep the inspector in
            // step; every positive angle maps to a 90-degree entry.
            if (angle > 0) {
                if (flip) {
                    rotationField.setSelectedIndex(3);
                } else
                    rotationField.setSelectedIndex(1);
            } else {
                if (flip)
                    rotationField.setSelectedIndex(2);
                else
                    rotationField.setSelectedIndex(0);
            }
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			PhysicConfig pConf = new PhysicConfig();
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setShape(PhysicConfig.MyShapeType.BOX);
			pConf.setShapeWidth(shapeWidth);
			pConf.setShapeHeight(shapeHeight);
			pConf.setPosition(getCoords());
			pConf.setFlip(sprite.isFlipX());
			// The sprite's rotation is copied from the actor only in draw, so the stored angle is
			// the one from the most recent frame drawn.
			pConf.setRotation(sprite.getRotation());
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		@Override
        public String getTitle() {
            return "Aquarium";
        }
    }
}
