/*
 * Supplies Spriter with sprites cut from a libGDX texture atlas, each forced to a square of the
 * given size.
 */
package net.jalmevex.cat.util.spriter;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.FileReference;
import com.brashmonkey.spriter.Loader;

public class LibGdxAtlasLoader extends Loader<Sprite> {
    private static final String TAG = LibGdxAtlasLoader.class.getSimpleName();

    private TextureAtlas atlas;
    private final float size;

    public LibGdxAtlasLoader(Data data, TextureAtlas atlas, float size){
        super(data);

        this.atlas = atlas;
        this.size = size;
    }

    @Override
    protected Sprite loadResource(FileReference ref){
        // The Spriter file name minus ".png" is used as the atlas region name, so "head.png" looks
        // up region "head".
        Sprite sprite = atlas.createSprite(data.getFile(ref).name.replace(".png", ""));
        sprite.setSize(size, size);
        return sprite;
    }

    @Override
    public void dispose(){
        // Disposing the loader also disposes the atlas it was given.
        atlas.dispose();
        super.dispose();
    }
}
