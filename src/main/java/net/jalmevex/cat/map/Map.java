/*
 * Turns one level's MapConfig into live cats and other entities, runs them each frame, counts the
 * player's remaining turns, and turns dissolves into a score shown on a rotating gauge with two
 * star markers. The caller applies the pre-create booster, then start, then the post-create
 * booster, and must add the gauge to a stage with showTime before the level can finish. Each shot
 * uses up a turn through onNotify(PlayerController…), and each dissolve raises the score and calls
 * checkFinished through notify(MyCollisionEvent…). Once every non-child OTHERCAT is solved the map
 * enters the sugarcrush phase. update ends the game once turns are used up and all entities are
 * idle, reporting a win only if sugarcrush was reached.
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.audio.AudioSubject;
import net.jalmevex.cat.component.Component;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.entity.controller.PlayerController;
import net.jalmevex.cat.entity.controller.PlayerControllerObserver;
import net.jalmevex.cat.listener.MapFinishListener;
import net.jalmevex.cat.listener.MyCollisionObserver;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.highscore.HighscoreHandler;
import net.jalmevex.cat.particles.ParticleHandler;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.ui.AnimatedAnnouncementText;

public class Map extends AudioSubject implements PlayerControllerObserver, MyCollisionObserver {
    /**
     * Radius that the TUNA booster gives every OTHERCAT and PLAYER config, with density rescaled
     * so each keeps its mass.
     */
    public static final float BOOSTER_RADIUS = .45f;

    private static final String TAG = Map.class.getSimpleName();
    private MapFinishListener finishListener;
    private Cat player;
    private com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder(5);

    /**
     * Seconds left before another contact sound may play; update counts it down and a COLLISION
     * event resets it to 0.3.
     */
    protected float collisionTimer  = 0f;
    /**
     * Seconds left before another dissolve sound may play, so a burst of dissolves plays one sound
     * per 0.3 s while still scoring each one.
     */
    protected float playSound       = 0f;
    /**
     * True once fans and dogs have been sent LEVEL_FINISHED; update reads it as this.stopped
     * because its parameter has the same name.
     */
    protected boolean stopped       = false;
    /**
     * Recomputed on every update: it stays true only if each entity that is not finished reports
     * strict idle.
     */
    protected boolean gameIdle      = false;
    /**
     * Set by endGame so the win or loss is reported only once; refillTurns clears it so the game
     * can end again after more turns.
     */
    protected boolean finished      = false;
    /**
     * Set once, when no non-child OTHERCAT is left unsolved; after that dissolves use the sugar
     * sound and score mode, and endGame reports a win instead of a loss.
     */
    protected boolean sugarcrush    = false;
    /**
     * Set true by the first PLAYER_SHOOT event.
     */
    protected boolean started       = false;
    protected boolean init          = false;

    private Color highlightColor = Color.WHITE;
    /**
     * Stops the full-gauge flash from being queued again while one is running; a Timer task clears
     * it after 0.2 s.
     */
    private boolean actionRunning = false;

    protected Json json = new Json();
    private final ParticleHandler particleHandler;
    private final HighscoreHandler highscoreHandler;
    private final AnimatedAnnouncementText superCatText;

    /**
     * Filled by start in z order: z 0 types first, then other cats with their children, then the
     * player, so update handles them in that order.
     */
    protected Array<Cat> entities;
    protected int number;

    private final Table timeTable;
    private final Image scoreElement;
    private final Image scoreFill;
    private final Image rightStar, leftStar;

    private final MapConfig mapConfig;
    /**
     * Shots left; starts at mapConfig.getTime() and is shown in timeLabel.
     */
    private int turns;
    private final Label timeLabel;

    /**
     * Builds the gauge HUD (frame, fill, overlay, turn counter, two stars) and loads the config. A
     * null or empty path is only logged, and loading goes on with it.
     */
    Map(int number, String mapPath) {
        particleHandler = new ParticleHandler();
        highscoreHandler = new HighscoreHandler();
        superCatText = new AnimatedAnnouncementText("SuperCat!");
        entities = new Array<>();
        this.number = number;

        if(mapPath == null || mapPath.isEmpty()) {
            Gdx.app.debug(TAG, "Map is invalid");
        }

        timeTable = new Table();
        timeTable.setFillParent(true);

        WidgetGroup stack = new WidgetGroup();
        scoreElement = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "score_element");
        scoreElement.setSize(170f, 173f);

        scoreFill = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "score_fill");
        scoreFill.setSize(166f, 147f);
        scoreFill.setColor(.8f, .8f, .8f, 1f);

        Image overlay = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "overlay");
        overlay.setSize(130f, 84f);

        rightStar = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "mini_star");
        rightStar.setSize(163f, 164f);
        leftStar = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "mini_star");
        leftStar.setSize(163f, 164f);
        leftStar.setOrigin(Align.center);
        leftStar.rotateBy(-50);

        overlay.setPosition(0, scoreElement.getHeight() - overlay.getHeight());

        mapConfig  = MapFactory.getMapConfig(mapPath);
        turns      = mapConfig.getTime();
        entities   = new Array<>();

        timeLabel = new Label(String.valueOf(turns), FatFlatCat.assets.getSkin("skins/interface.json"), "countdown-ingame");
        timeLabel.setAlignment(Align.center);
        // Centres the counter horizontally on x = 70 and places its centre 65 units below the top
        // of the 173-high score element.
        timeLabel.setPosition(70f - timeLabel.getWidth() / 2f, scoreElement.getHeight() - 65f - timeLabel.getHeight() / 2f);

        scoreFill.setPosition(0, 6);
        // Fill and both stars share one pivot, (66, 173 - 74.5 = 98.5), so they all turn about the
        // same point of the dial.
        scoreFill.setOrigin(66f, scoreElement.getHeight() - 74.5f);

        leftStar.setOrigin(66f, scoreElement.getHeight() - 74.5f);
        rightStar.setOrigin(66f, scoreElement.getHeight() - 74.5f);

        stack.addActor(scoreElement);
        stack.addActor(scoreFill);
        stack.addActor(overlay);
        stack.addActor(timeLabel);
        stack.addActor(leftStar);
        stack.addActor(rightStar);
        stack.setOrigin(Align.topLeft);

        // The table fills the stage, and the stack sits in its top-left cell at the score
        // element's 170 x 173 size.
        timeTable.add(stack).size(scoreElement.getWidth(), scoreElement.getHeight()).expand().align(Align.topLeft);

        leftStar.setColor(.8f, .8f, .8f, 1f);
        rightStar.setColor(.8f, .8f, .8f, 1f);
        leftStar.addAction(new WiggleAction());
        rightStar.addAction(new WiggleAction());

        // The gauge's full scale is 1.2 times the three-star score. With a three-star score of 100
        // the scale is 120, so the right star sits at 170 * (100/120 - 1) ≈ -28.3 degrees and the
        // empty fill starts at -170.
        rotate(leftStar, mapConfig.getTwoStarTime(), mapConfig.getThreeStarTime() * 1.2f);
        rotate(rightStar, mapConfig.getThreeStarTime(), mapConfig.getThreeStarTime() * 1.2f);
        rotate(scoreFill, 0, mapConfig.getThreeStarTime() * 1.2f);

        super.addObserver(AudioManager.getInstance());
    }

    /**
     * Maps a value from 0 to originalTime linearly onto an angle from -170 to 0 degrees.
     */
    private void rotate(Actor actor, float time, float originalTime) {
        actor.setRotation((170f * (time / originalTime - 1)));
    }

    /**
     * Animates the actor over 0.2 s to the angle for the score, on the same scale rotate uses. It
     * lights each star the first time the score reaches that star's threshold. When the score
     * equals the full scale it flashes the actor to the highlight colour and back.
     */
    private void rotateAnimate(Actor actor, float score, float maxScore) {
        actor.addAction(Actions.rotateTo(170f * (score / maxScore - 1), .2f));

        // Color.equals compares components, so a star that is already lit is not set again.
        if(!leftStar.getColor().equals(highlightColor) && score >= mapConfig.getTwoStarTime())
            leftStar.setColor(highlightColor);
        if(!rightStar.getColor().equals(highlightColor) && score >= mapConfig.getThreeStarTime())
            rightStar.setColor(highlightColor);

        if(score == maxScore && !actionRunning) {
            Color oldColor = actor.getColor();
            actionRunning = true;
            actor.addAction(Actions.sequence(Actions.color(highlightColor, .2f),
                                     Actions.color(oldColor)));

            // libGDX Timer runs the task once after 0.2 s, which matches the colour tween, so a
            // later dissolve at full scale can flash again.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    actionRunning = false;
                }
            }, .2f);
        }
    }

    /**
     * Scans the config list three times, once per z index, creating only the matching types on
     * each pass so the entities array ends up sorted by z. Each entity gets its config and batch,
     * then loads animations from that config serialised to JSON.
     */
    public void start(SpriteBatch batch) {
        Cat entity;
        for(int z = 0; z < 3; z++) {
            for(EntityConfig config : mapConfig.getEntityConfigs()) {
                if(getZIndexByType(config.getEntityId()) == z) {
                    entity = EntityFactory.getEntity(config, this);
                    entity.setEntityConfig(config);
                    entity.setBatch(batch);
                    entity.sendMessage(Component.MESSAGE.LOAD_ANIMATIONS, json.toJson(entity.getEntityConfig()));
                    entities.add(entity);

                    // Each OTHERCAT gets four child cats. They share one config copied by a JSON
                    // round trip, so shrinking the children's radius leaves the parent's config
                    // unchanged.
                    if(config.getEntityId().equals(EntityFactory.EntityType.OTHERCAT)) {
                        // Clone configuration
                        String configString = json.toJson(config);
                        EntityConfig childConfig = json.fromJson(EntityConfig.class, configString);

                        for(int i = 0; i < 4; i++) {
                            entity = EntityFactory.getEntity(childConfig, this);
                            entity.setEntityConfig(childConfig);
                            entity.setBatch(batch);

                            // Keep the original mass at the smaller child radius
                            float origMass = (float) (Math.PI * Math.pow(childConfig.getPhysicConfig().getRadius(), 2)) * childConfig.getPhysicConfig().getDensity();
                            float area     = (float) (Math.PI * Math.pow(0.275f, 2));
                            entity.getEntityConfig().getPhysicConfig().setRadius(0.275f);
                            entity.getEntityConfig().getPhysicConfig().setDensity(origMass / area);

                            // The child flag is sent before the animations load for the child
                            // config.
                            entity.sendMessage(Component.MESSAGE.CAT_IS_CHILD);
                            entity.sendMessage(Component.MESSAGE.LOAD_ANIMATIONS, json.toJson(entity.getEntityConfig()));
                            entity.setChild();

                            entities.add(entity);
                        }
                    } else if(config.getEntityId().equals(EntityFactory.EntityType.PLAYER)) {
                        // If the configs hold more than one PLAYER, the last one created is kept
                        // here.
                        player = entity;
                    }
                }
            }
        }
    }

    /**
     * Rewrites configs in place, so it must run before start, which reads them. Because children
     * copy their parent's config inside start, they inherit the boosted mass. Example: radius 0.5
     * and density 1 give mass ≈ 0.785; at radius 0.45 the area is ≈ 0.636, so the density becomes
     * ≈ 1.235.
     */
    public void preCreateApplyBooster(Array<BoosterManager.Booster> boosterMechanics) {
        if(boosterMechanics.contains(BoosterManager.Booster.TUNA, true)) {
            for(EntityConfig config : mapConfig.getEntityConfigs()) {
                if(config.getEntityId().equals(EntityFactory.EntityType.OTHERCAT) || config.getEntityId().equals(EntityFactory.EntityType.PLAYER)) {
                    // Keep the original mass at the booster radius
                    float origMass = (float) (Math.pow(config.getPhysicConfig().getRadius(), 2) * Math.PI) * config.getPhysicConfig().getDensity();
                    float area     = (float) (Math.pow(Map.BOOSTER_RADIUS, 2) * Math.PI);

                    config.getPhysicConfig().setRadius(Map.BOOSTER_RADIUS);
                    config.getPhysicConfig().setDensity(origMass / area);
                }
            }
        }
    }

    /**
     * Needs the entities that start creates, so it must run after start. Array.contains with true
     * compares boosters by identity.
     */
    public void pastCreateApplyBooster(Array<BoosterManager.Booster> boosterMechanics) {
        if(boosterMechanics.contains(BoosterManager.Booster.COLOR, true))
            for(Cat entity : entities)
                if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.OTHERCAT))
                    entity.sendMessage(Component.MESSAGE.CHANGE_COLOR, json.toJson(SpecialMechanicConfig.COLORS.RAINBOW), json.toJson(entity.getEntityConfig()));

        if(boosterMechanics.contains(BoosterManager.Booster.MOUSE, true)) {
        }

        if(boosterMechanics.contains(BoosterManager.Booster.MUZZLE, true))
            for(Cat entity : entities)
                if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.DOG))
                    entity.sendMessage(Component.MESSAGE.MUZZLE);

        if(boosterMechanics.contains(BoosterManager.Booster.FAN, true))
            for(Cat entity : entities)
                if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.FAN))
                    entity.sendMessage(Component.MESSAGE.MUZZLE);
    }

    /**
     * checkFinished reaches the stage through timeTable, so this must be called before the last
     * cat can be solved.
     */
    public void showTime(Stage ui) {
        ui.addActor(timeTable);
    }

    /**
     * 0 for every type except OTHERCAT (1) and PLAYER (2); start creates entities in this order.
     */
    private int getZIndexByType(EntityFactory.EntityType id) {
        return id.equals(EntityFactory.EntityType.OTHERCAT)
             ? 1
             : id.equals(EntityFactory.EntityType.PLAYER)
             ? 2
             : 0;
    }

    public void setFinishListener(MapFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Returns at the first non-child OTHERCAT that is not solved. Children never block the finish.
     * The sugarcrush flag makes the rest run only once.
     */
    public void checkFinished() {
        if(!sugarcrush) {
            for(Cat entity : entities) {
                if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.OTHERCAT)) {
                    if(!entity.isSolved() && !entity.isChild()) {
                        return;
                    }
                }
            }

            sugarcrush  = true;
            // Stage actions run in the stage's act loop. After 0.8 s the game music stops, the
            // SuperCat music plays and the text is centred 75 units above the stage centre.
            timeTable.getStage().addAction(Actions.delay(.8f, new Action() {
                @Override
                public boolean act(float delta) {
                    Map.this.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
                    Map.this.notify(AudioObserver.AudioCommand.MUSIC_PLAY, AudioObserver.AudioTypeEvent.MUSIC_SUPERCAT, 1f, 1f);

                    superCatText.setPosition(timeTable.getStage().getWidth() / 2f - superCatText.getWidth() / 2f, timeTable.getStage().getHeight() / 2f + 75f - superCatText.getHeight() / 2f);
                    timeTable.getStage().addActor(superCatText);
                    timeTable.getStage().addAction(Actions.delay(1f, new Action() {
                        @Override
                        public boolean act(float delta) {
                            Map.this.notify(AudioObserver.AudioCommand.MUSIC_PLAY_LOOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
                            // One second later every child spawns at the player body's current
                            // position, with z set to 0.
                            Vector3 spawnPoint = new Vector3(player.getPhysicComponent().getPosition(), 0f);
                            for(Cat entity : entities) {
                                if (entity.isChild()) {
                                    entity.spawn(spawnPoint);
                                }
                            }
                            // Returning true ends the action so it runs once.
                            return true;
                        }
                    }));
                    return true;
                }
            }));
        }
    }

    /**
     * Clears the stopped flag and wakes fans and dogs again; called when turns are refilled.
     */
    private void startObjects() {
        stopped = false;
        for(Cat entity : entities) {
            if (entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.FAN)
                   || entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.DOG)) {
                entity.sendMessage(Component.MESSAGE.LEVEL_UNFINISHED);
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Freezes fans and dogs once the player is out of turns and has come to rest.
     */
    private void stopObjects() {
        stopped = true;
        for(Cat entity : entities) {
            if (entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.FAN)
                   || entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.DOG)) {
                entity.sendMessage(Component.MESSAGE.LEVEL_FINISHED);
            }
        }
    }

    /**
     * Sets the turn count to TURN_REFILL rather than adding to it. It also restarts fans and dogs
     * and clears finished, so update can end the game again later.
     */
    public void refillTurns() {
        updateTurns(SectionManager.TURN_REFILL);
        startObjects();
        finished = false;
    }

    /**
     * Without sugarcrush this reports a loss. Otherwise every child dissolves with a particle
     * effect, one dissolve sound plays, and stars are worked out from the final score before the
     * win is reported.
     */
    private void endGame() {
        if(!sugarcrush)
            finishListener.lost();
        else {
            for(Cat entity : entities) {
                if (entity.isChild()) {
                    entity.dissolve(true);
                    particleHandler.obtainEffect(entity);
                }
            }
            notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_DISSOLVE, 1f, 1f);

            highscoreHandler.setStars(mapConfig.getStars(highscoreHandler.getScore()));
            finishListener.won(highscoreHandler);
        }

        finished = true;
    }

    /**
     * The stopped parameter is not read here; the field is reached as this.stopped. Finished
     * entities are no longer updated, and their physics body is removed from the world the first
     * time one is found.
     */
    public void update(MapManager mapManager, World world, SpriteBatch batch, float deltaTime, boolean stopped) {
        if(collisionTimer > 0)
            collisionTimer -= deltaTime;
        if(playSound > 0)
            playSound -= deltaTime;

        gameIdle = true;
        for(Cat entity : entities) {
            if(entity.isFinished()) {
                if (entity.hasBodyInWorld()) {
                    entity.removePhysicsBody(world);
                }
            } else {
                entity.update(mapManager, batch, deltaTime);
                if (!entity.isStrictIdle())
                    gameIdle = false;
            }
        }

        particleHandler.update(batch, deltaTime);

        // The player alone being at rest is enough to freeze fans and dogs, and the field check
        // makes this happen once.
        if(player.isStrictIdle() && !turnsLeft() && !this.stopped)
            stopObjects();

        // Sugarcrush does not end the game by itself; the game ends only once turns are used up
        // and every entity is still. finished keeps endGame from running again.
        if(gameIdle && !turnsLeft() && !finished) {
            endGame();
        }
    }

    /**
     * Linear search that returns the first PLAYER entity, or null if the map has none.
     */
    public Cat getPlayer() {
        for(Cat entity : entities)
            if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.PLAYER))
                return entity;

        return null;
    }

    /**
     * Returns the live array, so changes made by callers affect update and the finish checks.
     */
    public Array<Cat> getEntities() {
        return entities;
    }

    @Override
    public void onNotify(PlayerController controller, PlayerControllerEvent event) {
        // A shot marks the game as started, opens a new scoring turn, lowers the turn count (never
        // below 0), plays the push sound and tells every CARTON entity.
        switch (event) {
        case PLAYER_SHOOT:
            started = true;
            highscoreHandler.setNewTurn();
            updateTurns(Math.max(turns - 1, 0));

            notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_PUSH, 2f, 1f);

            for(Cat entity : entities)
                if(entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.CARTON))
                    entity.sendMessage(Component.MESSAGE.PLAYER_WAS_SHOT);

            break;
        default:
            break;
        }
    }

    /**
     * Keeps the on-screen counter in step with the field; every change to turns goes through here.
     */
    private void updateTurns(int turns) {
        this.turns = turns;
        timeLabel.setText(String.valueOf(this.turns));
    }

    public boolean turnsLeft() {
        return turns > 0;
    }

    @Override
    public void notify(MyCollisionEvent event, Vector2 lastCatPosition) {
        switch (event) {
        // Every dissolve raises the score, but the sound plays at most once per 0.3 s. In
        // sugarcrush the sugar variant plays and the score is raised in sugar mode.
        case DISSOLVE:
            if(playSound <= 0) {
                playSound = .3f;
                notify(AudioObserver.AudioCommand.SOUND_PLAY, sugarcrush ? AudioObserver.AudioTypeEvent.SOUND_DISSOLVE_SUGAR : AudioObserver.AudioTypeEvent.SOUND_DISSOLVE, 1f, 1f);
            }

            highscoreHandler.increaseScore(sugarcrush);

            // The score is capped at the full scale, so the gauge stops at 0 degrees. Example:
            // three-star score 100, score 150 → min(150, 120) = 120, which equals the scale and
            // triggers the flash.
            rotateAnimate(scoreFill, Math.min(highscoreHandler.getScore(), mapConfig.getThreeStarTime() * 1.2f), mapConfig.getThreeStarTime() * 1.2f);

            checkFinished();
            break;
        case COLLISION:
            // Contact sounds are limited to one per 0.3 s however many contacts happen.
            if(collisionTimer <= 0) {
               collisionTimer = .3f;
               AudioManager.getInstance().playContactSound();
            }
            break;
        default:
            break;
        }
    }

    public ParticleHandler getParticleHandler() {
        return particleHandler;
    }
}
