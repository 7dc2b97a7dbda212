/*
 * Provides the editor tool that places a dog, drawn with an idle Spriter animation built from a
 * fixed dog atlas when the actor is constructed. Draw positions the player at the actor's top
 * edge, then advances it and renders it through the drawer. saveToConfig stores a static body with
 * only a position, leaving the shape to whatever PhysicConfig defaults to.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Player;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.util.spriter.LibGdxAtlasLoader;
import net.jalmevex.cat.util.spriter.LibGdxDrawer;

public class DogTool extends Tool {

    public DogTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.DOG);
    }

    @Override
    protected void initActor() {
        toolActor = new DogToolActor();
        dragActor = new DogToolActor();
    }

    public static class DogToolActor extends ToolActor{

        private LibGdxDrawer drawer;
        private Player player;
        /**
         * colors, table and colorIndex are declared, but nothing reads or sets them.
         */
        private SelectBox<String> colors;
        private Table table;
        private int colorIndex = 0;

        public DogToolActor() {
            loadAnimation();
        }

        private void loadAnimation() {
            // Unlike the cat tool, the atlas path is fixed, so this runs once per actor and the
            // loader, player and drawer are never rebuilt.
            final Data data = FatCatEditor.assets.getAnimationFile("animations/dog_idle.scml");
            final LibGdxAtlasLoader atlasLoader = new LibGdxAtlasLoader(data, FatCatEditor.assets.getAtlas("textures/dog/pack.atlas"), 64f);
            atlasLoader.load("");
            player = new Player(data.getEntity(0));
            // One eighth scale, matching the cat animation, so both appear at the same size in the
            // editor.
            player.scale(0.125f);
            drawer = new LibGdxDrawer(atlasLoader);
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			PhysicConfig pConf = new PhysicConfig();
			// No shape or size is set here, only the body type and position.
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setPosition(getCoords());
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		@Override
        public String getTitle() {
            return "Dog";
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.DOG;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Player advance, drawer batch update and drawing run in this order on every frame.
            player.setPosition(getX(), getY() + getHeight());
            player.update();
            drawer.update(batch);
            drawer.draw(player);
        }
    }
}
