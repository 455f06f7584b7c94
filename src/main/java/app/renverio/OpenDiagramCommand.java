/*
 * Opens a diagram for the session. A SelriTiaDiagramService is built from the session, the
 * requested diagram id and the refresh hash. It first resolves the project, diagram and wireframe
 * state TW ids, then fetches the diagram, passing the latest topic reply time from the request. A
 * returned DiagramDTO is mapped into the result. DecisionTableException and AuthorizationException
 * are logged and reported as messages.
 */
package app.renverio;

import com.vp.selritia.model.TWKDiagram;
import com.vp.selritia.model.TWKSelritiaOpenDiagramRequestData;
import com.vp.selritia.model.TWKSelritiaOpenDiagramResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.rpc.AuthorizationException;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class OpenDiagramCommand extends SelriTiaRequestHandler
{
	private UserSession session;

	public OpenDiagramCommand(SelriTiaClientRefreshHash refreshHash, UserSession session)
	{
		super(refreshHash, session.getRole());
		this.session = session;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelritiaOpenDiagramRequestData reqData = (TWKSelritiaOpenDiagramRequestData) request.getRequestData();

		int diagramId = reqData.getDiagramId();

		SelriTiaDiagramService diagramService = new SelriTiaDiagramService(session, diagramId, refreshHash);

		// resolveTwIds runs outside the try block, so any exception it throws leaves process
		// directly instead of becoming an error message on the result.
		diagramService.resolveTwIds(reqData.getProjectTwId(), reqData.getDiagramTwId(), reqData.getWireframeStateID(), reqData.getIsTrunk());

		TWKSelritiaResult res = new TWKSelritiaResult();

		TWKSelritiaOpenDiagramResultData openDiagramResult = new TWKSelritiaOpenDiagramResultData();
		res.setResultData(openDiagramResult);

		try
		{

			SelriTiaRequestResult result = diagramService.getDiagram(reqData.getLatestTopicReplyAt());
			DiagramDTO dto = (DiagramDTO) result.getValue();
			// A null diagram value leaves the diagram unset and adds no error message, so the
			// client receives an empty result without an error.
			if (dto != null)
			{
				TWKDiagram diagram = DtoMapper.toDiagram(dto);
				openDiagramResult.setDiagram(diagram);
			}
		}
		catch (DecisionTableException ex)
		{
			ErrorLogger.log(ex);
			openDiagramResult.setErrorMessage(ex.getMessage());
		}
		catch (AuthorizationException ex)
		{
			ErrorLogger.log(ex);
			openDiagramResult.setErrorMessage(ex.getMessage());
		}

		return res;
	}
}
