/*
 * Hosts the level editor's canvas: a 12 by 7 grid drawn over the actor's bounds, where tool actors
 * are placed either by dropping a Tool.Type payload onto dragTarget or, on the first draw, from a
 * MapConfig handed to load. Every placement goes through addNewToolActor. It turns local pixel
 * coordinates into box coordinates, wires the change and click listeners, positions the actor, and
 * adds it to the stage and to the actors list. Clicking a placed actor hands it to the registered
 * EditorInspector, and save writes every non-deleted actor into a MapConfig and out as JSON.
 * setSize must run before the first draw, because every pixel-to-box conversion divides by the box
 * size it sets.
 */
package net.jalmevex.cat.editor.actor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.editor.tool.AquariumTool;
import net.jalmevex.cat.editor.tool.BucketTool;
import net.jalmevex.cat.editor.tool.CartonTool;
import net.jalmevex.cat.editor.tool.CatTool;
import net.jalmevex.cat.editor.tool.DestroyableTool;
import net.jalmevex.cat.editor.tool.DogTool;
import net.jalmevex.cat.editor.tool.FanTool;
import net.jalmevex.cat.editor.tool.ObjectTool;
import net.jalmevex.cat.editor.tool.StartTool;
import net.jalmevex.cat.editor.tool.Tool;
import net.jalmevex.cat.editor.tool.ToolActor;
import net.jalmevex.cat.entity.EntityFactory;

/**
 * The panel shown on screen to represent the Game, user can make changes to the layout of the game via this panel.
 */
public class EditorGame extends Actor {
    /**
     * Grid size in boxes. setSize divides the actor's width and height by these, and draw uses
     * them to decide how many grid lines to draw.
     */
    private static final float VIEWPORT_WIDTH = 12;
    private static final float VIEWPORT_HEIGHT = 7;
    private static final String TAG = EditorGame.class.getSimpleName();

    /**
     * Pixel size of one grid cell, set only by setSize; both stay 0 until it runs.
     */
    float boxWidth, boxHeight; //dimensions of each box in the grid

    // update listener
    private ChangeListener updateListener = new ChangeListener() {
        // Fired by a placed tool actor through registerListener. The source is cast to ToolActor
        // and its screen position is recomputed from its box coordinates.
        @Override
        public void changed(ChangeEvent event, Actor actor){
            ToolActor toolActor = (ToolActor) actor;
            updatePosition(toolActor);
        }
    };

    // Inspector ref
    EditorInspector inspector;

    /**
     * Set by load and read once by init. Null means the canvas starts with a single default start
     * marker.
     */
    private MapConfig config; //the config data source if exist

    /**
     * Actors placed through addNewToolActor, in placement order. save iterates over this list, and
     * deleted actors stay in it but are skipped through their isDeleted flag.
     */
    private final Array<ToolActor> actors = new Array<ToolActor>(); //holds the reference to all actors currently on the board
    /**
     * Becomes true once the first draw has run init, so a load call made after that is not applied
     * to the canvas.
     */
    boolean init = false;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * Target built around this actor, so drop coordinates arrive in this actor's local space and
     * can be converted straight to box coordinates.
     */
    private final DragAndDrop.Target dragTarget;

    public EditorGame(){
        shapeRenderer.setColor(Color.BLUE);

        // create drag target
        dragTarget = new DragAndDrop.Target(this) {
            // Accepts any payload at any point on the canvas.
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // The payload object must be a Tool.Type. A type not listed in the switch leaves
                // actor null, and addNewToolActor ignores it.
                Tool.Type type = (Tool.Type) payload.getObject();
                ToolActor actor = null;
                switch(type){
                    case CAT: actor = new CatTool.CatToolActor(); break;
                    case START: actor = new StartTool.StartToolActor(); break;
                    case OBJECT:
                        ObjectTool.ObjectToolActor objectToolActor = new ObjectTool.ObjectToolActor();
                        // Object placements copy their texture from the actor being dragged, so
                        // the drag actor must be an ObjectToolActor.
                        String objectTexture = ((ObjectTool.ObjectToolActor) payload.getDragActor()).getTextureName();
                        objectToolActor.setTextureName(objectTexture);
                        actor = objectToolActor;
                        break;
                    case DESTROYABLE:
                        DestroyableTool.DestroyableToolActor destroyableToolActor =
                                new DestroyableTool.DestroyableToolActor();
                        String destroyTexture = ((DestroyableTool.DestroyableToolActor) payload.getDragActor()).getTextureName();

                        // Destroyable placements copy both the texture and the state count from
                        // the dragged DestroyableToolActor.
                        Integer stateCount = ((DestroyableTool.DestroyableToolActor) payload.getDragActor()).getStateCount();
                        destroyableToolActor.setTextureName(destroyTexture);
                        destroyableToolActor.setStateCount(stateCount);
                        actor = destroyableToolActor;
                        break;
                    case BUCKET: actor = new BucketTool.BucketToolActor(); break;
                    case AQUARIUM: actor = new AquariumTool.AquariumToolActor(); break;
                    case CARTON: actor = new CartonTool.CartonToolActor(); break;
                    case FAN: actor = new FanTool.FanToolActor(); break;
                    case DOG: actor = new DogTool.DogToolActor(); break;
                }

                addNewToolActor(actor, x, y);
            }
        };
    }

    /**
     * Register an inspector
     * @param inspector The inspector for which this editor game can set to
     */
    public void registerInspector(EditorInspector inspector){
        this.inspector = inspector;
    }

    /**
     * Converts local pixel coordinates to box units rounded to two decimals, without snapping to
     * whole cells. With boxWidth 100, x = 333 gives 3.33 and x = 250 gives 2.5.
     */
    private Vector2 getBoxCoord(float x, float y){
        Vector2 boxCoords = new Vector2();
        boxCoords.x = Math.round(x / boxWidth * 100) / 100f;
        boxCoords.y = Math.round(y / boxHeight * 100) / 100f;
        return boxCoords;
    }

    /**
     * Add a new tool to this editor canvas
     * @param actor The tool to add
     * @param x The X coordinate
     * @param y The Y coordinate
     */
    private void addNewToolActor(ToolActor actor, float x, float y){
        // A null actor, as from an unmatched drop type, adds nothing.
        if (actor != null) {
            Vector2 boxCoords = getBoxCoord(x, y);
            actor.registerListener(updateListener);
            actor.addListener(new MapObjectClickListener(actor));
            actor.setCoords(boxCoords);
            // The one-argument updatePosition skips the overlap scan, so this branch runs for
            // every placement.
            if(updatePosition(actor)){
                actor.resize(boxWidth, boxHeight);
                actors.add(actor);
                // getStage is null until this panel is on a stage, which is one reason placement
                // from config waits for the first draw.
                getStage().addActor(actor);
                // Turns on debug outlines for every actor on the stage.
                getStage().setDebugAll(true);
            }
        }
    }

    /**
     * Update the coordinates of the given actor.
     * @param actor The actor to update position for
     * @return True if the location is a valid location False otherwise.
     */
    private boolean updatePosition(ToolActor actor) {
        // Passes false, so the overlap scan is skipped and the result is always true.
        return updatePosition(actor, false);
    }

    /**
     * Places the actor at this panel's origin plus its box coordinates times the box size. With
     * checkPosition true, it returns false if that point lies inside the one-box area starting at
     * any listed actor's position. The actor is moved either way.
     */
    private boolean updatePosition(ToolActor actor, boolean checkPosition){
        float positionX = getX() + actor.getCoords().x * boxWidth;
        float positionY = getY() + actor.getCoords().y * boxHeight;
        boolean hit = true;

        if(checkPosition) {
            for (Actor otherActor : actors) {

                if (positionX >= otherActor.getX()
                        && positionX < otherActor.getX() + boxWidth
                        && positionY >= otherActor.getY()
                        && positionY < otherActor.getY() + boxHeight) {
                    hit = false;
                }
            }
        }
        actor.setPosition(positionX, positionY);
        return hit;
    }

    public DragAndDrop.Target getDragTarget(){
        return dragTarget;
    }

    /**
     * Also derives the box size: a 1200 by 700 panel gives boxes of 100 by 100.
     */
    @Override
    public void setSize(float width, float height){
        super.setSize(width, height);
        boxWidth = width / VIEWPORT_WIDTH;
        boxHeight = height / VIEWPORT_HEIGHT;
    }

    /**
     * Runs once, from draw. It builds the config's entities if load supplied one. Otherwise it
     * places one start marker at pixel (2 * boxWidth, 3 * boxHeight), which getBoxCoord turns back
     * into box (2, 3).
     */
    private void init(){
        if(config!=null){
            // loads from given config
            loadFromConfig();
        }
        else{
            // nothing to create the map on, provide something by default
            addNewToolActor(new StartTool.StartToolActor(), 2 * boxWidth, 3 * boxHeight);
        }
        init = true;
    }

    /**
     * Loads this editor canvas from a config source
     * @param config The config source to load from
     */
    public void load(MapConfig config){
        // Only stores the config. It is turned into actors on the first draw, so it must be called
        // before the canvas is drawn.
        this.config = config;
    }

    /**
     * Config positions are in box units. Each is multiplied by the box size here and divided back
     * in getBoxCoord, so a stored x of 4.5 returns as 4.5 after rounding to hundredths. Entities
     * whose id matches none of the branches are skipped.
     */
    private void loadFromConfig(){
        // Empties only this list; actors already on the stage are not removed here.
        actors.clear(); //clear all current Actors to implement an update of the Map by editor

        //Scan the entityConfig using EntityId. Then create the Actor using information provided and update Position
        for (EntityConfig entityConfig : config.getEntityConfigs()) {
            if (entityConfig.getEntityId() == EntityFactory.EntityType.PLAYER) {
                StartTool.StartToolActor startToolActor = new StartTool.StartToolActor();
                addNewToolActor(startToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }

            if (entityConfig.getEntityId() == EntityFactory.EntityType.OTHERCAT) {
                // .getColorIndex() restores the color of the CatToolActor from the saved config
                CatTool.CatToolActor cat = new CatTool.CatToolActor();
                cat.setColorIndex(entityConfig.getColorIndex());
                addNewToolActor(cat, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.CARTON) {
                CartonTool.CartonToolActor carton = new CartonTool.CartonToolActor();
                addNewToolActor(carton, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }

            if (entityConfig.getEntityId() == EntityFactory.EntityType.OBJECT) {
                ObjectTool.ObjectToolActor objectToolActor = new ObjectTool.ObjectToolActor();
                objectToolActor.setTextureName(entityConfig.getTexture());
                objectToolActor.setRotation(entityConfig.getPhysicConfig().getRotation(), entityConfig.getPhysicConfig().isFlip());
                addNewToolActor(objectToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.BUCKET) {
                BucketTool.BucketToolActor bucketToolActor = new BucketTool.BucketToolActor();
                // The bucket colour, and below the destroyable state count, are restored only when
                // a special mechanic config is present. Otherwise the tool actor keeps its own
                // default.
                if(entityConfig.getPhysicConfig().getSpecialMechanicConfig() != null){
                    bucketToolActor.setSelectedColor(entityConfig.getPhysicConfig().getSpecialMechanicConfig().getColor());
                }
                addNewToolActor(bucketToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.DESTROYABLE) {
                DestroyableTool.DestroyableToolActor destroyableToolActor = new DestroyableTool.DestroyableToolActor();
                if(entityConfig.getPhysicConfig().getSpecialMechanicConfig() != null){
                    destroyableToolActor.setStateCount(entityConfig.getPhysicConfig().getSpecialMechanicConfig().getStateCount());
                }
                destroyableToolActor.setTextureName(entityConfig.getTexture());
                addNewToolActor(destroyableToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.AQUARIUM) {
                AquariumTool.AquariumToolActor aquariumToolActor = new AquariumTool.AquariumToolActor();
                aquariumToolActor.setRotation(entityConfig.getPhysicConfig().getRotation(), entityConfig.getPhysicConfig().isFlip());
                addNewToolActor(aquariumToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.FAN) {
                FanTool.FanToolActor fanToolActor = new FanTool.FanToolActor();
                addNewToolActor(fanToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
            if (entityConfig.getEntityId() == EntityFactory.EntityType.DOG) {
                DogTool.DogToolActor dogToolActor = new DogTool.DogToolActor();
                addNewToolActor(dogToolActor, entityConfig.getPhysicConfig().getPosition().x * boxWidth, entityConfig.getPhysicConfig().getPosition().y * boxHeight);
            }
        }

    }


    /**
     * Each non-deleted actor writes itself into newConfig, then the whole config is serialized
     * with libGDX Json.
     */
    public void save(FileHandle file, MapConfig newConfig){
        for(ToolActor actor: actors){
            if(!actor.isDeleted()) {
                actor.saveToConfig(newConfig);
            }
        }

        Json json = new Json();

        // Passing false overwrites the file instead of appending to it.
        file.writeString(json.prettyPrint(json.toJson(newConfig)), false);
    }


    @Override
    public void draw(Batch batch, float parentAlpha){
        // Deferred to the first draw so that setSize has already given a box size and the panel is
        // already on a stage.
        if(!init){
            init();
        }
        // The sprite batch is ended so the ShapeRenderer can draw, then restarted before
        // returning, because the caller expects the batch to be active.
        batch.end();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        // draw lines
        for(int j = 0; j <= VIEWPORT_HEIGHT; j++){
            // The inclusive bound draws 8 horizontal lines, each a one-pixel-high rectangle across
            // all 12 boxes.
            shapeRenderer.rect(getX(), getY() + boxHeight * j, boxWidth * VIEWPORT_WIDTH, 1);
        }

        for(int i = 0; i <= VIEWPORT_WIDTH; i++){
            // Draws 13 vertical lines, each one pixel wide, spanning the full grid height.
            shapeRenderer.rectLine(getX() + i * boxWidth, getY(), getX() + i * boxWidth, getY() + boxHeight * VIEWPORT_HEIGHT, 1);
        }
        shapeRenderer.end();
        batch.begin();

    }


    /**
     * Releases the ShapeRenderer's resources; the canvas must not be drawn after this.
     */
    public void dispose() {
        shapeRenderer.dispose();
    }

    /**
     * Attached to every placed actor. A click shows that actor in the inspector, so
     * registerInspector must have been called before any click.
     */
    private class MapObjectClickListener extends ClickListener {
        private final ToolActor actor;

        public MapObjectClickListener(ToolActor actor) {
            this.actor = actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            inspector.setActor(actor);
        }
    }
}
