/*
 * Request action whose result is a refresh hash: fetchCurrentHash builds a SelriTiaDiagramService
 * from the session and the stored hash and returns whatever its hideDetail call gives back.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class RefreshHashQuery implements RequestAction<SelriTiaClientRefreshHash>
{
    RefreshHashQuery( SelriTiaWebControllerImpl controller,
                      SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaClientRefreshHash fetchCurrentHash( final UserSession session ) throws Throwable
    {
        // Nothing is wrapped here: the hash returned by hideDetail is the whole result.
        return new SelriTiaDiagramService( session, refreshHash ).hideDetail();
    }

    @Override
    public SelriTiaClientRefreshHash execute( final UserSession session ) throws Throwable
    {
        return fetchCurrentHash( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
