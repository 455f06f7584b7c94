/*
 * Request action that sets a following flag and returns a refresh hash: fetchRefreshHash builds a
 * SelriTiaTopicHandler from the stored number and hash and calls setFollowing with the stored
 * flag.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaTopicHandler;
import app.servercomm.UserSession;

class RefreshHashRequest implements RequestAction<SelriTiaClientRefreshHash>
{
    RefreshHashRequest( SelriTiaWebControllerImpl controller,
                        int number,
                        SelriTiaClientRefreshHash refreshHash,
                        boolean flag )
    {
        this.owner = controller;
        this.number = number;
        this.refreshHash = refreshHash;
        this.flag = flag;
    }

    public SelriTiaClientRefreshHash fetchRefreshHash( final UserSession session ) throws Throwable
    {
        // The number and refreshHash only configure the handler; flag alone goes to setFollowing,
        // and the hash that call returns becomes the result.
        return new SelriTiaTopicHandler( number, refreshHash ).setFollowing( flag );
    }

    @Override
    public SelriTiaClientRefreshHash execute( final UserSession session ) throws Throwable
    {
        return fetchRefreshHash( session );
    }

    final SelriTiaWebControllerImpl owner;
    final int number;
    final SelriTiaClientRefreshHash refreshHash;
    final boolean flag;
}
