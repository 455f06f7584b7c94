/*
 * Public holder for users added, users removed and a sendAll flag.
 */
package app.cyvivel;

import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;

public class UpdateLists {
	public ArrayList<VPUser> addedUsers;
	public ArrayList<VPUser> removedUsers;
	public Boolean sendAll;	
}
