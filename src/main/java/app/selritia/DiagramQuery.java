/*
 * Request action that loads one diagram by its int id: execute calls fetchDiagram, which builds a
 * SelriTiaDiagramService from the session, the diagram id and the refresh hash and returns
 * getDiagram's result.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class DiagramQuery implements RequestAction<SelriTiaRequestResult<DiagramDTO>>
{
    DiagramQuery( SelriTiaWebControllerImpl controller,
                  int diagramId,
                  SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.diagramId = diagramId;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<DiagramDTO> fetchDiagram( final UserSession session ) throws Throwable
    {
        // The (Long) cast picks the getDiagram overload whose parameter is a Long, passing null to
        // it.
        return new SelriTiaDiagramService( session, diagramId, refreshHash ).getDiagram( (Long) null );
    }

    @Override
    public SelriTiaRequestResult<DiagramDTO> execute( final UserSession session ) throws Throwable
    {
        return fetchDiagram( session );
    }

    final SelriTiaWebControllerImpl owner;
    final int diagramId;
    final SelriTiaClientRefreshHash refreshHash;
}
