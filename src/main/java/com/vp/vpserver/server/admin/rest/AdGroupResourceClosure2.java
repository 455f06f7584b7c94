/*
 * Keeps a group's project assignments in step with a list of access-project DTOs, matching each
 * stored assignment to a DTO by project TW id. remove adjusts disk usage on cloud or embedded
 * instances, records the group-to-project TW id in twIdByGroupId, passes the entity to a
 * ProjectAdapter, notifies services for every group member, and only then deletes the assignment.
 * add builds a new assignment for the project loaded by TW id, applies the commit flag through
 * update, and attaches it to the group and the projects list. It then adds disk usage and sends
 * the same notifications with an access-gained flag.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdAccessProjectDTO;

import java.util.HashMap;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.org.InstanceConfig;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import app.teamwork.ProjectAdapter;

import util.size.SizeFormatter;

class AdGroupResourceClosure2 implements
		SyncCallback<VPUserGroup_TWProject, AdAccessProjectDTO> {

	/**
	 * Filled by remove with group TW id as key and the removed project's TW id as value; a second
	 * removal for the same group overwrites the first.
	 */
	final HashMap twIdByGroupId;
	final VPUserGroup group;
	/**
	 * Receives every assignment created by add.
	 */
	final List projects;
	final AdGroupResource resource;

	AdGroupResourceClosure2(AdGroupResource resource, HashMap twIdByGroupId, VPUserGroup group,
			List projects) {
		this.resource = resource;
		this.twIdByGroupId = twIdByGroupId;
		this.group = group;
		this.projects = projects;
	}

	@Override
	public void remove(VPUserGroup_TWProject entity)
			throws PersistentException {
		if(InstanceConfig.isCloudOrEmbedded()) {
			// The same amount is subtracted here and added in add, so removing and re-adding an
			// assignment leaves the accumulated usage unchanged.
			long size = SizeFormatter.toBytes(1024L);
			InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(entity.gettWProject(), -size, 'p', true);
		}
		
		// Zero stands for a missing project and keeps the reload and Scrum branches from running.
		int projectId = (entity.gettWProject() != null) ? entity.gettWProject()
				.getProjectId() : 0;

		this.twIdByGroupId.put(entity.getvPUserGroup().getTwId(), entity.gettWProject()
				.getTwId());

		new ProjectAdapter(entity.gettWProject()).addUserGroupAssignment(entity);

		if ((projectId > 0)
				&& (entity.gettWProject().getIxrevan() || entity.gettWProject()
						.getQuery())) {
			// Each group member gets a separate reload request holding just this project id.
			for (VPUser user : entity.getvPUserGroup().users.toArray()) {
				new MemberTaskService(user.getInfo().getUserInfoId(), null)
						.markProjectsReload(new Integer[] { Integer
								.valueOf(projectId) });
			}
		}
		if (entity.gettWProject().getPublisher()) {
			for (VPUser user : entity.getvPUserGroup().users.toArray()) {
				SelriTiaRefreshController.getInstance().notifyProjectChanged(
						user.getInfo().getUserInfoId());
			}
		}
		if (entity.gettWProject().getUeXceler()) {
			for (VPUser user : entity.getvPUserGroup().users.toArray()) {
				com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user
						.getInfo().getUserInfoId(), false, (entity.gettWProject() != null) ? entity.gettWProject()
							.getTwId() : null);
			}
		}
		// The notification goes out once per member with the same project id, e.g. a group of
		// three users sends three calls.
		if ((projectId > 0) && (entity.gettWProject().getScrum())) {
			for (VPUser user : entity.getvPUserGroup().users.toArray()) {
				ScClientController.instance().projectMemberChanged(projectId);
			}
		}

		// Deletion comes last because every step above still reads the assignment's project and
		// group users.
		VPUserGroup_TWProjectDAO.deleteAndDissociate(entity);
	}

	@Override
	public void add(AdAccessProjectDTO source) throws PersistentException {
		VPUserGroup_TWProject newItem = VPUserGroup_TWProjectDAO
				.createVPUserGroup_TWProject();
		// The project is loaded by the DTO's TW id, and the commit flag is set before the item
		// joins any collection.
		newItem.settWProject(TWProjectDAO.loadByTwId(source.getTwId()));
		update(newItem, source);
		// The item is tracked both on the group and in the caller's projects list.
		this.group.vPUserGroup_TWProject.add(newItem);
		this.projects.add(newItem);

		if(InstanceConfig.isCloudOrEmbedded()) {
			long size = SizeFormatter.toBytes(1024L);
			InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(newItem.gettWProject(), size, 'p', true);
		}

		int projectId = (newItem.gettWProject() != null) ? newItem.gettWProject()
				.getProjectId() : 0;

		if ((projectId > 0)
				&& (newItem.gettWProject().getIxrevan() || newItem.gettWProject()
						.getQuery())) {
			// The notification loops mirror remove, with true passed to UeXceler to mark gained
			// access.
			for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
				new MemberTaskService(user.getInfo().getUserInfoId(), null)
						.markProjectsReload(new Integer[] { Integer
								.valueOf(projectId) });
			}
		}
		if (newItem.gettWProject().getPublisher()) {
			for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
				SelriTiaRefreshController.getInstance().notifyProjectChanged(
						user.getInfo().getUserInfoId());
			}
		}
		if (newItem.gettWProject().getUeXceler()) {
			for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
				com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user
						.getInfo().getUserInfoId(), true, (newItem.gettWProject() != null) ? newItem
							.gettWProject().getTwId() : null);
			}
		}
		if ((projectId > 0) && (newItem.gettWProject().getScrum())) {
			for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
				ScClientController.instance().projectMemberChanged(projectId);
			}
		}
	}

	@Override
	public void update(VPUserGroup_TWProject entity, AdAccessProjectDTO source) {
		// The DTO's commit flag is the only field synced, both for matched assignments and for new
		// ones from add.
		entity.setUpdateProject(source.isCommit());
	}

	@Override
	public boolean equals(VPUserGroup_TWProject entity, AdAccessProjectDTO source) {
		// Pairs are matched by project TW id with String equals, so the comparison is
		// case-sensitive.
		return entity.gettWProject().getTwId().equals(source.getTwId());
	}
}
