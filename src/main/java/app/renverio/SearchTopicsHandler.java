/*
 * Runs a search driven by the caller's refresh hash and returns one page of topics. Each topic DTO
 * is converted by DtoMapper into the result array in the same order, along with a flag saying
 * whether more results exist. Any exception is logged and returned as the result's error message.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaSearchResultData;
import com.vp.selritia.model.TWKSearchTopicResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;

import app.pelviria.SelriTiaSearch;
import app.taskmanager.handler.DtoMapper;
import v.AppLog.ErrorLogger;

public class SearchTopicsHandler extends SelriTiaRequestHandler {

	public SearchTopicsHandler(SelriTiaClientRefreshHash hash, String role) {
		super(hash, role);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelritiaSearchResultData twDetail = new TWKSelritiaSearchResultData();
		SelriTiaSearch search = new SelriTiaSearch(refreshHash, null);

		try {
			SearchResultDTO searchResult = search
					.buildSearchResult().getValue();
			int len = searchResult.getTopics().length;
			TWKSearchTopicResult[] topics = new TWKSearchTopicResult[len];

			for (int i = 0; i < len; i++) {
				topics[i] = DtoMapper.toSearchTopicResult(searchResult
						.getTopics()[i]);
			}

			twDetail.setTopics(topics);
			twDetail.setHasMore(searchResult.isHasMore());

		} catch (Exception e) {
			ErrorLogger.log(e);
			twDetail.setErrorMessage(e.getMessage());
		}

		// The data is attached after the try, so a failed search still returns data carrying only
		// the error message.
		twResult.setResultData(twDetail);
		return twResult;
	}
}
