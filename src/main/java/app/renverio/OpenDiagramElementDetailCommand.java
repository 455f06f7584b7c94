/*
 * Returns details for one model element on the diagram the client is currently showing. The
 * diagram id comes from the server-side refresh hash found by the client id. The element is chosen
 * by the request's model id passed to getShapeDetail. The shape detail DTO is mapped through
 * DtoMapper into the result. DecisionTableException is logged and reported; other exceptions are
 * not caught.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaOpenDiagramElementDetailRequestData;
import com.vp.selritia.model.TWKSelriTiaOpenDiagramElementDetailResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKShapeDetail;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class OpenDiagramElementDetailCommand extends SelriTiaRequestHandler
{
	private UserSession session;

	public OpenDiagramElementDetailCommand(SelriTiaClientRefreshHash refreshHash, UserSession session)
	{
		super(refreshHash, session.getRole());
		this.session = session;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request)
	{
		TWKSelriTiaOpenDiagramElementDetailRequestData reqData = (TWKSelriTiaOpenDiagramElementDetailRequestData) request.getRequestData();
		
		// The diagram comes from server state rather than from the request, which carries only the
		// model id. If findHash returns null or there is no showing diagram, the next line throws
		// before the try block.
		SelriTiaServerRefreshHash hash =  SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
		SelriTiaDiagramService diagramService = new SelriTiaDiagramService(session, hash.getShowingDiagram().getDiagramId(), refreshHash);

		TWKSelritiaResult res = new TWKSelritiaResult();
		
		TWKSelriTiaOpenDiagramElementDetailResultData openShapeDetailResult = new TWKSelriTiaOpenDiagramElementDetailResultData();
		res.setResultData(openShapeDetailResult);

		try
		{
			// The model id selects the element within that showing diagram; the returned value is
			// mapped with no null check.
			SelriTiaRequestResult result = diagramService.getShapeDetail(reqData.getModelId());
			ShapeDetailDTO dto = (ShapeDetailDTO) result.getValue();
			
			TWKShapeDetail shapeDetail = DtoMapper.toShapeDetail(dto);
			openShapeDetailResult.setShapeDetail(shapeDetail);
		}
		catch (DecisionTableException ex)
		{
			ErrorLogger.log(ex);
			openShapeDetailResult.setErrorMessage(ex.getMessage());
		}

		return res;
	}

}
