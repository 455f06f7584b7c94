/*
 * Request action that returns search history: execute calls fetchSearchHistory, which builds a
 * SelriTiaSearch from the refresh hash and returns getSearchHistory, an array of SearchHistoryDTO
 * wrapped in the generic result.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaSearch;
import app.servercomm.UserSession;

class SearchHistoryQuery implements RequestAction<SelriTiaRequestResult<SearchHistoryDTO[]>>
{
    SearchHistoryQuery( SelriTiaWebControllerImpl controller,
                        SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<SearchHistoryDTO[]> fetchSearchHistory( final UserSession session )
            throws Throwable
    {
        // As in SearchDefaultQuery, the search object gets null as its second argument and the
        // session is not used.
        return new SelriTiaSearch( refreshHash, null ).getSearchHistory();
    }

    @Override
    public SelriTiaRequestResult<SearchHistoryDTO[]> execute( final UserSession session )
            throws Throwable
    {
        return fetchSearchHistory( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
