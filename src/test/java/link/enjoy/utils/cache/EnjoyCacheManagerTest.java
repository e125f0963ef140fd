package link.enjoy.utils.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnjoyCacheManagerTest {

    @Test
    public void savedImageStreamIsReturnedUnderItsKey() throws Exception {
        CacheManager cache = new CacheManager(RuntimeEnvironment.getApplication());
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        cache.saveBitmap("http://img.example/icon.png", new ByteArrayInputStream(image));

        long end = System.currentTimeMillis() + 10000;
        InputStream in;
        while ((in = cache.getBitmap("http://img.example/icon.png")) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertArrayEquals(image, in.readAllBytes());
        assertTrue(cache.getBitmap("http://img.example/other.png") == null);
    }

    @Test
    public void cacheThatCannotBeOpenedFindsNothing() throws Exception {
        // storage where the cache folder can't be made: a file already holds its parent's name
        assertTrue(new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName()).createNewFile());
        CacheManager cache = new CacheManager(RuntimeEnvironment.getApplication());
        cache.saveBitmap("http://img.example/icon.png", new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cache.getBitmap("http://img.example/icon.png"));
    }
}
