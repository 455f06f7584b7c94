/*
 * Request action that, when executed, looks up the refresh hash's client id through the shared
 * SelriTiaRefreshController instance and then returns null.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;

/**
 * Implements the raw RequestAction type, so execute is typed as returning Object.
 */
class ClientIdRelease implements RequestAction
{
    ClientIdRelease( SelriTiaWebControllerImpl controller,
                     SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public Void releaseClientId( final UserSession session ) throws Throwable
    {
        // The value findHash gives back is discarded, and a null refreshHash fails here with a
        // NullPointerException.
        SelriTiaRefreshController.getInstance().findHash( refreshHash.getClientId() );
        return null;
    }

    @Override
    public Object execute( final UserSession session ) throws Throwable
    {
        return releaseClientId( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
