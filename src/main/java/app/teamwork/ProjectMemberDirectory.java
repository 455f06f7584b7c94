/*
 * Declares the operations a project's membership model offers. These cover assigning users, user
 * groups and watchers; reading those collections and the publisher viewers; setting or clearing
 * member flags and roles; and adding or removing members described by an AdProjectMemberDTO. They
 * also set the display name, description, read-only, archived, outdated priority and skip-refresh
 * state. Methods that declare PersistentException can fail in persistence, and callers must handle
 * that.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherSetCollection;
import com.vp.vpserver.server.model.TWPublisherViewerSetCollection;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;

import org.orm.PersistentException;

/**
 * Model interface that provides access to information about members assigned to a project.
 */
public interface ProjectMemberDirectory {
    public void setDisplayName(String name);

    public void setDescription(String description);

    public VPUser_TWProjectSetCollection getUserAssignments();

    public TWProjectWatcherSetCollection getWatchers();

    public TWPublisherViewerSetCollection getPublishers();

    public VPUserGroup_TWProjectSetCollection getUserGroupAssignments();

    public boolean isLocked() throws PersistentException;

    void addUserAssignment(VPUser_TWProject vpUserib) throws PersistentException;

    void addUserGroupAssignment(VPUserGroup_TWProject vpUserGroupTWProject) throws PersistentException;

    void addWatcher(TWProjectWatcher watcher) throws PersistentException;

    void setOutdatedPriority(long outdatedPriority);

    void setSkipRefresh(boolean skipRefresh);

    void setMemberFlag(int flagMask, boolean lock) throws PersistentException;

    void clearMemberFlag(int flagMask, boolean lock) throws PersistentException;

    void setMemberRole(int uid, short role) throws PersistentException;

    void addMember(int uid, AdProjectMemberDTO memberDTO);

    void removeMember(int uid, AdProjectMemberDTO memberDTO);

    void setReadOnly(boolean isReadOnly);

    void setArchived(boolean archived);

    int getMemberCount();
}
