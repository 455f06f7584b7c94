/*
 * Accepts regular files named <index>.thumbnail, or <index>-<n>.thumbnail with n an int, which are
 * the unversioned and versioned names getThumbnailFile produces; for index 7, 7.thumbnail and
 * 7-3.thumbnail pass while 70.thumbnail and 7-a.thumbnail fail.
 */
package app.publish;

import java.io.File;
import java.io.FileFilter;

final class ThumbnailFilter implements FileFilter {
    final int index;

    ThumbnailFilter(int index) {
        this.index = index;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String nm = file.getName();
        if (!nm.endsWith(".thumbnail")) {
            return false;
        }
        if (nm.equals(String.valueOf(index) + ".thumbnail")) {
            return true;
        }
        if (nm.startsWith(String.valueOf(index) + "-")) {
            // The text between the dash and the extension must parse as an int for the file to
            // match.
            String nm2 = nm.substring(String.valueOf(index).length() + 1, nm.length() - ".thumbnail".length());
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
