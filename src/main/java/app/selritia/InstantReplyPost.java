/*
 * Request action that posts an instant reply: the reply id, text and three id arrays are stored at
 * construction, and execute calls postInstantReply, which hands them, together with the session's
 * client address, to a SelriTiaService built from the refresh hash.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.PostInstantReplyResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class InstantReplyPost implements RequestAction<SelriTiaRequestResult<PostInstantReplyResult>>
{
    /**
     * The three arrays are kept as given, not copied, so changes the caller makes before execute
     * runs are what gets posted.
     */
    InstantReplyPost( SelriTiaWebControllerImpl controller,
                      SelriTiaClientRefreshHash refreshHash,
                      int replyId,
                      String text,
                      String[] idsA,
                      String[] idsB,
                      String[] idsC )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.replyId = replyId;
        this.replyText = text;
        this.idsA = idsA;
        this.idsB = idsB;
        this.idsC = idsC;
    }

    public SelriTiaRequestResult<PostInstantReplyResult> postInstantReply( final UserSession session )
            throws Throwable
    {
        // The client address is the only value taken from the session; it is read when the action
        // runs, not when it is built, and a null session fails here.
        return new SelriTiaService( refreshHash ).postInstantReply( replyId,
                                                                     replyText,
                                                                     idsA,
                                                                     idsB,
                                                                     idsC,
                                                                     session.getClientAddress() );
    }

    @Override
    public SelriTiaRequestResult<PostInstantReplyResult> execute( final UserSession session )
            throws Throwable
    {
        return postInstantReply( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final int replyId;
    final String replyText;
    final String[] idsA;
    final String[] idsB;
    final String[] idsC;
}
