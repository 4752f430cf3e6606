/*
 * Serves Google Maps tiles from images bundled in the app's assets instead of from a network. Each
 * tile request maps x, y and zoom to an asset path. A tile is built only when that file exists; a
 * missing file, a read failure or lack of memory gives null.
 */
package nl.bellevik.utils;

import android.content.Context;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapTileProvider implements TileProvider {
	
	private static final String LOG_TAG = "MapTileProvider";
	
	private final static int BUFFER_SIZE = 16 * 1024;
	/**
	 * Every tile is reported as 256 by 256 pixels, whatever the stored image holds.
	 */
	private final static int TILE_WIDTH  = 256;
	private final static int TILE_HEIGHT = 256;
	
    private Context mContext;

    public MapTileProvider(Context pContext) {
    	this.mContext = pContext;
    }
    
    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] image = this.readTileImage(x, y, zoom);
        return (image == null) ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    // reads the tile image from the assets, or returns null if there is none
    private byte[] readTileImage(int x, int y, int zoom) {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;

        // For x=3, y=5, zoom=16 this gives "tiles/16_/5/3.png".
        String tileImagePath = "tiles/" + zoom + "_/" + y;
        String tileImageFilename = x + ".png";
        String tileImageFull = tileImagePath + "/" + tileImageFilename;
        boolean foundTileImage = false;
        
        try {
        	// Listing the folder first lets a missing tile return null without opening the file.
        	String files[] = mContext.getResources().getAssets().list(tileImagePath); 
        	for (String file : files) {
        		if (file.equals(tileImageFilename)) {
        			foundTileImage = true;
        			break;
        		}
        	}        	

	        if (foundTileImage) {
	        	
                in = mContext.getAssets().open(tileImageFull);
                buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[BUFFER_SIZE];

                // Copies the stream in 16 KB chunks until read returns -1 at end of file.
                while ((nRead = in.read(data, 0, BUFFER_SIZE)) != -1) {
                buffer.write(data, 0, nRead);
                }

                buffer.flush();

                return buffer.toByteArray();

	        } else {
	        	return null;
	        }

        } catch(IOException e) {
        	MyLog.e(LOG_TAG, "Cannot find file [" + tileImageFull + "].", e);
        	return null;
        } catch(OutOfMemoryError e) {
        	MyLog.e(LOG_TAG, "Out of memery [" + tileImageFull + "].", e);
        	return null;
        } finally {
        	// Closes both streams on every path, and ignores failures so that cleanup can't
        	// replace the result.
        	if (in != null) try { in.close(); } catch (Exception e) {}
        	if (buffer != null) try { buffer.close(); } catch (Exception e) {}
        }
    }
}
