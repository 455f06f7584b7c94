/*
 * Carries one sync record as plain mutable fields, with a getter and a setter for each: start and
 * end ints, size, version, revision, timestamp, label and a file.
 */
package app.checkin;

import java.io.File;

class SyncInfo {

    /**
     * No setter checks its input, so start may exceed end and negative sizes are stored as given;
     * unset numbers read as 0, and label and file read as null.
     */
    private int start;
    private int end;
    private long size;
    private int version;
    private int revision;
    private long timestamp;
    private String label;
    private File file;
    final ProjectServiceImpl owner;

    SyncInfo(ProjectServiceImpl owner) {
        this.owner = owner;
    }

    public File getFile() {
        return file;
    }

    /**
     * Replaces the reference without checking that the file exists.
     */
    public void setFile(File f) {
        file = f;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
