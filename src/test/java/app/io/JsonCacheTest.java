/*
 * Stores two JSON entries in a folder-backed cache with a limit of 60, reads one back through a
 * second cache on the same folder, then ages one file and flushes to check which entry is trimmed.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.geo.util.Md5Util;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The notices' JSON cache reloads what it stored and trims the least recently used past its limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reloadsAndTrimsTheLeastRecentlyUsedPastTheLimit() throws Exception {
        File dir = folder.newFolder("notices");
        // As JSON text the two entries are 36 and 37 characters long, 73 together. That is above
        // the limit of 60, so a flush must drop one of them.
        JsonCache<JSONObject> cache = new JsonCache<>(dir, 60, new JsonResponseParser());
        cache.put("old", new JSONObject().put("name", "first entry, thirty bytes"));
        cache.put("new", new JSONObject().put("name", "second entry, thirty bytes"));
        // A second instance on the same folder finds the entry, so put writes it to disk, not only
        // to memory.
        assertEquals("first entry, thirty bytes",
                new JsonCache<JSONObject>(dir, 60, new JsonResponseParser()).get("old").getString("name"));
        // Entry files are named by the MD5 hex of their key. Backdating the file for "new" makes
        // it the least recently used, so the flush removes it even though it was written last.
        new File(dir, Md5Util.md5Hex("new")).setLastModified(1000);
        cache.flush();
        assertNull(cache.get("new"));
        assertEquals("first entry, thirty bytes", cache.get("old").getString("name"));
    }
}
