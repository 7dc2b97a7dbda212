package net.jalmevex.cat;

import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.config.SkinConfig;

/**
 * Lists of asset paths that MyAssetManager queues. A subclass fills the lists in init(), which the
 * constructor runs.
 */
public abstract class AssetsConfig {

	protected Array<String> atlases = new Array<String>();
	protected Array<String> textures = new Array<String>();
	protected Array<String> animations = new Array<String>();
	protected Array<String> effects = new Array<String>();
	protected Array<SkinConfig> skins = new Array<SkinConfig>();

	/**
	 * init() runs before a subclass's own field initializers, so it may fill these lists but must
	 * not rely on fields the subclass declares with values.
	 */
	public AssetsConfig() {
		init();
	}

	/**
	 * Adds every asset path to the lists.
	 */
	protected abstract void init();

	/**
	 * The getters return the live lists, so a caller's changes alter what is queued.
	 */
	public Array<String> getAtlases() {
		return atlases;
	}

	public Array<String> getTextures() {
		return textures;
	}

	public Array<String> getAnimations() {
		return animations;
	}

	public Array<String> getEffects() {
		return effects;
	}

	public Array<SkinConfig> getSkins() {
		return skins;
	}
}
