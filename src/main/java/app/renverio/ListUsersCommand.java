/*
 * Lists active users available for selection, as id, name and email, and can exclude those already
 * participating in a given project. It builds a criteria query on users, restricted by
 * SamlLoginHandler, by the active flag and by an info email other than "Admin". When a project is
 * given, it adds a NOT IN on that project's participant ids. It then projects three columns from
 * the joined info and converts each row into a TWKSelriTiaUser. Only PersistentException is caught
 * and reported; other exceptions propagate out of process.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaUser;
import com.vp.selritia.model.TWKSelritiaListUsersRequestData;
import com.vp.selritia.model.TWKSelritiaListUsersResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.task.ProjectAccess;
import app.task.ProjectRef;
import app.task.UserQuery;
import app.teamwork.SamlLoginHandler;
import common.util.CollectionUtil;
import v.AppLog.ErrorLogger;

public class ListUsersCommand extends SelriTiaRequestHandler
{
	public ListUsersCommand(SelriTiaClientRefreshHash refreshHash, String defaultUserTwId)
	{
		super(refreshHash, defaultUserTwId);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaListUsersRequestData requestData = (TWKSelritiaListUsersRequestData) request.getRequestData();

		TWKSelritiaResult res = new TWKSelritiaResult();
		TWKSelritiaListUsersResultData listUsersResult = new TWKSelritiaListUsersResultData();

		try
		{
			VPUserCriteria criteria = new VPUserCriteria();
			SamlLoginHandler.restrictToIdP(criteria);
			criteria.TwActive.eq(true);
			
			// The join on "info" is aliased "info", which the projection below relies on for its
			// "info.userInfoId", "info.name" and "info.email" properties.
			VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria(criteria.createCriteria("info", "info"));
			infoCriteria.email.ne("Admin");
			
			// exclude the participants of the given project
			String excludeProjectId = requestData.getExcludeProjectId();
			if (excludeProjectId != null)
			{
				// The participant query's own user criteria is reused with an id-only projection,
				// so its list() returns the participants' ids as Numbers.
				UserQuery access = ProjectAccess.queryParticipants(ProjectRef.forTwIdChecked(excludeProjectId), true);
				VPUserCriteria excludedParticipantsCriteria = access.userCriteria;
				excludedParticipantsCriteria.setProjection(Projections.id());
				
				List<Number> excludedIdNumbers = excludedParticipantsCriteria.list();
				Collection<Integer> excludedIds = new ArrayList<Integer>();
				// Each id is narrowed to an int because the NOT IN restriction is built from
				// Integer values; for example, a Long 42 becomes Integer 42.
				for (Number excludedId : excludedIdNumbers)
				{
					excludedIds.add(excludedId.intValue());
				}
				
				criteria.Id.not().in(CollectionUtil.toArray(excludedIds));
			}
			
			// The projection fixes the column order of each row: index 0 is userInfoId, 1 is name
			// and 2 is email. The id sent to the client is the info's userInfoId, while the
			// exclusion above compares the user's own Id.
			criteria.setProjection(Projections.projectionList().add(Projections.property("info.userInfoId")).add(Projections.property("info.name")).add(Projections.property("info.email")));
			
			List<Object[]> userObjArrs = criteria.list();
			List<TWKSelriTiaUser> users = new ArrayList<TWKSelriTiaUser>();
			
			for (Object row : userObjArrs) 
			{
				Object[] userObjArr = (Object[]) row;
				TWKSelriTiaUser user = new TWKSelriTiaUser();
				
				// Each row field is read by its position in the projection list; the id arrives as
				// a Number and is narrowed with intValue.
				Number userInfoId = (Number) (userObjArr[0]);
				user.setId(userInfoId.intValue());
				
				String name = (String) userObjArr[1];
				user.setName(name);
				
				String email = (String) userObjArr[2];
				user.setEmail(email);
				
				users.add(user);
			}
			
			listUsersResult.setUsers(users.toArray(new TWKSelriTiaUser[users.size()]));
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
			listUsersResult.setErrorMessage(e.getMessage());
		}

		res.setResultData(listUsersResult);

		return res;
	}
}
