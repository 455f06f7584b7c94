/*
 * Issues an asset JWT for the user behind an active session and writes it as plain response text,
 * or writes false when no token can be made. The worker must be ready, and the session id from the
 * request must resolve to an active session. The session role is matched against the user's TwId
 * to read the user-info id and email. JwtTokens.createAssetToken then signs these together with
 * the default organization id.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.org.JwtTokens;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import v.AppLog.ErrorLogger;

/**
 * Generates and returns the session token
 */
public class GenerateSessionTokenHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");

		PrintWriter writer = null;
		String createdToken = null;

		try
		{
			writer = response.getWriter();

			// only allow token query while worker is ready
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			if (serverCommFacade.isWorkerReady())
			{
				// get session
				String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
				UserSession session = serverCommFacade.findSessionById(sessionId);

				// validate session
				if (session != null && serverCommFacade.isSessionActive(session))
				{
					// query the current user's info
					VPUserCriteria userQuery = new VPUserCriteria();
					userQuery.TwId.eq(session.getRole());
					userQuery.createAlias("info","info");
					userQuery.setProjection(Projections.projectionList()
						.add(Projections.property("info.userInfoId"))
						.add(Projections.property("info.email"))
					);
					// With the one-row limit, the list holds at most one row, whose two columns
					// follow the projection order: info id first, then email.
					userQuery.setMaxResults(1);
					@SuppressWarnings("unchecked")
					List<Object[]> list = userQuery.list();
					if (list != null && !list.isEmpty()) {
						Object[] row = list.get(0);
						int userInfoId = ((Number) row[0]).intValue();
						String email = (String) row[1];
						// The remaining arguments are fixed, true followed by two nulls, for every
						// token this handler creates.
						createdToken = JwtTokens.createAssetToken(InstanceConfig.getDefaultOrganizationId(), userInfoId, email, true, null, null);
					}
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
		
		// A null token, whether from a failed check or a caught exception, is reported as the
		// literal text false.
		if (createdToken == null)
			writer.println("false");
		else
			writer.println(createdToken);

		writer.flush();
	}
}
