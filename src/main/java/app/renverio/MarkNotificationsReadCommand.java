/*
 * Marks one notification, chosen by the request's notification id, as read through
 * SelriTiaService. The plain result data is attached before the call, so a successful call returns
 * it with no message. A PersistentException is logged and its message is stored on the result;
 * other exceptions are not caught here.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaMarkNotificationsReadRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import org.orm.PersistentException;

import app.pelviria.SelriTiaService;
import v.AppLog.ErrorLogger;

public class MarkNotificationsReadCommand extends SelriTiaRequestHandler
{

	public MarkNotificationsReadCommand(SelriTiaClientRefreshHash refreshHash, String defaultUserTwId)
	{
		super(refreshHash, defaultUserTwId);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaMarkNotificationsReadRequestData reqData = (TWKSelritiaMarkNotificationsReadRequestData) request.getRequestData();

		SelriTiaService service = new SelriTiaService(refreshHash);
		
		TWKSelritiaResult res = new TWKSelritiaResult();

		TWKSelritiaResultData resultData = new TWKSelritiaResultData();
		res.setResultData(resultData);
		
		try
		{
			service.markAsRead(reqData.getNotificationId());
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
			resultData.setErrorMessage(e.getMessage());
		}

		return res;
	}

}
