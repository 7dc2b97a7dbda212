/*
 * Builds and runs the title screen. The constructor creates the stage and adds a background,
 * animated decorations (a sliding mouse, a wiggling tuna, blinking eyes) and a bottom table
 * holding the options, Facebook and play buttons. The options button puts the shared OptionsUI
 * panel into the button bar's table cell, and onNotify puts the bar back when the panel reports
 * removal. The screen listens to OptionsUI between show/resume and hide/pause. Title music starts
 * in load() and stops in unload(). Dialogs are shown or removed on the render thread through
 * postRunnable, and the most recent replacing dialog is kept in dialog.
 */
package net.jalmevex.cat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.map.UI.FacebookDialog;
import net.jalmevex.cat.map.UI.FacebookHintDialog;
import net.jalmevex.cat.map.UI.OptionsUI;
import net.jalmevex.cat.map.UI.OptionsUIObserver;
import net.jalmevex.cat.map.UI.WiggleButton;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.profile.FacebookButtonObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.ui.actions.RandomDelayAction;

public class MainScreen extends AbstractScreen implements OptionsUIObserver { 

    public static final float DISPLAY_WIDTH = 1920f;
    public static final float DISPLAY_HEIGHT = 1080f;

    /**
     * Static fields, shared by every MainScreen instance; setupViewport writes them and resize
     * reads them.
     */
    private static class VIEWPORT {
        static float viewportWidth;
        static float viewportHeight;
        static float virtualWidth;
        static float virtualHeight;
        static float physicalWidth;
        static float physicalHeight;
        static float aspectRatio;
    }

    private Stage stage;
    private OrthographicCamera camera;

    private final FatFlatCat game;
    private final Image background;

    private final Table buttonBar;
    /**
     * Cell of the bottom table that holds either buttonBar or the OptionsUI panel; its actor is
     * swapped rather than the table rebuilt.
     */
    private final Cell<Table> optionsCell;

    @Override
    public void onNotify(OptionsUI optionsUI, OptionsUIEvent event) {
        // Only OPTIONS_REMOVED matters: the button bar goes back into the cell, and every other
        // event is ignored.
        switch (event) {
            case OPTIONS_REMOVED:
                optionsCell.setActor(buttonBar);
                break;
            default:
                break;
        }
    }

    public MainScreen(FatFlatCat game) {

        this.game = game;

        // Setup Images
        background = new Image(FatFlatCat.assets.getSkin("skins/main.json"), "main");
        background.setSize(MainScreen.DISPLAY_WIDTH, MainScreen.DISPLAY_HEIGHT);

        // Must run before anything touches stage, because the stage is created here.
        setupViewport(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        background.setPosition((stage.getCamera().viewportWidth / 2) - (DISPLAY_WIDTH/2), 0);
        
        Image mouse = new Image(FatFlatCat.assets.getSkin("skins/main.json"), "mouse");
        mouse.setSize(125, 80);
        // Decoration x values are offsets from the background's left edge, so they stay aligned
        // when the background is shifted. The mouse slides 125 right and then 125 back, ending
        // each loop where it started.
        mouse.setPosition(background.getX() + 1491, 512);
        mouse.addAction(
            Actions.forever(
                    Actions.sequence(
                        new RandomDelayAction(20f, 5.0f),
                        Actions.moveBy(125, 0, 1f),
                        new RandomDelayAction(20f, 2.0f),
                        Actions.moveBy(-125, 0, 1f)
                    )
            )
        );
        
        Image tuna = new Image(FatFlatCat.assets.getSkin("skins/main.json"), "tuna");
        tuna.setSize(68, 49);
        // A centred origin makes any rotation or scaling pivot about the tuna's middle.
        tuna.setOrigin(Align.center);
        tuna.setPosition(background.getX() + 262 ,642);

        // Allow tuna to wiggle around
        WiggleAction wiggleAction = new WiggleAction();
        wiggleAction.setBigWiggle();
        tuna.addAction(wiggleAction);

        Image flower = new Image(FatFlatCat.assets.getSkin("skins/main.json"), "flower");
        flower.setSize(322, 518);
        flower.setOrigin(Align.center);
        flower.setPosition(background.getX() + 1488 ,500);
        
        Image eyes = new Image(FatFlatCat.assets.getSkin("skins/main.json"), "eyes");
        eyes.setSize(148, 95);
        eyes.setPosition(background.getX() + 734, 734);
        // Starts hidden. Each loop waits a RandomDelayAction, shows the eyes for 0.5 s, then hides
        // them again.
        eyes.setVisible(false);
        eyes.addAction(
                Actions.forever(
                    Actions.sequence(
                            new RandomDelayAction(10f, 2.0f),
                            Actions.show(),
                            Actions.delay(0.5f),
                            Actions.hide()
                    )
                )
        );
        
        // Set up the root table and add it to the stage
        Table bottomBar = new Table();
        // Fills the stage so its rows can push the button bar down to the bottom edge.
        bottomBar.setFillParent(true);
                
        ImageButton playButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/main.json"), "play-button");
        playButton.getImageCell().size(320, 320);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Plays the button sound, then switches to the map screen.
                MainScreen.this.notify(
                        AudioObserver.AudioCommand.SOUND_PLAY,
                        AudioObserver.AudioTypeEvent.SOUND_BUTTON
                );
                game.setScreen(game.getScreenType(FatFlatCat.ScreenType.MapScreen));

            }
        });
        
        ImageButton optionsButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/main.json"), "more-button");
        optionsButton.getImageCell().size(192, 192);

        ImageButton facebookButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/main.json"), "facebook-button");
        facebookButton.getImageCell().size(192, 192);
        facebookButton.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                
                // when clicked, show the Facebook dialog
                FacebookDialog dialog = new FacebookDialog();
                // A new dialog is created on every click and shown on this screen's stage.
                dialog.show(stage);
            }

            
        });

        // Only show the button while not connected to Facebook
        facebookButton.setVisible(!ProfileManager.getInstance().getFacebookManager().isConnected());

        // Observe FacebookManager to show button if we log out
        ProfileManager.getInstance().getFacebookManager().addObserver(new FacebookButtonObserver(facebookButton));

        buttonBar = new Table();
        buttonBar.add(optionsButton).padLeft(128).align(Align.topLeft).padTop(96);
        buttonBar.add(facebookButton).padLeft(48).align(Align.topLeft).padTop(96);
        // This empty cell takes all spare width, pushing the play button to the right edge.
        buttonBar.add().expandX();
        buttonBar.add(playButton).align(Align.right).padRight(128).padBottom(48);

        // Show optionsui when the settings button is pressed
        optionsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainScreen.this.notify(
                        AudioObserver.AudioCommand.SOUND_PLAY,
                        AudioObserver.AudioTypeEvent.SOUND_BUTTON
                );

                // Puts the shared OptionsUI into the same cell, replacing the button bar; onNotify
                // restores the bar.
                MainScreen.this.optionsCell.setActor(
                        OptionsUI.getInstance()
                ).expandX().fill().align(Align.center);
            }
        });

        // This empty first row expands to take the vertical space, so the button bar row sits at
        // the bottom.
        bottomBar.add().expand();
        bottomBar.row();
        // The cell reference is kept so its actor can be swapped later.
        optionsCell = bottomBar.add(buttonBar).fill();
        bottomBar.row();

        // Actors draw in the order added, so the buttons draw over the background and the
        // decorations.
        stage.addActor(background);
        stage.addActor(mouse);
        stage.addActor(tuna);
        stage.addActor(flower);
        stage.addActor(eyes);
        stage.addActor(bottomBar);
    }

    @Override
    public void load() {
        // Starts the title music looping; pause() stops it through unload() and resume() restarts
        // it through this method.
        notify(
                AudioObserver.AudioCommand.MUSIC_PLAY_LOOP,
                AudioObserver.AudioTypeEvent.MUSIC_TITLE
        );
    }

    @Override
    public void showDialog(Dialog gdialog) {
        // Defaults to replacing the tracked dialog.
        showDialog(gdialog, true);
    }

    @Override
    public void showDialog(final Dialog gdialog, final boolean remove) {
        // Deferred with postRunnable so the stage only changes on the render thread. When remove
        // is true, the tracked dialog is removed and gdialog becomes the tracked one. When remove
        // is false, gdialog is shown alongside and not tracked, so cancelDialog will not remove
        // it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (remove) {
                    if (dialog != null) {
                        dialog.remove();
                    }
                    dialog = gdialog;
                }

                gdialog.show(stage);
            }
        });
    }

    @Override
    public void cancelDialog() {
        // Removes only the tracked dialog, also on the render thread; it does nothing if no dialog
        // was ever shown with remove true.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.remove();
                }
            }
        });
    }

    @Override
    public void unload() {
        notify(
                AudioObserver.AudioCommand.MUSIC_STOP,
                AudioObserver.AudioTypeEvent.MUSIC_TITLE
        );
    }

    @Override
    public void show() {
        // Added here and in resume, removed in hide and pause, so options events reach this screen
        // only while it is active.
        OptionsUI.getInstance().addObserver(this);
        Gdx.input.setInputProcessor(stage);
        // The back key is caught by the app instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);

        // On first run the preference is absent, so the default "false" parses to false. The hint
        // dialog then shows once, and "true" is saved so later calls skip it.
        boolean repeatedLogin = Boolean.valueOf(FatFlatCat.getPreference("repeatedLogin", "false"));
        if (!repeatedLogin) {

            showDialog(new FacebookHintDialog());
            FatFlatCat.savePreferences("repeatedLogin", "true");
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Also clears depth, and clears the coverage buffer only when the buffer format reports
        // coverage sampling; otherwise that term adds 0.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        stage.act(delta);

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Landscape keeps the computed viewport; when width <= height, width and height swap.
        camera.viewportWidth = (width > height) ? VIEWPORT.viewportWidth
                : VIEWPORT.viewportHeight;

        camera.viewportHeight = (width > height) ? VIEWPORT.viewportHeight
                : VIEWPORT.viewportWidth;

        camera.update();
        // Input is mapped to the new window size, for example after a switch to full screen.
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
        // Stops listening to options events and stops the title music while paused.
        OptionsUI.getInstance().removeObserver(this);
        unload();
    }

    @Override
    public void resume() {
        OptionsUI.getInstance().addObserver(this);
        load();
    }

    @Override
    public void hide() {
        OptionsUI.getInstance().removeObserver(this);
    }

    @Override
    public void dispose() {
        // Only the stage is freed here; the images use skins obtained from FatFlatCat.assets.
        this.stage.dispose();
    }

    private void setupViewport(float width, float height) {
        VIEWPORT.virtualWidth = width;
        VIEWPORT.virtualHeight = height;

        VIEWPORT.aspectRatio = (VIEWPORT.virtualWidth / VIEWPORT.virtualHeight);

        // Values used to maintain aspect ratio with changing window sizes.
        VIEWPORT.physicalWidth = Gdx.graphics.getWidth();
        VIEWPORT.physicalHeight = Gdx.graphics.getHeight();
        VIEWPORT.viewportWidth = VIEWPORT.virtualWidth;
        VIEWPORT.viewportHeight = VIEWPORT.virtualHeight;

        // Correct viewport for aspect ratio
        if (VIEWPORT.physicalWidth / VIEWPORT.physicalHeight < VIEWPORT.aspectRatio) {
            VIEWPORT.viewportWidth = VIEWPORT.virtualHeight
                    * (VIEWPORT.physicalWidth / VIEWPORT.physicalHeight);
        }

        // Update camera with new sizes
        camera = new OrthographicCamera();
        camera.setToOrtho(false, VIEWPORT.viewportWidth,
                VIEWPORT.viewportHeight);
        camera.update();

        // Setup viewport
        StretchViewport viewport = new StretchViewport(VIEWPORT.viewportWidth, VIEWPORT.viewportHeight, camera);

        // Setup Stage
        stage = new Stage(viewport);
    }
}
