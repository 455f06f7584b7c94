/*
 * File that always reports being a directory and returns its whole path as its name;
 * FileBrowserPanel wraps file system roots in it.
 */
package app.color;

import java.io.File;

class RootFolderFile extends File
{
    private static final long serialVersionUID = -7142822461012267488L;

    final FileBrowserPanel owner;

    RootFolderFile(FileBrowserPanel owner, File file, String name)
    {
        super(file, name);
        this.owner = owner;
    }

    @Override
    public boolean isDirectory()
    {
        return true;
    }

    @Override
    public String getName()
    {
        return getPath();
    }
}
