/*
 * Request action that fetches detail for one notification: execute calls fetchNotificationDetail,
 * which builds a SelriTiaService from the stored refresh hash and returns its
 * getNotificationDetail result for the stored id.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class NotificationDetailQuery implements RequestAction<SelriTiaRequestResult<NotificationDetailDTO>>
{
    NotificationDetailQuery( SelriTiaWebControllerImpl controller,
                             SelriTiaClientRefreshHash refreshHash,
                             int notificationId )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.notificationId = notificationId;
    }

    public SelriTiaRequestResult<NotificationDetailDTO> fetchNotificationDetail( final UserSession session )
            throws Throwable
    {
        // Each call builds its own service, and the notification id is fixed when the action is
        // built, so running the action twice asks for the same notification twice.
        return new SelriTiaService( refreshHash ).getNotificationDetail( notificationId );
    }

    @Override
    public SelriTiaRequestResult<NotificationDetailDTO> execute( final UserSession session )
            throws Throwable
    {
        return fetchNotificationDetail( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final int notificationId;
}
