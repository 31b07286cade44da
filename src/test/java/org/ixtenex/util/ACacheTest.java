/*
 * Checks that a cache entry saved for one second is gone after 1.1 s. An entry saved for 315360000
 * s (3650 days) and one saved with no time still read back, also through a second ACache.get for
 * the same application.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void entryExpiresAfterItsSaveTimeWhileOthersStay() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("short_u1", "v", 1);
        cache.put("long_u1", 7, 315360000);
        cache.put("game_3", "kept");
        assertEquals("v", cache.getAsString("short_u1"));

        // Just over the one-second save time of "short_u1".
        Thread.sleep(1100);

        assertNull(cache.getAsString("short_u1"));
        assertEquals(7, cache.getAsObject("long_u1"));
        assertEquals("kept", cache.getAsObject("game_3"));
        assertEquals(7, ACache.get(RuntimeEnvironment.getApplication()).getAsObject("long_u1"));
    }
}
