/*
 * Request action that lists topic summaries: execute calls fetchTopicSummaries, which builds a
 * SelriTiaDiagramService from the session and the refresh hash and returns getTopics.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

class TopicSummaryQuery implements RequestAction<SelriTiaRequestResult<TopicSummaryDTO[]>>
{
    TopicSummaryQuery( SelriTiaWebControllerImpl controller,
                       SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<TopicSummaryDTO[]> fetchTopicSummaries( final UserSession session )
            throws Throwable
    {
        // The (Long) cast selects the getTopics overload whose parameter is a Long, passing null
        // to it.
        return new SelriTiaDiagramService( session, refreshHash ).getTopics( (Long) null );
    }

    @Override
    public SelriTiaRequestResult<TopicSummaryDTO[]> execute( final UserSession session ) throws Throwable
    {
        return fetchTopicSummaries( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
