/*
 * Request action that fetches text for one item: execute calls fetchItemText, which asks a
 * SelriTiaService built from the refresh hash for getUpdateText with the stored item id.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class ItemTextQuery implements RequestAction<SelriTiaRequestResult<String>>
{
    ItemTextQuery( SelriTiaWebControllerImpl controller,
                   SelriTiaClientRefreshHash refreshHash,
                   int itemId )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.itemId = itemId;
    }

    public SelriTiaRequestResult<String> fetchItemText( final UserSession session ) throws Throwable
    {
        // The int item id is passed through as stored, and the session is not consulted.
        return new SelriTiaService( refreshHash ).getUpdateText( itemId );
    }

    @Override
    public SelriTiaRequestResult<String> execute( final UserSession session ) throws Throwable
    {
        return fetchItemText( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final int itemId;
}
