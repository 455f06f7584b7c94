/*
 * Maps an availableType code to one of three shared delegates and uses that code for queries,
 * folders and new activities. create picks the delegate from the code. createCriteria and
 * getHqlCondition filter activities by the code, and can also include Common items (type 2). The
 * getFolder methods resolve a subfolder named after the delegate inside an organization's
 * repository folder. createWorkItem stamps new activities with the code.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;
import com.vp.vpserver.server.model.PmActivityDAO;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.io.File;

import org.orm.PersistentException;

import app.org.InstanceConfig;

import common.info.AppInfo;
import core.net.UrlService;

public class WorkItemDelegate {

	/**
	 * Download URLs join the configured host and the application version with dots replaced by
	 * dashes, so a version 1.2 gives jit-gallery-1-2.zip; Common has no download URL.
	 */
	private static final WorkItemDelegate JIT = new WorkItemDelegate((short) 0, "JIT",
			"https://" + UrlService.host + "/download/jit-gallery-" + AppInfo.VERSION.replace('.', '-') + ".zip");
	private static final WorkItemDelegate PROCESS_CANVAS = new WorkItemDelegate((short) 1, "ProcessCanvas",
			"https://" + UrlService.host + "/download/process-canvas-gallery-" + AppInfo.VERSION.replace('.', '-') + ".zip");
	private static final WorkItemDelegate COMMON = new WorkItemDelegate((short) 2, "Common", null);

	private short availableType;
	private String folderName;
	private String downloadUrl;

	public WorkItemDelegate(short availableType, String folderName, String downloadUrl) {
		super();
		this.availableType = availableType;
		this.folderName = folderName;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @param availableType 1 means PROCESS_CANVAS, 2 means COMMON, anything else (including null) means JIT
	 */
	public static WorkItemDelegate create(Short availableType) {
		if (availableType != null && availableType == 1) {
			return PROCESS_CANVAS;
		}
		if (availableType != null && availableType == 2) {
			return COMMON;
		}
		return JIT;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * With includingAll, items of this type and Common items (type 2) both match; for Common
	 * itself this amounts to matching type 2 only.
	 */
	public PmActivityCriteria createCriteria(boolean includingAll) throws PersistentException {
		PmActivityCriteria crt = new PmActivityCriteria();
		if (includingAll) {
			crt.availableType.in(new short[] {
				availableType, 2
			});
		} else {
			crt.availableType.eq(availableType);
		}
		return crt;
	}

	/**
	 * Uses the organization InstanceConfig currently resolves; the overload below loads the
	 * organization by id instead.
	 */
	public File getFolder() {
		return new File( InstanceConfig.getOrganization().getRepositoryFolder(), folderName);
	}

	public File getFolder(int orgId) throws PersistentException {
		return new File(VPOrganizationDAO.loadVPOrganizationByORMID(orgId).getRepositoryFolder(), folderName);
	}

	/**
	 * Example: type 1 with includingAll gives "Activity.availableType in (1, 2)", otherwise
	 * "Activity.availableType = 1".
	 */
	public String getHqlCondition(boolean includingAll) {
		if (includingAll) {
			return "Activity.availableType in (" + availableType + ", " + 2 + ")";
		}
		return "Activity.availableType = " + availableType;
	}

	/**
	 * New activities are tagged with this delegate's type so the filters above find them.
	 */
	public PmActivity createWorkItem() {
		PmActivity activity = PmActivityDAO.createPmActivity();
		activity.setAvailableType(availableType);
		return activity;
	}
}
