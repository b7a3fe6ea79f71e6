package nz.co.zenteto.map.offline.tilemaps;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Serves the legacy downloaded tile maps (the "offline_map" table) to a Google Maps tile overlay.
 * The tile packages are unpacked into {@link #getDataDir(Context)} as "zoom/x/y.png" (or .jpg);
 * a tile that is not there is NO_TILE.
 */
public class OfflineTileProvider implements TileProvider {

    private static final String TILES_FOLDER = "tiles";
    private static final String[] EXTENSIONS = {".png", ".jpg"};
    private static final int DEFAULT_TILE_SIZE = 256;

    private final File dataDir;

    public OfflineTileProvider() {
        // The folder is chosen once, when the provider is built.
        this.dataDir = new File(getDataDir(GeoZoneApplication.getAppContext()));
    }

    /**
     * The folder that holds the unpacked tile maps: "tiles" in the app's external files folder,
     * or in its internal files folder when there is no external storage.
     */
    public static String getDataDir(Context context) {
        // Null when external storage is unavailable.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, TILES_FOLDER).getPath();
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // .png is tried before .jpg, so a tile present in both is served from the PNG.
        for (String extension : EXTENSIONS) {
            File file = new File(dataDir, zoom + File.separator + x + File.separator + y + extension);
            if (file.isFile()) {
                try {
                    byte[] data = FileUtils.readFileToByteArray(file);
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Reads only the image header, to learn the size without decoding the whole
                    // bitmap.
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                    // A header that yields no size falls back to a 256 by 256 tile.
                    int width = bounds.outWidth > 0 ? bounds.outWidth : DEFAULT_TILE_SIZE;
                    int height = bounds.outHeight > 0 ? bounds.outHeight : DEFAULT_TILE_SIZE;
                    return new Tile(width, height, data);
                } catch (IOException e) {
                    // A read error is treated like a missing tile; NO_TILE tells the map there is
                    // nothing to draw there.
                    return NO_TILE;
                }
            }
        }
        return NO_TILE;
    }
}
