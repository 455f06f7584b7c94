/*
 * Builds immutable FolderRecord objects for one organization's project folders, either from SQL
 * rows through queryByOrgId or from TWProjectFolder model objects through fromFolder and
 * fromFolders. Both paths meet in the canonical constructor, which derives the folder's own
 * FolderRef from its id.
 */
package app.big;

import com.vp.vpserver.server.model.TWProjectFolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class FolderRecord {
    /**
     * Returns every TWProjectFolder row with the given OrgId, or a zero-length array if there is
     * none. The statement and result set are closed here, but the connection stays open for the
     * caller.
     */
    public static FolderRecord[] queryByOrgId(int pOrgId, Connection pConnection, int pMax) throws SQLException {
        String tTableName = "TWProjectFolder";
        String tSql = "SELECT "
                + "Id, ParentFolderId, OrgId, Name "
                +" FROM " + tTableName +" WHERE OrgId=?";

        try (
                PreparedStatement tStatement = pConnection.prepareStatement(tSql); ) {
            tStatement.setInt(1, pOrgId);
            tStatement.execute();
            Collection<FolderRecord> tCollection = new ArrayList<>();
            try (
                    ResultSet tResults = tStatement.getResultSet(); ) {
                while (tResults.next()) {
                    int tColumnIndex = 0;
                    // When ParentFolderId is SQL NULL, getInt reads it as 0 and FolderRef.fromId
                    // maps 0 to null. Such a folder therefore gets a null parentFolderRef, just as
                    // fromFolder gives when getParent() returns null.
                    tCollection.add(new FolderRecord(
                            tResults.getInt(++tColumnIndex),
                            FolderRef.fromId(tResults.getInt(++tColumnIndex)),
                            tResults.getInt(++tColumnIndex),
                            tResults.getString(++tColumnIndex)
                            ));
                }
            }
            return tCollection.toArray(new FolderRecord[tCollection.size()]);
        }
    }

    // constructor fields
    public final String tableName;         // e.g. VPServer_TWProjectFolder
    public final FolderRef folderRef;
    public final int id;
    public final FolderRef parentFolderRef;
    public final int orgId;
    public final String name;

    // factory methods used to fill constructor parameters
    static public FolderRecord fromFolder(TWProjectFolder pFolder) {
        return new FolderRecord(pFolder.getId(),
                FolderRef.fromFolder(pFolder.getParent()),
                pFolder.getOrgId(),
                pFolder.getName());
    }

    static public FolderRecord[] fromFolders(TWProjectFolder[] pFolders) {
        // The output has the same length and order as the input. The index starts at -1 so that
        // the first write lands at 0. A null element fails inside fromFolder.
        FolderRecord[] tFolders = new FolderRecord[pFolders.length];
        int tIndex = -1;
        for(TWProjectFolder tFolder : pFolders) {
            tFolders[++tIndex] =  FolderRecord.fromFolder(tFolder);
        }
        return tFolders;
    }

    // constructor using canonical parameters
    public FolderRecord(int id,
                        FolderRef parentFolderRef,
                        int orgId,
                        String name
    ) {
        this.tableName = "VPServer_TWProjectFolder";

        // This calls the constructor directly rather than fromId, so even id 0 gets a non-null
        // reference, keyed "0".
        this.folderRef = new FolderRef(id);
        this.id = id;
        this.parentFolderRef = parentFolderRef;
        this.orgId = orgId;
        this.name = name;
    }
}
