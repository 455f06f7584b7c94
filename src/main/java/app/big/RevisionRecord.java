/*
 * Loads project revisions as immutable RevisionRecord objects, either from SQL with optional
 * project or branch filtering or from TWProjectRevision model objects. The SQL path keeps its
 * WHERE text and bound values in one WhereClause: the text is fixed before the statement is
 * prepared, and the values are bound afterwards. Each record refers to its project through a
 * ProjectRef and to its branch through a TwIdValue, both built from twIds, and derives its own
 * RevisionRef from the row id.
 */
package app.big;

import com.vp.vpserver.server.model.TWProjectRevision;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class RevisionRecord {
    public static RevisionRecord[] queryByOrgId(int pOrgId, Connection pConnection, int pMax) throws SQLException {
        // Passing null for both filters leaves only the organization condition, so every revision
        // of the organization is returned.
        return queryFiltered(pOrgId, null, null, pConnection, pMax);
    }

    /**
     * The OrgId condition is always applied; the twId filters are optional. The statement and
     * result set are closed here, pConnection stays open, and no match gives a zero-length array.
     */
    public static RevisionRecord[] queryFiltered(int pOrgId, String pProjectTwId, String pBranchTwId, Connection pConnection, int pMax) throws SQLException {
        String tTableName = "TWProjectRevision";
        String tProjectTable = "TWProject";
        String tBranchTable = "TWBranch";

        WhereClause tWhereClause = new WhereClause();
        tWhereClause.addIntCondition("m.OrgId=?", pOrgId); // non-null, always available
        // a branch filter takes precedence over a project filter
        if (pBranchTwId != null) {
            // With pProjectTwId "p1" and pBranchTwId "b1", this is the only extra condition added,
            // bound to "b1", and no i.TwId condition is added.
            tWhereClause.addStringCondition("j.TwId=?", pBranchTwId);
        } else if (pProjectTwId != null) {
            tWhereClause.addStringCondition("i.TwId=?", pProjectTwId);
        }

        // The conditions name the aliases m, i and j, so the joins must keep those aliases.
        // Because the joins are LEFT JOINs, an unfiltered revision with no project or branch row
        // still appears, with NULL in columns 2 and 3. A j.TwId filter excludes such rows, since
        // NULL never equals a bound value.
        String tSql = "SELECT "
                + "m.id, "
                + "i.twId, "    // alias of TwId in TWProject
                + "j.TwId, "    // alias of TwId in TWBranch
                + "m.revision, "
                + "m.checkInTime, "
                + "m.checkInUserName, "
                + "m.checkInDescription, "
                + "m.vppRevision, "
                + "m.OrgId "
                + " FROM " + tTableName + " AS m "
                + " LEFT JOIN " + tProjectTable + " AS i ON m.TWProjectId=i.id"
                + " LEFT JOIN " + tBranchTable + " AS j ON m.TWBranchId=j.id"
                + tWhereClause.toWhereSql()
                ;

        try (
                PreparedStatement tStatement = pConnection.prepareStatement(tSql); ) {

            // Binding needs the prepared statement and must come before execute.
            tWhereClause.bindParameters(tStatement);
            tStatement.execute();
            Collection<RevisionRecord> tCollection = new ArrayList<>();
            try (
                    ResultSet tResults = tStatement.getResultSet(); ) {
                while (tResults.next()) {
                    // Columns 1 to 9 are read in SELECT order by the pre-incremented index. A NULL
                    // project twId becomes a null projectRef through ProjectRef.fromTwId.
                    int tColumnIndex = 0;
                    tCollection.add(new RevisionRecord(
                            tResults.getInt(++tColumnIndex),
                            ProjectRef.fromTwId(tResults.getString(++tColumnIndex)),
                            TwIdValue.fromString(tResults.getString(++tColumnIndex)),
                            tResults.getInt(++tColumnIndex),
                            tResults.getTimestamp(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getInt(++tColumnIndex)                    ));
                }
            }
            return tCollection.toArray(new RevisionRecord[tCollection.size()]);
        }
    }

    // constructor fields
    public final String tableName;
    public final RevisionRef revisionRef;
    public final int id;
    public final ProjectRef projectRef;
    public final TwIdValue branchRef;
    public final int revision;
    public final Timestamp checkInTime;
    public final String checkInUserName;
    public final String checkInDescription;
    public final int vppRevision;
    public final int orgId;

    // factory methods used to fill constructor parameters
    static public RevisionRecord fromRevision(TWProjectRevision pRevision) {
        // pRevision must be non-null. ProjectRef.fromProject gives null when the revision has no
        // project, and the branch goes through TwIdValue.fromBranch.
        return new RevisionRecord(pRevision.getId(),
                ProjectRef.fromProject(pRevision.gettWProject()),
                TwIdValue.fromBranch(pRevision.gettWBranch()),
                pRevision.getRevision(),
                pRevision.getCheckInTime(),
                pRevision.getCheckInUserName(),
                pRevision.getCheckInDescription(),
                pRevision.getVppRevision(),
                pRevision.getOrgId());
    }

    static public RevisionRecord[] fromRevisions(TWProjectRevision[] pRevisions) {
        // The output has the same length and order as the input. The index starts at -1 so the
        // first write lands at 0.
        RevisionRecord[] tRevisions = new RevisionRecord[pRevisions.length];
        int tIndex = -1;
        for(TWProjectRevision tRevision : pRevisions) {
            tRevisions[++tIndex] =  RevisionRecord.fromRevision(tRevision);
        }
        return tRevisions;
    }

    // constructor using canonical parameters
    public RevisionRecord(int id,
                          ProjectRef projectRef,
                          TwIdValue branchRef,
                          int revision,
                          Timestamp checkInTime,
                          String checkInUserName,
                          String checkInDescription,
                          int vppRevision,
                          int orgId
    ) {
        this.tableName = "VPServer_TWProjectRevision";

        // Built straight from id, so unlike RevisionRef.fromId, a zero id still yields a non-null
        // reference.
        this.revisionRef = new RevisionRef(id);
        this.id = id;
        this.projectRef = projectRef;
        this.branchRef = branchRef;

        this.revision = revision;
        this.checkInTime = checkInTime;
        this.checkInUserName = checkInUserName;
        this.checkInDescription = checkInDescription;
        this.vppRevision = vppRevision;
        this.orgId = orgId;
    }
}
