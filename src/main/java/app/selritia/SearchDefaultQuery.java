/*
 * Request action that runs a search with no query text: execute calls searchDefault, which builds
 * a SelriTiaSearch from the refresh hash and returns buildSearchResult.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaSearch;
import app.servercomm.UserSession;

class SearchDefaultQuery implements RequestAction<SelriTiaRequestResult<SearchResultDTO>>
{
    SearchDefaultQuery( SelriTiaWebControllerImpl controller,
                        SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<SearchResultDTO> searchDefault( final UserSession session )
            throws Throwable
    {
        // The second argument to SelriTiaSearch is null and no query is given, so the result
        // depends only on the refresh hash.
        return new SelriTiaSearch( refreshHash, null ).buildSearchResult();
    }

    @Override
    public SelriTiaRequestResult<SearchResultDTO> execute( final UserSession session ) throws Throwable
    {
        return searchDefault( session );
    }

    final SelriTiaWebControllerImpl owner;
    final SelriTiaClientRefreshHash refreshHash;
}
