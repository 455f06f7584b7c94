/*
 * Answers a request for the list of people a published diagram is shared with. It looks up the one
 * published diagram matching the diagram id, the wireframe state (or its absence), and a project
 * or branch whose TwId equals the requested project id. Each share's recipient then becomes an
 * author lookup with an accepted flag. A persistence error is logged and reported as the result's
 * error message instead of being thrown.
 */
package app.renverio;

import com.vp.selritia.model.TWKAuthorLookup;
import com.vp.selritia.model.TWKSelriTiaListDiagramSharesRequestData;
import com.vp.selritia.model.TWKSelriTiaListDiagramSharesResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublisherViewer;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class DiagramShareListHandler extends SelriTiaRequestHandler {

	public DiagramShareListHandler(SelriTiaClientRefreshHash ri, String userName) {
		super(ri, userName);
	}
	
	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelriTiaListDiagramSharesRequestData requestData = (TWKSelriTiaListDiagramSharesRequestData)request.getRequestData();
		TWKSelritiaResult result = new TWKSelritiaResult();
		TWKSelriTiaListDiagramSharesResultData resultData = new TWKSelriTiaListDiagramSharesResultData();
		
		try {
			TWPublishDiagramCriteria pdcCriteria = new TWPublishDiagramCriteria();
			pdcCriteria.vpId.eq(requestData.getDiagramId());
			// Without a state id, only the diagram's stateless publication is matched, not any of
			// its wireframe states.
			if (requestData.getWireframeStateID() != null) {
				pdcCriteria.vpWireframeStateId.eq(requestData.getWireframeStateID());
			} else {
				pdcCriteria.vpWireframeStateId.isNull();
			}			
			// Outer joins keep diagrams published under only a project or only a branch, so the
			// single id in the request can name either one.
			pdcCriteria.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
			pdcCriteria.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);
			pdcCriteria.add(Restrictions.or(Restrictions.eq("p.TwId", requestData.getTwProjectId()), Restrictions.eq("b.TwId", requestData.getTwProjectId())));
			TWPublishDiagram publishedDiagram = pdcCriteria.uniqueTWPublishDiagram();
			
			List<TWKAuthorLookup> viewers = new ArrayList<TWKAuthorLookup>();
			
			// When no diagram matches, setViewers is never called, so the result holds no viewer
			// array at all rather than an empty one.
			if (publishedDiagram != null) {
				TWPublishSharedDiagram[] sharedDiagrams = publishedDiagram.shared.toArray();
				for (TWPublishSharedDiagram sharedDiagram : sharedDiagrams) {
					TWPublisherViewer viewer = sharedDiagram.getSharedTo();
					TWKAuthorLookup group = new TWKAuthorLookup();
					group.setId(viewer.getUser().getInfo().getUserInfoId());
					group.setEmail(viewer.getUser().getInfo().getEmail());
					group.setName(viewer.getUser().getInfo().getName());
					group.setModifiedAt(viewer.getUser().getInfo().getModifiedAt());
					// An invitation counts as accepted once the viewer has an accept time.
					group.setAccepted(viewer.getAcceptInviteAt() != null); 
					viewers.add(group);
				}
				resultData.setViewers(viewers.toArray(new TWKAuthorLookup[viewers.size()]));
			}
				
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
			// The result is still returned below, carrying the message instead of viewers.
			resultData.setErrorMessage(e.getMessage());
		}

		result.setResultData(resultData);
		return result;
	}

}
