/*
 * Extracts and inspects update archives and drives installation of an update. unzip writes an
 * archive's file entries under a destination folder and refuses any entry that resolves outside
 * it. readProductInfo reads the version, build and a numeric product code from an archive. That
 * code and build select the per-product update directory that getUpdateDir computes and that
 * deleteUpdateDir and executeUpdate share. executeUpdate runs an installer jar from the
 * platforminstaller folder and repeats while the result asks for the installer itself to be
 * replaced.
 */
package app.update;

import com.vp.vpserver.server.jsp.UpdateExecuteNext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;

import app.org.ServerDirectories;
import app.org.FileUtils2;
import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class UpdateUtils {
    /**
     * Failures are logged rather than thrown, so the caller gets no signal and entries written
     * before the error stay on disk. Directory entries are never created on their own; folders
     * appear only as parents of file entries.
     */
    public static void unzip(File zipFile, File destFolder) {
        destFolder.mkdirs();
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            int count = 0;
            in = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = in.getNextEntry();
            // One 100 KB buffer is reused for every entry; read returns bytes of the current entry
            // only and returns -1 once that entry is exhausted, which ends the inner loop.
            byte[] buffer = new byte[100 * 1024];
            while (ze != null) {
                File destFile = new File(destFolder, ze.getName());
                // An entry such as ../x.txt resolves outside destFolder and is skipped silently,
                // and closeEntry then moves past its unread data.
                if (!ze.isDirectory() && isInsideFolder(destFolder, destFile)) {
                    destFile.getParentFile().mkdirs();
                    out = new FileOutputStream(destFile);
                    count = in.read(buffer);
                    while (count > 0) {
                        out.write(buffer, 0, count);
                        count = in.read(buffer);
                    }
                    out.close();
                    out = null;
                }
                in.closeEntry();
                ze = in.getNextEntry();
            }
            in.close();
        } catch (ZipException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * check.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2 from passing as inside
        // /data/out.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null and deletes the archive file when the installation XML entry is absent or
     * reading fails; on success the file is kept.
     */
    public static UpdateZipInfo readProductInfo(File zipFile) {
        ZipFile zf = null;
        java.io.InputStream in = null;
        try {
            String version = null;
            String build = null;
            // Code 1 stays when the properties entry is missing or its product value matches none
            // of the names below; codes 2 to 4 are the same codes getUpdateDir switches on.
            int product = 1;
            boolean success = false;

            zf = new ZipFile(zipFile);
            ZipEntry ze;

            ze = zf.getEntry("resources/vpproductinstallation.xml");
            if (ze != null) {
                in = zf.getInputStream(ze);

                XmlParser parser = new XmlParser();
                // Takes the first child of the parsed root and then its first productinfo child;
                // readVersionInfo expects the same layout.
                XmlElement productinfo = parser.parseStream(in).getChild(0).getChild("productinfo", 0);
                version = productinfo.getAttribute("version");
                build = productinfo.getAttribute("build");
                success = true;

                parser.dispose();
                in.close();

                ze = zf.getEntry("resources/product_edition.properties");
                if (ze != null) {
                    in = zf.getInputStream(ze);
                    Properties props = new Properties();
                    props.load(in);
                    String productName = props.getProperty("product");
                    if ("Logizian".equals(productName) || "BP-VA".equals(productName))
                        product = 4;
                    else if ("VP".equals(productName) || "VP-UML".equals(productName))
                        product = 2;
                    else if ("Agilian".equals(productName))
                        product = 3;
                    in.close();
                }
            }

            zf.close();

            if (success) {
                return new UpdateZipInfo(version, build, product);
            }
        } catch (ZipException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(zf);
        }
        // Reached only when success stayed false or an exception was caught, since a successful
        // read returns above.
        zipFile.delete();
        return null;
    }

    /**
     * Builds <parent of rootDir>/<product folder>/update/<build>. For example, rootDir
     * /srv/web/root with productId 4 and build 10.1 gives /srv/web/bpva/update/10.1, while build
     * 10.2 gives /srv/web/lz/update/10.2. Codes other than 1, 3 and 4, including 2, fall to the
     * default folder.
     */
    private static File getUpdateDir(String rootDir, int productId, String build) {
        String productDir = null;
        switch (productId) {
        case 1:
            productDir = "vpsuite";
            break;
        default:
            productDir = "vpuml";
            break;
        case 4:
            // A null build skips the comparison and picks lz; the path then ends in the text null
            // because build is concatenated into it.
            if (build != null && VersionStringComparator.compareVersions(build, "10.2") < 0)
                productDir = "bpva";
            else
                productDir = "lz";
            break;
        case 3:
            productDir = "ag";
            break;
        }

        File productRoot = new File(rootDir).getParentFile();
        File updateDir = new File(productRoot, productDir + "/" + "update" + "/" + build);
        return updateDir;
    }

    public static void deleteUpdateDir(String rootDir, int productId, String build) {
        File updateDir = getUpdateDir(rootDir, productId, build);
        if (updateDir.exists()) {
            app.org.FileUtils2.deleteDirectory(updateDir);
        }
    }

    /**
     * Each pass lists platforminstaller, runs the last name in sorted order as the installer and
     * logs to vpupdate.log in the server log directory. When the result asks to update the update,
     * the returned jar is copied into platforminstaller and the loop runs again so the next pass
     * can pick that jar.
     */
    public static void executeUpdate(ServletContext srvContext, String rootDir, File zipFile, int productId, String build) {
        boolean updateTheUpdate = false;
        do {
            File installerDir = new File(rootDir, "platforminstaller");
            File localeDir = installerDir;

            String[] names = localeDir.list();
            // Sorting is by String order, not numeric order, so timestamp names of equal length
            // order by age and the newest sorts last.
            Arrays.sort(names);
            String fileName = names[names.length - 1];

            UpdateExecuteNext.UpdateExecuteNextCancelControl control = new UpdateExecuteNext.UpdateExecuteNextCancelControl();
            UpdateExecuteNext.UpdateExecuteNextResult res = UpdateExecuteNext.execute(productId, build,
                    getUpdateDir(rootDir, productId, build), new File(installerDir, fileName), "Local", zipFile.getAbsolutePath(), true, false,
                    new File(ServerDirectories.getInstance().getLogDir(srvContext), "vpupdate.log").getAbsolutePath(), null, control, null);
            updateTheUpdate = res.isUpdateTheUpdate();
            if (updateTheUpdate) { // update the update
                // copy update jar file to platforminstaller dir
                String newName = System.currentTimeMillis() + ".jar";
                // The name is the current time in milliseconds, which keeps copies from successive
                // passes apart.
                File f = new File(installerDir, newName);
                FileUtils2.copy(res.getUpdateJar(), f);
            }
        } while (updateTheUpdate);
    }

    /**
     * read version info from folder
     * @param dir
     * @return String[0] = version, String[1] = build
     */
    public static String[] readVersionInfo(File dir) {
        File versionFile = new File(dir, "resources/vpproductinstallation.xml");

        XmlParser parser = new XmlParser();
        // Reads the installation XML from an unpacked folder instead of an archive, using the same
        // element path as readProductInfo.
        XmlElement productinfo = parser.parseFile(versionFile).getChild(0).getChild("productinfo", 0);
        String version = productinfo.getAttribute("version");
        String build = productinfo.getAttribute("build");

        parser.dispose();
        return new String[] { version, build };
    }
}
