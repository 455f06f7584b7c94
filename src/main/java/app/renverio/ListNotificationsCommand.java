/*
 * Builds a client's notification list by fetching the dashboard from SelriTiaService and copying
 * its update counters and notifications into a TWKNotificationList. Each NotificationDTO is
 * converted through DtoMapper and keeps its position. Any exception, including a failed cast or a
 * null dashboard value, is logged and becomes the error message. The result data is attached
 * whether the fetch succeeds or fails.
 */
package app.renverio;

import com.vp.selritia.model.TWKNotification;
import com.vp.selritia.model.TWKNotificationList;
import com.vp.selritia.model.TWKSelritiaListNotificationsResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaService;
import v.AppLog.ErrorLogger;

public class ListNotificationsCommand extends SelriTiaRequestHandler
{

	public ListNotificationsCommand(SelriTiaClientRefreshHash refreshHash, String defaultUserTwId)
	{
		super(refreshHash, defaultUserTwId);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaResult res = new TWKSelritiaResult();
		TWKSelritiaListNotificationsResultData resData = new TWKSelritiaListNotificationsResultData();

		SelriTiaService service = new SelriTiaService(refreshHash);

		try
		{
			SelriTiaRequestResult result = service.getDashboard();
			
			TWKNotificationList notiList = new TWKNotificationList();
			// The dashboard value is cast to SelriTiaDashboardDTO; a value of another type raises
			// a ClassCastException, which the catch block below turns into an error message.
			SelriTiaDashboardDTO dto = (SelriTiaDashboardDTO) result.getValue(); 
			notiList.setShowNotificationsFrom(dto.getShowNotificationsFrom());
			notiList.setFollowedUpdatesCount(dto.getFollowedUpdatesCount());
			notiList.setTopicsUpdatesCount(dto.getTopicsUpdatesCount());
			notiList.setSharedUpdatesCount(dto.getSharedUpdatesCount());
			NotificationDTO[] notiDtos = dto.getNotifications();
			// The output array has the same length as the DTO array, so index i of one maps to
			// index i of the other; a null notifications array throws here and is reported as an
			// error.
			TWKNotification[] notis = new TWKNotification[notiDtos.length];
			for (int i = 0 ; i < notis.length ; i++)
			{
				notis[i] = DtoMapper.toNotification(notiDtos[i]);
			}
			notiList.setNotifications(notis);
			// The list is attached only after every notification has been mapped, so a failure
			// partway through leaves no list on the result, only the error message.
			resData.setNotificationList(notiList);			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			resData.setErrorMessage(ex.getMessage());
		}

		res.setResultData(resData);

		return res;
	}

}
