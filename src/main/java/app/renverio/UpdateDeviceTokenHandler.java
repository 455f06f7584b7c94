/*
 * Stores the Android device token sent by the client through the service, and reports whether the
 * update succeeded.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaUpdateDeviceTokenRequestData;
import com.vp.selritia.model.TWKSelritiaUpdateDeviceTokenResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaService;
import v.AppLog.ErrorLogger;

public class UpdateDeviceTokenHandler extends SelriTiaRequestHandler {

    public UpdateDeviceTokenHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {

        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaUpdateDeviceTokenRequestData requestData = (TWKSelritiaUpdateDeviceTokenRequestData) request.getRequestData();
        String deviceToken = requestData.getDeviceToken();
        // The updated flag is set only when the service returns true. A false return is not an
        // error and sets no message.
        TWKSelritiaUpdateDeviceTokenResultData data = new TWKSelritiaUpdateDeviceTokenResultData();

        try {
            if (new SelriTiaService(getRefreshHash()).updateAndroidDeviceToken(deviceToken)) {
                data.setUpdated(true);
            }
        } catch (Exception ex) {
            // Failures are logged and reported in the error message. The data is attached after
            // the try, so either outcome reaches the client.
            ErrorLogger.logError(ex);
            data.setErrorMessage(ex.getMessage());
        }
        result.setResultData(data);
        return result;
    }
}
