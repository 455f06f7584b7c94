/*
 * Declares the XSRF-protected GWT RPC contract for listing and saving users, viewers and roles,
 * and for listing active users or shutting the server down. The server implements it, and the
 * client calls it through UserManagerControllerAsync.
 */
package com.vp.vpserver.client.rpc.usermanager;

import com.google.gwt.user.client.rpc.XsrfProtectedService;
import com.vp.vpserver.client.model.usermanager.UMActiveUser;
import com.vp.vpserver.client.model.usermanager.UMRole;
import com.vp.vpserver.client.model.usermanager.UMUser;
import com.vp.vpserver.client.model.usermanager.UMViewer;
import com.vp.vpserver.client.rpc.AuthorizationException;

public interface UserManagerController extends XsrfProtectedService {

	UMUser[] getUsers() throws UserManagerControllerException, AuthorizationException;
	UMViewer[] getViewers() throws UserManagerControllerException, AuthorizationException;
	UMRole[] getRoles() throws UserManagerControllerException, AuthorizationException;

	/**
	 * saveUser and saveRole return an int, but saveViewer returns nothing. The password travels as
	 * its own argument rather than inside the model object.
	 */
	int saveUser(UMUser user, String password) throws UserManagerControllerException, AuthorizationException;
	void saveViewer(UMViewer viewer, String password) throws UserManagerControllerException, AuthorizationException;
	int saveRole(UMRole role) throws UserManagerControllerException, AuthorizationException;
	
	/**
	 * shutdownServer returns the same UMActiveUser array type that getActiveUsers returns.
	 */
	UMActiveUser[] shutdownServer() throws UserManagerControllerException, AuthorizationException;
	UMActiveUser[] getActiveUsers() throws UserManagerControllerException, AuthorizationException;;
}
