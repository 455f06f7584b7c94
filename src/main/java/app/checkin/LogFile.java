/*
 * Holds a log file together with its numeric index, and orders LogFile objects by ascending index.
 */
package app.checkin;

import java.io.File;

class LogFile implements Comparable {
    public final File file;
    public final int index;
    final ProjectServiceImpl owner;

    public LogFile(final ProjectServiceImpl owner, final File f, final int i) {
        this.owner = owner;
        this.file = f;
        this.index = i;
    }

    @Override
    public int compareTo(Object obj) {
        if (obj instanceof LogFile) {
            // This LogFile ranks below any object that is not a LogFile.
            return this.index - ((LogFile) obj).index;
        } else {
            return -1;
        }
    }
}
