/*
 * Returns revision history as DiagramShapeData XML. ProjectLookup resolves the given id into a
 * project id and a branch id. One RevisionDiffs query is then chosen by which filter key is
 * present, checked in this order: diagram, model element, structure element, diagram type,
 * otherwise the unfiltered query. Each revision becomes a RevisionItem whose display name comes
 * from the VPUser whose info email equals the check-in user name, looked up at most once per name
 * per request when found. An empty result carries an error message only when the background
 * revision data is not compatible.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;

import app.project.MergeSource;
import app.project.ProjectLookup;
import diff.report.RevisionDiffs;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SamlLoginHandler;
import shared.model.DiagramShapeData;
import core.project.DiagramShapeXmlWriter;
import core.project.RevisionItem;
import v.AppLog;

public class GetProjectRevisionsHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {        
        // The content type is set outside the try, so it is in place before any parse error.
        resp.setContentType("text/html");
        try {                       
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String twId = s.resolveSessionKey(req, "projectId");
            // A missing or non-numeric "maxRevision" throws; the catch only logs it, and no XML is
            // sent.
            int maxRevCount = Integer.parseInt(s.resolveSessionKey(req, "maxRevision"));
            String diagramId = s.resolveSessionKey(req, "diagramId");
            String modelElementId = s.resolveSessionKey(req, "modelElementId");
            String structureModelElementId = s.resolveSessionKey(req, "structureModelElementId");
            String diagramType= s.resolveSessionKey(req, "diagramType");
        	// Only the exact string "true" turns this on. It is passed only to the diagram and
        	// model element queries.
        	boolean includeCreateRevision = Boolean.TRUE.toString().equals(s.resolveSessionKey(req, "includeCreateRevision"));
            
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session != null) {
                MergeSource source = ProjectLookup.findTarget(twId, false);
                // Either the project or the branch may be null, and the matching id is then passed
                // on as null.
                String projectId = source.getProject() != null ? source.getProject().getTwId() : null;
                String branchId = source.getBranch() != null ? source.getBranch().getTwId() : null;
                TWProjectRevision[] revisions = null;
                
                // Only the first non-null filter is used; for example, with both diagramId and
                // modelElementId set, only the diagram query runs.
                if (diagramId != null) {
                	revisions = RevisionDiffs.findDiagramElementRevisions(projectId, branchId, diagramId, maxRevCount, includeCreateRevision);
                } else if (modelElementId != null) {
                	revisions = RevisionDiffs.findModelElementRevisions(projectId, branchId, modelElementId, maxRevCount, includeCreateRevision);
                } else if (structureModelElementId != null) {
                	revisions = RevisionDiffs.findRevisionsByParent(projectId, branchId, structureModelElementId, maxRevCount);
                } else if (diagramType != null) {
                	revisions = RevisionDiffs.findDiagramTypeRevisions(projectId, branchId, diagramType, maxRevCount);
                } else {
                	// With no filter, findRevisionsByParent is called with a null parent id.
                	revisions = RevisionDiffs.findRevisionsByParent(projectId, branchId, null, maxRevCount);
                }
                
                // This object is written even when it has no items, so the client gets XML
                // whenever the session is found.
                DiagramShapeData shapeData = new DiagramShapeData();               
                if (revisions != null && revisions.length != 0) {
                	RevisionItem[] items = new RevisionItem[revisions.length];  
                    // The cache lives only for this request and stores only successful lookups; a
                    // name with no matching user is queried again for each of its revisions.
                    Map<String, VPUserInfo> cachedInfos = new HashMap<String, VPUserInfo>();
                	for (int i = 0; i < items.length; i++) {
                		items[i] = new RevisionItem();
                		items[i].setRevision(revisions[i].getRevision());
                		items[i].setUserName(revisions[i].getCheckInUserName());
                		VPUserInfo info = cachedInfos.get(revisions[i].getCheckInUserName());
                        if (info == null) {
                            try {
                                VPUserCriteria c = new VPUserCriteria();
                                // The check-in user name is matched against the user info's email
                                // field.
                                c.createInfoCriteria().email.eq(revisions[i].getCheckInUserName());
                                SamlLoginHandler.restrictToIdP(c);
                                VPUser user = c.uniqueVPUser();
                                if (user != null) {
                                    info = user.getInfo();
                                    cachedInfos.put(revisions[i].getCheckInUserName(), info);
                            	}
                            } catch (PersistentException pex) {
                                // A persistence error only makes this revision fall back to the
                                // raw user name.
                                AppLog.info(pex);
                        	}
                        }
                        if (info == null) {
                        	// Without user info, the display name is the check-in user name and no
                        	// user info id is set.
                        	items[i].setDisplayName(revisions[i].getCheckInUserName());
                        } else {
                        	items[i].setDisplayName(info.getName());
                        	items[i].setUserInfoId(info.getUserInfoId());
                        }
                        items[i].setCheckInTime(revisions[i].getCheckInTime().getTime());
                		items[i].setDescription(revisions[i].getCheckInDescription());                		
                	}
                	shapeData.setItems(items);
                } else if (!RevisionDiffs.isBgDataCompatible()) {
                	// When the override flag is set, a calculation error is reported; otherwise
                	// the client is told to try again later.
                	if (RevisionDiffs.isOverrideFlag()) {
                		shapeData.setErrorMessage("Revision history calculation error in server.");
                	} else {
                        shapeData.setErrorMessage("Revision history is calculating in server, please try again later.");
                    }
                }
                
                DiagramShapeXmlWriter writer = new DiagramShapeXmlWriter();
                String xmlString = writer.write(shapeData);
                sendStream(resp, new ByteArrayInputStream(xmlString.getBytes("UTF-8")));              
            }            
        } catch (Exception ex) {
            AppLog.debug(ex);
        }       
    }
}
