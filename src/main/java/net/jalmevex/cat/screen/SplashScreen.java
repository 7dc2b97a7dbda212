/*
 * Shows a full-screen logo as a splash image. The constructor loads the texture and wraps it in a
 * 1920x1080 image. `show` then builds the viewport, camera and stage, and centres the image
 * horizontally. `render` only acts and draws the stage. `dispose` releases the stage and the logo
 * texture.
 */
package net.jalmevex.cat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SplashScreen implements Screen {

    private Stage stage;
    private OrthographicCamera cam;
    public final float DISPLAY_WIDTH = 1920f;
    public final float DISPLAY_HEIGHT = 1080f;

    private final Image background;
    private final Texture logo;


    public SplashScreen(){
        // Passing true generates mipmaps, which the MipMapLinearNearest filter on the next line
        // samples when the logo is drawn smaller.
        logo = new Texture(Gdx.files.internal("textures/loading/jalmevex.jpg"), true);
        logo.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        background = new Image(logo);

        background.setSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);

    }

	public Stage getStage() {
		return stage;
	}

	@Override
	public void show() {

        // The stage is created here, not in the constructor, so `show` must run before `render`,
        // `getStage` or `dispose` touch it.
        setupViewport(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        // The image is centred in a viewport that may be narrower than 1920. For a 1440-wide
        // viewport, x = 720 - 960 = -240, so equal strips are cut off on both sides.
        background.setPosition((stage.getCamera().viewportWidth / 2) - (DISPLAY_WIDTH/2),0);
        stage.addActor(background);

    }

	@Override
	public void render(float delta) {

		stage.act(delta);
        stage.draw();
    }

	@Override
	public void resize(int width, int height) {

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
		stage.dispose();
		logo.dispose();
	}
	
	/*
	 * 
	 * Viewport (current screen) where graphics will be positioned / drawn
	 * 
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
	
	private void setupViewport(float width, float height) {

		// Physical display dimensions
		VIEWPORT.physicalWidth = Gdx.graphics.getWidth();
		VIEWPORT.physicalHeight = Gdx.graphics.getHeight();

		// Virtual dimensions
		VIEWPORT.virtualWidth = width;
		VIEWPORT.virtualHeight = height;

		// Update virtual ratio
		VIEWPORT.aspectRatio = (width / height);

		// Current viewport dimensions
		VIEWPORT.viewportWidth = VIEWPORT.virtualWidth;
		VIEWPORT.viewportHeight = VIEWPORT.virtualHeight;

		// Pillarbox
		if ((VIEWPORT.physicalWidth / VIEWPORT.physicalHeight) < VIEWPORT.aspectRatio) {
			VIEWPORT.viewportWidth = VIEWPORT.virtualHeight * (VIEWPORT.physicalWidth / VIEWPORT.physicalHeight);
		}

        // Add a camera to stage
        cam = new OrthographicCamera();
        cam.setToOrtho(false, VIEWPORT.viewportWidth, VIEWPORT.viewportHeight);
        cam.update();

        // Create a new stage
        FitViewport viewport = new FitViewport(VIEWPORT.viewportWidth, VIEWPORT.viewportHeight, cam);
        stage = new Stage(viewport);
	}
}
