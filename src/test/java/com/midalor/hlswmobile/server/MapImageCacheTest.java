/*
 * Checks MapImageCache against StandIn's image server, counting the requests StandIn records for
 * each path. A map is fetched once, then served from memory by the same cache and from the file
 * cache by a new one. With loadexternal off, the cache returns the placeholder and sends no
 * request. The last test shows which entries stay in memory once it is full.
 */
package com.midalor.hlswmobile.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;

public class MapImageCacheTest extends AppTest {

    /**
     * The request path StandIn records for these getMap arguments: width, height, game, the second
     * argument, then the map name.
     */
    private static final String PATH = "/pictures/map/120/90/HL/valve/bounce.png";

    @Test
    public void fetchesAMapOnceThenServesItFromMemoryAndFile() {
        MapImageCache cache = new MapImageCache();
        Bitmap fetched = cache.getMap("HL", "valve", "bounce", (short) 120, (short) 90);
        assertEquals(90, fetched.getHeight());
        assertNotSame(AppState.placeHolderImage, fetched);
        assertSame(fetched, cache.getMap("HL", "valve", "bounce", (short) 120, (short) 90));

        // A new cache starts with empty memory, so this bitmap has to come from the file written
        // by the first fetch; the request count stays at 1.
        Bitmap fromFile = new MapImageCache().getMap("HL", "valve", "bounce", (short) 120, (short) 90);
        assertEquals(fetched.getPixel(5, 5), fromFile.getPixel(5, 5));
        assertEquals(1, (int) standIn.mapRequests.get(PATH));
    }

    @Test
    public void withoutExternalImagesGivesThePlaceholder() {
        PreferenceManager.getDefaultSharedPreferences(AppState.appContext).edit().putBoolean("loadexternal", false).commit();
        assertSame(AppState.placeHolderImage, new MapImageCache().getMap("HL", "valve", "bounce", (short) 120, (short) 90));
        assertNull(standIn.mapRequests.get(PATH));
    }

    @Test
    public void keepsTheSmallestKeysAndTheNewestMapWhenFull() {
        MapImageCache cache = new MapImageCache();
        List<String> maps = new ArrayList<>();
        // Eleven maps, map0 to map10, with map10 loaded last.
        for (int i = 0; i <= 10; i++) {
            maps.add("map" + i);
            cache.getMap("HL", "valve", "map" + i, (short) 120, (short) 90);
        }
        // After the cache files are deleted, only memory remains, so any map no longer held there
        // must be requested again.
        for (File file : AppState.appContext.getCacheDir().listFiles()) {
            file.delete();
        }

        // The first ten maps are ranked by CRC32 key. The five smallest plus map10 are still in
        // memory and each still counts one request, while the sixth smallest was dropped and
        // counts two.
        List<String> first = new ArrayList<>(maps.subList(0, 10));
        first.sort(Comparator.comparingLong(MapImageCacheTest::key));
        List<String> kept = new ArrayList<>(first.subList(0, 5));
        kept.add("map10");
        for (String map : kept) {
            cache.getMap("HL", "valve", map, (short) 120, (short) 90);
            assertEquals(map, 1, (int) standIn.mapRequests.get("/pictures/map/120/90/HL/valve/" + map + ".png"));
        }
        cache.getMap("HL", "valve", first.get(5), (short) 120, (short) 90);
        assertEquals(2, (int) standIn.mapRequests.get("/pictures/map/120/90/HL/valve/" + first.get(5) + ".png"));
    }

    /**
     * Computes the key the test expects the cache to use: CRC32 over the game, the second
     * argument, the map name, the width and the height joined together, for example "HLvalvemap3"
     * followed by "12090".
     */
    private static long key(String map) {
        CRC32 crc = new CRC32();
        crc.update(("HLvalve" + map + 120 + 90).getBytes());
        return crc.getValue();
    }
}
