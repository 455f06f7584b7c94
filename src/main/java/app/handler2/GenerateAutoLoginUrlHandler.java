/*
 * Builds an auto-login URL for the user behind an active session and writes it as text, or writes
 * "false" when no URL could be built. The worker must be ready, and the session must be found and
 * active. The user is then looked up by the session's role, and a signed login token becomes the
 * session parameter of the login.jsp URL. That token covers the default organization, the client
 * address, the user id and the user info id. Every exception is logged at debug level and also
 * yields "false".
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.org.LoginToken;
import app.org.LoginTokenFactory;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import v.AppLog.ErrorLogger;

/**
 * Generates and returns the auto login URL
 */
public class GenerateAutoLoginUrlHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");

		PrintWriter writer = null;
		String url = null;

		try
		{
			writer = response.getWriter();

			// only allow active user to query the auto-login URL
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			if (serverCommFacade.isWorkerReady())
			{
				String clientAddress = httpRequest.getRemoteAddr();

				// get session
				String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
				UserSession session = serverCommFacade.findSessionById(sessionId);

				// validate session
				if (session != null && serverCommFacade.isSessionActive(session))
				{
					int orgId = InstanceConfig.getDefaultOrganizationId();

					// query user info
					VPUserCriteria userQuery = new VPUserCriteria();
					userQuery.TwId.eq(session.getRole());
					userQuery.setMaxResults(1);
					userQuery.createAlias("info","info");
					userQuery.setProjection(Projections.projectionList()
						.add(Projections.property("info.userInfoId"))
						.add(Projections.property("info.email"))
						.add(Projections.property("Id")) // user id
					);
					
					// Because of the projection, the result is one Object[] row ordered
					// userInfoId, email, user id, which the casts below read by position.
					// setMaxResults(1) keeps uniqueResult from seeing more than one row.
					Object queryResult = userQuery.uniqueResult();

					if (queryResult != null)
					{
						int userInfoId = ((Number) ((Object[]) queryResult)[0]).intValue();
						String email = (String) ((Object[]) queryResult)[1];
						int userId = ((Number) ((Object[]) queryResult)[2]).intValue();
						
						String projectId = serverCommFacade.resolveSessionKey(httpRequest, "projectId");
						String redirect = serverCommFacade.resolveSessionKey(httpRequest, "redirectUrl");
						
						LoginToken lt = LoginTokenFactory.createToken(orgId, clientAddress, userId, userInfoId);
						
						String token = lt.sign();
						url = InstanceConfig.getServerBaseUrl() + "login.jsp";
						url += "?email=" + URLEncoder.encode(email, "UTF-8");
						url += "&session=" + URLEncoder.encode(token, "UTF-8");
						url += "&workspace=" + URLEncoder.encode(InstanceConfig.getOrganization().getDomain(), "UTF-8");
						if (redirect != null)
							url += "&r=" + URLEncoder.encode(redirect, "UTF-8");
					}
					else
					{
						ErrorLogger.warn("[GenerateAutoLoginUrlHandler] User " + session.getRole() + " not found, Org " + orgId);
					}
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
		
		if (url == null)
			writer.println("false");
		else
			writer.println(url);

		writer.flush();
	}
}
