/*
 * Bundles a user criteria, a user-info criteria and a user name into one holder whose public final
 * fields are set once in the constructor.
 */
package app.task;

import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

public class UserQuery {
	public final VPUserCriteria userCriteria;
	public final VPUserInfoCriteria userInfoCriteria;
	public final String userName;
	
	public UserQuery(VPUserCriteria userCriteria, VPUserInfoCriteria userInfoCriteria, String userName) {
		this.userCriteria = userCriteria;
		this.userInfoCriteria = userInfoCriteria;
		this.userName = userName;
	}
}
