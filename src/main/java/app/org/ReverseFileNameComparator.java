/*
 * Orders Files by lowercased name, descending; compare casts both arguments to File, so any other
 * value throws ClassCastException.
 */
package app.org;

import java.io.File;
import java.util.Comparator;

class ReverseFileNameComparator implements Comparator {

    public int compareFileNames(File o1, File o2) {
        String str1 = o1.getName().toLowerCase();
        String str2 = o2.getName().toLowerCase();
        return str2.compareTo(str1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFileNames((File) o1, (File) o2);
    }

}
