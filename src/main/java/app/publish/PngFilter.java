/*
 * Accepts regular files named <index>-<n>.png where n parses as an int, the names getPngFile
 * produces; for index 7, 7-2.png passes while 7.png, 17-2.png and 7-x.png fail.
 */
package app.publish;

import java.io.File;
import java.io.FileFilter;

final class PngFilter implements FileFilter {
    final int index;

    PngFilter(int index) {
        this.index = index;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String nm = file.getName();
        if (!nm.endsWith(".png")) {
            return false;
        }
        if (nm.startsWith(String.valueOf(index) + "-")) {
            // Takes the text between the dash and the .png extension, which must parse as an int
            // for the file to match.
            String nm2 = nm.substring(String.valueOf(index).length() + 1, nm.length() - ".png".length());
            try {
                int ver = Integer.parseInt(nm2);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
