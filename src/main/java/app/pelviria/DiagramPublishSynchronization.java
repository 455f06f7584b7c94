/*
 * Transaction callback that acts only after a successful commit: for each pending user id it tells
 * the refresh controller that the diagram changed and that the inbox has news for this diagram.
 * Rolled-back or unknown outcomes do nothing.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;

import java.util.Collection;

import javax.transaction.Status;
import javax.transaction.Synchronization;

// notifies the pending users once the transaction commits
final class DiagramPublishSynchronization implements Synchronization {
	final Collection pendingIds;
	final TWPublishDiagram diagram;
	DiagramPublishSynchronization(Collection pendingIds, TWPublishDiagram diagram) {
		this.pendingIds = pendingIds;
		this.diagram = diagram;
	}
	@Override
	public void beforeCompletion() {
	}
	@Override
	public void afterCompletion(int status) {
		if (status != Status.STATUS_COMMITTED) {
			return;
		}
		// Each element of the raw collection must be an Integer, or the cast while unboxing fails.
		for(int id5 : (Collection<Integer>) pendingIds) {
			SelriTiaRefreshController.getInstance().notifyDiagramChanged(id5, true);
			SelriTiaRefreshController.getInstance().notifyInboxChanged(id5, diagram.getDiagramId());
		}

	}
}
