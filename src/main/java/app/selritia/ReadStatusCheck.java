/*
 * Request action that answers whether a diagram can be accessed: execute calls checkReadStatus,
 * which asks a SelriTiaDiagramService built from the session, the diagram id and the refresh hash,
 * then wraps the answer.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class ReadStatusCheck implements RequestAction<SelriTiaRequestResult<Boolean>>
{
    ReadStatusCheck( SelriTiaWebControllerImpl controller,
                     SelriTiaClientRefreshHash refreshHash,
                     int diagramId )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.diagramId = diagramId;
    }

    public SelriTiaRequestResult<Boolean> checkReadStatus( final UserSession session ) throws Throwable
    {
        // Boolean.valueOf turns the canAccessDiagram answer into a Boolean for the generic result.
        // The same refresh hash goes both into the service and into the returned
        // SelriTiaRequestResult.
        return new SelriTiaRequestResult<Boolean>( refreshHash,
                                                    Boolean.valueOf( new SelriTiaDiagramService( session,
                                                                                                  diagramId,
                                                                                                  refreshHash ).canAccessDiagram() ) );
    }

    @Override
    public SelriTiaRequestResult<Boolean> execute( final UserSession session ) throws Throwable
    {
        return checkReadStatus( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final int diagramId;
}
