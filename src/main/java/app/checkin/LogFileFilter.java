/*
 * Selects log files named <logFileName>.v<index><suffix> and parses the index out of such names.
 * The constructor fixes the prefix and the accepted suffixes. setIndex narrows accept to a single
 * index, and resetIndex, also called by the constructor, widens it again to every index up to
 * maxIndex, so callers set or reset the index before each listing.
 */
package app.checkin;

import java.io.File;
import java.io.FilenameFilter;

import v.AppLog;

class LogFileFilter implements FilenameFilter {
    private final String prefix;
    private final String[] suffixes;
    private final int maxIndex;
    private final int prefixLength;
    private int currentIndex;

    public static final int NO_INDEX = -1;
    final ProjectServiceImpl owner;

    public LogFileFilter(
            final ProjectServiceImpl owner,
            final String logFileName,
            final int maxIndex,
            final String extension) {
        this.owner = owner;
        // A null extension accepts both ".log" and ".dif"; any other value accepts that one suffix
        // only.
        String[] tempSuffixes = (null == extension) ? new String[] {".log", //$NON-NLS-1$
                        ".dif" //$NON-NLS-1$
            }
                : new String[] {extension};

        this.prefix = logFileName + ".v"; //$NON-NLS-1$
        this.suffixes = tempSuffixes;
        this.maxIndex = maxIndex;
        this.prefixLength = this.prefix.length();

        resetIndex();
    }

    public void setIndex(final int index) {
        currentIndex = index;
    }

    public void resetIndex() {
        currentIndex = NO_INDEX;
    }

    @Override
    public boolean accept(final File dir, final String fileName) {
        final int logFileNameIndex = parseLogIndex(fileName);
        if (logFileNameIndex != NO_INDEX) {
            // With no index chosen and maxIndex 5, for example, index 5 passes and index 6 fails.
            if (this.currentIndex == NO_INDEX) {
                return logFileNameIndex <= this.maxIndex;
            } else {
                return logFileNameIndex == this.currentIndex;
            }
        }
        return false;
    }

    public int parseLogIndex(final String fileName) {
        if (fileName.startsWith(this.prefix)) {
            for (int i = suffixes.length - 1; i >= 0; i--) {
                if (fileName.endsWith(suffixes[i])) {
                    // Example: logFileName "proj" gives the prefix "proj.v" (6 characters), so
                    // "proj.v12.log" yields substring(6, 8), which is "12".
                    final String indexStr = fileName.substring(this.prefixLength,
                            fileName.length() - suffixes[i].length());
                    try {
                        return Integer.parseInt(indexStr);
                    } catch (Exception ex) {
                        // A middle part that is not numeric is logged, the remaining suffixes are
                        // still tried, and NO_INDEX is returned if none parses.
                        AppLog.error(
                                "Unknown Log File in Teamwork Server Repository: " //$NON-NLS-1$
                                        + fileName);
                        AppLog.debugException(ex);
                    }
                }
            }
        }
        return NO_INDEX;
    }
}
