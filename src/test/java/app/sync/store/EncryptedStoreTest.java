package app.sync.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import scbe.client.Response;
import scbe.client.ScbeSyncClient;

/** The local object store: created on first use, and an old unencrypted "scbe" file moved into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStoreTest {
    @Test
    public void anOldPlainStoreIsMigratedWithItsObjects() {
        Context context = RuntimeEnvironment.getApplication();
        BusinessObjectCache first = new BusinessObjectCache(context, false);
        first.creatorId = "u1";
        myCarPlace place = new myCarPlace();
        place.name = "Home";
        assertEquals(Response.Status2.Completed, first.registerOne(place).status);
        File encrypted = context.getDatabasePath("scbeEncrypted");
        assertTrue(encrypted.exists());

        // The file as an older version left it: unencrypted, under the old name.
        first.store.helper.close();
        File old = context.getDatabasePath("scbe");
        assertTrue(encrypted.renameTo(old));
        BusinessObjectCache second = new BusinessObjectCache(context, false);
        List<DataObjectRecord> records = second.store.retrieveAll(ScbeSyncClient.AccessFilter.IgnoreCreatorId, "myCarPlace", null);
        assertEquals(1, records.size());
        assertTrue(records.get(0).data, records.get(0).data.contains("Home"));
        assertFalse(old.exists());
        assertTrue(encrypted.exists());
    }

    @Test
    public void aFailedMigrationKeepsTheOldStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BusinessObjectCache first = new BusinessObjectCache(context, false);
        first.registerOne(new myCarPlace());
        first.store.helper.close();
        // Both files, as an interrupted migration leaves them: the export into the target fails.
        File old = context.getDatabasePath("scbe");
        Files.copy(context.getDatabasePath("scbeEncrypted").toPath(), old.toPath());
        new BusinessObjectCache(context, false).store.retrieveAll(ScbeSyncClient.AccessFilter.IgnoreCreatorId, "myCarPlace", null);
        assertTrue(old.exists());
    }
}
