/*
 * Provides the editor tool that places a carton, drawn from the furniture atlas region scaled to
 * the actor's bounds. When saved it becomes a static box body 0.75 units wide and 0.5 high at the
 * actor's coordinates. It carries an empty SpecialMechanicConfig.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.entity.EntityFactory;

public class CartonTool extends Tool {

    public CartonTool(DragAndDrop dragAndDrop) {
        super(dragAndDrop, Type.CARTON);
    }

    @Override
    protected void initActor() {
        toolActor = new CartonToolActor();
        dragActor = new CartonToolActor();
    }

    public static class CartonToolActor extends ToolActor {

        /**
         * Created while the actor is constructed, so the furniture atlas has to be loaded before
         * this tool is built.
         */
        private final Sprite sprite = FatCatEditor.assets.getAtlas("textures/furniture/pack.atlas").createSprite("carton");

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.CARTON;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            sprite.setSize(getWidth(), getHeight());
            sprite.setPosition(getX(), getY());
            sprite.draw(batch);
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			PhysicConfig pConf = new PhysicConfig();
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setShape(PhysicConfig.MyShapeType.BOX);
			pConf.setShapeWidth(0.75f);
			pConf.setShapeHeight(0.5f);
			pConf.setPosition(getCoords());
			// An empty special-mechanic config is attached even though no field of it is set.
			SpecialMechanicConfig smConf = new SpecialMechanicConfig();
			pConf.setSpecialMechanicConfig(smConf);
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		@Override
        public String getTitle() {
            return "Carton";
        }
    }
}
