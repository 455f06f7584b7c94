/*
 * Holds one web diagram revision number and its modification time, plus a flag the revision purge
 * sets on revisions whose files it will move; new entries start unflagged.
 */
package app.db.migration2;

class RevisionEntry {
    private int revision;
    private long modifiedAt;
    private boolean flagged;

    public RevisionEntry(int rev, long time) {
        revision = rev;
        modifiedAt = time;
        flagged = false;
    }

    public int getRevision() {
        return revision;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
