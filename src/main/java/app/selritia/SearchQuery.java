/*
 * Request action that searches by a query string: execute calls searchByQuery, which builds a
 * SelriTiaSearch from the refresh hash and returns search with the stored query.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaSearch;
import app.servercomm.UserSession;

class SearchQuery implements RequestAction<SelriTiaRequestResult<SearchResultDTO>>
{
    SearchQuery( SelriTiaWebControllerImpl controller,
                 SelriTiaClientRefreshHash refreshHash, String query )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
        this.query = query;
    }

    public SelriTiaRequestResult<SearchResultDTO> searchByQuery( final UserSession session )
            throws Throwable
    {
        // The query is passed as stored, with no trimming or null check here; the search object
        // gets null as its second argument.
        return new SelriTiaSearch( refreshHash, null ).search( query );
    }

    @Override
    public SelriTiaRequestResult<SearchResultDTO> execute( final UserSession session )
            throws Throwable
    {
        return searchByQuery( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
    final String query;
}
