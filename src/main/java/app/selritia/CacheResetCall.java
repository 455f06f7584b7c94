/*
 * Wraps one call that clears shared diagram state as a request action: execute hands over to
 * resetCache, which builds a SelriTiaFacade from the stored refresh hash and returns its
 * clearSharedDiagramsState result unchanged.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaFacade;
import app.servercomm.UserSession;

class CacheResetCall implements RequestAction<SelriTiaRequestResult<Void>>
{
    CacheResetCall( SelriTiaWebControllerImpl controller,
                    SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<Void> resetCache( final UserSession session ) throws Throwable
    {
        // The facade gets null as its first argument and the session is not passed on, so only the
        // refresh hash given at construction shapes the call.
        return new SelriTiaFacade( null, refreshHash ).clearSharedDiagramsState();
    }

    @Override
    public SelriTiaRequestResult<Void> execute( final UserSession session ) throws Throwable
    {
        return resetCache( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
