/*
 * Lists the authors of a diagram in a project, together with the diagrams each author has shared
 * there. A SelriTiaFacade scoped to the request's project id searches authors for the diagram and
 * wireframe state. Then, for each author, it loads shared diagrams using that author's id and the
 * same diagram and state ids. Results are converted into TWK viewer and diagram summary objects.
 */
package app.renverio;

import com.vp.selritia.model.TWKDiagramSummary;
import com.vp.selritia.model.TWKSelriTiaListProjectViewersResultData;
import com.vp.selritia.model.TWKSelriTiaViewer;
import com.vp.selritia.model.TWKSelritiaListProjectViewersRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import java.util.List;

import org.orm.PersistentException;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class ListProjectViewersCommand extends SelriTiaRequestHandler
{
	private UserSession session;

	public ListProjectViewersCommand(SelriTiaClientRefreshHash refreshHash, UserSession session)
	{
		super(refreshHash, session.getRole());
		this.session = session;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaListProjectViewersRequestData reqData = (TWKSelritiaListProjectViewersRequestData) request.getRequestData();

		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelriTiaListProjectViewersResultData listViewersResult = new TWKSelriTiaListProjectViewersResultData();
		// Attaching the result data before any work means the returned result carries it even when
		// an exception is caught below.
		twResult.setResultData(listViewersResult);

		SelriTiaFacade facade = new SelriTiaFacade(reqData.getProjectId(), refreshHash);
		try
		{
			AuthorLookupDTO[] dtos = facade.searchAuthors(reqData.getDiagramId(), reqData.getWireframeStateId());

			TWKSelriTiaViewer[] twViewers = new TWKSelriTiaViewer[dtos.length];
			for (int i = 0; i < twViewers.length; i++)
			{
				twViewers[i] = new TWKSelriTiaViewer();
				twViewers[i].setId(dtos[i].getId());
				twViewers[i].setName(dtos[i].getName());
				twViewers[i].setEmail(dtos[i].getEmail());
				twViewers[i].setAccepted(dtos[i].isAccepted());

				// One loadSharedDiagrams call is made per author, keyed by the id just copied from
				// the author DTO; for example, 3 authors cost 1 search plus 3 loads.
				List<DiagramSummaryDTO> diagramsSummary = facade.loadSharedDiagrams(twViewers[i].getId(), reqData.getDiagramId(),
						reqData.getWireframeStateId());

				// Summaries keep the order of the list returned by the facade, index j to index j.
				TWKDiagramSummary[] twDiagramSummaries = new TWKDiagramSummary[diagramsSummary.size()];
				for (int j = 0; j < diagramsSummary.size(); j++)
				{
					twDiagramSummaries[j] = DtoMapper.toDiagramSummary(diagramsSummary.get(j));
				}

				twViewers[i].setDiagramSummaries(twDiagramSummaries);
			}

			// Viewers are set only after every author has been processed, so an exception partway
			// through leaves them unset and only the error message is filled.
			listViewersResult.setViewers(twViewers);
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
			listViewersResult.setErrorMessage(e.getMessage());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			listViewersResult.setErrorMessage(e.getMessage());
		}

		return twResult;
	}
}
