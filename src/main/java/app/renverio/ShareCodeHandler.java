/*
 * Creates, lists or removes share links for a diagram. The project id is first looked up as a
 * project and, failing that, as a branch. A diagram service built from the session and refresh
 * hash then resolves the project, diagram and wireframe state ids. The share flag chooses between
 * returning links and removing the caller's own share. The all flag chooses between every existing
 * link and a single code made with the generate and evaluation flags.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaGetDiagramShareCodeResultData;
import com.vp.selritia.model.TWKSelriTiaShareLink;
import com.vp.selritia.model.TWKSelritiaGetDiagramShareCodeRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import org.orm.PersistentException;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class ShareCodeHandler extends SelriTiaRequestHandler {

	private UserSession context;

	public ShareCodeHandler(SelriTiaClientRefreshHash hash,
			UserSession context) {
		super(hash, context.getRole());
		this.context = context;
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaGetDiagramShareCodeRequestData data = (TWKSelritiaGetDiagramShareCodeRequestData) request
				.getRequestData();
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelriTiaGetDiagramShareCodeResultData twData = new TWKSelriTiaGetDiagramShareCodeResultData();
		twResult.setResultData(twData);
		try {
			TWProject project = TWProjectDAO.loadByTwId(data.getProjectId());
			TWBranch branch = null;
			if (project == null) {
				branch = TWBranchDAO.loadByTwId(data.getProjectId());
			}

			SelriTiaDiagramService svc = new SelriTiaDiagramService(context,
					0, refreshHash);
			// Passing project != null tells resolveTwIds whether the id named a project rather
			// than a branch.
			svc.resolveTwIds(data.getProjectId(), data.getDiagramId(),
					data.getWireframeStateID(), project != null);

			if (data.isShare()) {
				if (data.isAll()) {
					twData.setLinks(svc.getShareLinks());
				} else {
					// A single link is returned, marked as shared by the caller's user info id
					// taken from the refresh hash.
					TWKSelriTiaShareLink twLink = new TWKSelriTiaShareLink();
					twLink.setShareCode(svc.createShareCode(data.isGenerate(),
							data.isEvaluation()));
					twLink.setSharedBy(refreshHash.getUserInfoId());
					twData.setLinks(new TWKSelriTiaShareLink[] { twLink });
				}
			} else {
				// A false return from removeOwnShare is reported as an error message, not as an
				// exception.
				if (!svc.removeOwnShare()) {
					twData.setErrorMessage("Failed to disable share link.");
				}
			}

		} catch (PersistentException e) {
			ErrorLogger.log(e);
			twData.setErrorMessage(e.getMessage());
		}
		return twResult;
	}
}
