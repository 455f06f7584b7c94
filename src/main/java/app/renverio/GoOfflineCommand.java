/*
 * Handles a request to take the client offline. It reads the logout flag from the request data and
 * asks a SelriTiaService, built from the handler's refresh hash, to go offline. The outcome is
 * wrapped in an offline result. Exceptions are logged and their message is stored on the result
 * data instead of escaping.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaOfflineRequestData;
import com.vp.selritia.model.TWKSelritiaOfflineResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class GoOfflineCommand extends SelriTiaRequestHandler 
{

	public GoOfflineCommand(SelriTiaClientRefreshHash refreshHash, UserSession userSession) 
	{
		super(refreshHash, userSession.getRole());
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) 
	{
		TWKSelritiaResult result = new TWKSelritiaResult();

		TWKSelritiaOfflineRequestData requestData = ((TWKSelritiaOfflineRequestData)request.getRequestData());
		boolean isLogout = requestData.isLogout();

		TWKSelritiaOfflineResultData resultData = new TWKSelritiaOfflineResultData();

		try
		{
			SelriTiaService service = new SelriTiaService(getRefreshHash());
			boolean success = service.goOffline(isLogout);
			
			// When goOffline returns false, setSuccess is never called and no error message is
			// set, so the result carries neither a success flag nor an error.
			if(success)
			{
				resultData.setSuccess(true);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			resultData.setErrorMessage(e.getMessage());
		}

		result.setResultData(resultData);

		return result;
	}

}
