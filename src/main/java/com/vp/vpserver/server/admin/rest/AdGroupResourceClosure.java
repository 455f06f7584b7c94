package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdGroupDetailDTO;
import com.vp.vpserver.shared.admin.AdMemberBasicDTO;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

import app.big.ChangeCollector;

class AdGroupResourceClosure implements SyncCallback<VPUser, AdMemberBasicDTO> {

	final AdGroupDetailDTO groupDetail;
	final VPUserGroup group;
	final ChangeCollector memberIndex;
	final AdGroupResource resource;

	AdGroupResourceClosure(AdGroupResource resource, AdGroupDetailDTO groupDetail,
			VPUserGroup group, ChangeCollector memberIndex) {
		this.resource = resource;
		this.groupDetail = groupDetail;
		this.group = group;
		this.memberIndex = memberIndex;
	}

	@Override
	public void remove(VPUser user) throws PersistentException {
		boolean found = false;
		if (this.groupDetail.getRemovedMembersId() != null) {
			for (int id : this.groupDetail.getRemovedMembersId()) {
				if (id == user.getInfo().getUserInfoId()) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			return;
		}
		this.group.users.remove(user);
		this.memberIndex.addRemoval(user);

		List<Integer> projectToCompute = new ArrayList();
		List<Integer> projectToScrum = new ArrayList();
		List<String> projectToUeXceler = new ArrayList();

		boolean projectToPublished = false;
		for (VPUserGroup_TWProject assign : this.group.vPUserGroup_TWProject
				.toArray()) {
			TWProject p = assign.gettWProject();
			if (p != null) {
				if (p.getIxrevan() || p.getQuery()) {
					projectToCompute.add(Integer.valueOf(p.getProjectId()));
				}
				if (p.getPublisher()) {
					projectToPublished = true;
				}
				if (p.getUeXceler()) {
					projectToUeXceler.add(p.getTwId());
				}
				if (p.getScrum()) {
					projectToScrum.add(Integer.valueOf(p.getProjectId()));
				}
			}
		}
		if (!projectToCompute.isEmpty()) {
			new MemberTaskService(user.getInfo().getUserInfoId(), null)
					.markProjectsReload(projectToCompute
							.toArray(new Integer[projectToCompute.size()]));
		}
		if (projectToPublished) {
			SelriTiaRefreshController.getInstance().notifyProjectChanged(
					user.getInfo().getUserInfoId());
		}

		
		if (!projectToUeXceler.isEmpty()) {
			com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false,
				projectToUeXceler.toArray(new String[projectToUeXceler.size()]));
		}
		
		if (!projectToScrum.isEmpty()) {
			for (Integer id : projectToScrum) {
				ScClientController.instance().projectMemberChanged(id);
			}
		}
	}

	@Override
	public void add(AdMemberBasicDTO source) throws PersistentException {
		VPUser user = MemberResource.findUserById(source.getId());
		this.group.users.add(user);
		this.memberIndex.addAddition(user);

		List<Integer> projectToCompute = new ArrayList();
		List<Integer> projectToScrum = new ArrayList();
		List<String> projectToUeXceler = new ArrayList();

		boolean projectToPublished = false;
		for (VPUserGroup_TWProject assign : this.group.vPUserGroup_TWProject
				.toArray()) {
			TWProject p = assign.gettWProject();
			if (p != null) {
				if (p.getIxrevan() || p.getQuery()) {
					projectToCompute.add(Integer.valueOf(p.getProjectId()));
				}
				if (p.getPublisher()) {
					projectToPublished = true;
				}
				if (p.getUeXceler()) {
					projectToUeXceler.add(p.getTwId());
				}
				if (p.getScrum()) {
					projectToScrum.add(Integer.valueOf(p.getProjectId()));
				}
			}
		}
		if (!projectToCompute.isEmpty()) {
			new MemberTaskService(user.getInfo().getUserInfoId(), null)
					.markProjectsReload(projectToCompute
							.toArray(new Integer[projectToCompute.size()]));
		}
		if (projectToPublished) {
			SelriTiaRefreshController.getInstance().notifyProjectChanged(
					user.getInfo().getUserInfoId());
		}
		if (!projectToUeXceler.isEmpty()) {
			com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true,
					projectToUeXceler
								.toArray(new String[projectToUeXceler.size()]));
		}
		if (!projectToScrum.isEmpty()) {
			for (Integer id : projectToScrum) {
				ScClientController.instance().projectMemberChanged(id);
			}
		}
	}

	@Override
	public void update(VPUser entity, AdMemberBasicDTO source) {
	}

	@Override
	public boolean equals(VPUser entity, AdMemberBasicDTO source) {
		return entity.getInfo().getUserInfoId() == source.getId();
	}
}
