/*
 * Tracks and starts server-side updates for the two types named by the VPSUITE and BPVA constants.
 * One shared instance finds each type's update folder next to the WEB-INF directory. It starts a
 * background UpdateRunner only when that type's flag is not already set. It reports the updating
 * state, a fixed version and the installed build read from an XML file. The flag map is touched
 * only through synchronized methods.
 */
package app.update2;

import java.io.File;
import java.util.HashMap;

import v.AppLog.ErrorLogger;
import core.service.ChooserGroup;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Update manager for VPSuite and BPVA.
 */
public class UpdateManager {

    /**
     * Update type - VPSuite
     */
    public static final int VPSUITE = 0;
    /**
     * Update type - BPVA
     */
    public static final int BPVA = 1;
    private static final String VPSUITE_DIR = "update/VPSuite";
    private static final String BPVA_DIR = "update/BPVA";
    /**
     * The first caller's WEB-INF path fixes the shared instance; later getInstance arguments are
     * ignored.
     */
    private static UpdateManager instance = null;
    final String webInfPath;
    /**
     * Maps a boxed Integer type to a Boolean updating flag; a type with no entry counts as not
     * updating.
     */
    private HashMap updating = new HashMap();

    /**
     * Get instance
     * @param webInfPath WEB-INF path
     * @return Update manager
     */
    public static synchronized UpdateManager getInstance(String webInfPath) {
        // The check and assignment are synchronized, so concurrent first calls share one
        // instance.
        if (instance == null) {
            instance = new UpdateManager(webInfPath);
        }
        return instance;
    }

    private UpdateManager(String webInfPath) {
        this.webInfPath = webInfPath;
    }

    /**
     * Get update info object.
     * @param chooser Application chooser
     * @return Update info
     */
    public UpdateInfo update(ChooserGroup chooser) {
        UpdateInfo result = new UpdateInfo();
        int type = chooser.getType();
        // Validation failures return early with an error and without calling setSuccess.
        if (webInfPath == null) {
            result.setError("missing WEB-INF path.");
            return result;
        }
        if (type != VPSUITE && type != BPVA) {
            result.setError("Wrong update type: " + type);
            return result;
        }
        try {
            String updateDirName = getUpdateDir(type);
            // Resolved against the parent of WEB-INF: for /srv/app/WEB-INF the folder is /srv/app
            // joined with the type's update directory.
            File file = new File(new File(webInfPath).getParent(), updateDirName);
            if (chooser.isStartUpdate()) {
                startUpdate(file, type);
            }
            // Read after startUpdate, so a call that has just started an update already reports
            // updating as true.
            result.setUpdating(isUpdating(type));
            result.setVersion(getVersion(type));
            String build = readBuild(file);
            // The update directory and build are reported only when the product file exists and
            // has a build attribute.
            if (build != null) {
                result.setUpdateDir(updateDirName);
                result.setBuild(build);
            }
            // Reached only when no step above throws; otherwise the exception's message becomes
            // the error.
            result.setSuccess(true);
        } catch (Exception e) {
            ErrorLogger.info(e);
            result.setError(e.getMessage());
        }
        return result;
    }

    private synchronized boolean isUpdating(int type) {
        Boolean flag = (Boolean) updating.get(new Integer(type));
        if(flag!=null && flag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized on the manager, the same lock that isUpdating and startUpdate use.
     */
    synchronized void setUpdating(int type, boolean value) {
        updating.put(new Integer(type), value);
    }

    private String getUpdateDir(int type) {
        String dir = null;
        if (type == VPSUITE) {
            dir = VPSUITE_DIR;
        } else if (type == BPVA) {
            dir = BPVA_DIR;
        }
        return dir;
    }

    /**
     * Returns the same fixed version for both known types and null for any other type.
     */
    final String getVersion(int type) {
        String version = null;
        if (type == VPSUITE) {
            version = "18.1";
        } else if (type == BPVA) {
            version = "18.1";
        }
        return version;
    }

    private String readBuild(File file) {
        String build = null;
        File productFile = new File(file, "/resources/vpproductinstallation.xml");
        if (productFile.exists()) {
            XmlParser parser = new XmlParser();
            // Uses the first productinfo child of the root; a missing file or element leaves build
            // null.
            XmlElement product = parser.parse(productFile).getRoot().getChild("productinfo", 0);
            if (product != null) {
                build = product.getAttribute("build", null);
            }
            parser.close();
        }
        return build;
    }

    /**
     * The flag check and the flag set share one lock, so concurrent requests for the same type
     * start only one runner while the flag stays true.
     */
    private synchronized void startUpdate(File file, int type) throws Exception {
        if (isUpdating(type)) {
            return;
        }
        setUpdating(type, true);
        new Thread(new UpdateRunner(this, type, file)).start();
    }

}
