/*
 * Provides the editor tool for destroyable objects, reusing ObjectTool's actor for texture
 * handling. The texture name and a state count are passed to the constructor and copied into both
 * the palette and drag actors. saveToConfig writes a static 0.6 by 0.6 box with the texture name
 * and the state count in its special-mechanic config.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.PhysicConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.entity.EntityFactory;

public class DestroyableTool extends Tool {

    public DestroyableTool(DragAndDrop dragAndDrop, String image, int stateCount) {
        // The casts below need the base constructor to have already run initActor, creating
        // DestroyableToolActor instances.
        super(dragAndDrop, Type.DESTROYABLE);
        ((DestroyableToolActor) toolActor).setTextureName(image);
        ((DestroyableToolActor) dragActor).setTextureName(image);
        ((DestroyableToolActor) toolActor).setStateCount(stateCount);
        ((DestroyableToolActor) dragActor).setStateCount(stateCount);
    }

    @Override
    protected void initActor() {
        toolActor = new DestroyableToolActor();
        dragActor = new DestroyableToolActor();
    }

    public static class DestroyableToolActor extends ObjectTool.ObjectToolActor{

        private int stateCount = 0;

        @Override
        public String getTitle() {
            return "Destroyable";
        }

        @Override
        public EntityFactory.EntityType getEntityId() {
            return EntityFactory.EntityType.DESTROYABLE;
        }

        @Override
        protected void initInspectElements() {
            super.initInspectElements();
            // Replaces the inherited table so the inspector shows only the base inspect elements.
            table = new Table();
            table.add(inspectTable);
        }

        public void setStateCount(int count) {
            stateCount = count;
        }

		@Override
		public void saveToConfig(MapConfig config) {
			EntityConfig conf = new EntityConfig();
			conf.setEntityId(getEntityId());
			conf.setTexture(getTextureName());
			PhysicConfig pConf = new PhysicConfig();
			pConf.setType(BodyDef.BodyType.StaticBody);
			pConf.setShape(PhysicConfig.MyShapeType.BOX);
			pConf.setShapeWidth(0.6f);
			pConf.setShapeHeight(0.6f);
			pConf.setPosition(getCoords());
			SpecialMechanicConfig smConf = new SpecialMechanicConfig();
			// The state count travels only through the special-mechanic config; 0 is stored when
			// no count was set.
			smConf.setStateCount(stateCount);
			pConf.setSpecialMechanicConfig(smConf);
			conf.setPhysicConfig(pConf);
			config.addToEntityConfig(conf);
		}

		public int getStateCount() {
            return stateCount;
        }
    }
}
