/*
 * Serves map preview bitmaps from three tiers: an in-memory map keyed by a CRC32 of the request,
 * PNG files named after that CRC in the app cache directory, and an HTTP download that is then
 * written back to both. getMap runs the whole lookup under the inherited read lock and switches to
 * the write lock only to insert into the map or write the file. A null game or map, the
 * "loadexternal" preference set to false, or a failed download all yield AppState.placeHolderImage
 * instead of null.
 */
package com.midalor.hlswmobile.server;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.servers.model.CachedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.CRC32;

/*
 * Caches map images.
 */
public final class MapImageCache extends ReadWriteLocked {

    /**
     * The five placeholders are filled in the order width, height, game, mod, map.
     */
    private static final String URLFORMAT = "http://www.gameserver.example/pictures/map/%s/%s/%s/%s/%s.png";
    /**
     * Once the map holds MAX entries, store trims it to TARGET - 1 and then inserts, so it grows
     * back from 6 to 10 before the next trim.
     */
    private static final int MAX = 10, TARGET = 6;
    /**
     * Keys are boxed CRC32 values and values are CachedImage wrappers; store may replace the whole
     * map object.
     */
    private SortedMap entries = new TreeMap();

    /**
     * Returns null when the file is absent or decoding throws, so getMap falls through to a
     * download.
     */
    private static Bitmap loadFromFile(long crc) {
        String filename = AppState.appContext.getCacheDir().getAbsolutePath() + "/" + crc + ".png";
        File cacheFile = new File(filename);
        DebugLog.logDebug("Cache Dir read: " + filename);
        Bitmap bm = null;
        if (cacheFile.exists()) {
            try {
                bm = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }
        return bm;
    }

    private void store(long crc, Bitmap bmap) {
        // Example: with 10 entries the loop removes keys until 5 remain, and the put below brings
        // the count to 6.
        if (this.entries.size() >= MAX) {
            this.entries = new TreeMap(this.entries);
            while (this.entries.size() >= TARGET) {
                // Eviction drops the highest CRC keys, which has nothing to do with age or hit
                // counts.
                this.entries.remove(this.entries.lastKey());
            }
        }
        this.entries.put(crc, new CachedImage(bmap));
    }

    /**
     * Any exception while opening or decoding is logged, and null is returned.
     */
    private static Bitmap downloadMap(String game, String mod, String map, short width, short height) {
        Bitmap bmap = null;
        try {
            String url = String.format(URLFORMAT, width, height, game, mod, map);
            DebugLog.logDebug("Requesting map: " + url);
            InputStream is = NetUtils.openUrlStream(url);
            bmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        return bmap;
    }

    public Bitmap getMap(String game, String mod, String map, short width, short height) {
        Bitmap bitmp;
        // A null mod contributes nothing to the cache key and leaves an empty mod segment in the
        // URL.
        if (mod == null) {
            mod = "";
        }
        if (game == null || map == null) {
            return AppState.placeHolderImage;
        }

        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(AppState.appContext);
        if (!defPrefs.getBoolean("loadexternal", true)) {
            return AppState.placeHolderImage;
        }

        CRC32 ck = new CRC32();
        // Example: game "cs", mod "", map "de_dust", 120 x 90 hashes the text "csde_dust12090".
        ck.update((game + mod + map + width + height).getBytes());
        long crc = ck.getValue();

        this.lockRead();
        try {
            CachedImage entry = (CachedImage) this.entries.get(crc);
            if (entry == null) {
                bitmp = null;
            } else {
                // An entry whose getBitmap returns null falls through to the file and download
                // tiers.
                entry.hit();
                bitmp = entry.getBitmap();
            }
            if (bitmp != null) {
                return bitmp;
            }
            bitmp = loadFromFile(crc);
            if (bitmp != null) {
                // trade the read lock for the write lock, take the read lock back before releasing it
                this.unlockRead();
                this.lockWrite();
                try {
                    // Another thread may store the same key between unlockRead and lockWrite; put
                    // then just replaces it.
                    this.store(crc, bitmp);
                    this.lockRead();
                } finally {
                    this.unlockWrite();
                }
                DebugLog.logInfo(map + " in file store");
                return bitmp;
            }

            // The download runs while the read lock is held, so writers wait on the network.
            bitmp = downloadMap(game, mod, map, width, height);
            if (bitmp == null) {
                return AppState.placeHolderImage;
            }
            DebugLog.logInfo(map + " going to file store as " + crc);
            this.unlockRead();
            this.lockWrite();
            try {
                this.store(crc, bitmp);
                try {
                    // This is the same path that loadFromFile reads, so the next cache miss finds
                    // the image on disk.
                    String filename = AppState.appContext.getCacheDir().getAbsolutePath() + "/" + crc + ".png";
                    CompressFormat formatter = CompressFormat.PNG;
                    DebugLog.logWarning("Cache Dir write: " + filename);
                    FileOutputStream fos = new FileOutputStream(filename);
                    if (!bitmp.compress(formatter, 50, fos)) {
                        DebugLog.logDebug("Image failed to save");
                    }
                    fos.close();

                } catch (Exception ex) {
                    DebugLog.logException(ex);
                }
                // Taken before the write lock is released, so the outer finally always has a read
                // lock to release.
                this.lockRead();
            } finally {
                this.unlockWrite();
            }
            DebugLog.logDebug(map + " now in file store");
        } finally {
            this.unlockRead();
        }
        return bitmp;
    }
}
