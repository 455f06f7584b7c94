/*
 * Orders UPVersion objects by their version strings, passing the comparison to
 * VersionStringComparator. FORWARD and REVERSED are shared instances that differ only in the
 * reversed flag they pass.
 */
package app.org;

import com.vp.vpserver.server.model.UPVersion;

import java.util.Comparator;

public class VersionComparator implements Comparator {

    public static VersionComparator FORWARD = new VersionComparator(false);
    public static VersionComparator REVERSED = new VersionComparator(true);

    private final boolean reversed;

    private VersionComparator(boolean reversed) {
        this.reversed = reversed;
    }

    public int compareVersions(UPVersion v1, UPVersion v2) {
        return compareVersionsWithOrder(v1, v2, reversed);
    }

    public static int compareVersionsWithOrder(UPVersion v1, UPVersion v2, boolean reversed) {
        // Throws on a null argument; the comparison rule belongs to VersionStringComparator.
        return VersionStringComparator.compareVersionStrings(v1.getVersion(), v2.getVersion(), reversed);
    }

    public static int compareVersionsDefault(UPVersion v1, UPVersion v2) {
        return compareVersionsWithOrder(v1, v2, false);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so elements that are not UPVersion fail here with
        // ClassCastException.
        return compareVersions((UPVersion)o1, (UPVersion)o2);
    }

}
