/*
 * Lists the diagrams shared with the current user. A SelriTiaFacade is created with a null project
 * id and asked for shared diagrams. Each DiagramSummaryDTO is mapped through DtoMapper into an
 * array of TWK summaries. The result data is attached before the call, so any exception only adds
 * a logged error message to it.
 */
package app.renverio;

import com.vp.selritia.model.TWKDiagramSummary;
import com.vp.selritia.model.TWKSelritiaListSharedDiagramsRequestData;
import com.vp.selritia.model.TWKSelritiaListSharedDiagramsResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import org.orm.PersistentException;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaFacade;
import v.AppLog.ErrorLogger;

public class ListSharedDiagramsCommand extends SelriTiaRequestHandler
{

	public ListSharedDiagramsCommand(SelriTiaClientRefreshHash refreshHash, String defaultUserTwId)
	{
		super(refreshHash, defaultUserTwId);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaListSharedDiagramsRequestData reqData = (TWKSelritiaListSharedDiagramsRequestData) request.getRequestData();

		TWKSelritiaResult result = new TWKSelritiaResult();
		TWKSelritiaListSharedDiagramsResultData listDiagramSummaryResult = new TWKSelritiaListSharedDiagramsResultData();
		// Attaching the result data first ensures the returned result always holds it, even when
		// one of the catch blocks below runs.
		result.setResultData(listDiagramSummaryResult);

		// The facade receives a null project id, so the shared diagrams are requested without
		// scoping to a project.
		SelriTiaFacade facade = new SelriTiaFacade(null, refreshHash);
		try
		{
			SelriTiaRequestResult sharedDiagramsResult = facade.showSharedDiagrams();
			DiagramSummaryDTO[] diagramSummaries = (DiagramSummaryDTO[]) sharedDiagramsResult.getValue();
			// A null array from the facade is treated as empty: its length counts as 0, so the
			// client gets an empty summary array rather than an error.
			int sharedDiagramArrLen = diagramSummaries != null ? diagramSummaries.length : 0;

			TWKDiagramSummary[] twDiagramSummaries = new TWKDiagramSummary[sharedDiagramArrLen];
			for (int i = 0; i < sharedDiagramArrLen; i++)
			{
				// Each summary keeps its index, so the facade's order reaches the client
				// unchanged.
				twDiagramSummaries[i] = DtoMapper.toDiagramSummary(diagramSummaries[i]);
			}

			listDiagramSummaryResult.setDiagramsSummary(twDiagramSummaries);
		}
		catch (PersistentException e)
		{
			// Both catch blocks log the exception and copy its message to the result data in the
			// same way.
			ErrorLogger.log(e);
			listDiagramSummaryResult.setErrorMessage(e.getMessage());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			listDiagramSummaryResult.setErrorMessage(e.getMessage());
		}

		return result;
	}

}
