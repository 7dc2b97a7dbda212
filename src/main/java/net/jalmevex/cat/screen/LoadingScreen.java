/*
 * Shows a loading screen made of a full-width background, a bar container, a fill bar whose width
 * tracks progress, a label and a logo, all drawn from one texture atlas and a skin loaded when the
 * object is built. The constructor only creates the actors. show() builds the camera and stage
 * through setupViewport, then sizes and places each actor against the camera's viewport width and
 * adds it. update(progress) relies on the full bar width computed in show(), and dispose() frees
 * the atlas, skin and stage.
 */
package net.jalmevex.cat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;

@SuppressWarnings("FieldCanBeLocal")
public class LoadingScreen extends AbstractScreen implements Screen {

    public static final float DISPLAY_WIDTH = 1920f;
    public static final float DISPLAY_HEIGHT = 1080f;

    /**
     * These fields are static, so every LoadingScreen instance shares them; setupViewport writes
     * them and resize reads them.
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

    /**
     * The skin loads eagerly at construction, as do the atlas and images below, so a GL context
     * must already exist when the screen is created.
     */
    public Skin LOADING_SKIN = new Skin(Gdx.files.internal("skins/loading.json"));

    private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("textures/loading/pack.atlas"));
    private final Image background = new Image(atlas.findRegion("bg"));
    private final Image loadingBackground;
    private final Image loadingBar;
    private final Image logo;
    private final Label label;

    /**
     * Full bar width at progress 1, set in show() as 1682 times the scale; it stays 0 until show()
     * runs, so update() before then gives a zero-width bar.
     */
    private float loadingBarCompletewidth;

    @Override
    public void showDialog(Dialog gdialog) {
    }

    @Override
    public void unload() {
    }

    @Override
    public void load() {
    }

    public LoadingScreen() {
        // Setup Images
        background.setSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);

        loadingBackground = new Image(atlas.findRegion("container"));
        loadingBar = new Image(atlas.createPatch("bar"));
        logo = new Image(atlas.findRegion("logo"));

        // Setup Labels
        label = new Label("Loading ...", LOADING_SKIN);
    }

    @Override
    public void showDialog(Dialog gdialog, boolean hideall) {
    }

    /**
     * progress is a fraction of the full width: with scale 1, progress 0.5 gives 1682 * 0.5 = 841.
     * It is not clamped, so values above 1 draw the bar past its full width.
     */
    public void update(float progress) {
        loadingBar.setWidth(loadingBarCompletewidth * progress);
    }

    @Override
    public void show() {
        // setup camera and stage

        setupViewport(DISPLAY_WIDTH, DISPLAY_HEIGHT);

        // Centres the 1920-wide background: with a 1350-wide viewport, x is 675 - 960 = -285, so
        // equal strips are cut off on each side.
        background.setPosition((stage.getCamera().viewportWidth / 2) - (DISPLAY_WIDTH/2), 0);

        // Ratio of viewport width to design width: 1 for 16:9 or wider windows, and 1350 / 1920 ≈
        // 0.70 for a 5:4 window.
        float scale = stage.getCamera().viewportWidth / DISPLAY_WIDTH;
        loadingBackground.setSize(loadingBackground.getPrefWidth() * scale, loadingBackground.getPrefHeight() * scale);
        loadingBackground.setPosition((stage.getCamera().viewportWidth / 2) - (loadingBackground.getWidth() / 2), 50f);

        loadingBarCompletewidth = 1682f * scale;
        loadingBar.setSize(loadingBarCompletewidth, 82f * scale);
        loadingBar.setPosition((stage.getCamera().viewportWidth / 2) - (loadingBar.getWidth() / 2), 50f + (15 * scale));

        label.setPosition((stage.getCamera().viewportWidth / 2) - (label.getWidth() / 2), 50f + (loadingBackground.getHeight() / 2) - (label.getHeight() / 2));

        // The logo keeps its own size and is not scaled; its bottom edge sits at half the viewport
        // height.
        logo.setPosition((stage.getCamera().viewportWidth / 2) - (logo.getWidth() / 2), stage.getCamera().viewportHeight / 2);

        // The order of adding sets the draw order, because later actors draw over earlier ones.
        // The bar therefore draws over its container, and the logo draws last.
        stage.addActor(background);
        stage.addActor(loadingBackground);
        stage.addActor(loadingBar);
        stage.addActor(label);
        stage.addActor(logo);
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black each frame before the stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Landscape windows keep the viewport that setupViewport computed. When width <= height
        // (for example 1080x1920, or a square window), width and height swap. Only the camera is
        // changed here.
        camera.viewportWidth = (width > height) ? VIEWPORT.viewportWidth
                : VIEWPORT.viewportHeight;

        camera.viewportHeight = (width > height) ? VIEWPORT.viewportHeight
                : VIEWPORT.viewportWidth;

        camera.update();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        atlas.dispose();
        LOADING_SKIN.dispose();
        stage.dispose();
    }

    /**
     * Rebuilds camera and stage on every call; show() calls it each time the screen is shown, and
     * a previous stage is disposed first.
     */
    private void setupViewport(float width, float height) {
        VIEWPORT.virtualWidth = width;
        VIEWPORT.virtualHeight = height;

        // Target ratio 1920 / 1080 ≈ 1.78.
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
        if (stage != null) {
            stage.dispose();
        }
        stage = new Stage(viewport);
    }

    @Override
    public void cancelDialog() {
    }
}
