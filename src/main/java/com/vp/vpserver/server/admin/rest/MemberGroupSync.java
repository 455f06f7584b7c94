/*
 * Keeps a user's group memberships in step with group DTOs as a SyncCallback, where equals pairs a
 * group with a DTO by TwId, add attaches the existing group a DTO names, and remove detaches a
 * group. Each change updates user.groups and is recorded in the shared ChangeCollector. It then
 * notifies about every project linked to the group: a reload for Ixrevan or Query projects, a
 * modified event per project, one refresh keyed by user info id when any project is a publisher,
 * and member-change calls for UeXceler projects and, on add, Scrum projects.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdGroupBasicDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.events.ProjectSessionRegistry;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

import app.big.ChangeCollector;

class MemberGroupSync implements
        SyncCallback<VPUserGroup, AdGroupBasicDTO> {
    /**
     * Limits remove: a group whose TwId is not in this list is kept, so groups outside this set
     * survive the sync.
     */
    final List<String>                twIds;
    /**
     * Collects each group added or removed here.
     */
    final ChangeCollector<VPUserGroup>               groupHelper;
    final VPUser                      user;
    final MemberResource              resource;

    /**
     * References are stored as given, so user.groups and groupHelper are changed in place for the
     * caller.
     */
    MemberGroupSync(MemberResource resource, List<String> twIds, VPUser user, ChangeCollector<VPUserGroup> groupHelper) {
        this.resource = resource;
        this.twIds = twIds;
        this.user = user;
        this.groupHelper = groupHelper;
    }

    @Override
    public void remove(VPUserGroup d)
            throws PersistentException {
        // The guard comes before any change, so an out-of-scope group leaves user.groups, the
        // collector and all notifications untouched.
        if (!this.twIds.contains(d.getTwId()))
            return;
        this.user.groups.remove(d);
        this.groupHelper.addRemoval(d);
        // Ids are gathered over all links first, so the Ixrevan reload, the publisher refresh and
        // the UeXceler call are each made at most once per removal with the full set.
        List<Integer> projectIds = new ArrayList<Integer>();
        List<Integer> ixrevanProjectIds = new ArrayList<Integer>();
        List<String> ueXcelerProjectIds = new ArrayList<String>();
        boolean publish = false;
        for (VPUserGroup_TWProject ds : d.vPUserGroup_TWProject
                .toArray()) {
            TWProject tWProject = ds.gettWProject();
            // Links without a project are skipped and add to no notification.
            if (tWProject != null) {
                if (tWProject.getIxrevan()
                        || tWProject.getQuery())
                    ixrevanProjectIds
                            .add(tWProject.getProjectId());
                // One publisher project is enough; the refresh below is sent at most once however
                // many links qualify.
                if (tWProject.getPublisher())
                    publish = true;
                if (tWProject.getUeXceler())
                    ueXcelerProjectIds.add(tWProject
                            .getTwId());
                projectIds.add(Integer
                        .valueOf(tWProject.getProjectId()));
            }
        }
        // The service is built for the user's info id with a null second argument and reloads all
        // collected ids in one call, e.g. projects 4 and 9 give markProjectsReload([4, 9]).
        if (!ixrevanProjectIds.isEmpty()) {
            MemberTaskService userservice = new MemberTaskService(
                    this.user.getInfo()
                            .getUserInfoId(),
                    null);
            userservice.markProjectsReload(
                    ixrevanProjectIds
                            .toArray(new Integer[ixrevanProjectIds
                                    .size()]));
        }
        // projectIds is a list, so a project reached through two links of the group is notified
        // twice.
        for (Integer pid : projectIds)
            ProjectSessionRegistry.getInstance().notifyProjectModified(pid.intValue());
        if (publish)
            SelriTiaRefreshController.getInstance().notifyProjectChanged(this.user.getInfo()
                            .getUserInfoId());
        if (!ueXcelerProjectIds.isEmpty()) {
            // false marks the membership as removed; add makes the same call with true.
            com.vp.vpserver.server.uexceler.rest.ProjectResource
                    .memberProjectChanged(
                            this.user.getInfo()
                                    .getUserInfoId(),
                            false,
                            ueXcelerProjectIds
                                    .toArray(new String[ueXcelerProjectIds
                                            .size()]));
        }
    }

    @Override
    public void add(AdGroupBasicDTO data)
            throws PersistentException {
        // A TwId that matches no existing group fails the save.
        VPUserGroup ds = VPUserGroupDAO
                .loadByTwId(data.getTwId());
        if (ds == null)
            throw new NotFoundException("VPUserGroup #" + data.getTwId());
        // The group is only linked to the user here, never created.
        this.user.groups.add(ds);
        this.groupHelper.addAddition(ds);
        List<Integer> projectIds = new ArrayList<Integer>();
        List<Integer> ixrevanProjectIds = new ArrayList<Integer>();
        List<String> ueXcelerProjectIds = new ArrayList<String>();
        // Scrum projects are collected only when adding; each gets its own projectMemberChanged
        // call below.
        List<Integer> scrumProjectIds = new ArrayList<Integer>();
        boolean publish = false;
        for (VPUserGroup_TWProject d : ds.vPUserGroup_TWProject
                .toArray()) {
            TWProject tWProject = d.gettWProject();
            if (tWProject != null) {
                if (tWProject.getIxrevan()
                        || tWProject.getQuery())
                    ixrevanProjectIds
                            .add(tWProject.getProjectId());
                if (tWProject.getPublisher())
                    publish = true;
                if (tWProject.getUeXceler())
                    ueXcelerProjectIds.add(tWProject
                            .getTwId());
                if (tWProject.getScrum())
                    scrumProjectIds.add(tWProject.getProjectId());
                projectIds.add(tWProject.getProjectId());
            }
        }
        if (!ixrevanProjectIds.isEmpty()) {
            MemberTaskService ixrevanService = new MemberTaskService(
                    this.user.getInfo()
                            .getUserInfoId(),
                    null);
            ixrevanService.markProjectsReload(ixrevanProjectIds
                    .toArray(new Integer[ixrevanProjectIds
                            .size()]));
        }
        for (Integer id : projectIds)
            ProjectSessionRegistry.getInstance().notifyProjectModified(id.intValue());
        if (publish)
            SelriTiaRefreshController.getInstance().notifyProjectChanged(this.user.getInfo()
                            .getUserInfoId());
        if (!ueXcelerProjectIds.isEmpty()) {
            com.vp.vpserver.server.uexceler.rest.ProjectResource
                    .memberProjectChanged(
                            this.user.getInfo()
                                    .getUserInfoId(),
                            true,
                            ueXcelerProjectIds
                                    .toArray(new String[ueXcelerProjectIds
                                            .size()]));
        }
        if (!scrumProjectIds.isEmpty()) {
            for (Integer id : scrumProjectIds)
                ScClientController.instance()
                        .projectMemberChanged(id);
        }
    }

    /**
     * Matched groups are left as they are; only adding and removing change membership.
     */
    @Override
    public void update(VPUserGroup s,
            AdGroupBasicDTO d) {

    }

    @Override
    public boolean equals(VPUserGroup s,
            AdGroupBasicDTO d) {
        // Matching is by TwId only, and the group's TwId must be non-null or this throws.
        return s.getTwId()
                .equals(d.getTwId());
    }
}
