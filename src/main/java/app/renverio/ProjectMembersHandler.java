/*
 * Returns the user info ids of everyone with participant permission on the requested project,
 * looked up through ProjectAccess using a reference built from the project id. A persistence
 * failure is logged and reported as the error message, and the member ids stay unset.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaGetProjectMembersRequestData;
import com.vp.selritia.model.TWKSelriTiaGetProjectMembersResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import org.orm.PersistentException;

import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;
import v.AppLog.ErrorLogger;

public class ProjectMembersHandler extends SelriTiaRequestHandler {

	public ProjectMembersHandler(SelriTiaClientRefreshHash hash, String role) {
		super(hash, role);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelriTiaGetProjectMembersRequestData requestData = (TWKSelriTiaGetProjectMembersRequestData) request
				.getRequestData();
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		// The result data is attached first, so both the success path and the failure path return
		// the same object, carrying either ids or an error message.
		TWKSelriTiaGetProjectMembersResultData resultData = new TWKSelriTiaGetProjectMembersResultData();
		twResult.setResultData(resultData);
		try {
			resultData.setMemberIds(ProjectAccess.findUserInfoIds(
					ProjectPermission.just_participant,
					ProjectRef.forProjectId(requestData.getProjectId())));
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			resultData.setErrorMessage(e.getMessage());
			return twResult;
		}
		return twResult;
	}
}
