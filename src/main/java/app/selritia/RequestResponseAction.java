/*
 * Request action that calls MemberTaskService with the refresh hash, the owning controller's
 * current request and response, and the four stored strings. It is the action in this group that
 * reads state from the controller, so its outcome depends on when execute runs.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.servercomm.UserSession;
import app.task.MemberTaskService;

/**
 * Request action that passes four string values on to updateMemberSelriTia for the user in the
 * refresh hash.
 */
class RequestResponseAction implements RequestAction<SelriTiaRequestResult<Boolean>>
{
    /**
     * The four strings are stored in order and forwarded positionally, so their order must match
     * the parameters of updateMemberSelriTia.
     */
    RequestResponseAction( SelriTiaWebControllerImpl controller,
                           SelriTiaClientRefreshHash refreshHash,
                           String firstValue,
                           String secondValue,
                           String thirdValue,
                           String fourthValue )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    public SelriTiaRequestResult<Boolean> performRequestAction( final UserSession session )
            throws Throwable
    {
        // currentRequest and currentResponse are read when this runs, not at construction, so they
        // are whatever the controller holds at execute time. The service is built from the refresh
        // hash's user info id, with null as its second argument.
        return new MemberTaskService( refreshHash.getUserInfoId(), null ).updateMemberSelriTia( refreshHash,
                                                                                                 owner.currentRequest(),
                                                                                                 owner.currentResponse(),
                                                                                                 firstValue,
                                                                                                 secondValue,
                                                                                                 thirdValue,
                                                                                                 fourthValue );
    }

    @Override
    public SelriTiaRequestResult<Boolean> execute( final UserSession session ) throws Throwable
    {
        return performRequestAction( session );
    }

    /**
     * Used at execute time to reach the controller's current request and response.
     */
    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;
}
