/*
 * Orders files by comparing their names as version strings; a comparison that throws is logged and
 * counted as equal by returning 0.
 */
package app.update;

import java.io.File;
import java.util.Comparator;

import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;

class VersionNameComparator implements Comparator {
    public int compareByName(File f1, File f2) {
        try {
            return VersionStringComparator.compareVersions(f1.getName(), f2.getName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return 0;
    }

    public int compare(Object o1, Object o2) {
        // The cast sits outside the try, so a non-File argument throws ClassCastException.
        return compareByName((File) o1, (File) o2);

    }
}
