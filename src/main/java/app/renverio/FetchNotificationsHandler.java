/*
 * Fetches inbox notifications after the client's current last row and converts them to the client
 * model. The service polls using the row from the request and returns an array of notification
 * DTOs. Each DTO is mapped through DtoMapper into a result array of the same length and order.
 */
package app.renverio;

import com.vp.selritia.model.TWKNotification;
import com.vp.selritia.model.TWKSelritiaFetchNotificationsRequestData;
import com.vp.selritia.model.TWKSelritiaNotificationsResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.taskmanager.handler.DtoMapper;
import v.AppLog.ErrorLogger;

public class FetchNotificationsHandler extends SelriTiaRequestHandler {

    public FetchNotificationsHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaFetchNotificationsRequestData requestData = (TWKSelritiaFetchNotificationsRequestData) request.getRequestData();
        TWKSelritiaNotificationsResultData data = new TWKSelritiaNotificationsResultData();
        SelriTiaService service = new SelriTiaService(refreshHash);
        try {
            SelriTiaRequestResult requestResult = service.pollInbox(requestData.getCurrentLastRow());
            NotificationDTO[] notifications = (NotificationDTO[]) requestResult.getValue();
            // A null array leaves the notifications unset rather than empty, while an empty array
            // gives a zero-length list.
            if (notifications != null) {
                int total = notifications.length;
                TWKNotification[] twkNotifications = new TWKNotification[total];
                for (int i = 0; i < total; i++) {
                    // Order is kept: element i of the DTO array becomes element i of the result,
                    // so three DTOs give a three-element array.
                    TWKNotification n = DtoMapper.toNotification(notifications[i]);
                    twkNotifications[i] = n;
                }

                data.setNotifications(twkNotifications);
            }

        } catch (Exception e) {
            // Any failure is logged and reported in the error message, including a value that is
            // not a notification array. The data is still attached below, so both paths return it.
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }
        result.setResultData(data);
        return result;
    }
}
