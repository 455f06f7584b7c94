package app.project;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

import org.orm.PersistentException;

import core.merge.MergeInfoBundle;

/**
 * Common view over a project or a branch.
 *
 */
public interface MergeSource {

    /**
     * Returns the project only when this source is a project; a branch source returns null here
     * and the owning project comes from getParentProject.
     */
    TWProject getProject();

    /**
     * Null for a project source; a non-null result is how callers tell a branch from a project.
     */
    TWBranch getBranch();

    TWProject getParentProject();

    boolean isParticipant(String userId) throws PersistentException;

    boolean isSharedWith(String userId) throws PersistentException;

    String getTwId();

    String getName();

    /**
     * Joins the path onto this source's own project directory, so a branch resolves under the
     * branch directory.
     */
    String resolvePath(String entityXmlPath);

    String getProjectDir();

    long getTimestamp();

    int getVersion();

    int countPublications() throws PersistentException;

    MergeInfoBundle buildRevisionInfo();

    boolean isDeleted();

    int getPurgeCount();

    void save() throws PersistentException;

    void setTimestamp(long timeMillis);

    void setVersion(int version);

    /**
     * Update the source/target object in Hibernate.
     * @param bundle merge info storage to replace current one or {@code null} to only save the object.
     */
    void applyMergeInfo(MergeInfoBundle bundle) throws PersistentException;

    void setPurgeCount(int purgeRepositoryCount);

    void refresh();


    /** The name, id and merge records under the names their callers use. */
    default String getName4() { return getName(); }
    default String getTwId2() { return getTwId(); }
    default MergeInfoBundle getMergeInfo() { return buildRevisionInfo(); }
    default TWBranch getSourceBranch() { return getBranch(); }
    default TWProject getSourceProject() { return getProject(); }
    default String getProjectPath(String projectsDir) { return resolvePath(projectsDir); }
    default TWProject resolve() { return getParentProject(); }
}
