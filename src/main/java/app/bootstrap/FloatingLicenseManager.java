/*
 * Keeps one floating-license module record and the license key file in step with each other.
 * getModule loads or creates the record and caches it in moduleCache; when the module is enabled
 * and configured, it also moves a legacy key file into the repository folder, starts
 * LicenseManager and may start a mail failure notifier. init must run first so that keysFile is
 * set. The import and remove methods change the key file, reload or reset LicenseManager, and save
 * module changes through saveModule, which writes back only the cached instance.
 */
package app.bootstrap;

import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeDAO;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleCriteria;
import com.vp.vpserver.server.model.FLModuleDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletContext;

import org.apache.commons.fileupload.util.Streams;
import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.ThreadLocalValue;
import app.license.LicenseManager;
import app.license.LicenseServer;
import app.license.LicenseStore;
import app.license.io.LicenseLoader;

import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class FloatingLicenseManager {
    /**
     * Holds the module that getModule returned; init clears it so the next call reloads from the
     * database.
     */
    private static ThreadLocalValue<FLModule> moduleCache = new ThreadLocalValue<FLModule>();

    /**
     * Returns null while VPServerManager is inactive, so callers must handle a missing module
     * before the server is activated.
     */
    public static synchronized FLModule getModule() {
        if(!VPServerManager.isActive()){
    		return null;
    	}
        FLModule module = moduleCache.getValue();
        if(module == null) {
            try {
                FLModuleCriteria criteria = new FLModuleCriteria();
                criteria.setMaxResults(1);
                FLModule[] modules = criteria.listFLModule();
                // With at most one row requested, any result other than exactly one means the
                // table is empty, and a fresh module is created instead.
                if(modules.length == 1) {
                	module = modules[0];
                }
                else {
                	module = FLModuleDAO.createFLModule();
                }
                // The module is cached even when it is new, so later calls do not create it again.
                moduleCache.setValue(module);
                if (module != null && module.getEnabled() != null && module.getEnabled() && module.getConfigured()) {
                    File keyFile = getKeyFile();
                    // Move a key file left in the web application folder into the repository folder
                    if (!keyFile.exists() && 
                    		InstanceConfig.getInstance().getType() == 0 &&
                    		keysFile != null && 
                    		keysFile.exists()) {
                        keyFile.getParentFile().mkdirs();
                        // The source is deleted only after a successful copy, so a failed copy
                        // leaves the legacy file in place for the next attempt.
                        if (FileUtils2.copyFile(keysFile, keyFile)) {
                            keysFile.delete();
                        }
                    }
                    LicenseManager.init(keyFile);
                    VPServer server = VPServerManager.getServer();
                    // A notifier failure is logged as a warning only, so the module is still
                    // returned.
                    try {
                    	if (server.getMailHost() != null && module.getMailAdminEmail() != null) {
                            LicenseServer.getInstance().startFailureNotifier(module.getMailAdminEmail(), 
                            		server.getMailServerEmail(), 
                            		server.getMailHost(), 
                            		String.valueOf(server.getMailPort()), 
                            		server.getMailUsername(), 
                            		server.getMailPassword());
                        }
    				} catch (Exception e) {
    					ErrorLogger.logWarning(e);
    				}
                }
            } catch (PersistentException e) {
                ErrorLogger.logError(e);
            }
        }
        else {
        	try {
        		// Cached modules with a positive id are reattached to the current Hibernate
        		// session with LockMode.NONE, which takes no database lock.
        		if(module.getId() > 0) {
        			VPServerDesignPersistentManager.instance().getSession().lock(module, LockMode.NONE);
        		}
    		} catch (PersistentException e) {
                ErrorLogger.logError(e);
    		}
        }
        return module;
    }

    /**
     * Saves only the module cached by getModule; it does nothing if getModule has not cached one.
     */
    public static synchronized void saveModule() {
        FLModule module = moduleCache.getValue();
        if (module != null) {
            try {
                FLModuleDAO.save(module);
            } catch (PersistentException e) {
                ErrorLogger.logError(e);
            }
        }
    }

    /**
     * Tries each loader in array order and accepts the file as soon as one loader reports success
     * and fills slot 0. A Throwable from one loader moves on to the next loader. A missing file
     * returns false.
     */
    public static boolean isValidKeyFile(File keyFile) {
        if(keyFile.exists()) {
            for(int i = 0; i < LicenseManager.loaders.length; i++) {
                try {
                    LicenseLoader loader = LicenseManager.loaders[i];
                    LicenseStore[] licenseStore = new LicenseStore[1];
                    if(loader.load(keyFile, licenseStore) && licenseStore[0] != null) {
                        return true;
                    }
                }catch (Throwable t) {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Returns null on success or "Invalid file." otherwise. The uploaded file is deleted in both
     * cases, or marked for deletion on exit if that fails; an IOException from the copy skips that
     * deletion.
     */
    public static String importKeyFile(File keyFile) throws IOException {
        String errMessage = null;
        if (isValidKeyFile(keyFile)) {
        	File targetFile = getKeyFile();
            targetFile.getParentFile().mkdirs();
            // The true flag closes both streams after copying.
            Streams.copy(new FileInputStream(keyFile), new FileOutputStream(targetFile), true);
            LicenseManager manager = LicenseManager.getInstance();
            
            if(manager != null) {
            	manager.reload(targetFile);
            	
            	LicenseKey[] keys = manager.getLicenses();
                // The expiry date is extended to a fixed constant only when the reloaded file
                // yields at least one license key.
                if (keys != null && keys.length > 0) {
					try {
						InstanceConfig.extendExpiryDate(2556028800000L);
					} catch (PersistentException e) {
		                ErrorLogger.logError(e);
					}
                }
            }
        }
        else {
            errMessage = "Invalid file.";
        }
        if (!keyFile.delete()) {
            keyFile.deleteOnExit();
        }
        return errMessage;
    }

    /**
     * Repository location of the key file, which all imports, removals and LicenseManager.init
     * use.
     */
    public static File getKeyFile() {
    	return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "vpfls/floatinglicense.keys");
    }

    /**
     * Legacy key location inside the web application's WEB-INF folder. It stays null until init
     * runs.
     */
    public static File keysFile;

    public static void init(ServletContext ctx) {
    	keysFile = new File(ctx.getRealPath("/WEB-INF") + "/vpfls/" + "floatinglicense.keys");
    	moduleCache.setValue(null);
        // Runs the load and key migration straight away, while keysFile is known.
        getModule();
    }
    
    public static void importLegacyFiles(File rootFolder) {
        // Reads both legacy files from a WEB-INF/vpfls folder under rootFolder.
        File keysFile = new File(rootFolder, "WEB-INF/vpfls/floatinglicense.keys");
        if (keysFile.exists()) {
            try {
            	File targetFile = getKeyFile();
            	targetFile.getParentFile().mkdirs();
                Streams.copy(new FileInputStream(keysFile), new FileOutputStream(targetFile), true);
                LicenseManager.getInstance().reload(targetFile);
            } catch (IOException e) {
                ErrorLogger.logError(e);
            }
        }
        File xmlFile = new File(rootFolder, "WEB-INF/vpfls/floatinglicense_accesscode.xml");
        if (xmlFile.exists()) {
            XmlParser parser = new XmlParser();
            XmlElement root = parser.parse(xmlFile).getRootElement();
            
            Iterator nodes = root.getChild("keys", 0).getChildren("key");
            while(nodes.hasNext()) {
                XmlElement node = (XmlElement) nodes.next();
                String serialNo = node.getAttribute("serialNo");
                String accessCode = node.getAttribute("accessCode");
                // Key elements missing either attribute are skipped. A failed save is logged, and
                // the loop carries on with the next key.
                if(serialNo != null && accessCode != null) {
                    try {
                        FLAccessCode code = FLAccessCodeDAO.createFLAccessCode();
                        code.setSerialNo(serialNo);
                        code.setAccessCode(accessCode);
                        FLAccessCodeDAO.save(code);
                    } catch (PersistentException e) {
                        ErrorLogger.logError(e);
                    }
                }
            }
            XmlElement configsNode = root.getChild("configs", 0);
            if(configsNode != null) {
                // The attribute defaults to true, and only a false value is written, so a module
                // setting is changed only when export is turned off.
                boolean supportExportKey = configsNode.getBooleanAttribute("supportExportKey", true);
            	if(!supportExportKey) {
            		getModule().setSupportExportKey(supportExportKey);
            		saveModule();
            	}
            }
            parser.close();
        }
    }
    
    public static void removeLicense() {
		File targetFile = getKeyFile();
		// Nothing changes unless a key file exists; otherwise the module is marked unconfigured
		// and disabled before LicenseManager is reset.
		if(targetFile.exists()) {
			targetFile.delete();
    		FLModule module = FloatingLicenseManager.getModule();
    		module.setConfigured(false);
    		module.setEnabled(false);
    		saveModule();
            LicenseManager.reset();
		}
    }
}
