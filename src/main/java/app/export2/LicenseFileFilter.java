/*
 * Filename filter that accepts only names ending in ".zvpl", the suffix the exporters use to find
 * Teamwork license key files in a directory.
 */
package app.export2;

import java.io.File;
import java.io.FilenameFilter;

class LicenseFileFilter implements FilenameFilter {
    final WebAppExporter owner;

    LicenseFileFilter(WebAppExporter owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name.endsWith(".zvpl")) {       // Teamwork License Extention
            return true;
        }
        return false;
    }
}
