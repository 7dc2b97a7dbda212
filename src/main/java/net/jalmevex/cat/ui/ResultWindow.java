/*
 * Builds the end-of-level dialog in one of two layouts. won() shows a win title over sparks, three
 * wiggling stars over a spinning glow with a score that counts up, and again and forward buttons.
 * lost() shows a failure title, a back button, a sad cat, and a retry button next to the skip
 * button. The constructor only prepares the shared pieces and leaves the tables for won() or
 * lost() to fill, and both of those switch music through the shared audio subject. saveProgress()
 * and trackResult() are separate calls that record the outcome through the task queue and the map
 * screen.
 */
package net.jalmevex.cat.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.audio.AudioSubject;
import net.jalmevex.cat.listener.AgainListener;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterObserver;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.map.highscore.HighscoreHandler;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.profile.tracking.TrackingProgressNotice;
import net.jalmevex.cat.profile.tracking.TrackingResultNotice;
import net.jalmevex.cat.profile.tracking.data.TrackingResultData;
import net.jalmevex.cat.profile.tracking.data.TrackingSingleCountData;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.screen.MapScreen;

public class ResultWindow extends Dialog {

    /**
     * Backdrop of the title group; won() inserts the sparks just before it so they draw
     * underneath.
     */
    private final Image titleBackground;
    /**
     * Holds the backdrop plus the title image added by won() or lost(); on a win it goes into the
     * title table, on a loss into the content table.
     */
    private final Group titleGroup;
    private final ImageButton backButton;
    private final ImageButton forwardButton;
    /**
     * Listener is attached here, but only lost() puts it in the button table.
     */
    private final ImageButton skipButton;
    /**
     * Created at 512 here; won() resizes it to 550 and starts its endless rotation.
     */
    private Image highlight;
    /**
     * Relays audio commands to the AudioManager instance registered as its observer in the
     * constructor.
     */
    protected AudioSubject audioSubject = new AudioSubject();
    /**
     * Assigned only by lost().
     */
    private Image sadCat;


    public ResultWindow(final GameScreen screen) {
        // Empty title text and the skin's "result" style; the default title row is cleared below
        // so the custom title group can take its place.
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "result");

        // Minimum background size fixes the dialog at 960 by 853 after pack(); not movable and
        // allowed past the stage edges so it can be placed or animated freely.
        this.getBackground().setMinHeight(853);
        this.getBackground().setMinWidth(960);

        this.setMovable(false);
        this.setKeepWithinStage(false);

        audioSubject.addObserver(AudioManager.getInstance());

        titleBackground = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "title");
        titleBackground.setSize(838, 220);
        // Drops the default title label so won() can put the title group there instead.
        this.getTitleTable().clear();

        titleGroup = new Group();
        titleGroup.addActor(titleBackground);
        // The group takes the backdrop's 838 by 220 size, and both title images centre against
        // this width.
        titleGroup.setSize(titleBackground.getWidth(), titleBackground.getHeight());

        highlight = new Image(FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").findRegion("highlight"));
        highlight.setSize(512, 512);

        backButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        backButton.getImageCell().size(172, 155);

        forwardButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button");
        forwardButton.getImageCell().size(192);

        skipButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "skip-button");
        skipButton.getImageCell().size(128);
        // Hidden on desktop builds.
        skipButton.setVisible(!screen.getGame().isDesktop());
        // Skipping is sold as a booster: the click opens its booster dialog.
        skipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BoosterManager.getInstance().notify(BoosterManager.Booster.SKIP, 0, BoosterObserver.BoosterEvent.PROMOTE_BOOSTER);
            }
        });

        // Sizes the dialog from the background minimum while the content table is still empty.
        pack();
    }

    private Image createStar(TextureRegion textureRegion) {
        return new Image(textureRegion);
    }

    /**
     * Adds three stars and a counting score label to group, which must already be sized because
     * every position is read from its width and height. The middle star is the big one and is
     * filled from one star up; the left is filled from two stars, the right from three. For two
     * stars, the middle and left are filled and the right is empty.
     */
    private void createHighscoreStars(WidgetGroup group, final HighscoreHandler handler) {
        TextureRegion star = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("star");
        TextureRegion empty = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("star_empty");
        final Image stars[] = new Image[3];
        for (int i = 0; i < 3; ++i) {
            if (i == 1) {
                stars[i] = createStar(handler.getStars() > 0 ? FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("star_big") : FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("star_big_empty"));
                stars[i].setSize(300, 300);
            } else {
                if (i == 0) {
                    stars[i] = createStar(handler.getStars() > 1 ? star : empty);
                } else {
                    stars[i] = createStar(handler.getStars() > 2 ? star : empty);
                }
                stars[i].setSize(192, 192);
            }
            stars[i].addAction(new WiggleAction());
        }
        // The left star pivots on its bottom-right corner; the right star keeps the default
        // bottom-left origin.
        stars[0].setOrigin(stars[0].getWidth(), 0);
        // With the 550 square group from won(): left x = 275 - 288 = -13, middle x = 275 - 150 =
        // 125, right x = 275 + 96 = 371; each y sits 0.3 of its own height below the centre.
        stars[0].setPosition(group.getWidth() / 2 - stars[0].getWidth() * 1.5f, group.getHeight() / 2 - stars[0].getHeight() * 0.3f);
        stars[0].rotateBy(7.5f);
        stars[1].setPosition(group.getWidth() / 2 - stars[1].getWidth() / 2, group.getHeight() / 2 - stars[1].getHeight() * 0.3f);
        stars[2].rotateBy(-7.5f);
        stars[2].setPosition(group.getWidth() / 2 + stars[2].getWidth() * 0.5f, group.getHeight() / 2 - stars[2].getHeight() * 0.3f);

        final Label score = new Label(String.valueOf(handler.getScore()), FatFlatCat.assets.getSkin("skins/interface.json"), "highscore-dialog");
        score.setAlignment(Align.center);
        score.setWidth(600);
        // Puts the score below the middle star, 1.25 label heights under its bottom edge.
        score.setPosition(group.getWidth() / 2 - score.getWidth() / 2, stars[1].getY() - score.getHeight() * 1.25f);

        score.addAction(new Action() {
            private float counter = 0;

            @Override
            public boolean act(float delta) {
                boolean isEnd = false;
                // The counter adds score * delta each frame, so it reaches the full score in about
                // one second whatever the score is. It keeps the fractions, so small scores count
                // up too.
                counter = counter + handler.getScore() * delta;
                // A score of 0 ends the action on the first frame.
                if (counter >= handler.getScore()) {
                    // Clamps the last frame's overshoot so the label stops on the exact score: a
                    // score of 1000 at 600 after 0.6 s, followed by a 0.5 s frame, would reach
                    // 1100 and is cut back to 1000.
                    counter = handler.getScore();
                    isEnd = true;
                }
                score.setText("Score: " + (int) counter);

                // Returning true tells scene2d the action is done and removes it from the label.
                return isEnd;
            }
        });

        // The side stars are added first, so the big middle star draws over them and the score
        // draws on top.
        group.addActor(stars[0]);
        group.addActor(stars[2]);
        group.addActor(stars[1]);
        group.addActor(score);
    }

    /**
     * Fills the dialog for a win using the handler's stars and score. It builds the forward
     * button's listener here, so forward only reacts after this call.
     */
    public void won(final GameScreen screen, HighscoreHandler handler) {

        // Stops the contact sound and both the shop and game music before the win theme starts.
        audioSubject.notify(AudioObserver.AudioCommand.SOUND_STOP, AudioObserver.AudioTypeEvent.SOUND_CONTACT);
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_PLAY, AudioObserver.AudioTypeEvent.MUSIC_WIN);

        final Image titleImage = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "won_title");
        titleImage.setSize(675, 192);
        titleImage.setOrigin(Align.center);
        titleImage.addAction(new WiggleAction());
        titleImage.setPosition(titleGroup.getWidth() / 2 - titleImage.getWidth() / 2, 25);
        titleGroup.addActor(titleImage);

        final Image sparks = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "sparks");
        sparks.setOrigin(Align.center);
        sparks.addAction(new WiggleAction());
        // The sparks are 888 high and start 500 below the group's bottom, so they spill down
        // behind the content. Inserting them before the backdrop makes them draw under it.
        sparks.setSize(titleGroup.getWidth(), 888);
        sparks.setPosition(0, -500);
        titleGroup.addActorBefore(titleBackground, sparks);

        // The negative bottom padding pulls the content 175 up under the title.
        this.getTitleTable().add(titleGroup).padBottom(-175);

        highlight.setSize(550, 550);
        // A centred origin keeps the glow spinning in place rather than around its corner.
        highlight.setOrigin(Align.center);

        final WidgetGroup group = new WidgetGroup();
        group.addActor(highlight);
        group.setSize(highlight.getWidth(), highlight.getHeight());

        // One full turn every 15 seconds, repeated without end.
        RotateByAction rotateByAction = Actions.rotateBy(360);
        rotateByAction.setDuration(15);
        RepeatAction forever = Actions.forever(rotateByAction);
        highlight.addAction(forever);

        // Called after the group is sized, since the star and score positions depend on it.
        createHighscoreStars(group, handler);
        this.getContentTable().add(group).padLeft(75).padRight(75).padTop(150).size(group.getWidth(), group.getHeight());
        ImageButton againButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "again-button");

        forwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Counts an ad opportunity on the map screen before switching to it; the back
                // button in lost() switches without this.
                MapScreen mapScreen = (MapScreen) screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen);
                mapScreen.increaseAdCount();
                screen.getGame().setScreen(mapScreen);
            }
        });
        againButton.addListener(new AgainListener(screen));
        againButton.getImageCell().size(192);
        this.getButtonTable().add(againButton);
        // An empty expanding cell pushes again to the left edge and forward to the right.
        this.getButtonTable().add().expandX();
        this.getButtonTable().add(forwardButton);

    }

    /**
     * Runs on a new thread. When the screen reports the profile needs an update, it queues a
     * progress notice for this level, then the save-progress task, then unlocks the next level on
     * the map. In every case it then calls restoreLife on the map's section manager and passes the
     * handler to the screen's highscore update.
     */
    public void saveProgress(final GameScreen screen, final HighscoreHandler highscoreHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (screen.profileNeedsUpdate()) {
                    FacebookTaskQueue.getInstance().postTask(new TrackingProgressNotice(new TrackingSingleCountData(screen.getLevel())));
                    Gdx.app.debug("gdx-facebook", "should be send writtten");
                    FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.SAVE_PROGRESS);

                    MapScreen mapScreen = (MapScreen) screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen);
                    mapScreen.unlockNextLevel();
                }

                MapScreen mapScreen = (MapScreen) screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen);
                mapScreen.getSectionManager().restoreLife();
                screen.updateHighscore(highscoreHandler);
            }
        }).start();
    }

    /**
     * Builds one result record and queues it. highscoreHandler may be null, as for a loss, and
     * then stars keeps the record's default. time is wall-clock milliseconds. alreadyDone is true
     * when the screen reports no profile update is needed.
     */
    public void trackResult(GameScreen screen, HighscoreHandler highscoreHandler, String result) {
        TrackingResultData trackingResultData = new TrackingResultData();
        trackingResultData.result = result;
        trackingResultData.level = screen.getLevel();
        trackingResultData.boosterLogArray = screen.getTrackingBoosterData().boosterLogArray;
        trackingResultData.time = System.currentTimeMillis();
        if (highscoreHandler != null) {
            trackingResultData.stars = highscoreHandler.getStars();
        }
        trackingResultData.alreadyDone = !screen.profileNeedsUpdate();
        FacebookTaskQueue.getInstance().postTask(new TrackingResultNotice(trackingResultData));
    }

    /**
     * Fills the dialog for a loss; the back listener is attached here, so back only reacts after
     * this call.
     */
    public void lost(final GameScreen screen) {

        audioSubject.notify(AudioObserver.AudioCommand.SOUND_STOP, AudioObserver.AudioTypeEvent.SOUND_CONTACT);
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
        // Same stops as won() apart from order, then the loss theme.
        audioSubject.notify(AudioObserver.AudioCommand.MUSIC_PLAY, AudioObserver.AudioTypeEvent.MUSIC_LOSS);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioSubject.notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_BACK);
                screen.getGame().setScreen(screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen));
            }
        });

        final Image titleImage = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "failed_title");

        titleImage.setSize(855, 215);
        titleImage.setOrigin(Align.center);
        titleImage.addAction(new WiggleAction());
        titleImage.setPosition(titleGroup.getWidth() / 2 - titleImage.getWidth() / 2, 25);
        titleGroup.addActor(titleImage);

        // On a loss the title group goes in the content table, and the back button sits
        // right-aligned below it. Negative padding pushes the back button past the right and top
        // edges.
        this.getContentTable().add(titleGroup).padTop(-25).row();
        this.getContentTable().add(backButton).size(backButton.getWidth(), backButton.getHeight()).align(Align.right).padRight(-25).padTop(-50).row();

        // Without this, the pieces pushed outside the dialog by negative padding would be clipped.
        setClip(false);

        sadCat = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("sadcat"));
        sadCat.setSize(482, 286);
        sadCat.setOrigin(Align.center);
        sadCat.addAction(new WiggleAction());

        WidgetGroup group = new WidgetGroup();
        group.addActor(sadCat);
        group.setSize(sadCat.getWidth(), sadCat.getHeight());

        // Same non-desktop condition that shows the skip button.
        if (!screen.getGame().isDesktop()) {
            Image brokenHeart = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("heart_breaking"));
            brokenHeart.setOrigin(Align.center);
            brokenHeart.setPosition(sadCat.getWidth() / 2 + 75, -50);
            brokenHeart.addAction(new WiggleAction());
            group.addActor(brokenHeart);

        }

        // The negative top padding lifts the cat 250 up under the title and back button.
        this.getContentTable().add(group).align(Align.center).expand().size(sadCat.getWidth(), sadCat.getHeight()).padTop(-250);

        Image happyCat = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("happycat"));
        happyCat.setOrigin(Align.center);
        happyCat.setSize(512, 512);
        // Drawn at half scale, 256 visually, tilted 35 degrees about its centre and offset left
        // and down so it overlaps the button's left edge.
        happyCat.setScale(0.5f);
        happyCat.rotateBy(35f);
        happyCat.setPosition(-150, -50);

        ImageTextButton againButton = new ImageTextButton(FatFlatCat.assets.getI18NBundle().get("result_window_retry"), FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");
        againButton.getBackground().setMinWidth(451);
        againButton.getBackground().setMinHeight(199);
        againButton.getLabelCell().padLeft(75).padRight(75);
        // Inserted before the label so the text draws over the cat.
        againButton.addActorBefore(againButton.getLabelCell().getActor(), happyCat);
        againButton.addListener(new AgainListener(screen));
        againButton.setOrigin(Align.center);
        // Buttons are tables, which do not transform by default; this lets the wiggle's rotation
        // and scale take effect.
        againButton.setTransform(true);
        againButton.addAction(new WiggleAction());
        this.getButtonTable().add(againButton).align(Align.center).padBottom(-50);
        this.getButtonTable().add(skipButton).align(Align.center).padBottom(-50);
    }
}
