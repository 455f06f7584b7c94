/*
 * start creates a service only when InstanceManager.getInstance() returns an instance. Each
 * service starts its own TempAssetCleaner thread and registers itself with ResourceRegistry, so
 * destroy can interrupt that thread.
 */
package app.org;

import app.diskusage.InstanceManager;
import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;

public class TempAssetCleanupService implements Destroyable {

    private TempAssetCleaner cleaner;

    public TempAssetCleanupService() {
        cleaner = new TempAssetCleaner();
        cleaner.start();

        ResourceRegistry.register(this);
    }

    public static void start() {
        InstanceManager im = InstanceManager.getInstance();
        if (im != null) {
            new TempAssetCleanupService();
        }
    }

    @Override
    public void destroy() {
        cleaner.interrupt();
    }

}
