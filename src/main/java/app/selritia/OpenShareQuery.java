/*
 * Request action that opens a share by its string id: execute calls fetchOpenShare, which builds a
 * SelriTiaService from the refresh hash and returns openShare's result unchanged.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.OpenShareDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class OpenShareQuery implements RequestAction<SelriTiaRequestResult<OpenShareDTO>>
{
    OpenShareQuery( SelriTiaWebControllerImpl controller,
                    SelriTiaClientRefreshHash refreshHash,
                    String shareId )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.shareId = shareId;
    }

    public SelriTiaRequestResult<OpenShareDTO> fetchOpenShare( final UserSession session )
            throws Throwable
    {
        // The share id is passed on as stored, with no check for null or empty here, and the
        // session is not used.
        return new SelriTiaService( refreshHash ).openShare( shareId );
    }

    @Override
    public SelriTiaRequestResult<OpenShareDTO> execute( final UserSession session ) throws Throwable
    {
        return fetchOpenShare( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final String shareId;
}
