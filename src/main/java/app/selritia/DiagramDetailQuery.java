/*
 * Request action that returns diagram detail: execute passes to fetchDiagramDetail, which creates
 * a SelriTiaDiagramService from the session and the stored refresh hash and returns
 * getDiagramDetail.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class DiagramDetailQuery implements RequestAction<SelriTiaRequestResult<DiagramDetailDTO>>
{
    DiagramDetailQuery( SelriTiaWebControllerImpl controller,
                        SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<DiagramDetailDTO> fetchDiagramDetail( final UserSession session )
            throws Throwable
    {
        // Unlike DashboardQuery, the service here takes the session as well as the refresh hash,
        // and no diagram id is passed, so the result rests on those two alone.
        return new SelriTiaDiagramService( session, refreshHash ).getDiagramDetail();
    }

    @Override
    public SelriTiaRequestResult<DiagramDetailDTO> execute( final UserSession session )
            throws Throwable
    {
        return fetchDiagramDetail( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
