/*
 * Renders offline map tiles for a Google Maps tile overlay from Mapsforge .map files. The
 * constructor opens every map file that MapFilesProvider finds into one combined data store, sets
 * up a renderer with in-memory tile and label caches, and starts loading the render theme on its
 * own thread. getTile turns each requested x, y and zoom into a Mapsforge render job and returns
 * the rendered bitmap as PNG bytes. It returns NO_TILE when rendering yields nothing or fails. The
 * set of map files is fixed when the provider is built.
 */
package nz.co.zenteto.map.offline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import nz.co.zenteto.GeoZoneApplication;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.graphics.AndroidTileBitmap;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.datastore.MultiMapDataStore;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.labels.TileBasedLabelStore;
import org.mapsforge.map.layer.renderer.DatabaseRenderer;
import org.mapsforge.map.layer.renderer.RendererJob;
import org.mapsforge.map.model.DisplayModel;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.reader.header.MapFileException;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.rule.RenderThemeFuture;

public class MapsForgeTileProvider implements TileProvider
{
    /**
     * Combined store over every opened map file; RETURN_ALL makes a query return data from all
     * files, not only the first that covers the area.
     */
    private MultiMapDataStore mapDatabase;
    private DatabaseRenderer renderer;
    private DisplayModel model = new DisplayModel();
    private RenderThemeFuture theme = null;

    public MapsForgeTileProvider()
    {
        this.mapDatabase = new MultiMapDataStore(MultiMapDataStore.DataPolicy.RETURN_ALL);
        // Passing true forces a fresh scan of storage instead of a cached list.
        MapFilesProvider.MapFile[] file = new MapFilesProvider().getMapFiles(true);
        for (int i = 0; i < file.length; i++)
        {
            try
            {
                // A file that has vanished since the scan, or that Mapsforge cannot read, is
                // skipped and the other files are still added.
                this.mapDatabase.addMapDataStore(new MapFile(file[i].getFile()), false, false);
            } catch (FileNotFoundException | MapFileException e)
            {

            }
        }

        // The renderer, caches and theme below all use the global Android graphic factory, which
        // must be created from a context before this provider is built.
        if (AndroidGraphicFactory.INSTANCE == null)
        {
            throw new RuntimeException(
                    "Need to initialize the AndroidGraphicFactory.INSTANCE via AndroidGraphicFactory.createInstance(context);");
        }

        // Cache size is derived from the screen size in tiles, using an overdraw factor of 1.2 and
        // a screen ratio of 1; the same number bounds both the tile cache and the label store.
        int cacheCapacity = AndroidUtil.getMinimumCacheSize(GeoZoneApplication.getAppContext(), model.getTileSize(), 1.2, 1f);
        this.renderer = new DatabaseRenderer(mapDatabase, AndroidGraphicFactory.INSTANCE,
                new InMemoryTileCache(cacheCapacity), new TileBasedLabelStore(cacheCapacity),
                true, true, null);
        XmlRenderTheme xmlRenderTheme = null;
        try
        {
            // Loads the default theme from the app's assets under renderthemes/; if that throws,
            // the theme stays null.
            xmlRenderTheme = new AssetsRenderTheme(GeoZoneApplication.getAppContext(), "renderthemes/", "rendertheme-default.xml");
        } catch (Exception e)
        {
        }

        this.theme = new RenderThemeFuture(AndroidGraphicFactory.INSTANCE, xmlRenderTheme, model);
        // The theme is parsed on this background thread; a render job that needs it before parsing
        // ends waits on the future.
        new Thread(this.theme).start();

    }

    @Override
    public synchronized Tile getTile(int x, int y, int zoom)
    {
        // The Google tile x, y and zoom are used directly as Mapsforge tile coordinates, with zoom
        // cast to a byte.
        org.mapsforge.core.model.Tile mfTile = new org.mapsforge.core.model.Tile(x, y, (byte) zoom, model.getTileSize());
        // Fallback bitmap of one tile size; the rendered bitmap replaces it on success.
        Bitmap tileBitmap = Bitmap.createBitmap(model.getTileSize(), model.getTileSize(), Bitmap.Config.RGB_565);

        Tile tile;
        try
        {
            RendererJob mapGeneratorJob = new RendererJob(mfTile, this.mapDatabase, this.theme, this.model, 0.7f, false, false);
            AndroidTileBitmap bmp = (AndroidTileBitmap) this.renderer.executeJob(mapGeneratorJob);
            // A null result from the renderer is also returned as NO_TILE.
            if (bmp != null)
            {
                tileBitmap = AndroidGraphicFactory.getBitmap(bmp);
                try (ByteArrayOutputStream buffer = new ByteArrayOutputStream())
                {
                    // PNG ignores the quality argument; the bytes and the bitmap size together
                    // form the Google Maps Tile.
                    tileBitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                    tile = new Tile(tileBitmap.getWidth(), tileBitmap.getHeight(), buffer.toByteArray());
                } catch (Exception e)
                {
                    Log.v("MapsForgeTileProvider", e.getMessage());
                    tile = NO_TILE;
                }
            } else
            {
                tile = NO_TILE;
            }
        } catch (Exception e)
        {
            // Any exception while building or running the job ends as NO_TILE, so the overlay
            // draws nothing for that tile.
            Log.d("MapsforgeTileProfider", "###################### Mapsforge tile generation failed", e);
            tile = NO_TILE;
            tileBitmap.eraseColor(Color.YELLOW);
        }
        return tile;
    }
}
