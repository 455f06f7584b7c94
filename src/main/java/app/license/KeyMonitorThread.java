/*
 * Daemon thread that wakes every ten seconds and drops leases from the license server's active-key
 * table that have gone unrenewed for more than twice their renew interval. Each dropped key is
 * also marked expired in the license manager, and all of this runs with the organization id given
 * at construction set as the default.
 */
package app.license;

import java.util.Enumeration;
import java.util.Hashtable;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

class KeyMonitorThread extends Thread {
    
    final static int CHECK_INTERVAL_MS = 10 * 1000;
    
    
    final LicenseServer owner;
    
    /**
     * Organization id made the default for this thread while run executes; the previous default is
     * put back when run exits.
     */
    private int contextId;
    
    public KeyMonitorThread(LicenseServer own, int ctxId)
    {
        super();
        owner = own;
        contextId = ctxId;
        
        setName("License-MonitorKey");
        
        setDaemon(true);
    }
    
    /**
     * Just check if any key is expired!
     */
    @Override
    public void run()
    {
        int oldCtx = InstanceConfig.getDefaultOrganizationId();
        
        try {
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(contextId));
            
            for (;;) {
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                    
                    checkExpiredKeys();
                } catch (InterruptedException ie) {
                }
            }
        } finally {
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(oldCtx));
        }
    }
    
    
    private void checkExpiredKeys()
    {
        LicenseServer ls = LicenseServer.getInstance();
        
        Hashtable activeKeys = ls.activeKeys;
        
        Enumeration keys = activeKeys.keys();
        
        long now = System.currentTimeMillis();
        
        while (keys.hasMoreElements()) {
            String serialNo = (String) keys.nextElement();
            KeyLease lease = (KeyLease) activeKeys.get(serialNo);
            
            try {
                // Example: with a 300,000 ms interval, a lease expires once more than 600,000 ms
                // have passed since its timestamp. Since checks run every 10 s, expiry can be
                // noticed up to 10 s late.
                if (now - lease.timestamp > 2*lease.renewInterval) {
                    // Hashtable's keys() enumeration is not fail-fast, so removing during the walk
                    // does not throw. setExpiry is given no IP here.
                    activeKeys.remove(serialNo);

                    LicenseManager.getInstance().setExpiry(serialNo, null, lease.renewInterval);
                }
            } catch (Exception e) {
                // A failure for one key is logged at debug level and the scan moves on to the next
                // key.
                ErrorLogger.debug(getName() + " check : " + e);
            }
        }
    }
}
