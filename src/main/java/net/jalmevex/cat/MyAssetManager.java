/*
 * Wraps a libGDX AssetManager: it picks a quality tier from the screen size, then queues textures,
 * atlases, skins, the translation bundle, particle effects and animation data. Below HIGH, texture
 * and atlas paths get a low-res or med-res folder prefix. Loading runs asynchronously, so callers
 * advance assetManager.update() and afterwards fetch each asset by the same key form it was queued
 * under. The grey shader is compiled at once, outside the manager, and load failures are only
 * logged.
 */
package net.jalmevex.cat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Logger;
import com.brashmonkey.spriter.Data;

import java.util.Locale;

import net.jalmevex.cat.config.SkinConfig;
import net.jalmevex.cat.util.spriter.MyDataLoader;

public class MyAssetManager implements Disposable, AssetErrorListener {

	/**
	 * Public so the game can call update() and getProgress() on it directly.
	 */
	public AssetManager assetManager;
	
	private enum Quality{
		HIGH,
		MEDIUM,
		LOW,
	}

	/**
	 * Stays LOW unless init() finds a larger screen.
	 */
	private Quality quality = Quality.LOW;
	private final String locale;
	private ShaderProgram greyShader;

	public MyAssetManager(String locale) {
		this.locale = locale;
	}

	/**
	 * Must run before any load or get call; it also registers this object to receive load errors.
	 */
	public void init(AssetManager assetManager, AssetsConfig config){
		this.assetManager = assetManager;
		assetManager.setErrorListener(this);

		// Screens up to 960 stay LOW, up to 1280 get MEDIUM, larger get HIGH
		if (Gdx.graphics.getWidth() <= 1280 && Gdx.graphics.getHeight() <= 1280){
			// For example, 800x480 stays LOW, 1280x720 gets MEDIUM, and 1920x1080 gets HIGH.
			if (Gdx.graphics.getWidth() > 960 || Gdx.graphics.getHeight() > 960){
				quality = Quality.MEDIUM;
			}
		}else {
			quality = Quality.HIGH;
		}

		loadConfig(config);
	}

	/**
	 * Queues textures, atlases, skins, the bundle, effects and animations, then compiles the
	 * shader; it throws when the shader fails to compile.
	 */
	public void loadConfig(AssetsConfig config){
		loadTextures(config.getTextures());
		loadAtlases(config.getAtlases());

		assetManager.getLogger().setLevel(Logger.DEBUG);
		loadSkin(config.getSkins(), Skin.class);

		// The bundle uses the constructor's locale, and its key is never given a folder prefix.
		I18NBundleLoader.I18NBundleParameter bundleParameter = new I18NBundleLoader.I18NBundleParameter(new Locale(locale));
		assetManager.load("i18ln/MyBundle", I18NBundle.class, bundleParameter);

		loadEffects(config.getEffects());

		loadAnimations(config.getAnimations());

		// Frees the previous shader when loadConfig is called again.
		if (greyShader != null) {
			greyShader.dispose();
		}
		greyShader = new ShaderProgram(
				Gdx.files.internal("shader/grey_vert.glsl"),
				Gdx.files.internal("shader/grey_frag.glsl"));

		if (!greyShader.isCompiled()) {
			throw new GdxRuntimeException("Couldn't compile shader " + greyShader.getLog());
		}
	}

	public void loadTextures(Array<String> textures){
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		// Mipmaps are generated so the MipMapLinearNearest minifying filter has levels to sample.
		parameter.genMipMaps = true;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameter.magFilter = Texture.TextureFilter.Linear;
		load(textures, Texture.class, parameter, quality);
	}
	
	public void loadAtlases(Array<String> atlases){
		load(atlases, TextureAtlas.class, null, quality);
	}

	public void loadAnimations(Array<String> animations){
		// The custom loader must be registered before the Data files are queued; passing HIGH
		// keeps their paths unprefixed.
		assetManager.setLoader(Data.class, new MyDataLoader(new InternalFileHandleResolver()));
		load(animations, Data.class, null, Quality.HIGH);
	}

	public void loadEffects(Array<String> effects) {
		ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
		ParticleEffectLoader.ParticleEffectParameter pep = new ParticleEffectLoader.ParticleEffectParameter();
		// Only the atlas path gets the tier folder; the effect files themselves are queued without
		// a prefix.
		pep.atlasFile = getFolder("textures/interface/interface.atlas");
		assetManager.setLoader(ParticleEffect.class, loader);
		load(effects, ParticleEffect.class, pep, Quality.HIGH);
	}

	public ShaderProgram getGreyShader() {
		return greyShader;
	}

	/**
	 * Gives 83, 165 or 250 for LOW, MEDIUM and HIGH; HIGH falls out of the switch.
	 */
	public float getScale(){
		switch (quality){
			case LOW:
				return 83.0f;
			case MEDIUM:
				return 165.0f;
		}
		return 250.0f;
	}

	/**
	 * The value doubles with each tier: 64, 128, 256.
	 */
	public float getAquariumScale(){
		switch (quality){
			case LOW:
				return 64.0f;
			case MEDIUM:
				return 128.0f;
		}
		return 256.0f;
	}

	/** Get animation character file
	 * @param name key (file name) */
	public Data getAnimationFile(String name){
		// The key is unprefixed, matching how loadAnimations queued it.
		return assetManager.get(name, Data.class);
	}

	/** Get texture
	 * @param name - path and name*/
	public Texture getTexture(String name){
		// The prefix makes the key match what loadTextures queued; on LOW, "a.png" becomes
		// "low-res/a.png".
		return assetManager.get(getFolder(name), Texture.class);
	}
	
	/** Get texture atlas
	 * @param name - path and name*/
	public TextureAtlas getAtlas(String name){
		return assetManager.get(getFolder(name), TextureAtlas.class);
	}

	/**
	 * Get folder for asset with higher priority (lower quality)
	 * @param name - path and name
	 * @return name with appropriate folder
	 */
	private String getFolder(String name) {
		// HIGH leaves the name unchanged.
		switch (quality){
			case LOW:
				name = "low-res/" + name;
				break;
			case MEDIUM:
				name = "med-res/" + name;
				break;
		}
		return name;
	}

	/** Get i18ln bundle
	 * @return bundle */
	public I18NBundle getI18NBundle(){
		// Untyped lookup by the same key loadConfig used.
		return assetManager.get("i18ln/MyBundle");
	}

	public ParticleEffect getEffect(String name){
		return assetManager.get(name, ParticleEffect.class);
	}
	
	/** 
	 * Load data
	 * @param data - data what should be loaded
	 * @param type - class of data
	 * @param loaderParameter - parameter for loader
	 * @param quality - quality, what should be loaded*/
	private <T> void load(Array<String> data, Class<T> type, AssetLoaderParameters<T> loaderParameter, Quality quality){
		// The prefix depends on the quality passed in, not on the field; textures and atlases pass
		// the field, so on a HIGH screen they are unprefixed too.
		for (String s : data){
			if (quality != Quality.HIGH){
                s = getFolder(s);
			}
			assetManager.load(s, type, loaderParameter);
		}
	}

	/** Load skin
	 * @param skin - skin data
	 * @param type - class of data*/
	private void loadSkin(Array<SkinConfig> skin, Class<Skin> type){
		SkinLoader.SkinParameter loaderParameter;
		for (SkinConfig s : skin){
			// The skin is stored under its plain name while its atlas path gets the tier folder,
			// so getSkin takes the plain name.
			loaderParameter = new SkinLoader.SkinParameter(getFolder(s.path));
            assetManager.load(s.name, type, loaderParameter);
		}
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		// With a listener set, AssetManager reports a failed asset here instead of throwing, and
		// the failure is only logged.
		Gdx.app.error(MyAssetManager.class.getSimpleName(), "Couldn't load " + asset.fileName, throwable);
	}

	@Override
	public void dispose() {
		assetManager.dispose();
		// The shader is not tracked by the manager, so it has to be freed separately.
		greyShader.dispose();
	}

	public Skin getSkin(String name) {
		return assetManager.get(name, Skin.class);
	}

}
