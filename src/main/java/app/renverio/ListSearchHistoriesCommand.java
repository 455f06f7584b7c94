/*
 * Returns the caller's search history. A SelriTiaSearch built from the refresh hash and a null
 * second argument fetches it. Each SearchHistoryDTO is then mapped, in order, to a
 * TWKSearchHistory. Any exception is logged and reported as an error message on the result data,
 * which is attached in both cases.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaListSearchHistoriesResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSearchHistory;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaSearch;
import v.AppLog.ErrorLogger;

public class ListSearchHistoriesCommand extends SelriTiaRequestHandler
{

	public ListSearchHistoriesCommand(SelriTiaClientRefreshHash refreshHash, String defaultUserTwId)
	{
		super(refreshHash, defaultUserTwId);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaResult res = new TWKSelritiaResult();
		TWKSelritiaListSearchHistoriesResultData resData = new TWKSelritiaListSearchHistoriesResultData();

		SelriTiaSearch service = new SelriTiaSearch(refreshHash, null);

		try
		{
			SelriTiaRequestResult result = service.getSearchHistory();

			// The value must be a SearchHistoryDTO array; a null value makes dtos.length throw, so
			// the client gets an error message rather than an empty history.
			SearchHistoryDTO[] dtos = (SearchHistoryDTO[]) result.getValue();
			TWKSearchHistory[] histories = new TWKSearchHistory[dtos.length];

			for (int i = 0; i < histories.length; i++)
			{
				// Mapping keeps positions, so the newest-first or oldest-first order of the
				// service's array is passed through unchanged.
				histories[i] = DtoMapper.toSearchHistory(dtos[i]);
			}

			resData.setSearchHistories(histories);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			resData.setErrorMessage(ex.getMessage());
		}

		res.setResultData(resData);

		return res;
	}

}
