/*
 * Hands out floating-license keys to clients and tracks who holds them. requestKey picks a free
 * license from LicenseManager, records a KeyLease in activeKeys under its serial number and
 * returns the key text. Clients then call renewKey within twice the renew interval, and releaseKey
 * or returnKey to give the key back, while a KeyMonitorThread started by the constructor expires
 * leases that stop renewing. checkoutKey turns an active lease into a dated key, activateKey
 * installs a signed lease, and exportLicenseZip packs stored keys into a zip stream. Failed
 * requests can be queued to a FailureNotifier, and granted, returned, released, checked-out and
 * activated keys are written to the access log.
 */
package app.license;

import com.vp.vpserver.server.model.FLAccessLog;
import com.vp.vpserver.server.model.FLAccessLogDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.orm.PersistentException;

import app.org.ThreadLocalValue;
import app.org.InstanceConfig;

import app.bootstrap.FloatingLicenseManager;

import lib.licensing.LicenseKey;
import lib.keys.KeyRecordCodec;
import lib.licensing.KeyRecord;
import v.AppLog.ErrorLogger;

public class LicenseServer {
    
    private static ThreadLocalValue<LicenseServer> _instance = new ThreadLocalValue<LicenseServer>();
    /**
     * Creates the server lazily and stores it in the holder. The method is synchronized so two
     * callers that both see null do not build two servers and start two monitor threads.
     */
    public static synchronized LicenseServer getInstance()
    {
        LicenseServer result = _instance.getValue();
        if (result == null) {
            result = new LicenseServer();
            _instance.setValue(result);
        }
        return result;
    }
    
    private String clearToken = null;
    private String keyFilePath = null;
    
    
    /**
     * Serial number → KeyLease for keys currently held. KeyMonitorThread also removes expired
     * entries from this table, and Hashtable synchronizes each single call.
     */
    Hashtable activeKeys = new Hashtable();
    /**
     * Serial number → ReturnedKey for keys given back through releaseKey. requestKey clears the
     * entry when the key is handed out again. While an entry exists, a renew from its recorded IP
     * reports the caller's return code instead of failing.
     */
    private Hashtable<String, ReturnedKey> returnedKeys = new Hashtable<String, ReturnedKey>();
    private FailureNotifier failureNotifier;
    
    
    /**
     * Default constructor
     */
    private LicenseServer()
    {
        // Every new server starts its own monitor thread bound to the current default organization
        // id.
        new KeyMonitorThread(this, InstanceConfig.getDefaultOrganizationId()).start();
    }
    
    public synchronized void startFailureNotifier(String toAddress, String from, String smtpHost, String smtpPort, String smtpUser, String smtpPassword)
    {
        // Only the first call creates and starts a notifier, and later calls with other settings
        // are ignored. Until this runs, notifyFailure discards every failure.
        if (failureNotifier == null) {
            failureNotifier = new FailureNotifier(toAddress, from, smtpHost, smtpPort, smtpUser, smtpPassword);
            failureNotifier.start();
        }
    }
    
    
    public InputStream exportLicenseZip(boolean checkIP, String clientIP)
    {
        LicenseManager lm = LicenseManager.getInstance();
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZipOutputStream zout = new ZipOutputStream(baos);
            
            try {
                // A fixed "header" entry is written first, even when no keys follow. An error
                // writing it is logged and the export continues.
                zout.putNextEntry(new ZipEntry("header"));
                zout.write("header".getBytes());
                zout.closeEntry();
            } catch (Exception e) {
                ErrorLogger.error(e);
            }
            String entryName;
            KeyRecord[] records = lm.getExportEntries();
            int count = records == null ? 0 : records.length;
            
            for (int i=0; i<count; ++i) {
                KeyRecord rec = records[i];
                String ip;
                // With checkIP set, keys bound to a non-empty IP other than the client's are
                // skipped. Keys without a bound IP go to every client.
                if (checkIP && (ip = rec.getBoundIp()) != null && ip.length() > 0 && !ip.equals(clientIP)) {
                    continue;
                }
                LicenseKey keyInfo = rec.getLicenseKey();
                if (keyInfo != null) {
                    //Original key file
                    String keyContent = KeyRecordCodec.encode(keyInfo);
                    // Records carrying a license key become <serial>.vpl holding the encoded key.
                    // The others become <index>.keyinfo, named by array position, so names differ
                    // even without a serial number.
                    entryName = keyInfo.getSerialNo() + ".vpl";
                    ZipEntry entry = new ZipEntry(entryName);
                    zout.putNextEntry(entry);
                    
                    try {
                        zout.write(keyContent.getBytes());
                    } finally {
                        zout.closeEntry();
                    }
                } else {
                    // .keyinfo file
                    entryName = i + ".keyinfo";
                    ZipEntry entry = new ZipEntry(entryName);
                    zout.putNextEntry(entry);
                    
                    try {
                        zout.write(KeyRecord.toBytes(rec));
                    } finally {
                        zout.closeEntry();
                    }
                }
            }
            
            
            return new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            ErrorLogger.info(e);
        }
        // Reached only when building the zip threw; callers get null in that case.
        return null;
    }
    
    
    public String requestKey(HttpServletRequest req)
    {
        String output = null;
        
        String productName = req.getParameter("productName");
        String productVer = req.getParameter("version");
        
        String userName = req.getParameter("userName");
        
        String computerName = req.getParameter("computerName");

        // A remoteIP parameter takes precedence over the connection's remote host.
        String clientIP = req.getParameter("remoteIP");
        if (clientIP == null) {
            clientIP = req.getRemoteHost();
        }
        
        String affCode = req.getParameter("accessCode");
        if (affCode != null) {
            // The one-argument URLDecoder.decode uses the platform default encoding.
            affCode = URLDecoder.decode(affCode);
        }
        // Boolean.valueOf gives true only for "true", ignoring case. A missing parameter gives
        // false, and then no failure is queued.
        boolean logToServer = Boolean.valueOf(req.getParameter("logRequest"));
        
        try {
            // Expired leases are released before the search, so they can be handed out in this
            // same request. An error here is logged and the request continues.
            LicenseManager.getInstance().releaseExpired();
            // Diagnostics are dumped only while a file named floating-license.debug exists in the
            // working directory.
            if (new File("floating-license.debug").exists()) {
                String dbg = LicenseManager.describe("Request Key", false);
                if (dbg != null) {
                    ErrorLogger.info(dbg);
                }
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
        
        String extraInfo = "client-ip: " + clientIP + ", client-name: " + userName
             + ", client-computer: " + computerName
             + ", product: " + productName + ", " + productVer
             + ", date: " + new Date().toString();
        
        long timeMillis = System.currentTimeMillis();
        
        if (clientIP == null || clientIP.length() == 0) {
            // Failure codes used below: 4 for bad requests and internal errors, 3 when every key
            // for the product is in use, 2 when the product has no key. Code 1 marks success and
            // is never queued.
            ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, No Request IP, " + extraInfo);
            if (logToServer) {
                notifyFailure(4, productName, productVer, clientIP, userName, computerName, timeMillis, "Client IP not found.");
            }
            return output;
        }
        
        
        if (productName == null || productName.length() == 0 || productVer == null || productVer.length() == 0) {
            ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, Unknown product, " + extraInfo);
            if (logToServer) {
                notifyFailure(4, productName, productVer, clientIP, userName, computerName, timeMillis, "Unknown product or version, name: " + productName + ", version: " + productVer);
            }
            return output;
        }
        
        try {
            // Finding a license and recording its lease run under the LicenseManager lock.
            // renewKeyInternal takes the same lock, so a renewal cannot interleave with this step.
            synchronized (LicenseManager.getInstance()) {
                String id = LicenseManager.getInstance().findLicense(productName, productVer, timeMillis, affCode);
                
                if (id != null) {
                    LicenseKey lic = LicenseManager.getInstance().getLicense(id);
                    
                    //Update active keys.
                    activeKeys.put(id, new KeyLease(System.currentTimeMillis(), lic.getSerialNo(), lic.getComputerName(), renewIntervalMillis()));
                    returnedKeys.remove(id);
                    if (lic != null) {
                        // The requesting client's IP, user and computer name are recorded on the
                        // license along with the renew interval.
                        lic.recordRequest(clientIP, userName, computerName, renewIntervalMillis());
                        
                        output = LicenseManager.getInstance().readKey(id);
                        
                        if (output != null) {
                            ErrorLogger.info("[LicenseServer].requestKey : " + "OK, " + extraInfo);
                            
                            logAccess(1, clientIP, lic.getSerialNo(), productName);
                            
                            if (logToServer) {
                                notifyFailure(1, productName, productVer, clientIP, userName, computerName, timeMillis, null);
                                //A suite key granted to this client clears its pending failure
                                if (productName.equals("Nimbus Modeler Suite")
                                    || productName.equals("Nimbus Data Designer Suite")) {
                                    // For the two suite product names, a successful grant removes
                                    // the newest queued failure from the same client IP.
                                    removeFailureByKey(clientIP);
                                }
                            }
                        } else {
                            ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, Unknown-KeyContentFoundById. id: " + id + ", " + extraInfo);
                            
                            if (logToServer) {
                                notifyFailure(4, productName, productVer, clientIP, userName, computerName, timeMillis, "Internal Error, invalid key content, serialNo: " + id);
                            }
                        }
                    } else {
                        ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, Unknown-KeyNotFoundById? id: " + id + ", " + extraInfo);
                        
                        if (logToServer) {
                            notifyFailure(4, productName, productVer, clientIP, userName, computerName, timeMillis, "Internal Error, file not found, serialNo: " + id);
                        }
                    }
                } else {    //No key found
                    int count;
                    // Counting the product's licenses tells "all in use" (count above 0, code 3)
                    // apart from "no such key" (code 2).
                    if ((count = LicenseManager.getInstance().countLicenses(productName, productVer)) > 0) {
                        ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, NoAvailableKey, " + extraInfo);
                        if (logToServer) {
                            notifyFailure(3, productName, productVer, clientIP, userName, computerName, timeMillis, "All keys are being used. (total: " + count + ")");
                        }
                    } else {
                        ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, KeyNotFound, " + extraInfo);
                        if (logToServer) {
                            notifyFailure(2, productName, productVer, clientIP, userName, computerName, timeMillis, "No key for the product, name: " + productName + ", version: " + productVer);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves output null, so the client gets no key.
            ErrorLogger.info("[LicenseServer].requestKey : " + "FAILED, Exception, " + extraInfo);
            ErrorLogger.info(e);
        }
        
        return output;
    }
    
    
    /**
     * The unit is minutes.
     */
    public short getRenewKeyInterval2()
    {
        return FloatingLicenseManager.getModule().getRenewKeyInterval();
    }
    
    
    private long renewIntervalMillis()
    {
        // Converts minutes to milliseconds: 5 minutes gives 300,000 ms.
        return getRenewKeyInterval2() * 60 * 1000;
    }
    
    
    /**
     * Access codes used by callers: 1 request, 2 return, 3 checkout, 4 activate, 5 release. A
     * failed save is logged, not thrown.
     */
    private void logAccess(int action, String ip, String keyId, String prodName)
    {
        try {
            FLAccessLog log = FLAccessLogDAO.createFLAccessLog();
            log.setTime(new Timestamp(System.currentTimeMillis()));
            log.setAccessType(action);
            log.setIp(ip);
            log.setProductName(prodName);
            log.setSerialNo(keyId);
            
            //Save it in database.
            FLAccessLogDAO.save(log);
        } catch (PersistentException e) {
            ErrorLogger.error(e);
        }
    }
    
    
    public void setClearToken(String clearTk)
    {
        clearToken = clearTk;
    }
    
    public boolean clearKeyFile(String token)
    {
        boolean result = false;
        
        // setClearToken must have been called first, since equals is called on the stored token.
        // keyFilePath must also be set. The result of delete is not checked, so true means only
        // that the token matched.
        if (clearToken.equals(token)) {
            new File(keyFilePath).delete();
            result = true;
        }
        
        return result;
    }
    
    
    public int renewKey(String serialNo, String ip, String computerName)
    {
        return renewKeyInternal(serialNo, ip, computerName,1);
    }
    
    public int renewKeyForced(String serialNo, String ip, String computerName)
    {
        // Uses return code 5 instead of 1 for a just-released key, so callers can tell a forced
        // renew of a released key from a normal success.
        return renewKeyInternal(serialNo, ip, computerName,5);
    }
    
    /**
     * Returns 1 when the key was renewed, returnCode when it was just released by the same IP,
     * 4 when the computer name does not match and 2 on any other failure.
     */
    private int renewKeyInternal(String serialNo, String ip, String computerName, int returnCode)
    {
        // The returned-key check runs before the lease lookup. A key given back through
        // releaseKey, renewed from its recorded IP, gets returnCode even though it has no lease.
        if (serialNo!=null && returnedKeys.containsKey(serialNo)
                && ip!=null && ip.equals(returnedKeys.get(serialNo).getIp())) {
            return returnCode;
        }
        if (serialNo != null && activeKeys.containsKey(serialNo)) {
            KeyLease lease = (KeyLease) activeKeys.get(serialNo);
            long currentTime = System.currentTimeMillis();
            
            
            try {
                if (new File("floating-license.debug").exists()) {
                    String dbg = LicenseManager.describe("Renew Key", false);
                    if (dbg != null) {
                        ErrorLogger.info(dbg);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.error(e);
            }
            try {
                synchronized(LicenseManager.getInstance()) {
                    // Example: with a 300,000 ms interval and a last renewal 11 minutes ago,
                    // 660,000 > 600,000, so the lease is dropped and the key is expired with this
                    // IP.
                    if (currentTime - lease.timestamp > lease.renewInterval * 2) {
                        // expired
                        activeKeys.remove(serialNo);
                        LicenseManager.getInstance().setExpiry(serialNo, ip, lease.renewInterval);
                        ErrorLogger.info("Renew key fail : " + serialNo + " : " + new Date());
                        return 2;
                    }
                    
                    //Verify IP address
                    LicenseKey keyInfo = LicenseManager.getInstance().getLicense(lease.serialNo);
                    // An IP mismatch fails without removing the lease, so the holder at the
                    // registered IP can still renew.
                    if (keyInfo == null || keyInfo.getIp() == null || !keyInfo.getIp().equals(ip)) {
                        if (keyInfo == null) {
                            ErrorLogger.info("Renew key fail : " + serialNo
                                + " : " + new Date() + " (ip: " + ip + "; key == null)");
                        } else {
                            ErrorLogger.info("Renew key fail : " + serialNo
                                + " : " + new Date() + " (different ip: " + ip
                                + "; requested: " + keyInfo.getIp());
                        }
                        return 2;
                    }
                    
                    String managerName = keyInfo.getComputerName();
                    // The computer name is checked only when the license has a non-empty one. A
                    // mismatch drops the lease and returns 4.
                    if (managerName != null && managerName.length() > 0 && !managerName.equals(computerName)) {
                        activeKeys.remove(serialNo);
                        LicenseManager.getInstance().setExpiry(serialNo, ip, lease.renewInterval);
                        ErrorLogger.info("Renew key fail : " + serialNo + " : " + new Date());
                        return 4;
                    }
                    
                    // The new lease has a fresh timestamp and the current interval, so an interval
                    // change takes effect at the next renewal. The computer name carries over from
                    // the old lease.
                    activeKeys.put(serialNo, new KeyLease(currentTime, serialNo, lease.computerName, renewIntervalMillis()));
                    keyInfo.setRenewTime(currentTime);
                    
                    ErrorLogger.info("Renew key success : " + serialNo + " : " + new Date());
                }
                return 1;
            } catch (Exception e) {
                ErrorLogger.info(e);
                return 2;
            }
        }
        return 2;
    }
    
    
    public boolean releaseKey(String serialNo, String ip)
    {
        // Returns true when no lease exists. setExpiry gets no IP, and the key's last IP is
        // remembered in returnedKeys. returnKey differs: it passes the caller's IP and records
        // nothing in returnedKeys.
        if (serialNo != null) {
            KeyLease lease = (KeyLease) activeKeys.get(serialNo);
            if (lease == null) {
                //Key is not used by someone. Just return TRUE.
                return true;
            }
            
            boolean tmp = LicenseManager.getInstance().setExpiry(serialNo, null, lease.renewInterval);
            if (tmp) {
                activeKeys.remove(serialNo);
                
                LicenseKey key = LicenseManager.getInstance().getLicense(serialNo);
                
                returnedKeys.put(serialNo, new ReturnedKey(key.getSerialNo(), key.getLastIp()));
                if (key != null) {
                    logAccess(5, ip, key.getSerialNo(), key.getProductName());
                }
            }
            return tmp;
        }
        
        return false;
    }
    
    
    
    public boolean returnKey(String serialNo, String ip)
    {
        // Returns true when no lease exists. Otherwise the key is expired with the caller's IP,
        // and the lease and log entry are updated only if setExpiry succeeded.
        if (serialNo != null) {
            KeyLease lease = (KeyLease) activeKeys.get(serialNo);
            if (lease == null) {
                //Key is not used by someone. Just return TRUE.
                return true;
            }
            
            boolean tmp = LicenseManager.getInstance().setExpiry(serialNo, ip, lease.renewInterval);
            if (tmp) {
                activeKeys.remove(serialNo);
                
                LicenseKey key = LicenseManager.getInstance().getLicense(serialNo);
                if (key != null) {
                    logAccess(2, ip, key.getSerialNo(), key.getProductName());
                }
            }
            return tmp;
        }
        
        return false;
    }
    
    
    public boolean isLicenseAvailable()
    {
        return LicenseManager.getInstance().isExportSupported();
    }
    
    
    public TimeWindow checkoutKey(String serialNo, String ip, boolean checkoutValid)
    {
        // Result stays null unless every check passes and addKey succeeds. Holds this object's
        // lock, the same one activateKey uses.
        TimeWindow result = null;
        
        try {
            synchronized (this) {
                if (!isLicenseAvailable()) {
                    return null;
                }
                // Without checkoutValid, checkout is allowed only when the valid-period unit is 0,
                // i.e. the resulting key never expires.
                if (!checkoutValid && FloatingLicenseManager.getModule().getValidPeriodUnit() != 0) {
                    return null;
                }
                LicenseKey key = LicenseManager.getInstance().getLicense(serialNo);
                // The key must allow checkout, be registered to the caller's IP and hold an active
                // lease.
                if (key != null && key.isCheckoutAllowed()
                        && key.getIp().equals(ip) && activeKeys.containsKey(serialNo)) {
                    
                    long startDate = System.currentTimeMillis();
                    long endDate = computeValidUntil(startDate);
                    
                    if (LicenseManager.getInstance().addKey(serialNo, key.getKeyType(), key.getProductVersion(), key.getProductName(), key.getEdition(), key.getUserName(), key.getIssuedTime(), key.getExpiryTime(), key.getIp(), startDate, endDate)) {
                        // Removing the lease means the monitor thread and renewKey no longer treat
                        // this key as floating.
                        activeKeys.remove(serialNo);
                        
                        logAccess(3, ip, key.getSerialNo(), key.getProductName());
                        
                        result = new TimeWindow(startDate, endDate);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
        
        return result;
    }
    
    
    /**
     * Return ENDDATE based on current settings; -1 means the key is always valid.
     * @param startDate
     * @return
     */
    private long computeValidUntil(long startDate)
    {
        long endDate = -1;
        
        // Units: 1 adds days, 2 weeks, 3 months. Any other nonzero unit leaves the end equal to
        // the start. Example: unit 2 with value 2 adds 14 days, and Calendar rolls over month and
        // year ends.
        short timeUnit = FloatingLicenseManager.getModule().getValidPeriodUnit();
        if (timeUnit == 0) {
            endDate = -1;
        } else {
            Integer timeValue = FloatingLicenseManager.getModule().getValidPeriodValue();
            
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startDate);
            
            switch (timeUnit) {
                case 1:
                    cal.add(Calendar.DAY_OF_MONTH, timeValue);
                break;

                case 2:
                    cal.add(Calendar.WEEK_OF_MONTH, timeValue);
                break;
                    
                case 3:
                    cal.add(Calendar.MONTH, timeValue);
                break;
                    
                default:
                break;
            }
            
            endDate = cal.getTimeInMillis();
        }
        
        return endDate;
    }
    
    
    /**
     * Returns "i" when installed, "e" when it could not be added, "n" when the key is unknown
     * and "x" on an exception.
     */
    public String activateKey(LicenseKey key, byte[] signature, String clientIP)
    {
        String result = "x";
        
        try {
            synchronized (this) {
                String keyId = key.getSerialNo();
                // Only serial numbers the manager already holds can be activated; others give "n"
                // without touching the lease.
                if (LicenseManager.getInstance().hasKey(keyId)) {
                    if (LicenseManager.getInstance().addLease(key, signature)) {
                        result = "i";
                        
                        logAccess(4, clientIP, key.getSerialNo(), key.getProductName());
                    } else {
                        result = "e";
                    }
                } else {
                    result = "n";
                }
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
            result = "x";
        }
        
        return result;
    }
    
    
    public void setKeyFilePath(String keyFilePath1)
    {
        this.keyFilePath = keyFilePath1;
    }
    
    
    private void notifyFailure(int action, String product, String productVer, String clientIP, String userName, String computerName, long timeMillis, String failureInfo)
    {
        // Queues only after startFailureNotifier has run and only for action codes other than 1.
        // failureInfo is attached as the record's detail text.
        if (failureNotifier != null) {
            if (action != 1) {
                FailureRecord fr = new FailureRecord(action, product, productVer, clientIP, userName, computerName, timeMillis);
                fr.setFailureInfo(failureInfo);
                failureNotifier.addFailure(fr);
            }
        }
    }
    
    
    /**
     * Removes the latest pending failure recorded for the given client IP.
     */
    private void removeFailureByKey(String key_pk)
    {
        // Does nothing until a notifier exists; otherwise removes at most one pending record for
        // this client IP.
        if (failureNotifier != null) {
            failureNotifier.removeFailure(key_pk);
        }
    }
}
