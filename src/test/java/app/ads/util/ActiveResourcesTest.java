package app.ads.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ads.engine.CacheKey;
import app.resource.EngineResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** removeIfSame takes an entry out only while it wraps the given object; one that stays can still be acquired. */
@RunWith(RobolectricTestRunner.class) // an entry found closed is logged through android.util.Log
public class ActiveResourcesTest {

    private static final CacheKey KEY = new CacheKey() {
        @Override
        public String getKeyString() {
            return "key";
        }

        @Override
        public boolean usesRawKey() {
            return true;
        }
    };

    @Test
    public void removeIfSameKeepsAnEntryOfAnotherObjectUsable() {
        ActiveResources resources = new ActiveResources();
        resources.activate(KEY, new EngineResource("stored"));

        resources.removeIfSame(KEY, new EngineResource("other"));
        assertNotNull(resources.acquire(KEY));

        EngineResource same = resources.acquire(KEY);
        resources.removeIfSame(KEY, same);
        assertNull(resources.acquire(KEY));
    }
}
