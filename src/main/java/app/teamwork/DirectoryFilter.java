/*
 * Accepts only directories, so FileCache's expiry scan visits group subdirectories and skips the
 * marker files.
 */
package app.teamwork;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final FileCache owner;

    DirectoryFilter(FileCache owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
