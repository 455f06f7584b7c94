/*
 * A ZipOutputStream that counts the entries started on it, so a caller can tell afterwards whether
 * the archive received any entry.
 */
package app.export2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class CountingZipStream extends ZipOutputStream {
    private int entryCount;

    public CountingZipStream(OutputStream out) {
        super(out);
    }

    @Override
    public void putNextEntry(ZipEntry e) throws IOException {
        super.putNextEntry(e);
        // The count rises only after the superclass call returns, so an entry whose start throws
        // is not counted.
        ++entryCount;
    }

    public int getEntryCount() {
        return entryCount;
    }
}
