/*
 * Request action that calls deleteUploadedFiles on a MemberTaskService built from the refresh
 * hash's user info id, passing the hash and the stored string array, and returns that call's
 * Boolean result.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.servercomm.UserSession;
import app.task.MemberTaskService;

class UserAccessCheck implements RequestAction<SelriTiaRequestResult<Boolean>>
{
    UserAccessCheck( SelriTiaWebControllerImpl controller,
                     SelriTiaClientRefreshHash refreshHash,
                     String[] values )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.values = values;
    }

    public SelriTiaRequestResult<Boolean> checkUserAccess( final UserSession session ) throws Throwable
    {
        // The service gets null as its second argument; the values array is handed over as given,
        // not copied, and the session is not used.
        return new MemberTaskService( refreshHash.getUserInfoId(), null ).deleteUploadedFiles( refreshHash,
                                                                                               values );
    }

    @Override
    public SelriTiaRequestResult<Boolean> execute( final UserSession session ) throws Throwable
    {
        return checkUserAccess( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final String[] values;
}
