/*
 * Holds one TWProject row as an immutable ProjectRecord of 46 column values, built either by
 * queryByOrgId from SQL or by fromProject and fromProjects from TWProject model objects. Both
 * paths feed the same canonical constructor, which adds a fixed tableName and a ProjectRef derived
 * from the project's twId. Folder membership is kept as a FolderRef that is null when the project
 * has no folder. The SELECT list, the typed reader calls, the fromProject getter list, the
 * constructor parameters and the field assignments follow one shared order and must be kept in
 * step.
 */
package app.big;

import com.vp.vpserver.server.model.TWProject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class ProjectRecord {
    /**
     * Runs a single query for every TWProject row whose OrgId equals pOrgId and maps each row
     * through the canonical constructor. Rows come back in the order the driver yields them. The
     * statement and result set are closed by the try blocks even if a read throws SQLException;
     * pConnection is not closed and stays the caller's.
     */
    public static ProjectRecord[] queryByOrgId(int pOrgId, Connection pConnection, int pMax) throws SQLException {
        String tProjectTable = "TWProject";
        // The "\n" pieces only break the SQL text into lines. The list names 46 columns, and their
        // order is the order the reader below depends on; for example, FolderId is the 30th column
        // and Query the 46th.
        String tSql = "SELECT "
                + "id, twId, name, description, projectDir, version, active, dateTime, PurgeRepositoryCount, " + "\n"
                + "deleted, Publisher, OrgId, ProjectDiskUsage, FileDiskUsage, SelritiaDiskUsage, " + "\n"
                + "DiskUsageOutDatedSinceRevision, KeyDiagramTwId, KeyDiagramOutdatedPriority, Ixrevan, IxrevanDiskUsage, " + "\n"
                + "ProjectId, DisplayName, PublisherBulkShare, UeXceler, UeXcelerDiskUsage, " + "\n"
                + "LastUserStoryUserIdValue, UexcelerModifiedAt, UxUseCaseStatement, LastTermDeletedAt, FolderId, " + "\n"
                + "MaxRisk, MaxEffort, SprintDuration, Scrum, Status, " + "\n"
                + "AffinityColTitle, AffinityRowTitle, AffinityPointCalMode, ExtendSubscription, UeXcelerVpId, " + "\n"
                + "UserStoryMapStructure, SprintDurationSkipHoliday, ModifyReferenceProjectRevision, ModifyProcessRevision, FormsDiskUsage, " + "\n"
                + "Query " + "\n"
                +" FROM " + tProjectTable +" WHERE OrgId=?";

        try (
                PreparedStatement tStatement = pConnection.prepareStatement(tSql); ) {
            tStatement.setInt(1, pOrgId);
            tStatement.execute();
            Collection<ProjectRecord> tCollection = new ArrayList<>();
            try (
                    ResultSet tResults = tStatement.getResultSet(); ) {
                while (tResults.next()) {
                    // The index restarts at 0 for each row and is pre-incremented before each
                    // read, so reads run from column 1 to 46, and Java's left-to-right argument
                    // evaluation pairs each read with the matching constructor parameter.
                    // Primitive getters return 0 or false for SQL NULL. A NULL FolderId therefore
                    // becomes 0, and FolderRef.fromId turns that into a null folderRef. A NULL
                    // ExtendSubscription arrives as false, not null.
                    int tColumnIndex = 0;
                    tCollection.add(new ProjectRecord(
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getTimestamp(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            FolderRef.fromId(tResults.getInt(++tColumnIndex)),
                            tResults.getInt(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getShort(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getShort(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getString(++tColumnIndex),
                            tResults.getShort(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getInt(++tColumnIndex),
                            tResults.getLong(++tColumnIndex),
                            tResults.getBoolean(++tColumnIndex)
                            ));
                }
            }
            // With no matching rows this returns a zero-length array, never null.
            return tCollection.toArray(new ProjectRecord[tCollection.size()]);
        }
    }

    // constructor fields
    public final String tableName;
    /**
     * Built from twId in the constructor, so its key is the same string as the twId field.
     */
    public final ProjectRef projectRef;
    public final int id;
    public final String twId;
    public final String name;
    public final String description;
    public final String projectDir;
    public final int version;
    public final boolean active;
    /**
     * Read with getTimestamp in queryByOrgId, so it carries the time of day as well as the date.
     */
    public final Timestamp dateTime;
    public final int purgeRepositoryCount;
    public final boolean deleted;
    public final boolean publisher;
    public final int orgId;
    public final long projectDiskUsage;
    public final long fileDiskUsage;
    public final long selritiaDiskUsage;
    /**
     * Boxed, and holds whatever ModelJsonSerializer.nullIfZeroInteger returns for the constructor
     * argument.
     */
    public final Integer diskUsageOutDatedSinceRevision;
    public final String keyDiagramTwId;
    /**
     * Boxed, and holds whatever ModelJsonSerializer.nullIfZeroLong returns for the constructor
     * argument.
     */
    public final Long keyDiagramOutdatedPriority;
    public final boolean ixrevan;
    public final long ixrevanDiskUsage;
    public final int projectId;
    public final String displayName;
    public final boolean publisherBulkShare;
    public final boolean ueXceler;
    public final long ueXcelerDiskUsage;
    public final long lastUserStoryUserIdValue;
    public final long uexcelerModifiedAt;
    public final boolean uxUseCaseStatement;
    public final long lastTermDeletedAt;
    /**
     * Null when the project has no folder: from SQL when FolderId is NULL or 0, and from the model
     * when getProjectFolder() returns null.
     */
    public final FolderRef folderRef;
    public final int maxRisk;
    public final int maxEffort;
    public final int sprintDuration;
    public final boolean scrum;
    /**
     * A short, read with getShort in queryByOrgId; affinityPointCalMode and userStoryMapStructure
     * are handled the same way.
     */
    public final short status;
    public final String affinityColTitle;
    public final String affinityRowTitle;
    public final short affinityPointCalMode;
    /**
     * Boxed, but only the fromProject path can leave it null, because queryByOrgId always supplies
     * true or false.
     */
    public final Boolean extendSubscription;
    public final String ueXcelerVpId;
    public final short userStoryMapStructure;
    public final boolean sprintDurationSkipHoliday;
    public final int modifyReferenceProjectRevision;
    public final int modifyProcessRevision;
    public final long formsDiskUsage;
    public final boolean query;

    // factory methods used to fill constructor parameters
    static public ProjectRecord fromProject(TWProject pProject) {
        // Passes the model getters in constructor order, reducing the folder to a FolderRef that
        // is null when there is no folder. pProject must be non-null. extendSubscription is passed
        // exactly as getExtendSubscription() returns it.
        return new ProjectRecord(pProject.getId(),
                pProject.getTwId(),
                pProject.getName(),
                pProject.getDescription(),
                pProject.getProjectDir(),
                pProject.getVersion(),
                pProject.getActive(),
                pProject.getDateTime(),
                pProject.getPurgeRepositoryCount(),
                pProject.getDeleted(),
                pProject.getPublisher(),
                pProject.getOrgId(),
                pProject.getProjectDiskUsage(),
                pProject.getFileDiskUsage(),
                pProject.getSelritiaDiskUsage(),
                pProject.getDiskUsageOutDatedSinceRevision(),
                pProject.getKeyDiagramTwId(),
                pProject.getKeyDiagramOutdatedPriority(),
                pProject.getIxrevan(),
                pProject.getIxrevanDiskUsage(),
                pProject.getProjectId(),
                pProject.getDisplayName(),
                pProject.getPublisherBulkShare(),
                pProject.getUeXceler(),
                pProject.getUeXcelerDiskUsage(),
                pProject.getLastUserStoryUserIdValue(),
                pProject.getUexcelerModifiedAt(),
                pProject.getUxUseCaseStatement(),
                pProject.getLastTermDeletedAt(),
                FolderRef.fromFolder(pProject.getProjectFolder()),
                pProject.getMaxRisk(),
                pProject.getMaxEffort(),
                pProject.getSprintDuration(),
                pProject.getScrum(),
                pProject.getStatus(),
                pProject.getAffinityColTitle(),
                pProject.getAffinityRowTitle(),
                pProject.getAffinityPointCalMode(),
                pProject.getExtendSubscription(),
                pProject.getUeXcelerVpId(),
                pProject.getUserStoryMapStructure(),
                pProject.getSprintDurationSkipHoliday(),
                pProject.getModifyReferenceProjectRevision(),
                pProject.getModifyProcessRevision(),
                pProject.getFormsDiskUsage(),
                pProject.getQuery());
    }

    static public ProjectRecord[] fromProjects(TWProject[] pProjects) {
        // The result has the same length as the input and keeps its order. A null element fails
        // inside fromProject.
        ProjectRecord[] tProjects = new ProjectRecord[pProjects.length];
        // Starting at -1 makes the first pre-increment write to index 0.
        int tIndex = -1;
        for(TWProject tProject : pProjects) {
            tProjects[++tIndex] =  ProjectRecord.fromProject(tProject);
        }
        return tProjects;
    }

    // constructor using canonical parameters
    public ProjectRecord(int id,
                         String twId,
                         String name,
                         String description,
                         String projectDir,
                         int version,
                         boolean active,
                         Timestamp dateTime,
                         int purgeRepositoryCount,
                         boolean deleted,
                         boolean publisher,
                         int orgId,
                         long projectDiskUsage,
                         long fileDiskUsage,
                         long selritiaDiskUsage,
                         Integer diskUsageOutDatedSinceRevision,
                         String keyDiagramTwId,
                         Long keyDiagramOutdatedPriority,
                         boolean ixrevan,
                         long ixrevanDiskUsage,
                         int projectId,
                         String displayName,
                         boolean publisherBulkShare,
                         boolean ueXceler,
                         long ueXcelerDiskUsage,
                         long lastUserStoryUserIdValue,
                         long uexcelerModifiedAt,
                         boolean uxUseCaseStatement,
                         long lastTermDeletedAt,
                         FolderRef folderRef,
                         int maxRisk,
                         int maxEffort,
                         int sprintDuration,
                         boolean scrum,
                         short status,
                         String affinityColTitle,
                         String affinityRowTitle,
                         short affinityPointCalMode,
                         Boolean extendSubscription,
                         String ueXcelerVpId,
                         short userStoryMapStructure,
                         boolean sprintDurationSkipHoliday,
                         int modifyReferenceProjectRevision,
                         int modifyProcessRevision,
                         long formsDiskUsage,
                         boolean query
    ) {
        // Every instance gets this fixed label, whichever path built it, and it differs from the
        // TWProject name used in the query.
        this.tableName = "VPServer_TWProject";

        // This uses the constructor rather than ProjectRef.fromTwId, so a null twId still gives a
        // non-null ProjectRef, whose key() then returns null.
        this.projectRef = new ProjectRef(twId);
        this.id = id;
        this.twId = twId;

        this.name = name;
        this.description = description;
        this.projectDir = projectDir;
        this.version = version;
        this.active = active;
        this.dateTime = dateTime;
        this.purgeRepositoryCount = purgeRepositoryCount;
        this.deleted = deleted;
        this.publisher = publisher;
        this.orgId = orgId;
        this.projectDiskUsage = projectDiskUsage;
        this.fileDiskUsage = fileDiskUsage;
        this.selritiaDiskUsage = selritiaDiskUsage;
        // From queryByOrgId this argument is never null, because getInt's primitive result is
        // boxed on the way in.
        this.diskUsageOutDatedSinceRevision = ModelJsonSerializer.nullIfZeroInteger(diskUsageOutDatedSinceRevision);
        this.keyDiagramTwId = keyDiagramTwId;
        // From queryByOrgId this argument is never null either, since getLong's primitive result
        // is boxed.
        this.keyDiagramOutdatedPriority = ModelJsonSerializer.nullIfZeroLong(keyDiagramOutdatedPriority);
        this.ixrevan = ixrevan;
        this.ixrevanDiskUsage = ixrevanDiskUsage;
        this.projectId = projectId;
        this.displayName = displayName;
        this.publisherBulkShare = publisherBulkShare;
        this.ueXceler = ueXceler;
        this.ueXcelerDiskUsage = ueXcelerDiskUsage;
        this.lastUserStoryUserIdValue = lastUserStoryUserIdValue;
        this.uexcelerModifiedAt = uexcelerModifiedAt;
        this.uxUseCaseStatement = uxUseCaseStatement;
        this.lastTermDeletedAt = lastTermDeletedAt;
        // Stored as passed and not derived again from any id, so its null meaning depends on which
        // factory built it.
        this.folderRef = folderRef;
        this.maxRisk = maxRisk;
        this.maxEffort = maxEffort;
        this.sprintDuration = sprintDuration;
        this.scrum = scrum;
        this.status = status;
        this.affinityColTitle = affinityColTitle;
        this.affinityRowTitle = affinityRowTitle;
        this.affinityPointCalMode = affinityPointCalMode;
        this.extendSubscription = extendSubscription;
        this.ueXcelerVpId = ueXcelerVpId;
        this.userStoryMapStructure = userStoryMapStructure;
        this.sprintDurationSkipHoliday = sprintDurationSkipHoliday;
        this.modifyReferenceProjectRevision = modifyReferenceProjectRevision;
        this.modifyProcessRevision = modifyProcessRevision;
        this.formsDiskUsage = formsDiskUsage;
        this.query = query;
    }
}
