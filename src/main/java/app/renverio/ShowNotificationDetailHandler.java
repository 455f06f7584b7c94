/*
 * Handles a request for a notification's detail text by passing the request's notification id to a
 * SelriTiaService built from the handler's refresh hash and putting the returned value into the
 * result data; any exception is logged and its message is returned in the result data instead of
 * the detail.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaShowNotificationDetailRequestData;
import com.vp.selritia.model.TWKSelriTiaShowNotificationDetailResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaService;
import v.AppLog.ErrorLogger;

@Deprecated
public class ShowNotificationDetailHandler extends SelriTiaRequestHandler{

    public ShowNotificationDetailHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelriTiaShowNotificationDetailRequestData requestData = (TWKSelriTiaShowNotificationDetailRequestData) request.getRequestData();
        // The result data is attached before the lookup, so the caller gets a result object even
        // when the lookup fails.
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelriTiaShowNotificationDetailResultData data = new TWKSelriTiaShowNotificationDetailResultData();
        result.setResultData(data);

        try {
            // A new service instance is created for each request.
            data.setDetail(new SelriTiaService(refreshHash).getUpdateText(requestData.getNotificationId()).getValue());
        } catch (Exception e) {
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }
        return result;
    }
}
