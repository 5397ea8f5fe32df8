package com.midalor.hlswmobile.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;

import org.junit.Test;

public class MapImageCacheTest extends AppTest {

    private static final String PATH = "/pictures/map/120/90/HL/valve/bounce.png";

    @Test
    public void fetchesAMapOnceThenServesItFromMemoryAndFile() {
        MapImageCache cache = new MapImageCache();
        Bitmap fetched = cache.getMap("HL", "valve", "bounce", (short) 120, (short) 90);
        assertEquals(90, fetched.getHeight());
        assertNotSame(AppState.placeHolderImage, fetched);
        assertSame(fetched, cache.getMap("HL", "valve", "bounce", (short) 120, (short) 90));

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
}
