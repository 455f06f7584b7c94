/*
 * Runs a search for the requested phase through SelriTiaSearch, maps each returned topic DTO into
 * a web-model topic result and reports whether more results exist. Errors from the search or the
 * mapping are logged and returned as the result's error message rather than thrown.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaSearchRequestData;
import com.vp.selritia.model.TWKSelritiaSearchResultData;
import com.vp.selritia.model.TWKSearchTopicResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.SearchTopicResultDTO;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaSearch;
import v.AppLog.ErrorLogger;

public class SearchHandler extends SelriTiaRequestHandler {

public SearchHandler(SelriTiaClientRefreshHash refreshHash, String userName) {
	super(refreshHash, userName);
}

@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelritiaSearchRequestData _request = (TWKSelritiaSearchRequestData) request.getRequestData();
	TWKSelritiaSearchResultData _resultData = new TWKSelritiaSearchResultData();
	SelriTiaSearch _s = new SelriTiaSearch(refreshHash, null);
	try {		
		SearchResultDTO _dto = _s.search(_request.getPhase()).getValue();
		
		SearchTopicResultDTO[] _topicDTOs = _dto.getTopics();
		// A null topics array yields an empty topic array: null gives topicSize 0, so the loop
		// does nothing and an empty array is set.
		int topicSize = _topicDTOs!=null ? _topicDTOs.length : 0;
		TWKSearchTopicResult[] _topics = new TWKSearchTopicResult[topicSize];
		for (int i=0; i<topicSize; i++) {
			_topics[i] = DtoMapper.toSearchTopicResult(_dto.getTopics()[i]);
		}
		_resultData.setTopics(_topics);
		_resultData.setHasMore(_dto.isHasMore());
	}
	catch (Exception e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	// Result data is attached after the try block, so it is present on both the success path and
	// the error path.
	_webResult.setResultData(_resultData);
	return _webResult;
}
}
