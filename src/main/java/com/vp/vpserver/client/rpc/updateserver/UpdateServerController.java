/*
 * Declares the synchronous GWT RPC contract for the update-server settings, which the server
 * implements and the client reaches through UpdateServerControllerAsync. Because it extends
 * XsrfProtectedService, GWT rejects any call that lacks a valid XSRF token. Every method may throw
 * AuthorizationException or UpdateServerControllerException, and either one is passed back to the
 * client.
 */
package com.vp.vpserver.client.rpc.updateserver;

import com.google.gwt.user.client.rpc.XsrfProtectedService;
import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.client.model.updateserver.USProxy;
import com.vp.vpserver.client.model.updateserver.USSetting;
import com.vp.vpserver.client.model.updateserver.USSettingAndVersions;
import com.vp.vpserver.client.model.updateserver.USSyncStatus;
import com.vp.vpserver.client.model.updateserver.USValidateUpdateZip;
import com.vp.vpserver.client.rpc.AuthorizationException;

public interface UpdateServerController extends XsrfProtectedService {

	/**
	 * Product type codes, passed as the int type argument of getLatestVersions. Interface fields
	 * are implicitly public static final, so the client and the server read the same values.
	 */
	final int TYPE_VPSUITE = 1;
	final int TYPE_VPUML = 2;
	final int TYPE_AG = 3;
	final int TYPE_BPVA = 4;

	/**
	 * Recurrence codes run from 0 to 6 with no gaps, and zero is the never value.
	 */
	final int RECURRENCE_NEVER = 0;
	final int RECURRENCE_ACTUAL = 1;
	final int RECURRENCE_EVERYDAY = 2;
	final int RECURRENCE_PER_WEEK = 3;
	final int RECURRENCE_PER_2WEEKS = 4;
	final int RECURRENCE_PER_MONTH = 5;
	final int RECURRENCE_PER_3MONTHS = 6;

	
	/**
	 * Installer codes 0 to 2 form their own set, separate from the recurrence codes even where the
	 * numbers overlap.
	 */
	final int INSTALLER_NA = 0;
	final int INSTALLER_REDIRECT = 1;
	final int INSTALLER_LOCAL = 2;
	
	/**
	 * Zip validation codes, where zero means no error. validateNewUpdateZip returns a plain int,
	 * while validateUpdateZip returns a USValidateUpdateZip object.
	 */
	final int VALIDATE_ZIP_RESULT_NO_ERROR = 0;
	final int VALIDATE_ZIP_RESULT_INVALID_ZIP = 1;
	final int VALIDATE_ZIP_RESULT_VERSION_ALREADY_EXISTS = 2;
	
	USLatestVersions getLatestVersions(int type, USProxy proxySettings) throws UpdateServerControllerException, AuthorizationException;
	USSettingAndVersions getSettingWithVersions() throws UpdateServerControllerException, AuthorizationException;
	void saveSetting(USSetting setting) throws UpdateServerControllerException, AuthorizationException;
	USSyncStatus getSyncStatus() throws UpdateServerControllerException, AuthorizationException;
	boolean isNeedDownloadByUser() throws UpdateServerControllerException, AuthorizationException;
	void setDownloadPatch() throws UpdateServerControllerException, AuthorizationException;
	boolean isDownloading() throws UpdateServerControllerException, AuthorizationException;
	void downloadByUserFinished(boolean isSuccess)  throws UpdateServerControllerException, AuthorizationException;
	String getDownloadByUserLogPath()  throws UpdateServerControllerException, AuthorizationException;
	USValidateUpdateZip validateUpdateZip(String path, String productType, int os) throws UpdateServerControllerException, AuthorizationException;
	int validateNewUpdateZip(String path, int os) throws UpdateServerControllerException, AuthorizationException;
	USSetting updateByZip(String path, boolean keepSetting) throws UpdateServerControllerException, AuthorizationException;
}
