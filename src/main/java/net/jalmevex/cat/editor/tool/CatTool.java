/*
 * Provides the editor tool that places another cat, drawn with an idle Spriter animation. The
 * atlas for the animation is chosen by a color index. The inspector box lists the ColorMap values.
 * Each update maps the chosen value to its index and calls setColorIndex, which mirrors it back to
 * the box and rebuilds the loader, player and drawer for that color's atlas. saveToConfig stores
 * only the position and the color index.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Player;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.data.MyAssetData;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.util.ColorMap;
import net.jalmevex.cat.util.spriter.LibGdxAtlasLoader;
import net.jalmevex.cat.util.spriter.LibGdxDrawer;

public class CatTool extends Tool {

    public CatTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.CAT);
    }

    @Override
    protected void initActor() {
        toolActor = new CatToolActor();
        dragActor = new CatToolActor();
    }

    public static class CatToolActor extends ToolActor{

        private LibGdxDrawer drawer;
        private Player player;
        private SelectBox<String> colors;
        private Table table;
        private int colorIndex = 0;

        public CatToolActor() {
            // The animation is loaded at construction with color index 0, before any inspector box
            // exists.
            loadAnimation();
        }

        private void loadAnimation() {
            final Data data = FatCatEditor.assets.getAnimationFile("animations/cat_idle.scml");
            // The atlas path is looked up from the color index, so each color needs its own loaded
            // atlas; 64f is passed to the loader as given.
            final LibGdxAtlasLoader atlasLoader = new LibGdxAtlasLoader(data, FatCatEditor.assets.getAtlas(MyAssetData.getAtlasCatByColorIndex(colorIndex)), 64f);
            atlasLoader.load("");
            player = new Player(data.getEntity(0));
            // The player is scaled to one eighth; every reload creates a fresh player, so this
            // scale is applied again each time.
            player.scale(0.125f);
            drawer = new LibGdxDrawer(atlasLoader);
        }

        public void setColorIndex(int value) {
            colorIndex = value;
            // The box is set from ColorMap's value for the index, so the index and its text must
            // map to each other in both directions.
            colors.setSelected(ColorMap.getInstance().getValueByIndex(value));
            loadAnimation();
        }

        @Override
        protected void update() {
            super.update();
            int index = ColorMap.getInstance().getIndexByValue(colors.getSelected());
            // This runs on every update, even when the selection is unchanged, so the animation
            // assets are rebuilt each time.
            setColorIndex(index);
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.OTHERCAT;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The player is placed at the actor's top edge instead of its bottom.
            player.setPosition(getX(), getY() + getHeight());
            player.update();
            drawer.update(batch);
            drawer.draw(player);
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
            conf.setColorIndex(colorIndex);
			PhysicConfig pConf = new PhysicConfig();
			pConf.setPosition(getCoords());
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

        @Override
        public Table getInspectElements() {
            return table;
        }

        @Override
        protected void initInspectElements() {
            super.initInspectElements();
            final Array<String> items = new Array<String>();
            for (Integer i : ColorMap.getInstance().getEntries().keySet()) {
                items.add(ColorMap.getInstance().getValueByIndex(i));
            }
            colors = new SelectBox<>(EditorMainMenu.EDITOR_SKIN);
            colors.setItems(items);
            // The initial selection is chosen by its text, "white", while colorIndex keeps its own
            // starting value of 0.
            colors.setSelected("white");

            table = new Table();
            Label colorLabel = new Label("ColorIndex:", EditorMainMenu.EDITOR_SKIN);
            inspectTable.add(colorLabel);
            inspectTable.add(colors).row();
            table.add(inspectTable);
            table.add(colorLabel);
            table.add(colors).row();
        }

        @Override
        public String getTitle() {
            return "Cat";
        }
    }
}
