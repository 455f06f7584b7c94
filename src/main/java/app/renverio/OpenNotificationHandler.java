/*
 * Answers an open-notification request by fetching the notification's detail through
 * SelriTiaService with the handler's refresh hash, mapping the returned DTO with DtoMapper and
 * placing it in a result wrapper. Any exception raised along the way is logged, and its message is
 * put on the result instead of being thrown.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaOpenNotificationRequestData;
import com.vp.selritia.model.TWKSelriTiaOpenNotificationResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaService;
import v.AppLog.ErrorLogger;

public class OpenNotificationHandler extends SelriTiaRequestHandler {

public OpenNotificationHandler(SelriTiaClientRefreshHash refreshHash, String userName) {
	super(refreshHash, userName);
}

@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelriTiaOpenNotificationRequestData _requestData = (TWKSelriTiaOpenNotificationRequestData) request.getRequestData();
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelriTiaOpenNotificationResultData _resultData = new TWKSelriTiaOpenNotificationResultData();
	// The result data is attached before the fetch, so the caller gets the same wrapper whether it
	// ends up holding the detail or an error message.
	_webResult.setResultData(_resultData);
	try {
		NotificationDetailDTO _dtoResult = new SelriTiaService(refreshHash).getNotificationDetail(_requestData.getNotificationId()).getValue();
		_resultData.setNotificationDetail(DtoMapper.toNotificationDetail(_dtoResult));
	}
	catch (Exception e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	return _webResult;
}
}
