/*
 * Orders TWFile objects by the length of their server path, shorter first. The raw compare casts
 * both arguments to TWFile.
 */
package app.conditions;

import java.util.Comparator;

import core.files.TWFile;

public class NameLengthComparator implements Comparator {
    public int compareByNameLength(TWFile file1, TWFile file2) {
        String servPath1 = file1.getServerPath();
        String servPath2 = file2.getServerPath();
        return servPath1.length() - servPath2.length();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByNameLength((TWFile) o1, (TWFile) o2);
    }

}
