/*
 * Gives AssetLoader a way to read a file from the app's assets as a raw InputStream, opening it
 * through AssetManager and closing the same stream afterwards.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetLoader<InputStream> {
    public AssetStreamLoader(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    protected InputStream openStream(AssetManager assetManager, String assetPath) throws IOException {
        // Opens the asset by its path relative to the assets folder, and throws IOException if no
        // such asset exists.
        return assetManager.open(assetPath);
    }

    @Override
    protected void closeStream(InputStream stream) throws IOException {
        stream.close();
    }

    @Override
    public Class<InputStream> getResourceClass() {
        return InputStream.class;
    }
}
