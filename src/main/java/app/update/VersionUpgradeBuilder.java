/*
 * Builds an XML reply that lists newer versions available to a client. The request's product and
 * version parameters select parallel arrays of update folder names and page names. Under each
 * folder's update directory in the web root, VersionDirFilter keeps the newer version directories
 * and VersionNameComparator sorts them. Each kept directory becomes a NewVersion element that
 * points at the matching page.
 */
package app.update;

import java.io.File;
import java.util.Arrays;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class VersionUpgradeBuilder {

    private static final String SUITE_PRODUCT_NAME = "Visual Paradigm Suite";
    @Deprecated
    private static final String BPVA_PRODUCT_NAME = "Business Process Visual ARCHITECT";
    private static final String LOGIZIAN_PRODUCT_NAME = "Logizian";
    private static final String VP_UML_PRODUCT_NAME = "Visual Paradigm for UML";
    private static final String AGILIAN_PRODUCT_NAME = "Agilian";
    
    
    /**
     * Returns null when either parameter is missing, and an empty VersionUpgrade element when no
     * folder holds a newer version.
     */
    public String buildVersionUpgrade(HttpServletRequest request, ServletContext srvContext) {

        String currentVersion = request.getParameter("version");
        String clientProductName = request.getParameter("product");

        if (clientProductName == null || currentVersion == null)
            return null;

        String[] productNames = null;
        String[] productPages = null;

        clientProductName = clientProductName.trim();
         currentVersion = currentVersion.trim();

        String language = null;
        String buildType = null;

        // productNames[i] pairs with productPages[i], so both arrays in each branch must keep the
        // same length and order; a name matching no constant falls back to a single folder.
        if (SUITE_PRODUCT_NAME.equals(clientProductName)) {
            productNames = new String[] { "vpsuite", "vpuml" };
            productPages = new String[] { "vpsuite.jsp", "vpuml.jsp" };
        } else if (BPVA_PRODUCT_NAME.equals(clientProductName) || LOGIZIAN_PRODUCT_NAME.equals(clientProductName)) {
            productNames = new String[] { "lz", "bpva", "vpuml" };
            productPages = new String[] { "lz.jsp", "bpva.jsp", "vp.jsp" };
        } else if (VP_UML_PRODUCT_NAME.equals(clientProductName)) {
            productNames = new String[] { "vpuml" };
            productPages = new String[] { "vpuml.jsp" };
        } else if (AGILIAN_PRODUCT_NAME.equals(clientProductName)) {
            productNames = new String[] { "ag", "vpuml" };
            productPages = new String[] { "ag.jsp", "vp.jsp" };
        } else {
            productNames = new String[] { "vpuml" };
            productPages = new String[] { "vp.jsp" };
        }

        if (productNames == null || productNames.length <= 0)
            return null;

        StringBuffer xml = new StringBuffer();
        xml.append("<VersionUpgrade>");

        for (int i = 0; i < productNames.length; i++) {
            String productName = productNames[i];

            File upgradeDir = new File(productName + "/" + "update");
            String rootDir = srvContext.getRealPath("/");
            File realUpgradeDir = new File(rootDir, upgradeDir.toString());
            // listFiles returns null when the directory is missing, and the check below treats
            // that like no matches.
            File[] versionDirs = realUpgradeDir.listFiles(new VersionDirFilter(currentVersion));
            if (versionDirs != null && versionDirs.length > 0) {
                String requestURL = request.getRequestURL().toString();
                // Replaces the last path segment of the request URL with the page: a request
                // ending in /app/check gives /app/lz.jsp?version=10.2 for folder lz and version
                // 10.2.
                String requestPrefix = requestURL.substring(0, requestURL.lastIndexOf('/'));
                requestPrefix += "/" + productPages[i];

                final int n = versionDirs.length;
                if (n > 1) {
                    // Sorts ascending by version, so lower versions come first within a folder,
                    // and folders earlier in productNames are listed before later ones.
                    Arrays.sort(versionDirs, new VersionNameComparator());
                }
                
                for (int j = 0; j < versionDirs.length; j++) {
                    String version = versionDirs[j].getName();
                    String pageURL = requestPrefix + "?version=" + version;
                    xml.append("<NewVersion updateURL=\"" + pageURL + "\" version=\"" + version + "\"/>");
                }
            }
        }
        xml.append("</VersionUpgrade>");
        return xml.toString();
    }
}
