/*
 * Lets the libGDX AssetManager load Spriter SCML files into Data. loadAsync parses the file and
 * keeps the result in a field, and loadSync hands it over and clears the field. The two must
 * therefore run in that order for one file before the next file starts.
 */
package net.jalmevex.cat.util.spriter;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.SCMLReader;

import java.io.IOException;
import java.io.InputStream;

public class MyDataLoader extends AsynchronousAssetLoader<Data, MyDataLoader.DataParameter> {

    public static class DataParameter extends AssetLoaderParameters<Data> {

    }

    public MyDataLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    Data data;

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, DataParameter parameter) {
        InputStream read = file.read();
        try {
            data = new SCMLReader(read).getData();
        } finally {
            try {
                read.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Data loadSync (AssetManager manager, String fileName, FileHandle file, DataParameter parameter) {
        Data data = this.data;
        this.data = null;
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, DataParameter parameter) {
        // No other assets need loading first.
        return null;
    }

}
