/*
 * Turns each VPServer record kind into a row of the schema's model table, or removes that row.
 * Every writer follows the same pattern: it derives the organization id and the optional project
 * and branch references from the record. It then either deletes by key through
 * ProjectConverter.deleteRows, filtered by orgId and a fixed modelType, or serializes the record
 * with ModelJsonSerializer and saves it through ProjectConverter.saveModel with source "VPServer".
 * PsqlSync calls these writers for single changes and InitializeOrganization for bulk loads, each
 * passing the connection of its running task.
 */
package app.big;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONObject;

import app.db.PgJsonUtils;

/**
 * Holds only static writers and no state. Their modelType strings are the same eleven that
 * CleanOrganization deletes, so a new kind must be added in both places.
 */
public class RowSync {

    static void writeOrganization(String schema,
                                  OrganizationRecord o,
                                  boolean delete,
                                  Connection con) throws NoSuchElementException, SQLException {
        int orgId = o.id;
        // Organizations are top-level rows, so both the project and branch references stay null.
        String twIdRef = null;
        String branchIdRef = null;
        JSONObject json = ModelJsonSerializer.organizationToJson(o);
        if (delete) {
            // The filter narrows deletion to this organization's VPServer_VPOrganization rows, and
            // ref lists the single key to remove within them.
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPOrganization");
            String[] ref = new String[]{o.reference.key()};
            // deleteRows gets the model table name qualified with the given schema, so the same
            // writer serves any schema.
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            // Saves go through ConvertArgsBuilder with the same schema and ElementKind.model that
            // the delete path qualifies.
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeProject(String schema,
                             ProjectRecord p,
                             boolean delete,
                             Connection con) throws NoSuchElementException, SQLException {
        int orgId = p.orgId;
        // A project row carries its own twId as the project reference and has no branch reference.
        String twIdRef = p.twId;
        String branchIdRef = null;
        if (delete) {
            // Project deletes skip serialization entirely; only the key is needed.
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_TWProject");
            String[] ref = new String[]{p.projectRef.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            JSONObject json = ModelJsonSerializer.twProjectToJson(p);
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeBranch(String schema,
                            BranchRecord b,
                            boolean delete,
                            Connection con) throws NoSuchElementException, SQLException {
        int orgId = b.orgId;
        // A branch points to its parent through the project key and to itself through its own
        // twId; for example, a branch whose project key is P and whose twId is B is saved with
        // references P and B.
        String twIdRef = b.projectRef.key();
        String branchIdRef = b.twId;
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_TWBranch");
            // The delete key comes from twIdRef, a separate field from the twId used as the branch
            // reference above.
            String[] ref = new String[]{b.twIdRef.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            JSONObject json = ModelJsonSerializer.twBranchToJson(b);
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeRevision(String schema,
                              RevisionRecord r,
                              boolean delete,
                              Connection con) throws NoSuchElementException, SQLException {
        int orgId = r.orgId;
        // A revision may lack a project or a branch, so each reference is taken only when present
        // and is null otherwise.
        String twIdRef = r.projectRef == null ? null : r.projectRef.key();
        String branchIdRef = r.branchRef == null ? null : r.branchRef.key();
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_TWProjectRevision");
            String[] ref = new String[]{r.revisionRef.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            JSONObject json = ModelJsonSerializer.twProjectRevisionToJson(r);
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeFolder(String schema,
                            FolderRecord f,
                            boolean delete,
                            Connection con) throws NoSuchElementException, SQLException {
        int orgId = f.orgId;
        // Folders carry no project or branch reference.
        String twIdRef = null;
        String branchIdRef = null;
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_TWProjectFolder");
            String[] ref = new String[]{f.folderRef.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            JSONObject json = ModelJsonSerializer.twProjectFolderToJson(f);
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeUser(String schema,
                          UserRecord u,
                          boolean delete,
                          Connection con) throws NoSuchElementException, SQLException {
        int orgId = u.orgId;
        String twIdRef = null;
        String branchIdRef = null;
        // Here the JSON is built before the delete check, so serialization runs on the delete path
        // as well, unlike in the project, branch, revision and folder writers.
        JSONObject json = ModelJsonSerializer.vpUserToJson(u);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUser");
            String[] ref = new String[]{u.reference.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeUserInfo(String schema,
                              UserInfoRow u,
                              boolean delete,
                              Connection con) throws NoSuchElementException, SQLException {
        int orgId = u.orgId;
        String twIdRef = null;
        String branchIdRef = null;
        JSONObject json = ModelJsonSerializer.vpUserInfoToJson(u);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUserInfo");
            // The delete key is the row's own key field rather than a reference, as in the link
            // writers below.
            String[] ref = new String[]{u.key.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeUserGroup(String schema,
                               UserGroupRow g,
                               boolean delete,
                               Connection con) throws NoSuchElementException, SQLException {
        int orgId = g.orgId;
        String twIdRef = null;
        String branchIdRef = null;
        JSONObject json = ModelJsonSerializer.vpUserGroupToJson(g);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUserGroup");
            String[] ref = new String[]{g.groupRef.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeGroupUser(String schema,
                               UserGroupUserRow g,
                               boolean delete,
                               Connection con) throws NoSuchElementException, SQLException {
        // Group-user links have no project or branch; ChangeCollector reaches this writer through
        // PsqlSync once for each membership change.
        int orgId = g.orgId;
        String twIdRef = null;
        String branchIdRef = null;
        JSONObject json = ModelJsonSerializer.vpUserGroupUserToJson(g);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUserGroup_VPUser");
            String[] ref = new String[]{g.key.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeUserProject(String schema,
                                 UserProject u,
                                 boolean delete,
                                 Connection con) throws NoSuchElementException, SQLException {
        int orgId = u.orgId;
        // A user-project link references its project and branch when they are set; a null branch
        // leaves branchIdRef null.
        String twIdRef = u.project == null ? null : u.project.key();
        String branchIdRef = u.branch == null ? null : u.branch.key();
        JSONObject json = ModelJsonSerializer.vpUserTwProjectToJson(u);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUser_TWProject");
            String[] ref = new String[]{u.key.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }

    static void writeGroupProject(String schema,
                                  UserGroupProjectRow u,
                                  boolean delete,
                                  Connection con) throws NoSuchElementException, SQLException {
        int orgId = u.orgId;
        // Uses the same null-safe references as writeUserProject, read from twProject and
        // twBranch.
        String twIdRef = u.twProject == null ? null : u.twProject.key();
        String branchIdRef = u.twBranch == null ? null : u.twBranch.key();
        JSONObject json = ModelJsonSerializer.vpUserGroupTwProjectToJson(u);
        if (delete) {
            ModelTypeIdFilter filter = new ModelTypeIdFilter(orgId, "VPServer_VPUserGroup_TWProject");
            String[] ref = new String[]{u.key.key()};
            ProjectConverter.deleteRows(PgJsonUtils.qualifiedName(schema, ElementKind.model), filter, ref, con);
        } else {
            ProjectConverter.saveModel(new ConvertArgsBuilder(schema, ElementKind.model, orgId, twIdRef, branchIdRef, "VPServer", json,
                    con).build());
        }
    }
}
