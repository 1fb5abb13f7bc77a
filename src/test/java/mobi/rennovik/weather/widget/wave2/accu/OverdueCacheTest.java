/*
 * Tests OverdueCache's expiry flags. cacheFlags returns one bit per cache type that is overdue for
 * a key, hasFlag tests a single bit, and saveTimestamp and cachedTimestamp store and read a key's
 * time per type in files under the app's files directory.
 */
package mobi.rennovik.weather.widget.wave2.accu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OverdueCacheTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void nothingSavedMeansAllExpired() {
        // 7 is the value when every type is overdue; a key with nothing saved, including the empty
        // key, gives it.
        assertEquals(7, OverdueCache.cacheFlags("none"));
        assertEquals(7, OverdueCache.cacheFlags(""));
    }

    @Test
    public void currentExpiresAfterOneHourHourlyAndDailyAfterFour() {
        long now = System.currentTimeMillis();
        // Ages chosen either side of each limit: current at 2 h is past 1 h, hourly at 3 h is
        // within 4 h, and daily at 5 h is past 4 h.
        OverdueCache.saveTimestamp("k", WeatherCacheKey.CACHE_TYPE_CURRENT, now - 2 * HOUR);
        OverdueCache.saveTimestamp("k", WeatherCacheKey.CACHE_TYPE_HOURLY, now - 3 * HOUR);
        OverdueCache.saveTimestamp("k", WeatherCacheKey.CACHE_TYPE_DAYLY, now - 5 * HOUR);
        int flags = OverdueCache.cacheFlags("k");

        assertTrue(OverdueCache.hasFlag(flags, WeatherCacheKey.CACHE_TYPE_CURRENT));
        assertFalse(OverdueCache.hasFlag(flags, WeatherCacheKey.CACHE_TYPE_HOURLY));
        assertTrue(OverdueCache.hasFlag(flags, WeatherCacheKey.CACHE_TYPE_DAYLY));
        assertEquals(now - 3 * HOUR, OverdueCache.cachedTimestamp("k", WeatherCacheKey.CACHE_TYPE_HOURLY));

        // Half an hour for current and zero age for daily are within both limits, while hourly
        // stays at 3 h, so no flag is left and the value is 0.
        OverdueCache.saveTimestamp("k", WeatherCacheKey.CACHE_TYPE_CURRENT, now - HOUR / 2);
        OverdueCache.saveTimestamp("k", WeatherCacheKey.CACHE_TYPE_DAYLY, now);
        assertEquals(0, OverdueCache.cacheFlags("k"));
    }

    @Test
    public void savingOverAFileThatCannotBeReadFailsAndLeavesTheKeyUsable() throws Exception {
        // a directory stands where the key's file is, so it exists but cannot be read
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "accu/overdue/d").mkdirs());
        // saveTimestamp returns false when the key's path is a directory rather than a readable
        // file.
        assertFalse(OverdueCache.saveTimestamp("d", WeatherCacheKey.CACHE_TYPE_CURRENT, System.currentTimeMillis()));
        // another thread can still take the key's lock
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                OverdueCache.cacheFlags("d");
            }
        });
        // A daemon thread with a bounded join, so a reader stuck on a lock still held after the
        // failed save fails the test instead of hanging the JVM.
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertFalse(reader.isAlive());
    }
}
