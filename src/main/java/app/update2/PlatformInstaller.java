/*
 * Reads product metadata from an installation's resources/vpproductinstallation.xml and runs a
 * platform installation into a target folder. runInstall first makes sure the installer jar is
 * present under the target's lib folder. It then decides whether a first-time forced
 * initialization is needed by checking for the product file. Finally it builds an
 * ExecuteNextUpdate and blocks until the chain of update steps releases it.
 */
package app.update2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Install product core package.
 */
@Deprecated
public class PlatformInstaller {

    public static void main(String[] args) {
        runInstall(false, "4.1", new File("VPSuite"), new File("../lib/platforminstaller.jar"), "vpupdate.log");
    }

    /**
     * Opens resources/vpproductinstallation.xml below the given folder and parses it, closing the
     * stream even when parsing throws; a missing file surfaces as the FileInputStream exception.
     */
    public static ProductInfo readProductInfo(File file) throws IOException {
        File resourcesDir = new File(file, "resources");
        File productFile = new File(resourcesDir, "vpproductinstallation.xml");
        InputStream input = new FileInputStream(productFile);
        try {
            return parseProductInfo(input);
        } finally {
            input.close();
        }
    }

    /**
     * Takes the first productinfo child of the root and returns null if there is none; otherwise
     * it returns its version and build attributes, each null when absent.
     */
    private static ProductInfo parseProductInfo(InputStream input) {
        XmlParser parser = new XmlParser();
        XmlElement root = parser.parse(input).getRoot();
        XmlElement product = root.getChild("productinfo", 0);
        if (product != null) {
            String build = product.getAttribute("build", null);
            String version = product.getAttribute("version", null);
            // The literal text ${bpvadeploy-version} as a version is reported as 1.1.
            if ("${bpvadeploy-version}".equals(version)) {
                version = "1.1";
            }
            return new ProductInfo(version, build);
        }
        return null;
    }

    /**
     * Blocks the calling thread until the update chain is released, and returns true only when the
     * chain reports success.
     */
    public static boolean runInstall(boolean bpva, String version, File targetDir, File installerJar, String updateLogPath) {
        File targetLib = new File(targetDir, "lib" + File.separator + installerJar.getName());
        // The jar is copied only when no file of that name exists yet in targetDir/lib; copy
        // failures are logged and the update still goes ahead.
        if (!targetLib.exists()) {
            targetLib.getParentFile().mkdirs();
            try {
                InputStream input = new FileInputStream(installerJar);
                try {
                    OutputStream output = new FileOutputStream(targetLib);
                    try {
                        byte[] buf = new byte[10 * 1024];
                        int len = input.read(buf);
                        while (len > -1) {
                            output.write(buf, 0, len);
                            len = input.read(buf);
                        }
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                ErrorLogger.info(e);
            }
        }

        File resourcesDir = new File(targetDir, "resources");
        File productFile = new File(resourcesDir, "vpproductinstallation.xml");
        // first time, always force update
        boolean forceInitialization = !productFile.exists();
        // runAndWait returns once the installer's thread or a shutdown line wakes this step.
        // isSuccessful then reflects this step's own result or, if one is still recorded, a
        // follow-up step's result.
        ExecuteNextUpdate nextUpdate = new UpdateTaskBuilder(bpva, version, targetDir, installerJar, forceInitialization, updateLogPath).build();
        nextUpdate.runAndWait();
        if (nextUpdate.isSuccessful()) {
            return true;
        } else {
            return false;
        }
    }

}
