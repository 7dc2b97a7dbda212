/*
 * Provides the editor tool that places a color bucket, drawn from the furniture atlas and carrying
 * one SpecialMechanicConfig color. The inspector select box lists every color by its text. Each
 * update parses the current choice back into the enum through setSelectedColor, which also writes
 * it back to the box. saveToConfig stores a static circle body of radius 0.5 together with that
 * color.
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
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.entity.EntityFactory;

public class BucketTool extends Tool {

    public BucketTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.BUCKET);
    }

    @Override
    protected void initActor() {
        toolActor = new BucketToolActor();
        dragActor = new BucketToolActor();
    }

    public static class BucketToolActor extends ToolActor {

        /**
         * The sprite is taken from the shared asset atlas when the actor is constructed, so the
         * atlas must already be loaded by then.
         */
        private final Sprite sprite = FatCatEditor.assets.getAtlas("textures/furniture/pack.atlas").createSprite("colorbucketopen");
        private SelectBox<String> colorField;
        private SpecialMechanicConfig.COLORS selectedColor;
        private Table table;

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.BUCKET;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            sprite.setSize(getWidth(), getHeight());
            sprite.setPosition(getX(), getY());
            sprite.draw(batch);
        }

        @Override
        public Table getInspectElements() {
            return table;
        }

        @Override
        protected void update() {
            super.update();
            // Items are built from each constant's toString and read back with valueOf, so the two
            // must produce the same text or this throws for that entry.
            setSelectedColor(SpecialMechanicConfig.COLORS.valueOf(colorField.getSelected()));
        }

        /**
         * Needs colorField to exist, since the selection is mirrored into it; initInspectElements
         * creates the box before its first call.
         */
        public void setSelectedColor(SpecialMechanicConfig.COLORS selectedColor) {
            this.selectedColor = selectedColor;
            colorField.setSelected(selectedColor.toString());
        }

        @Override
        protected void initInspectElements() {
            super.initInspectElements();
            final Array<String> items = new Array<String>();
            for (SpecialMechanicConfig.COLORS color : SpecialMechanicConfig.COLORS.values())
                items.add(color.toString());
            colorField = new SelectBox<>(EditorMainMenu.EDITOR_SKIN);
            colorField.setItems(items);
            // Green is the starting color, so a bucket saved without touching the inspector stores
            // GREEN rather than a null color.
            setSelectedColor(SpecialMechanicConfig.COLORS.GREEN);
            table = new Table();
            Label colorLabel = new Label("Color:", EditorMainMenu.EDITOR_SKIN);
            table.add(inspectTable);
            table.add(colorLabel);
            // The base inspector table comes first, followed by the label and the box on the same
            // row.
            table.add(colorField);
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			PhysicConfig pConf = new PhysicConfig();
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setShape(PhysicConfig.MyShapeType.CIRCLE);
			pConf.setRadius(0.5f);
			pConf.setPosition(getCoords());
			SpecialMechanicConfig smConf = new SpecialMechanicConfig();
			smConf.setColor(selectedColor);
			pConf.setSpecialMechanicConfig(smConf);
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		@Override
        public String getTitle() {
            return "Colorbucket";
        }
    }
}
