/*
 * Reports the organization's subscription expiry and a store URL for changing the subscription,
 * serialized as JSON. If the worker is not ready or the session is not active, a reply is still
 * sent, with expiry Long.MAX_VALUE and a null URL. Otherwise the expiry comes from
 * OrganizationManager. The URL is built from the organization's id, domain and workspace id, plus
 * its serial number when one is set.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPOrganization;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.diskusage.OrganizationManager;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.json.SubscriptionRequest;
import core.json.SubscriptionSerializer;
import v.AppLog.ErrorLogger;

/**
 * Responds to client's Get Subscription request
 */
public class GetSubscriptionUrlHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");
		
		try
		{
			// Long.MAX_VALUE stays as the reply's expiry whenever the worker or session checks
			// fail.
			long expiry = Long.MAX_VALUE;
			String url = null;
			
			String sessionKey = ServerCommFacade.getInstance().resolveSessionKey(httpRequest, "sessionId"); 

			if (ServerCommFacade.getInstance().isWorkerReady())
			{
				UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionKey);
				
				if (userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession))
				{

					expiry = OrganizationManager.getExpiry();

					StringBuffer sb = new StringBuffer("https://store.example/servlet/cart?action=changesubscription&orgID=");
					
					InstanceConfig.getInstance();
					VPOrganization t = InstanceConfig.getOrganization();

					// Parameters are appended in a fixed order, for example
					// orgID=12&domain=acme&entryPoint=3, followed by &sn=… only when a serial
					// number exists.
					sb.append(t.getId()).append("&domain=").append(t.getDomain()).append("&entryPoint=").append(t.getWorkspaceId());
							
					if (t.getSn() != null) {
						sb.append("&sn=");
						sb.append(t.getSn());
					}

					url = sb.toString();
				}
			}
			
			String json = new SubscriptionSerializer().serialize(new SubscriptionRequest(expiry, url));
			sendStream(response, new ByteArrayInputStream(json.getBytes()));
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
	}
}
