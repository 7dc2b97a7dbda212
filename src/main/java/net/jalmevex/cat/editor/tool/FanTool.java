/*
 * Provides the editor tool that places a fan, drawn as three regions from the furniture atlas,
 * each stretched over the actor's bounds. The back layer is drawn first, the moving part next and
 * the front layer last. saveToConfig turns the fan into a static circular sensor of radius 0.75
 * with an empty special-mechanic config.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.entity.EntityFactory;

public class FanTool extends Tool {

    public FanTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.FAN);
    }

    @Override
    protected void initActor() {
        toolActor = new FanToolActor();
        dragActor = new FanToolActor();
    }

    public static class FanToolActor extends ToolActor {

        private final TextureAtlas.AtlasRegion background;
        private final TextureAtlas.AtlasRegion moveable;
        private final TextureAtlas.AtlasRegion foreground;

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.FAN;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The draw order sets the layering: the moving part is drawn over fan1, and fan3
            // covers both.
            batch.draw(background, getX(), getY(), getWidth(), getHeight());
            batch.draw(moveable, getX(), getY(), getWidth(), getHeight());
            batch.draw(foreground, getX(), getY(), getWidth(), getHeight());
        }

        public FanToolActor() {
            final TextureAtlas atlas = FatCatEditor.assets.getAtlas("textures/furniture/pack.atlas");
            // findRegion looks up the region by name; these three regions are read from the atlas
            // when the actor is constructed.
            background = atlas.findRegion("fan1");
            moveable = atlas.findRegion("fan2");
            foreground = atlas.findRegion("fan3");
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			PhysicConfig pConf = new PhysicConfig();
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setShape(PhysicConfig.MyShapeType.CIRCLE);
			pConf.setRadius(0.75f);
			// As a sensor the circle registers contacts without physically blocking bodies.
			pConf.setSensor(true);
			pConf.setPosition(getCoords());
			// An empty special-mechanic config is still attached, with no field of it set.
			SpecialMechanicConfig smConf = new SpecialMechanicConfig();
			pConf.setSpecialMechanicConfig(smConf);
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		@Override
        public String getTitle() {
            return "Fan";
        }
    }
}
