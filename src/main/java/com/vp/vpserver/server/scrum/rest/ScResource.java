/*
 * Base class for scrum REST resources. It resolves the calling client from a request attribute or
 * the session-token header, and it provides input helpers for comma-separated integers and text
 * length limits. It also updates project modified times under a row lock and checks commit
 * permission. Subclasses call these from inside their own transactions.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.UnprocessableEntityException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.core.Context;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import v.AppLog.ErrorLogger;

public class ScResource {
	@HeaderParam("X-VP-Session-Token")
	protected String _clientId;

	@Context
	private HttpServletRequest request;


	/**
	 * Prefers the ScClientInfo stored on the request under "clientInfo"; otherwise it returns
	 * whatever the controller finds for the session-token header.
	 */
	public ScClientInfo getClientInfo() {
		if( this.request != null ) {
			Object obj = this.request.getAttribute("clientInfo");
			if( obj instanceof ScClientInfo ) {
				return (ScClientInfo)obj;
			}
		}
		return ScClientController.instance().getClient( _clientId );
	}

	public void setClientId( String clientId ) {
		this._clientId = clientId;
	}

    /**
     * "1,2,3" gives [1,2,3], while null or "" gives null. Any piece that is not a plain integer,
     * such as " 2" in "1, 2", makes Integer.parseInt throw NumberFormatException.
     */
    protected int[] strToIntArr( String text ) {
		if( text != null && text.length() > 0 ) {
			String[] sa = text.split(",");
			int[] ia = new int[sa.length];
			for(int i=0; i<ia.length; i++)
				ia[i] = Integer.parseInt(sa[i]);
			return ia;
		}
		else
			return null;
	}

	/**
	 * Null passes, and so does text exactly maxLength long; only longer text gets 422.
	 */
	protected void checkTextLength(String text, int maxLength) {
		if( text != null && text.length() > maxLength ) {
			throw new UnprocessableEntityException("Text is too long. Please enter a maximum of " + maxLength + " characters.");
		}
	}


	/**
	 * Both overloads write-lock the project row and stamp the current time, so they belong inside
	 * the caller's open transaction. The return value is the DAO save result.
	 */
	public static boolean projectModified( int projectId ) throws PersistentException {
		long now = System.currentTimeMillis();
		TWProject project = TWProjectDAO.loadByProjectId(projectId, LockMode.PESSIMISTIC_WRITE);
		project.setUexcelerModifiedAt(now);
		return TWProjectDAO.save(project);
	}

	public static boolean projectModified( String twProjectId ) throws PersistentException {
		long now = System.currentTimeMillis();
		TWProject project = TWProjectDAO.loadByTwId(twProjectId, LockMode.PESSIMISTIC_WRITE);
		project.setUexcelerModifiedAt(now);
		return TWProjectDAO.save(project);
	}

	/**
	 * @throws BadRequestException
	 */
	protected void checkCommitPermission() {
		checkCommitPermission( null );
	}

	/**
	 * A missing client and a persistence error both become 400 with the same text, which is the
	 * default message when none is given.
	 */
	protected void checkCommitPermission(String message) {
		try {
			ScClientInfo client = getClientInfo();
			if (client == null || !hasCommitPermission(client.getProjectId()))
				throw new BadRequestException(message != null ? message : "You have no permission to modify project.");
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			throw new BadRequestException(message != null ? message : "You have no permission to modify project.");
		}
	}

	/**
	 * @throws PersistentException
	 */
	protected boolean hasCommitPermission( int projectId ) throws PersistentException {
		ScClientInfo client = getClientInfo();
		if( client == null )
			return false;

		int userId = client.getUserInfoId();
		return ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, userId, ProjectRef.forProjectId(projectId));
	}

}
