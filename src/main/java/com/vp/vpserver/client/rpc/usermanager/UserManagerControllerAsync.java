/*
 * The async twin of UserManagerController, as GWT RPC requires: the same names and arguments plus
 * a trailing AsyncCallback, with int boxed to Integer and void to Void. The two interfaces must
 * change together.
 */
package com.vp.vpserver.client.rpc.usermanager;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.usermanager.UMActiveUser;
import com.vp.vpserver.client.model.usermanager.UMRole;
import com.vp.vpserver.client.model.usermanager.UMUser;
import com.vp.vpserver.client.model.usermanager.UMViewer;

public interface UserManagerControllerAsync {

	void getUsers(AsyncCallback<UMUser[]> callback);
	void getViewers(AsyncCallback<UMViewer[]> callback);
	void getRoles(AsyncCallback<UMRole[]> callback);
	void saveUser(UMUser user, String password,AsyncCallback<Integer> callback);
	void saveViewer(UMViewer viewer, String password,AsyncCallback<Void> callback);
	void saveRole(UMRole role,AsyncCallback<Integer> callback);

	void shutdownServer(AsyncCallback<UMActiveUser[]> callback);
	void getActiveUsers(AsyncCallback<UMActiveUser[]> callback);
}
