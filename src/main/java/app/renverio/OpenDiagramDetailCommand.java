/*
 * Returns details for the diagram the client is currently showing. It takes no diagram id from the
 * request. Instead it finds the server-side refresh hash for the client id in the
 * SelriTiaRefreshController singleton and uses that hash's showing diagram id to build a
 * SelriTiaDiagramService. The detail DTO is mapped through DtoMapper. A DecisionTableException is
 * logged and reported as the error message.
 */
package app.renverio;

import com.vp.selritia.model.TWKDiagramDetail;
import com.vp.selritia.model.TWKSelriTiaOpenDiagramDetailResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class OpenDiagramDetailCommand extends SelriTiaRequestHandler
{
	private UserSession session;

	public OpenDiagramDetailCommand(SelriTiaClientRefreshHash refreshHash, UserSession session)
	{
		super(refreshHash, session.getRole());
		this.session = session;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		// The lookup runs outside the try block; if findHash returns null or the hash has no
		// showing diagram, the dereference on the next line throws and leaves process uncaught.
		SelriTiaServerRefreshHash hash = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
		SelriTiaDiagramService diagramService = new SelriTiaDiagramService(session, hash.getShowingDiagram().getDiagramId(), refreshHash);

		TWKSelritiaResult res = new TWKSelritiaResult();
		
		TWKSelriTiaOpenDiagramDetailResultData openDiagramDetailResult = new TWKSelriTiaOpenDiagramDetailResultData();
		res.setResultData(openDiagramDetailResult);

		try
		{
			SelriTiaRequestResult result = diagramService.getDiagramDetail();
			DiagramDetailDTO dto = (DiagramDetailDTO) result.getValue();
			

			// No null check precedes mapping here, unlike OpenDiagramCommand; the DTO goes to
			// DtoMapper exactly as the service returned it.
			TWKDiagramDetail diagramDetail = DtoMapper.toDiagramDetail(dto);
			openDiagramDetailResult.setDiagramDetail(diagramDetail);
		}
		catch (DecisionTableException ex)
		{
			ErrorLogger.log(ex);
			openDiagramDetailResult.setErrorMessage(ex.getMessage());
		}

		return res;
	}

}
