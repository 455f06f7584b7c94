package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRefreshDataResult;

import app.pelviria.RefreshDataBuilder;
import app.servercomm.UserSession;

/**
 * Request action that builds the refresh payload for the client identified by the refresh hash.
 */
class RefreshDataQuery implements RequestAction<SelriTiaRefreshDataResult>
{
    RefreshDataQuery( SelriTiaWebControllerImpl controller,
                      SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    /**
     * A new builder is made from the session on each call. The result type is
     * SelriTiaRefreshDataResult rather than the generic request result.
     */
    public SelriTiaRefreshDataResult fetchRefreshData( final UserSession session ) throws Throwable
    {
        return new RefreshDataBuilder( session ).buildRefreshData( refreshHash );
    }

    @Override
    public SelriTiaRefreshDataResult execute( final UserSession session ) throws Throwable
    {
        return fetchRefreshData( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
