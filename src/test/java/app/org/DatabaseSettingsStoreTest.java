/*
 * Checks that database settings saved through a servlet context come back unchanged, whether they
 * are read through that context or from the webapp folder alone. A proxy context resolves real
 * paths inside a temporary webapp folder. The test first loads with no file present, then saves a
 * PostgreSQL-style DTO, checks that the properties file exists, and reads it back through both
 * loaders.
 */
package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings the wizard saves are what the next start (and ResetAdmin on the folder) reads. */
class DatabaseSettingsStoreTest {

    /**
     * The proxy answers only getRealPath, joining the argument under root (for example
     * "WEB-INF/vpserver.properties" becomes root/WEB-INF/vpserver.properties); every other context
     * method returns null.
     */
    private static ServletContext contextAt(File root) {
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class },
                (proxy, method, args) -> method.getName().equals("getRealPath") ? new File(root, (String) args[0]).getPath() : null);
    }

    @Test
    void savedSettingsAreReadBackAndNoFileMeansUnconfigured(@TempDir Path webapp) {
        ServletContext context = contextAt(webapp.toFile());
        assertNull(DatabaseSettingsStore.loadSettings(context));

        AdDatabaseSettingDTO s = new AdDatabaseSettingDTO();
        s.setDbType(4);
        s.setDbHost("127.0.0.1");
        s.setDbPort("5432");
        s.setDbName("vpserver");
        s.setDbUser("vpserver");
        s.setDbPassword("secret");
        DatabaseSettingsStore.saveSettings(context, s);
        assertTrue(new File(webapp.toFile(), "WEB-INF/vpserver.properties").isFile());

        // The same assertions run on both readers: the context-based loadSettings and
        // loadSettingsAt given the bare folder path.
        for (AdDatabaseSettingDTO r : new AdDatabaseSettingDTO[] { DatabaseSettingsStore.loadSettings(context),
                DatabaseSettingsStore.loadSettingsAt(null, webapp.toString()) }) {
            assertEquals(4, r.getDbType());
            // Only host, port and name were set, so the connection-URL flag reads back false and
            // the URL reads back null.
            assertEquals(false, r.getIsDbConnectionUrl());
            assertEquals("127.0.0.1", r.getDbHost());
            assertEquals("5432", r.getDbPort());
            assertEquals("vpserver", r.getDbName());
            assertEquals("vpserver", r.getDbUser());
            assertEquals("secret", r.getDbPassword());
            assertNull(r.getDbConnectionUrl());
        }
    }
}
