/*
 * Holds one queued key diagram thumbnail job: the project or branch TwId, whether it is a branch,
 * its organization, and the priority read from the database for sorting.
 */
package app.teamwork;

/* requests sorted by priority */
class ThumbnailRequest {
    final String twId;
    final boolean branch;
    final int orgId;
    /**
     * 0 marks rows to handle first; a timestamp orders the rest oldest first.
     */
    final long outdatedPriority;
    final KeyDiagramThumbnailUpdater owner;

    public ThumbnailRequest(KeyDiagramThumbnailUpdater owner, String twId, boolean branch, int orgId, long outdatedPriority) {
        this.owner = owner;
        this.twId = twId;
        this.branch = branch;
        this.orgId = orgId;
        this.outdatedPriority = outdatedPriority;
    }
}
