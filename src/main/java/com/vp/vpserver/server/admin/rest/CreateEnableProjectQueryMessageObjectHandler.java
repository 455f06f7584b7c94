/*
 * Builds the JSON text of an enableProjectQuery message for one project: its org and TW ids, its
 * non-deleted branch ids, the organization domain, the publication count used as the VPP revision,
 * the project folder and name, and the date time of the located VPP file. handle is the only entry
 * point. It fills repositoryFolder and projectVppRevision before getDateTime reads them, and fails
 * with UnknownError when no file is found.
 */
package com.vp.vpserver.server.admin.rest;

import java.io.File;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPOrganization;

import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.checkin.ProjectServiceImpl;
import app.purge.ProjectComposer;
import app.project.MergeSource;
import app.purge.FileLookupListener;

public class CreateEnableProjectQueryMessageObjectHandler {
	/**
	 * One JSON object per instance; calling handle again overwrites the same keys.
	 */
	private final JSONObject message = new JSONObject();
	private final String schemaName;
	private final TWProject project;
	private final MergeSource projectRepository;
	private String repositoryFolder;
	private int projectVppRevision;

	public CreateEnableProjectQueryMessageObjectHandler(String schemaName, TWProject project, MergeSource source) {
		this.schemaName = schemaName;
		this.project = project;
		this.projectRepository = source;
	}

	private void putMessageField(String name, Object value) {
		message.put(name, value);
	}

	private JSONObject buildProjectJson() {
		JSONObject result = new JSONObject();
		result.put("orgId", getOrgId());
		result.put("twId", getTwId());
		JSONArray branches = new JSONArray();
		result.put("branches", branches);
		// Deleted branches are skipped, so only live branch ids reach the receiver's branch loop.
		for(TWBranch branch : getBranches()) {
			if (branch.getDelete()) continue;
			JSONObject branchObj = new JSONObject();
			branches.put(branchObj);
			branchObj.put("twId", branch.getTwId());
		}
		return result;
	}
	
	private TWBranch[] getBranches() {
		return project.tWBranch.toArray();
	}
	
	public String handle() throws PersistentException {
		VPOrganization org = InstanceConfig.getOrganization();
		repositoryFolder = org.getRepositoryFolder();
		// Must stay before getDateTime, which passes both repositoryFolder and this revision to
		// the file lookup.
		projectVppRevision = getVppRevision();
		Long dateTime = getDateTime();
		if (dateTime == null) {
			throw new UnknownError("Cannot get project date time");
		}
		
		// This literal matches EnableProjectInPostgreSQLHandler.MESSAGE_TYPE; dateTime goes out as
		// a string, which the receiver parses with Long.parseLong.
		putMessageField("messageType", "enableProjectQuery");
		putMessageField("schemaName", schemaName);
		putMessageField("project", buildProjectJson());
		putMessageField("domain", org.getDomain());  
		putMessageField("projectVppRevision", projectVppRevision);  
		putMessageField("projectDirectory", getProjectDirectory());  
		putMessageField("projectName", getProjectName());  
		putMessageField("dateTime", String.valueOf(dateTime));
		return message.toString();
	}
	
	private Long getDateTime() {
		// The smallest recorded date time from the repository feeds the lookup, and the callback
		// captures the date time of the file that is found.
		long smallestDateTime = ProjectServiceImpl.readSmallestDateTime(projectRepository, repositoryFolder);
		GetFileForVersionCallbackImpl getFileForVersionCallback = new GetFileForVersionCallbackImpl();
		ProjectComposer.locateVersionFile(getRepositoryFilePath(), getProjectName(), smallestDateTime, projectVppRevision, "vpp", getFileForVersionCallback);
		return getFileForVersionCallback.getResult();
	}

	private String getRepositoryFilePath() {
		return projectRepository.resolvePath(repositoryFolder);
	}

	private String getProjectName() {
		return project.getName();
	}

	private int getVppRevision() throws PersistentException {
		return projectRepository.countPublications();
	}

	private String getProjectDirectory() {
		return project.getProjectDir();
	}

	private String getTwId() {
		return project.getTwId();
	}

	private int getOrgId() {
		return project.getOrgId();
	}
	
	/**
	 * Keeps the date time from the last found call and stays null when notFound is reported or no
	 * call comes, which handle treats as failure.
	 */
	static class GetFileForVersionCallbackImpl implements FileLookupListener {
		private Long result = null;
		@Override
		public void found(File vppFile, long dateTime) {
			this.result = dateTime;
		}

		@Override
		public void notFound() {
		}

		public Long getResult() {
			return result;
		}
	}
}
