/*
 * Request action that returns detail for one shape: execute calls fetchShapeDetail, which builds a
 * SelriTiaDiagramService from the session and the refresh hash and returns getShapeDetail for the
 * stored shape id.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class ShapeDetailQuery implements RequestAction<SelriTiaRequestResult<ShapeDetailDTO>>
{
    ShapeDetailQuery( SelriTiaWebControllerImpl controller,
                      SelriTiaClientRefreshHash refreshHash,
                      String shapeId )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.shapeId = shapeId;
    }

    public SelriTiaRequestResult<ShapeDetailDTO> fetchShapeDetail( final UserSession session ) throws Throwable
    {
        // No diagram id is given to the service, so the shape id is looked up with only the
        // session and the refresh hash to go on.
        return new SelriTiaDiagramService( session, refreshHash ).getShapeDetail( shapeId );
    }

    @Override
    public SelriTiaRequestResult<ShapeDetailDTO> execute( final UserSession session ) throws Throwable
    {
        return fetchShapeDetail( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final String shapeId;
}
