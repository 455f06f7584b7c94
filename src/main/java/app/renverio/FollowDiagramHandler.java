/*
 * Sets or clears the caller's follow flag on a published diagram. process finds the active user by
 * the refresh hash's user info id, looks up the diagram's key by id (optionally within a project
 * or branch) and hands the user, the key and the follow flag to the SelriTia singleton. A missing
 * diagram or a persistence failure comes back as the result's error message, not as an exception.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaFollowDiagramRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.cyvivel.SelriTia;
import v.AppLog.ErrorLogger;

@Deprecated
public class FollowDiagramHandler extends SelriTiaRequestHandler {

	public FollowDiagramHandler(SelriTiaClientRefreshHash hash, String role) {
		super(hash, role);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelriTiaFollowDiagramRequestData twRequestData = (TWKSelriTiaFollowDiagramRequestData) request
				.getRequestData();
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelritiaResultData twResultData = new TWKSelritiaResultData();
		// The data object is attached before any lookup so that each return path, including the
		// not-found and error paths, carries it.
		twResult.setResultData(twResultData);
		try {
			VPUserCriteria userCriteria = new VPUserCriteria();
			VPUserInfoCriteria vpUserInfoCriteria = userCriteria
					.createInfoCriteria();
			vpUserInfoCriteria.active.eq(true);
			vpUserInfoCriteria.userInfoId.eq(refreshHash.getUserInfoId());
			VPUser currentUser = userCriteria.uniqueVPUser();

			TWPublishDiagramCriteria publishCriteria = new TWPublishDiagramCriteria();
			publishCriteria.vpId.eq(twRequestData.getDiagramId());
			// With a project id, the diagram must match that project or a branch with the same
			// TwId; the left outer joins let a diagram lacking one side still match the other.
			if (twRequestData.getProjectId() != null) {
				publishCriteria.createAlias("project", "project",
						JoinType.LEFT_OUTER_JOIN);
				publishCriteria.createAlias("branch", "branch",
						JoinType.LEFT_OUTER_JOIN);
				Criterion projectCriteria = Restrictions.eq("project.TwId",
						twRequestData.getProjectId());
				Criterion branchCriteria = Restrictions.eq("branch.TwId",
						twRequestData.getProjectId());
				publishCriteria.add(Restrictions.or(projectCriteria,
						branchCriteria));
			}
			// Only the Id column is selected, so uniqueResult yields the key itself; reading it
			// through Number accepts any numeric type.
			publishCriteria.setProjection(Projections.property("Id"));
			Object publishDiagramResult = publishCriteria.uniqueResult();
			if (publishDiagramResult == null) {
				twResultData.setErrorMessage("Diagram not found");
				return twResult;
			}
			int publishDiagramId = ((Number) publishDiagramResult).intValue();

			SelriTia.getInstance().setWatched(currentUser, publishDiagramId,
					twRequestData.isFollow());
		} catch (PersistentException e1) {
			ErrorLogger.log(e1);
			twResultData.setErrorMessage(e1.getMessage());
		}
		return twResult;
	}
}
