/*
 * Orders cache files by the epoch-second suffix after their last dot. The arguments reach
 * NumberUtil.compare swapped, which reverses its order, and a non-numeric suffix throws
 * NumberFormatException.
 */
package app.teamwork;

import java.io.File;
import java.util.Comparator;

import common.util.NumberUtil;

class FileNameComparator implements Comparator {
    final FileCache owner;

    FileNameComparator(FileCache owner) {
        this.owner = owner;
    }

    public int compareFiles(File f1, File f2) {
        return NumberUtil.compare(owner.parseTimestamp(f2.getName()),
                owner.parseTimestamp(f1.getName()));
    }

    @Override
    public int compare(Object f1, Object f2) {
        return compareFiles((File)f1, (File)f2);
    }
}
