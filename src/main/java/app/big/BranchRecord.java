/*
 * Builds immutable snapshots of branch rows, either by querying the TWBranch table for one
 * organisation or by copying a TWBranch model object. Both paths end in the same canonical
 * constructor, so the query's column order and the factory's getter order must both follow the
 * constructor's parameter order. The constructor also sets a fixed table name and wraps the twId
 * in a TwIdValue. It passes the two nullable fields through ModelJsonSerializer helpers, so every
 * record gets the same treatment whichever path created it.
 */
package app.big;

import com.vp.vpserver.server.model.TWBranch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class BranchRecord {
    /**
     * Returns one record per TWBranch row whose OrgId equals pOrgId, or an empty array when none
     * match. The left join keeps branches that have no matching TWProject row; for those, i.twId
     * is SQL NULL, and that value is handed to ProjectRef.fromTwId. SQLException propagates to the
     * caller.
     */
    public static BranchRecord[] queryByOrgId(int pOrgId, Connection pConnection, int pMax) throws SQLException {
        String tTableName = "TWBranch";
        String tProjectTable = "TWProject";
        // Columns are read by position, not by name, so this SELECT list must stay in the
        // constructor's parameter order. A new column has to be inserted at the same position in
        // the SELECT, in the reading code below and in the constructor.
        String tSql = "SELECT "
                + "m.id, "
                + "m.TwId, "
                + "i.twId, " // alias of TwId in TWProject
                + "m.branchName, "
                + "m.branchType, "
                + "m.copyFromPath, "
                + "m.copyFromRevision, "
                + "m.projectDir, "
                + "m.dateTime, "
                + "m.version, "
                + "m.delete, "
                + "m.purgeRepositoryCount, "
                + "m.Publisher, "
                + "m.OrgId, "
                + "m.ProjectDiskUsage, "
                + "m.FileDiskUsage, "
                + "m.SelritiaDiskUsage, "
                + "m.DiskUsageOutDatedSinceRevision, "
                + "m.KeyDiagramTwId, "
                + "m.KeyDiagramOutdatedPriority, "
                + "m.PublisherBulkShare "
                + " FROM " + tTableName + " AS m LEFT JOIN " + tProjectTable + " AS i ON m.TWProjectId=i.id"
                + " WHERE m.OrgId=?";

        // try-with-resources closes the statement, and the inner block closes the result set, even
        // when reading a row throws.
        try (
             PreparedStatement tStatement = pConnection.prepareStatement(tSql); ) {
            tStatement.setInt(1, pOrgId);
            tStatement.execute();
            Collection<BranchRecord> tCollection = new ArrayList<>();
            try (
                 ResultSet tResults = tStatement.getResultSet(); ) {
                while (tResults.next()) {
                    // The index is reset for each row, and pre-increment makes the first read use
                    // JDBC's 1-based index 1 (m.id). The third read gets i.twId, and the
                    // twenty-first gets PublisherBulkShare.
                    int tColumnIndex = 0;
                    // JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL. A NULL
                    // in DiskUsageOutDatedSinceRevision or KeyDiagramOutdatedPriority therefore
                    // reaches the constructor as a boxed 0, not null.
                    tCollection.add(new BranchRecord(
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            ProjectRef.fromTwId(tResults.getString(++tColumnIndex)),
                            tResults.getString(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getTimestamp(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex)
                    ));
                }
            }
            // The array is sized to the collected row count, so it has no trailing null slots.
            return tCollection.toArray(new BranchRecord[tCollection.size()]);
        }
    }

    // constructor fields
    public final String tableName;         // e.g. VPServer_TWBranch
    /**
     * Holds a TwIdValue built from the same string stored in twId.
     */
    public final TwIdValue twIdRef;
    public final int id;
    public final String twId;
    public final ProjectRef projectRef;
    public final String branchName;
    public final int branchType;
    public final String copyFromPath;
    public final int copyFromRevision;
    public final String projectDir;
    public final Date dateTime;
    public final int version;
    public final boolean delete;
    public final int purgeRepositoryCount;
    public final boolean publisher;
    public final int orgId;
    public final long projectDiskUsage;
    public final long fileDiskUsage;
    public final long selritiaDiskUsage;
    /**
     * This field and keyDiagramOutdatedPriority are boxed so they can hold null after the
     * constructor's ModelJsonSerializer step.
     */
    public final Integer diskUsageOutDatedSinceRevision;
    public final String keyDiagramTwId;
    public final Long keyDiagramOutdatedPriority;
    public final boolean publisherBulkShare;

    // factory methods used to fill constructor parameters
    static public BranchRecord fromBranch(TWBranch pBranch) {
        // Copies each getter in constructor parameter order. The project reference comes from
        // ProjectRef.fromProject on the branch's project object rather than from a twId string.
        return new BranchRecord(
                pBranch.getId(),
                pBranch.getTwId(),
                ProjectRef.fromProject(pBranch.gettWProject()),
                pBranch.getBranchName(),
                pBranch.getBranchType(),
                pBranch.getCopyFromPath(),
                pBranch.getCopyFromRevision(),
                pBranch.getProjectDir(),
                pBranch.getDateTime(),
                pBranch.getVersion(),
                pBranch.getDelete(),
                pBranch.getPurgeRepositoryCount(),
                pBranch.getPublisher(),
                pBranch.getOrgId(),
                pBranch.getProjectDiskUsage(),
                pBranch.getFileDiskUsage(),
                pBranch.getSelritiaDiskUsage(),
                pBranch.getDiskUsageOutDatedSinceRevision(),
                pBranch.getKeyDiagramTwId(),
                pBranch.getKeyDiagramOutdatedPriority(),
                pBranch.getPublisherBulkShare()
        );
    }

    /**
     * Produces one record per input branch, in the same order; an empty input array gives an empty
     * result.
     */
    static public BranchRecord[] fromBranches(TWBranch[] pBranches) {
        BranchRecord[] tBranches = new BranchRecord[pBranches.length];
        // Starting at -1 lets the pre-increment write the first record to index 0 and the last to
        // length-1.
        int tIndex = -1;
        for(TWBranch tBranch : pBranches) {
            tBranches[++tIndex] =  BranchRecord.fromBranch(tBranch);
        }
        return tBranches;
    }

    // constructor using canonical parameters
    public BranchRecord(
            int id,
            String twId,
            ProjectRef projectRef,
            String branchName,
            int branchType,
            String copyFromPath,
            int copyFromRevision,
            String projectDir,
            Date dateTime,
            int version,
            boolean delete,
            int purgeRepositoryCount,
            boolean publisher,
            int orgId,
            long projectDiskUsage,
            long fileDiskUsage,
            long selritiaDiskUsage,
            Integer diskUsageOutDatedSinceRevision,
            String keyDiagramTwId,
            Long keyDiagramOutdatedPriority,
            boolean publisherBulkShare
    ) {
        // The table name is the same constant for every record, whether it was built from the
        // query or from a model object.
        this.tableName = "VPServer_TWBranch";
        this.twIdRef =  new TwIdValue(twId);

        this.id = id;
        this.twId = twId;
        this.projectRef = projectRef;

        this.branchName = branchName;
        this.branchType = branchType;
        this.copyFromPath = copyFromPath;
        this.copyFromRevision = copyFromRevision;
        this.projectDir = projectDir;
        this.dateTime = dateTime;
        this.version = version;
        this.delete = delete;
        this.purgeRepositoryCount = purgeRepositoryCount;
        this.publisher = publisher;

        this.orgId = orgId;
        this.projectDiskUsage = projectDiskUsage;
        this.fileDiskUsage = fileDiskUsage;
        this.selritiaDiskUsage = selritiaDiskUsage;
        // Both nullable fields go through ModelJsonSerializer helpers. From the query path the
        // helper may receive 0 where the column held NULL, because getInt and getLong turn NULL
        // into 0.
        this.diskUsageOutDatedSinceRevision = ModelJsonSerializer.nullIfZeroInteger(diskUsageOutDatedSinceRevision);
        this.keyDiagramTwId = keyDiagramTwId;
        this.keyDiagramOutdatedPriority = ModelJsonSerializer.nullIfZeroLong(keyDiagramOutdatedPriority);
        this.publisherBulkShare = publisherBulkShare;

    }

}
