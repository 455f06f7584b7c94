/*
 * Marks one published diagram's thumbnail as outdated, clears that diagram's cache and wakes the
 * thumbnail updater. The diagram is looked up by its id together with a project id that can belong
 * to either its project or its branch. When no diagram matches, nothing changes and the result
 * stays empty.
 */
package app.renverio;

import com.vp.selritia.model.SelritiaRegenerateDiagramRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.pelviria.DiagramCache;
import app.pelviria.PublisherThumbnailUpdater;
import v.AppLog.ErrorLogger;

public class RegenerateDiagramHandler extends SelriTiaRequestHandler {
public RegenerateDiagramHandler(SelriTiaClientRefreshHash refreshHash, String userName) {
	super(refreshHash, userName);
}
@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	SelritiaRegenerateDiagramRequestData _requestData = (SelritiaRegenerateDiagramRequestData) request.getRequestData();
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelritiaResultData _result = new TWKSelritiaResultData();
	_webResult.setResultData(_result);
	try {
		TWPublishDiagramCriteria _diagramCriteria = new TWPublishDiagramCriteria();
		_diagramCriteria.vpId.eq(_requestData.getTwDiagramId());
		
		_diagramCriteria.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
		_diagramCriteria.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);
		// The left outer joins keep diagrams that lack a project or a branch, and the or-clause
		// matches when either alias's TwId equals the requested project id.
		_diagramCriteria.add(Restrictions.or(Restrictions.eq("p.TwId", _requestData.getTwProjectId()), Restrictions.eq("b.TwId", _requestData.getTwProjectId())));
		TWPublishDiagram _diagram = _diagramCriteria.uniqueTWPublishDiagram();
		if (_diagram!=null) {
			_diagram.setThumbnailOutdated(true);
			// The current time in milliseconds becomes the update priority, so a later request
			// stores a larger value.
			_diagram.setThumbnailUpdatePriority(System.currentTimeMillis());
			TWPublishDiagramDAO.save(_diagram);
			// The cache directory comes from the branch when the diagram has one and otherwise
			// from the project.
			if (_diagram.getBranch()!=null) {
				DiagramCache.clearCache(_diagram.getBranch().getProjectDir(), _diagram);
			}
			else {
				DiagramCache.clearCache(_diagram.getProject().getProjectDir(), _diagram);
			}
			// Java requires the monitor to be held when notify is called, otherwise it throws
			// IllegalMonitorStateException; the call wakes one thread waiting on the updater
			// instance.
			synchronized (PublisherThumbnailUpdater.instance) {
				PublisherThumbnailUpdater.instance.notify();
			}
		}

	} 
	catch (PersistentException e) {
		ErrorLogger.logException(e);
		_result.setErrorMessage(e.getMessage());
	}
	return _webResult;
}

}
