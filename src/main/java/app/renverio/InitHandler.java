/*
 * Logs a user into SelriTia and returns the start-up data the client needs. It resolves the user
 * from the inherited user name, derives a time zone when the request carries an offset, calls the
 * login service with the client host, and stores the returned refresh hash on this handler. The
 * organisation name, the user's identity, the members and projects converted through DtoMapper,
 * and the unread notification count then fill the init result. Early returns and persistence
 * failures report an error message instead.
 */
package app.renverio;

import com.vp.selritia.model.TWKAuthorLookup;
import com.vp.selritia.model.TWKSelriTiaProject;
import com.vp.selritia.model.TWKSelritiaInitRequestData;
import com.vp.selritia.model.TWKSelritiaInitResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.server.model.VPUser;

import java.util.TimeZone;

import org.orm.PersistentException;

import app.org.CryptoUtil;
import app.org.InstanceConfig;
import app.pelviria.SelriTiaService;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import app.taskmanager.handler.DtoMapper;
import v.AppLog.ErrorLogger;

public class InitHandler extends SelriTiaRequestHandler {

	/**
	 * Session that supplies the role at construction and the client host at login.
	 */
	private UserSession context;

	public InitHandler(SelriTiaClientRefreshHash hash, UserSession context) {
		super(hash, context.getRole());
		this.context = context;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelritiaInitRequestData data = (TWKSelritiaInitRequestData) request
				.getRequestData();
		TWKSelritiaInitResultData twData = new TWKSelritiaInitResultData();
		twResult.setResultData(twData);

		try {
			VPUser vpUser = ProjectLookup.findUserByTwId(userName);
			// A missing user name and an unknown user both end here with the same message, before
			// any login is tried.
			if (userName == null || vpUser == null) {
				twData.setErrorMessage("Selritia init: User not found.");
				return twResult;
			}
			int userInfoId = vpUser.getInfo().getUserInfoId();
			TimeZone userTZ = null;
			// Without an offset userTZ stays null and is passed to login as null.
			if (data.getTimeZoneOffset() != null) {
				userTZ = CryptoUtil.getTimeZone(servletRequest,
						data.getTimeZoneOffset());
			}
			SelriTiaLoginResult result = SelriTiaService.login(userInfoId,
					context.getClientHost(), userTZ);
			// A login result without a current user is reported as SelriTia being disabled, and
			// nothing else is filled in.
			if (result.getCurrentUser() == null) {
				twData.setErrorMessage("Selritia is disabled for this project. Contact your system administrator for assistance.");
				return twResult;
			}
			// Replaces the inherited hash with the one issued by this login.
			refreshHash = result.getRefreshHash();

			twData.setOrgName(InstanceConfig.getOrganization().getName());
			twData.setUserInfoId(userInfoId);
			twData.setUserName(vpUser.getInfo().getName());

			AuthorLookupDTO[] refMembers = result.getMembers();
			int members = refMembers.length;
			TWKAuthorLookup[] twMembers = new TWKAuthorLookup[members];
			for (int i = 0; i < members; i++) {
				twMembers[i] = DtoMapper.toAuthorLookup(refMembers[i]);
			}
			twData.setMembers(twMembers);

			SelriTiaProjectDTO[] refProjects = result.getProjects();
			int projects = refProjects.length;
			TWKSelriTiaProject[] twProjects = new TWKSelriTiaProject[projects];
			for (int i = 0; i < projects; i++) {
				twProjects[i] = DtoMapper.toSelriTiaProject(refProjects[i]);
			}

			twData.setProjects(twProjects);
			twData.setUnreadNotificationCount(result
					.getUnreadNotificationCount());

		} catch (PersistentException e) {
			ErrorLogger.log(e);
			twData.setErrorMessage(e.getMessage());
		}
		return twResult;
	}
}
