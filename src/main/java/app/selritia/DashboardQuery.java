/*
 * Request action that fetches dashboard data: execute delegates to fetchDashboard, which builds a
 * SelriTiaService from the stored refresh hash and returns its getDashboard result as is.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class DashboardQuery implements RequestAction<SelriTiaRequestResult<SelriTiaDashboardDTO>>
{
    DashboardQuery( SelriTiaWebControllerImpl controller,
                    SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<SelriTiaDashboardDTO> fetchDashboard( final UserSession session )
            throws Throwable
    {
        // A new service is built on every call, and the session is not used, so the dashboard
        // depends only on the refresh hash given at construction.
        return new SelriTiaService( refreshHash ).getDashboard();
    }

    @Override
    public SelriTiaRequestResult<SelriTiaDashboardDTO> execute( final UserSession session )
            throws Throwable
    {
        return fetchDashboard( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
